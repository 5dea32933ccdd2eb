package com.evsanor.pressreader.android.extensions

import android.view.LayoutInflater
import android.view.View

/** The layout inflater of the view's context. */
fun View.getLayoutInflater(): LayoutInflater = LayoutInflater.from(context)

/**
 * Runs block once the view has a measured size: at once when it is measured already, else after
 * the next layout pass that gives it one.
 */
fun View.onMeasured(block: () -> Unit) {
    if (measuredWidth > 0 && measuredHeight > 0) {
        block()
        return
    }
    viewTreeObserver.addOnGlobalLayoutListener(object : android.view.ViewTreeObserver.OnGlobalLayoutListener {
        override fun onGlobalLayout() {
            if (measuredWidth > 0 && measuredHeight > 0) {
                viewTreeObserver.removeOnGlobalLayoutListener(this)
                block()
            }
        }
    })
}
