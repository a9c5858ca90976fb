/*
 * Abstract binding for the permission layout, which exposes its one Button as a final field. The
 * concrete subclass finds that button in the view tree and passes it, the root and its field count
 * up through this constructor.
 */
package com.pelvavex.wapp.databinding;

import android.view.View;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class ActivityPermissionv33Binding extends ViewDataBinding {
    @NonNull
    public final Button btnPermission;

    protected ActivityPermissionv33Binding(Object _bindingComponent, View _root, int _localFieldCount,
            Button btnPermission) {
        super(_bindingComponent, _root, _localFieldCount);
        this.btnPermission = btnPermission;
    }
}
