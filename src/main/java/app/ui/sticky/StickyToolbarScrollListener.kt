/*
 * Shows a sticky view while a GridLayoutManager list is scrolled past its first two items, and
 * hides it otherwise. It assumes the layout manager is a GridLayoutManager, and the cast throws if
 * it is not.
 */
package app.ui.sticky

import android.view.View
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

class StickyToolbarScrollListener(private val toolbar: Toolbar, private val sticky: View) : RecyclerView.OnScrollListener() {
    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        val layoutManager = recyclerView.layoutManager as GridLayoutManager
        val findFirstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition()
        val itemView = layoutManager.findViewByPosition(2)
        var unPinned = false
        if (itemView != null) {
            // With a toolbar height of 56, a top of -30 gives -30 > -56, so unPinned is true and
            // the sticky view is hidden. A top of -60 keeps it shown.
            unPinned = itemView.top > -toolbar.height
        }

        val hasVisibleItem = findFirstVisibleItemPosition >= 2
        sticky.visibility = if (hasVisibleItem && !unPinned) View.VISIBLE else View.INVISIBLE
    }
}
