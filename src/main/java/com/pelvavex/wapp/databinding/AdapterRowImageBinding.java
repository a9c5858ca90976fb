/*
 * Abstract binding for an image row that holds its single ImageView as a final field. The static
 * bind attaches to a view already inflated from adapter_row_image, through ViewDataBinding.bind
 * with the default component.
 */
package com.pelvavex.wapp.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.pelvavex.wapp.R;

public abstract class AdapterRowImageBinding extends ViewDataBinding {
    @NonNull
    public final ImageView mainImageView;

    protected AdapterRowImageBinding(Object _bindingComponent, View _root, int _localFieldCount,
            ImageView mainImageView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.mainImageView = mainImageView;
    }

    @NonNull
    public static AdapterRowImageBinding bind(@NonNull View view) {
        // This is only valid for a view inflated from adapter_row_image; the cast relies on the
        // binding found there being this type.
        return (AdapterRowImageBinding) ViewDataBinding.bind(DataBindingUtil.getDefaultComponent(), view,
                R.layout.adapter_row_image);
    }
}
