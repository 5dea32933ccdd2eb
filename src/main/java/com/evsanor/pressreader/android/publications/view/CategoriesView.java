/*
 * A horizontal RecyclerView that only stores a Listener; the view never calls it itself, so
 * whatever binds the cells must read getListener to deliver a tap.
 */
package com.evsanor.pressreader.android.publications.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evsanor.pressreader.android.core.catalog.NewspaperFilter;

import app.catalog.Category;

/**
 * The hub's horizontal row of category cells; a tap on a cell goes to the listener.
 */
public class CategoriesView extends RecyclerView {
    private Listener listener;

    public CategoriesView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The false argument keeps items in their given order from the start edge instead of
        // reversing them.
        setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
    }

    public Listener getListener() {
        return listener;
    }

    /**
     * May be null; nothing here checks it.
     */
    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public interface Listener {
        void onCategoryClick(Category category, NewspaperFilter filter);
    }
}
