@file:JvmName("SectionSpacingCallbacks")

package app.ui

import com.google.android.material.appbar.AppBarLayout

/** Lets the callback follow the toolbar as it collapses and expands. */
fun AppBarLayout.attachSectionSpacingCallback(callback: AppBarLayout.OnOffsetChangedListener) {
    addOnOffsetChangedListener(callback)
}
