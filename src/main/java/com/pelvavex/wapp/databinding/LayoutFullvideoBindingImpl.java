/*
 * Concrete full-video binding that fans one click listener out to four action views. mapBindings
 * gives seven slots: the root in 0, the tagged TextViews in 1 to 4, and the ad container and
 * VideoView, found by id, in 5 and 6. A listener change sets bit 0x1 and invalidateAll sets 0x2;
 * executeBindings applies the listener when either bit is set.
 */
package com.pelvavex.wapp.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.pelvavex.wapp.BR;
import com.pelvavex.wapp.R;

public class LayoutFullvideoBindingImpl extends LayoutFullvideoBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.adView, 5);
        // Only slots 5 and 6 are looked up by id; the action views in slots 1 to 4 are found by
        // their binding tags.
        sViewsWithIds.put(R.id.videoView, 6);
    }

    @NonNull
    private final LinearLayout mboundView0;

    /**
     * 0x1 tracks the listener and 0x2 a full invalidate; every bit is set until the constructor's
     * invalidateAll runs.
     */
    private long mDirtyFlags = 0xffffffffffffffffL;

    public LayoutFullvideoBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }

    private LayoutFullvideoBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot to field: 5 adView, 1 ivBackArrow, 4 ivDownload, 3 ivRepost, 2 ivShare, 6
        // videoView. The argument order follows the base constructor.
        super(bindingComponent, root, 0,
                (FrameLayout) bindings[5],
                (TextView) bindings[1],
                (TextView) bindings[4],
                (TextView) bindings[3],
                (TextView) bindings[2],
                (VideoView) bindings[6]);
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Clears the tags that let mapping find these four views, so they are free for other use.
        this.ivBackArrow.setTag(null);
        this.ivDownload.setTag(null);
        this.ivRepost.setTag(null);
        this.ivShare.setTag(null);
        setRootTag(root);
        // Bit 0x2 forces the first executeBindings to set the listener on the views, even when it
        // is null.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Replacing the flags with 0x2 can drop 0x1, but executeBindings checks both bits with
            // one mask, so the listener is still applied.
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Routes a generic variable set to setListener; any other id returns false, and a wrong
        // object type throws ClassCastException in the cast.
        if (BR.listener == variableId) {
            setListener((View.OnClickListener) variable);
            return true;
        }
        return false;
    }

    @Override
    public void setListener(@Nullable View.OnClickListener listener) {
        // Stored before the bit is set, so the rebind this call schedules sees the new listener.
        this.mListener = listener;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        // Notifies property observers that the listener changed, then asks for a rebind to apply
        // it.
        notifyPropertyChanged(BR.listener);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Taken once, so every action view gets the same listener in this pass.
        View.OnClickListener listener = mListener;

        // For example, the flags are 0x1 after setListener and 0x2 after invalidateAll; both give
        // a nonzero result against 0x3, so the four views are updated, while 0 skips them.
        if ((dirtyFlags & 0x3L) != 0) {
            this.ivShare.setOnClickListener(listener);
            this.ivRepost.setOnClickListener(listener);
            this.ivDownload.setOnClickListener(listener);
            this.ivBackArrow.setOnClickListener(listener);
        }
    }

    /* flag mapping
        flag 0 (0x1L): listener
        flag 1 (0x2L): null (invalidateAll)
    flag mapping end */
}
