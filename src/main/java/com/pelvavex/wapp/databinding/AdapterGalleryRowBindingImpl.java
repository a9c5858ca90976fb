/*
 * Concrete gallery-row binding. mapBindings fills a four-slot array from the root FrameLayout and
 * the three ids listed in the static block, and the private constructor casts each slot to its
 * field. The row has no bindable variables, so its dirty flags only record invalidateAll, and
 * executeBindings just resets them.
 */
package com.pelvavex.wapp.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.pelvavex.wapp.R;

public class AdapterGalleryRowBindingImpl extends AdapterGalleryRowBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Slot numbers start at 1 because slot 0 holds the root; three ids plus the root give the
        // array size of 4 used in the constructor.
        sViewsWithIds.put(R.id.ivMainImage, 1);
        sViewsWithIds.put(R.id.ivPlayButton, 2);
        sViewsWithIds.put(R.id.ivDelete, 3);
    }

    @NonNull
    private final FrameLayout mboundView0;

    /**
     * All bits are set until the invalidateAll in the constructor replaces them with 0x1.
     */
    private long mDirtyFlags = 0xffffffffffffffffL;

    public AdapterGalleryRowBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }

    private AdapterGalleryRowBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The arguments follow the base constructor's order, not slot order: ivDelete is slot 3,
        // ivMainImage slot 1 and ivPlayButton slot 2, matching the puts above.
        super(bindingComponent, root, 0,
                (TextView) bindings[3],
                (ImageView) bindings[1],
                (ImageView) bindings[2]);
        this.mboundView0 = (FrameLayout) bindings[0];
        // Clears the layout's plain tag on the root; setRootTag then attaches this binding to the
        // root under its own key.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Schedules the first rebind, so the binding reports pending work right after
        // construction.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x1 is the only flag, so assigning it marks everything dirty; requestRebind then
            // schedules executeBindings.
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // This stays true from construction until the first executeBindings, since only that
            // method sets the flags back to 0.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // The row declares no variables, so any id returns false.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // The flags are swapped under the same lock as invalidateAll, so a flag set during a
            // rebind is not lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }

    /* flag mapping
        flag 0 (0x1L): null (invalidateAll)
    flag mapping end */
}
