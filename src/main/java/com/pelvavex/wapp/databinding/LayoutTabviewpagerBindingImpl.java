/*
 * Binds the tab-pager layout, whose root is the ViewPager and whose only other recorded view is
 * the PagerTabStrip. The public constructor maps the inflated views into an array, and the private
 * one casts them into the base fields and schedules a first rebind. The layout has no variables,
 * so the dirty flags track only invalidateAll, and executeBindings just clears them.
 */
package com.pelvavex.wapp.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.PagerTabStrip;
import androidx.viewpager.widget.ViewPager;

import com.pelvavex.wapp.R;

public class LayoutTabviewpagerBindingImpl extends LayoutTabviewpagerBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Puts the strip at index 1 of the bindings array; index 0 is left for the root.
        sViewsWithIds.put(R.id.tabStrip, 1);
    }

    /**
     * All bits set marks everything dirty; invalidateAll narrows this to the single flag the
     * layout uses.
     */
    private long mDirtyFlags = 0xffffffffffffffffL;

    public LayoutTabviewpagerBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The 2 is the size of the bindings array: the root plus the strip.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }

    private LayoutTabviewpagerBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0,
                (PagerTabStrip) bindings[1],
                (ViewPager) bindings[0]);
        // Drops the layout tag from the root view before setRootTag stores this binding on it.
        this.viewPager.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x1L;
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
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Flags are read and reset under the same lock that invalidateAll takes, so a rebind
        // request made meanwhile is not lost; with no variables, nothing else is bound.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }

    /* flag mapping
        flag 0 (0x1L): null (invalidateAll)
    flag mapping end */
}
