/*
 * Inflates the book_cell layout into a FrameLayout and keeps its cover image and title text views
 * for callers to fill.
 */
package com.evsanor.pressreader.android.publications.books.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.evsanor.pressreader.android.publications.R;

/**
 * One cell of the books grid: the cover image above the title.
 */
public class BookCell extends FrameLayout {

    private final ImageView bookCellCoverView;
    private final TextView bookCellTitleView;

    public BookCell(Context context) {
        super(context);
        // Attaching to this view makes the layout's views its children, so the lookups below find
        // them. They run once, so the fields can be final.
        LayoutInflater.from(context).inflate(R.layout.book_cell, this, true);
        bookCellCoverView = findViewById(R.id.book_cell_cover_view);
        bookCellTitleView = findViewById(R.id.book_cell_title_view);
    }

    public ImageView getBookCellCoverView() {
        return bookCellCoverView;
    }

    public TextView getBookCellTitleView() {
        return bookCellTitleView;
    }
}
