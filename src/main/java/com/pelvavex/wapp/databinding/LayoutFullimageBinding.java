/*
 * Abstract binding for a full-image screen that holds an ad FrameLayout, the ImageView and four
 * action TextViews as final fields. It also keeps one bindable click listener: the getter here
 * reads the field directly, and the setter is left to the subclass, which also marks the binding
 * dirty so the views pick up the change.
 */
package com.pelvavex.wapp.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

public abstract class LayoutFullimageBinding extends ViewDataBinding {
    @NonNull
    public final FrameLayout adView;

    @NonNull
    public final ImageView imgFull;

    @NonNull
    public final TextView ivBackArrow;

    @NonNull
    public final TextView ivDownload;

    @NonNull
    public final TextView ivRepost;

    @NonNull
    public final TextView ivShare;

    /**
     * One listener is shared by all four action views once executeBindings runs; null leaves them
     * with no click listener.
     */
    @Bindable
    @Nullable
    protected View.OnClickListener mListener;

    protected LayoutFullimageBinding(Object _bindingComponent, View _root, int _localFieldCount,
            FrameLayout adView,
            ImageView imgFull,
            TextView ivBackArrow,
            TextView ivDownload,
            TextView ivRepost,
            TextView ivShare) {
        super(_bindingComponent, _root, _localFieldCount);
        this.adView = adView;
        this.imgFull = imgFull;
        this.ivBackArrow = ivBackArrow;
        this.ivDownload = ivDownload;
        this.ivRepost = ivRepost;
        this.ivShare = ivShare;
    }

    /**
     * The concrete class stores the value in mListener and sets a dirty bit, so the views are
     * updated on the next rebind.
     */
    public abstract void setListener(@Nullable View.OnClickListener listener);

    @Nullable
    public View.OnClickListener getListener() {
        return mListener;
    }
}
