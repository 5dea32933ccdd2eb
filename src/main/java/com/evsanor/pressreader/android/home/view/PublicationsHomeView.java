package com.evsanor.pressreader.android.home.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.evsanor.pressreader.android.publications.view.PublicationsSectionView;

/**
 * The publications carousel of a home-feed section: a section carousel that also carries the
 * section's title, a listener for its cells and empty button, and whether an empty view is
 * offered.
 */
public class PublicationsHomeView extends PublicationsSectionView {

    public interface Listener {
        void onItemClick(View view);

        void onEmptyButtonClick(View view);
    }

    public Listener listener;
    public String singleTitle;
    public boolean emptyViewEnabled;

    public PublicationsHomeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public final void setListener(Listener listener) {
        this.listener = listener;
    }

    public final void setSingleTitle(String title) {
        this.singleTitle = title;
    }

    public final void setEmptyViewEnabled(boolean enabled) {
        this.emptyViewEnabled = enabled;
    }
}
