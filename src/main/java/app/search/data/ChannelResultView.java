/*
 * Renders a user profile as a search row with avatar and nickname, and turns a click into a
 * profile search. bindView reuses or builds a SearchListItem, shows the image container, sets the
 * content's left margin by screen size and loads the avatar from nickname and photo URL. On click,
 * suggestions are always dismissed. Analytics and SearchQuery.forProfile run only when the
 * SearchView's getPelriDorView() is non-null.
 */
package app.search.data;

import android.view.View;
import android.view.ViewGroup;

import com.evsanor.pressreader.android.search.SearchListItem;

import app.core.DimenRes;
import app.core.ScreenNavigator;
import app.profile.UserProfile;
import app.article.util.ArticleUtils;
import app.di.providers.PressApp;

public class ChannelResultView extends SearchAdapter.Item {
    public final SearchAdapter adapter;

    @Override
    public View bindView(View view) {
        SearchListItem searchListItem = (SearchListItem) view;
        if (searchListItem == null) {
            searchListItem = new SearchListItem(this.adapter.getContext(), null);
        }
        // The data must be a UserProfile; any other type fails this cast with a
        // ClassCastException.
        UserProfile userProfile = (UserProfile) this.data;
        searchListItem.imageContainer.setVisibility(View.VISIBLE);
        searchListItem.titleView.setText(userProfile.nickname);
        searchListItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View clicked) {
                ChannelResultView.this.adapter.searchView.dismissSuggestions();
                if (ChannelResultView.this.adapter.searchView.getPelriDorView() != null) {
                    PressApp.instance.analytics.trackSearchSelection(ScreenNavigator.findActivity(ChannelResultView.this.adapter.getContext()), "channel", userProfile.profileId);
                    ChannelResultView.this.adapter.searchView.getPelriDorView().search(SearchQuery.forProfile(userProfile.profileId));
                }
            }
        });
        // Normal or larger screens take the keyline_1 dimension, and smaller ones take 14 passed
        // through ArticleUtils.scaleToDensity.
        int dimensionPixelOffset = ArticleUtils.isNormalOrLarger() ? this.adapter.getContext().getResources().getDimensionPixelOffset(DimenRes.keyline_1) : ArticleUtils.scaleToDensity(14);
        ((ViewGroup.MarginLayoutParams) searchListItem.contentView.getLayoutParams()).leftMargin = dimensionPixelOffset;
        searchListItem.avatarView.setAvatar(userProfile.nickname, userProfile.photoUrl);
        return searchListItem;
    }

    public ChannelResultView(SearchAdapter searchAdapter, Object data, SearchAdapter.ItemType itemType) {
        searchAdapter.super(data, itemType);
        this.adapter = searchAdapter;
    }
}
