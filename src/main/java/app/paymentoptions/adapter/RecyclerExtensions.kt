package app.paymentoptions.adapter

import androidx.recyclerview.widget.RecyclerView

/**
 * A recycled bundle cell lets go of its publications list, so the list's rows and covers are freed;
 * the next bind gives the list a new adapter.
 */
fun RecyclerView.handleViewRecycled() {
    adapter = null
}
