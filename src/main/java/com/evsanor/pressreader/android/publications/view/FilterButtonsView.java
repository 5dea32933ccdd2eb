package com.evsanor.pressreader.android.publications.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evsanor.pressreader.android.publications.model.HubItem;

import java.util.List;

import app.article.util.ArticleUtils;
import app.localstore.list.FilterAdapter;
import app.localstore.list.FilterMenuAdapter;

/**
 * The row of top-level filters of the publications toolbar: one button per filter, in the order
 * given; a tap reports the filter and the button (the anchor of the picker it may open).
 */
public class FilterButtonsView extends LinearLayout {
    private OnItemClickListener listener;

    public FilterButtonsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void setItems(List<HubItem.Filter> items) {
        removeAllViews();
        int padding = ArticleUtils.scaleToDensity(12);
        for (HubItem.Filter filter : items) {
            final FilterMenuAdapter.FilterItem item = filter.getItem();
            TextView button = new TextView(getContext());
            button.setText(item.title);
            button.setGravity(Gravity.CENTER);
            button.setPadding(padding, 0, padding, 0);
            button.setEnabled(item.enabled);
            button.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onItemClick(item, v);
                }
            });
            addView(button, new LayoutParams(LayoutParams.WRAP_CONTENT, FilterAdapter.getButtonHeight()));
        }
    }

    /** The hub's filters row binds its items under this name. */
    public void bind(List<HubItem.Filter> items) {
        setItems(items);
    }

    public OnItemClickListener getListener() {
        return listener;
    }

    public void setListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(FilterMenuAdapter.FilterItem item, View view);
    }
}
