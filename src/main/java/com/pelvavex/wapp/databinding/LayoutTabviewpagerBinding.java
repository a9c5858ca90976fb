/*
 * Declares the typed view fields of the tab-pager layout binding. The generated subclass finds the
 * views and passes them to the constructor, so both fields are set once there and never
 * reassigned.
 */
package com.pelvavex.wapp.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.PagerTabStrip;
import androidx.viewpager.widget.ViewPager;

public abstract class LayoutTabviewpagerBinding extends ViewDataBinding {
    @NonNull
    public final PagerTabStrip tabStrip;

    @NonNull
    public final ViewPager viewPager;

    protected LayoutTabviewpagerBinding(Object _bindingComponent, View _root, int _localFieldCount,
            PagerTabStrip tabStrip,
            ViewPager viewPager) {
        super(_bindingComponent, _root, _localFieldCount);
        this.tabStrip = tabStrip;
        this.viewPager = viewPager;
    }
}
