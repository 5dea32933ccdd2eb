package com.evsanor.pressreader.android.publications.books.view

import android.content.Context
import android.util.AttributeSet
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.books.adapter.BooksAdapter
import app.publications.books.vm.BooksViewModelContract

/**
 * A shelf of books: a horizontal row of book cells filled from a books view model, page by page.
 */
class BooksView(context: Context, attrs: AttributeSet?) : RecyclerView(context, attrs) {

    init {
        layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
    }

    /** Shows the view model's books through the adapter for as long as the owner lives. */
    fun bind(adapter: BooksAdapter, owner: LifecycleOwner, viewModel: BooksViewModelContract) {
        this.adapter = adapter
        viewModel.getPagedBooks()?.observe(owner, Observer { adapter.submitList(it) })
    }
}
