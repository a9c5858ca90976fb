/*
 * Extension helpers for the base activity and fragment: launch another screen by class, with or
 * without a Bundle of extras, toggle a view between GONE and VISIBLE, and read colors and
 * drawables through the compat resource loaders.
 */
package com.pelvavex.wapp.v33.base

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.appcompat.content.res.AppCompatResources
import androidx.core.content.res.ResourcesCompat

fun BaseActivity.startActivity(cls: Class<*>) {
    val startAct = Intent(this, cls)
    startActivity(startAct)
}

fun BaseFragment.startActivity(cls: Class<*>) {
    val startAct = Intent(context, cls)
    startActivity(startAct)
}

fun BaseActivity.startActivity(cls: Class<*>, bundle: Bundle) {
    val startAct = Intent(this, cls)
    startAct.putExtras(bundle)
    startActivity(startAct)
}

fun BaseFragment.startActivity(cls: Class<*>, bundle: Bundle) {
    val startAct = Intent(context, cls).putExtras(bundle)
    startActivity(startAct)
}

fun View.hideView() {
    this.visibility = View.GONE
}


fun View.showView() {
    this.visibility = View.VISIBLE
}

fun Context.getCompatColor(colorId: Int) =
    ResourcesCompat.getColor(this.resources, colorId, null)


/**
 * The !! makes this throw a NullPointerException when AppCompatResources returns null for the id,
 * instead of returning a nullable drawable.
 */
fun Context.getCompatDrawable(drawableId: Int) =
    AppCompatResources.getDrawable(this, drawableId)!!
