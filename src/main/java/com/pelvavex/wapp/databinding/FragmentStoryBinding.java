/*
 * Abstract binding for the story screen that holds a FrameLayout, a RecyclerView, a
 * SwipeRefreshLayout and a TextView as final fields. The concrete subclass locates these views and
 * hands them, with the root, to this constructor, which passes the root up to ViewDataBinding.
 */
package com.pelvavex.wapp.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

public abstract class FragmentStoryBinding extends ViewDataBinding {
    @NonNull
    public final FrameLayout adView;

    @NonNull
    public final RecyclerView recyclerView;

    @NonNull
    public final SwipeRefreshLayout swipeRecyclerView;

    @NonNull
    public final TextView tvEmptyView;

    protected FragmentStoryBinding(Object _bindingComponent, View _root, int _localFieldCount,
            FrameLayout adView,
            RecyclerView recyclerView,
            SwipeRefreshLayout swipeRecyclerView,
            TextView tvEmptyView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.adView = adView;
        this.recyclerView = recyclerView;
        this.swipeRecyclerView = swipeRecyclerView;
        this.tvEmptyView = tvEmptyView;
    }
}
