/*
 * Concrete home binding whose only content is an included LayoutTabviewpagerBinding. The include
 * table makes mapBindings create the child binding in slot 1, and the constructor declares one
 * observed local field for it. invalidateAll, hasPendingBindings, setLifecycleOwner and
 * executeBindings each forward to that child, so the parent and child stay in step.
 */
package com.pelvavex.wapp.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;

import com.pelvavex.wapp.BR;
import com.pelvavex.wapp.R;

public class LayoutHomeTabv33BindingImpl extends LayoutHomeTabv33Binding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // Size 2 matches the bindings array. setIncludes says that inside slot 0, the include
        // named layout_tabviewpager goes to slot 1 and uses that layout id.
        sIncludes = new ViewDataBinding.IncludedLayouts(2);
        sIncludes.setIncludes(0,
                new String[] {"layout_tabviewpager"},
                new int[] {1},
                new int[] {R.layout.layout_tabviewpager});
        // No view is looked up by id; the root and the include fill both slots.
        sViewsWithIds = null;
    }

    @NonNull
    private final LinearLayout mboundView0;

    /**
     * Bit 0x1 marks a child change and bit 0x2 a full invalidate; every bit is set until the
     * constructor's invalidateAll runs.
     */
    private long mDirtyFlags = 0xffffffffffffffffL;

    public LayoutHomeTabv33BindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }

    private LayoutHomeTabv33BindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the local field count: one observed child, handled as localFieldId 0 in
        // onFieldChange.
        super(bindingComponent, root, 1,
                (LayoutTabviewpagerBinding) bindings[1]);
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Invalidates both this binding and the child, so the first pass binds everything.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x2 is the parent's invalidate bit; the child is invalidated too, so its own views
            // rebind.
            mDirtyFlags = 0x2L;
        }
        layoutTabs.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // The child is checked after the parent's flags, so pending work in either one makes this
        // return true.
        if (layoutTabs.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        return false;
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Forwarded so the child observes with the same owner as the parent.
        layoutTabs.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only field 0, the included binding, exists; any other id returns false.
        switch (localFieldId) {
            case 0:
                return onChangeLayoutTabs((LayoutTabviewpagerBinding) object, fieldId);
        }
        return false;
    }

    private boolean onChangeLayoutTabs(LayoutTabviewpagerBinding layoutTabs, int fieldId) {
        // Only the BR._all id sets bit 0x1 and reports the change as handled; any other field id
        // from the child is ignored.
        if (fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // The parent binds nothing itself; it only runs the child's pending bindings, which is why
        // the flags it takes go unused.
        executeBindingsOn(layoutTabs);
    }

    /* flag mapping
        flag 0 (0x1L): layoutTabs
        flag 1 (0x2L): null (invalidateAll)
    flag mapping end */
}
