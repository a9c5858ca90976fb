/*
 * Abstract binding for a full-video screen that holds an ad FrameLayout, four action TextViews and
 * a VideoView as final fields, plus one bindable click listener. The getter reads mListener
 * directly, and the subclass setter stores it and flags a rebind, which copies it onto the action
 * views.
 */
package com.pelvavex.wapp.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

public abstract class LayoutFullvideoBinding extends ViewDataBinding {
    @NonNull
    public final FrameLayout adView;

    @NonNull
    public final TextView ivBackArrow;

    @NonNull
    public final TextView ivDownload;

    @NonNull
    public final TextView ivRepost;

    @NonNull
    public final TextView ivShare;

    @NonNull
    public final VideoView videoView;

    /**
     * Shared by the back, download, repost and share views after each rebind; null clears their
     * click handling.
     */
    @Bindable
    @Nullable
    protected View.OnClickListener mListener;

    protected LayoutFullvideoBinding(Object _bindingComponent, View _root, int _localFieldCount,
            FrameLayout adView,
            TextView ivBackArrow,
            TextView ivDownload,
            TextView ivRepost,
            TextView ivShare,
            VideoView videoView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.adView = adView;
        this.ivBackArrow = ivBackArrow;
        this.ivDownload = ivDownload;
        this.ivRepost = ivRepost;
        this.ivShare = ivShare;
        this.videoView = videoView;
    }

    /**
     * The concrete class writes mListener and sets the listener dirty bit, so the next
     * executeBindings pushes the value to the views.
     */
    public abstract void setListener(@Nullable View.OnClickListener listener);

    @Nullable
    public View.OnClickListener getListener() {
        return mListener;
    }
}
