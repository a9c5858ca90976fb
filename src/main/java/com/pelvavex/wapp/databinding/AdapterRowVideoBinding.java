/*
 * Abstract binding for a video row that holds two ImageViews as final fields, filled once by the
 * subclass constructor. The static bind attaches to a view inflated from adapter_row_video through
 * ViewDataBinding.bind with the default component, and the cast expects that layout's binding
 * type.
 */
package com.pelvavex.wapp.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.pelvavex.wapp.R;

public abstract class AdapterRowVideoBinding extends ViewDataBinding {
    @NonNull
    public final ImageView mainImageView;

    @NonNull
    public final ImageView playButtonImage;

    protected AdapterRowVideoBinding(Object _bindingComponent, View _root, int _localFieldCount,
            ImageView mainImageView,
            ImageView playButtonImage) {
        super(_bindingComponent, _root, _localFieldCount);
        this.mainImageView = mainImageView;
        this.playButtonImage = playButtonImage;
    }

    @NonNull
    public static AdapterRowVideoBinding bind(@NonNull View view) {
        // The view must come from adapter_row_video, or the binding returned is not of this type.
        return (AdapterRowVideoBinding) ViewDataBinding.bind(DataBindingUtil.getDefaultComponent(), view,
                R.layout.adapter_row_video);
    }
}
