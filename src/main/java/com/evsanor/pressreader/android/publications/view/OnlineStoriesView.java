package com.evsanor.pressreader.android.publications.view;

import android.content.Context;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.evsanor.pressreader.android.reading.seltanix.model.Collection;

import app.feed.home.BookmarksSource;
import app.navigation.ConductorActivity;
import app.publications.details.OnlineStoriesAdapter;
import app.resources2.StringResources;

/**
 * The online stories tab of the publication details pager: the stories of the publication's
 * channel in a grid. OnlineStoriesObserver builds the source and adapter once the stories' id is
 * loaded.
 */
public class OnlineStoriesView extends RecyclerView {
    /** The publication's channel, the collection whose stories are listed. */
    public final Collection collection;
    public BookmarksSource bookmarksSource;
    public OnlineStoriesAdapter adapter;

    public OnlineStoriesView(ConductorActivity activity, String channelId) {
        super((Context) activity);
        this.collection = Collection.createCollection(channelId);
    }

    /** The stories could not be loaded. */
    public static void showError(OnlineStoriesView view) {
        Toast.makeText(view.getContext(), StringResources.error_network_error, Toast.LENGTH_SHORT).show();
    }
}
