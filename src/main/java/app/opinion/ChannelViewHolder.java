package app.opinion;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.evsanor.pressreader.android.search.SearchListItem;

import app.core.ScreenNavigator;
import app.di.providers.PressApp;
import app.profile.UserProfile;
import app.publications.flow.PageViewHolder;

/**
 * Channel (user profile) row among search results: avatar and name.
 */
public class ChannelViewHolder extends PageViewHolder {

    /** The search row under the names the channel list uses. */
    public static class ChannelView extends SearchListItem {
        public final View indicatorView;
        public final android.widget.TextView nameView;

        public ChannelView(Context context) {
            super(context, null);
            indicatorView = imageContainer;
            nameView = titleView;
        }
    }

    public final ChannelView channelView;

    public ChannelViewHolder(Context context) {
        super(new ChannelView(context));
        channelView = (ChannelView) itemView;
    }

    /**
     * Opens the search for the channel's name.
     */
    public void openChannel(UserProfile profile, View view) {
        Intent intent = new Intent();
        intent.putExtra("search_text", profile.nickname);
        PressApp.instance.appSettings.showCatalogSearch(ScreenNavigator.getCurrentRouter(view.getContext()), intent);
    }

    @Override
    public void bind() {
        channelView.avatarView.reset();
    }
}
