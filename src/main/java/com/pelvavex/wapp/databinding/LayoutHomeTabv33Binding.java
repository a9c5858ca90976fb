/*
 * Abstract binding for a home layout that contains an included tab view-pager layout. It holds the
 * included LayoutTabviewpagerBinding as a final field and registers it with setContainedBinding,
 * so the child binding is linked to this parent.
 */
package com.pelvavex.wapp.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class LayoutHomeTabv33Binding extends ViewDataBinding {
    @NonNull
    public final LayoutTabviewpagerBinding layoutTabs;

    protected LayoutHomeTabv33Binding(Object _bindingComponent, View _root, int _localFieldCount,
            LayoutTabviewpagerBinding layoutTabs) {
        super(_bindingComponent, _root, _localFieldCount);
        this.layoutTabs = layoutTabs;
        setContainedBinding(this.layoutTabs);
    }
}
