/*
 * Abstract binding for a gallery row that holds one delete TextView and two ImageViews as final
 * fields, each set once in the constructor. The static bind hands a view that is already inflated,
 * plus the adapter_gallery_row layout id, to ViewDataBinding.bind with the default component,
 * which returns the matching concrete binding.
 */
package com.pelvavex.wapp.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.pelvavex.wapp.R;

public abstract class AdapterGalleryRowBinding extends ViewDataBinding {
    @NonNull
    public final TextView ivDelete;

    @NonNull
    public final ImageView ivMainImage;

    @NonNull
    public final ImageView ivPlayButton;

    protected AdapterGalleryRowBinding(Object _bindingComponent, View _root, int _localFieldCount,
            TextView ivDelete,
            ImageView ivMainImage,
            ImageView ivPlayButton) {
        super(_bindingComponent, _root, _localFieldCount);
        this.ivDelete = ivDelete;
        this.ivMainImage = ivMainImage;
        this.ivPlayButton = ivPlayButton;
    }

    @NonNull
    public static AdapterGalleryRowBinding bind(@NonNull View view) {
        // The cast assumes the view came from adapter_gallery_row; a view from any other layout
        // does not yield a binding of this type.
        return (AdapterGalleryRowBinding) ViewDataBinding.bind(DataBindingUtil.getDefaultComponent(), view,
                R.layout.adapter_gallery_row);
    }
}
