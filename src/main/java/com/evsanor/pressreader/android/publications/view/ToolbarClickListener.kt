/*
 * Handles clicks on the list toolbar's navigation and tools icons according to a kind constant.
 * Back runs the toolbar's backClickListener, and more opens a PagesPopupMenu.
 */
package com.evsanor.pressreader.android.publications.view

import android.view.View

import app.feed.menu.CheckedPopupMenuAdapter
import app.publications.flow.PagesPopupMenu
import app.resources2.ViewIds

/**
 * target is typed Any and is cast to PublicationsListToolbar inside each branch.
 */
internal class ToolbarClickListener(private val kind: Int, private val target: Any) : View.OnClickListener {

    override fun onClick(v: View) {
        when (kind) {
            EV_BACK_BTN -> {
                val t = target as PublicationsListToolbar
                t.backClickListener?.invoke()
            }
            EV_MORE_BTN -> {
                val t = target as PublicationsListToolbar
                // A new popup is built on every click from the current actionMenuData, anchored to
                // the tools icon, and stored in actionWindow.
                PagesPopupMenu.create(t.context).apply {
                    setAdapter(CheckedPopupMenuAdapter(t.context, t.actionMenuData))
                    anchorView = t.findCachedView(ViewIds.icon_tools)
                    show()
                    t.actionWindow = this
                }
            }
            else -> throw NullPointerException()

        }
    }

    companion object {
        const val EV_BACK_BTN = 0
        const val EV_MORE_BTN = 1
    }
}
