/*
 * An app bar that inflates the publication toolbar layout, keeps references to its title, filter
 * buttons and toolbar, and moves and scales the title as the bar collapses. bind() chooses between
 * a strip of top-level filters and individual category, country, language and region buttons. It
 * wires each control to post FilterEvents to the view model through FilterClickListener or
 * TopLevelFilterListener. The search icon and search field instead hand a NewspaperFilter to the
 * Listener. View lookups outside the constructor go through a lazily created id-to-View cache. The
 * button fields are only set if the constructor's inflation succeeds, and bind and the offset
 * listener both read them.
 */
package com.evsanor.pressreader.android.publications.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.view.ViewKt;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter;
import com.evsanor.pressreader.android.publications.model.HubItem;
import com.evsanor.pressreader.android.publications.model.RegionsInfo;

import app.resources2.BoolResources;
import app.resources2.ColorRes;
import app.resources2.DimenRes;
import app.resources2.LayoutRes;
import app.resources2.StringResources;
import app.resources2.ViewIds;
import app.catalog.Category;
import app.catalog.Country;
import app.catalog.Language;
import app.article.util.ArticleUtils;
import app.publications.hub.FilterableVM;
import app.localstore.list.FilterMenuAdapter;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;

public class PublicationsToolbar extends AppBarLayout {
    public Listener listener;
    /**
     * Created on first lookup; a lookup that finds no view stores null, so that id is searched
     * again on every later call.
     */
    public HashMap<Integer, View> _$_findViewCache;
    public TextView toolbarTitle;
    public Toolbar toolbarTools;
    public View categoriesButton;
    public View countriesButton;
    public View regionsButton;
    public TextView regionsButtonText;
    public View languagesButton;
    public View genresButton;
    public FilterButtonsView topLevelFilters;
    public View expandedToolbar;
    /**
     * Always true, so the constructor always removes the toolbar's navigation icon.
     */
    public final boolean backIconHidden = true;
    /**
     * Never set by the constructor, so the title's horizontal shift stays 0 until setTitleOffsetX
     * is called.
     */
    public float titleOffsetX;
    public float titlePadding;
    /**
     * These defaults are replaced in the constructor by dimension resources.
     */
    public float titleSmallFontSize = 12.0F;
    public float titleLargeFontSize = 20.0F;
    public final AppBarLayout.OnOffsetChangedListener onOffsetChangedListener;
    /**
     * Chooses the branch in setSearchIconVisible: true means the full search field is used, false
     * means only the search icon.
     */
    public boolean searchViewVisible;
    public CollapsingToolbarLayout collapsingToolbar;
    public float titleOffsetY;

    public final View getCategoriesButton() {
        return this.categoriesButton;
    }

    public final View getCountriesButton() {
        return this.countriesButton;
    }

    public final View getLanguagesButton() {
        return this.languagesButton;
    }

    public final View getRegionsButton() {
        return this.regionsButton;
    }

    public final View getGenresButton() {
        return this.genresButton;
    }

    public final void setCategoriesButton(View view) {
        this.categoriesButton = view;
    }

    public final void setCountriesButton(View view) {
        this.countriesButton = view;
    }

    public final void setLanguagesButton(View view) {
        this.languagesButton = view;
    }

    public final void setRegionsButton(View view) {
        this.regionsButton = view;
    }

    public final void setGenresButton(View view) {
        this.genresButton = view;
    }

    public final TextView getRegionsButtonText() {
        return this.regionsButtonText;
    }

    public final void setRegionsButtonText(TextView textView) {
        this.regionsButtonText = textView;
    }

    public final TextView getToolbarTitle() {
        return this.toolbarTitle;
    }

    public final void setToolbarTitle(TextView textView) {
        this.toolbarTitle = textView;
    }

    public final Toolbar getToolbarTools() {
        return this.toolbarTools;
    }

    public final void setToolbarTools(Toolbar toolbar) {
        this.toolbarTools = toolbar;
    }

    public final FilterButtonsView getTopLevelFilters() {
        return this.topLevelFilters;
    }

    public final void setTopLevelFilters(FilterButtonsView filterButtonsView) {
        this.topLevelFilters = filterButtonsView;
    }

    public final View getExpandedToolbar() {
        return this.expandedToolbar;
    }

    public final void setExpandedToolbar(View view) {
        this.expandedToolbar = view;
    }

    public boolean isBackIconHidden() {
        return this.backIconHidden;
    }

    public final CollapsingToolbarLayout getCollapsingToolbar() {
        return this.collapsingToolbar;
    }

    public final void setCollapsingToolbar(CollapsingToolbarLayout collapsingToolbarLayout) {
        this.collapsingToolbar = collapsingToolbarLayout;
    }

    public final Listener getListener() {
        return this.listener;
    }

    public final void setListener(Listener listener) {
        this.listener = listener;
    }

    public boolean isSearchIconVisible() {
        return this.searchViewVisible;
    }

    public void setSearchViewVisible(boolean visible) {
        this.searchViewVisible = visible;
    }

    /**
     * In full-search mode the flag shows or hides the search container. In that mode the search
     * icon and the title are always hidden and the filter padding height becomes 16 scaled by
     * density. Otherwise only the icon's visibility follows the flag.
     */
    public final void setSearchIconVisible(boolean visible) {
        if (isSearchIconVisible()) {
            FrameLayout frameLayout = (FrameLayout) _$_findCachedViewById(ViewIds.search_container);
            frameLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
            ImageView imageView = (ImageView) _$_findCachedViewById(ViewIds.icon_search);
            imageView.setVisibility(View.GONE);
            this.toolbarTitle.setVisibility(View.GONE);
            View filtersPadding = _$_findCachedViewById(ViewIds.publication_filters_padding);
            filtersPadding.getLayoutParams().height = ArticleUtils.scaleToDensity(16);
        } else {
            ImageView imageView = (ImageView) _$_findCachedViewById(ViewIds.icon_search);
            imageView.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    public PublicationsToolbar(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        // Inverted from the resource: a search minimized to an icon means the full search view is
        // not used.
        this.searchViewVisible = !context.getResources().getBoolean(BoolResources.publications_search_minimized_to_icon);
        // Moves and scales the title while the toolbar collapses
        this.onOffsetChangedListener = new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public final void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // AppBarLayout reports offsets from 0 (expanded) down to minus the scroll range,
                // so the absolute ratio gives 0 expanded and 1 collapsed. For example, a range of
                // 200 and an offset of -50 give 0.25. A zero range is special-cased to avoid
                // dividing by zero.
                int totalScrollRange = appBarLayout.getTotalScrollRange();
                float fraction;
                if (totalScrollRange != 0) {
                    fraction = Math.abs((float) verticalOffset / totalScrollRange);
                } else {
                    fraction = 0.0F;
                }
                getToolbarTitle().setTranslationX(getTitleOffsetX() * fraction);
                boolean filtersVisible = false;
                FrameLayout filtersContainer = (FrameLayout) _$_findCachedViewById(ViewIds.filters_container);
                if (filtersContainer.getVisibility() == 0) {
                    // 8 is View.GONE and 0 is View.VISIBLE. The title is only lifted when the
                    // filters container is visible and at least one filter control in it is not
                    // gone.
                    filtersVisible = categoriesButton.getVisibility() != 8
                            || countriesButton.getVisibility() != 8
                            || languagesButton.getVisibility() != 8
                            || regionsButton.getVisibility() != 8
                            || genresButton.getVisibility() != 8
                            || topLevelFilters.getVisibility() != 8;
                }
                if (filtersVisible) {
                    // With fraction 0 the title sits titleOffsetY above its resting place, and
                    // with fraction 1 it reaches it. At 0.25 it is shifted by -0.75 times the
                    // offset.
                    getToolbarTitle().setTranslationY(getTitleOffsetY() * (fraction - 1));
                } else {
                    getToolbarTitle().setTranslationY(0.0F);
                }
                getToolbarTitle().setPivotX(0.0F);
                // The pivot at the left edge and vertical centre keeps the title's left edge fixed
                // while it shrinks.
                getToolbarTitle().setPivotY(getToolbarTitle().getHeight() / 2);
                // Scale runs from 1.0 expanded to 0.6 collapsed; at fraction 0.25 it is 0.75 * 0.4
                // + 0.6 = 0.9.
                float scale = (1 - fraction) * 0.4F + 0.6F;
                getToolbarTitle().setScaleX(scale);
                getToolbarTitle().setScaleY(scale);
            }
        };
        this.titleOffsetY = context.getResources().getDimension(DimenRes.publications_title_offset_y);
        this.titleSmallFontSize = context.getResources().getDimension(DimenRes.publications_title_small_font);
        this.titleLargeFontSize = context.getResources().getDimension(DimenRes.publications_title_large_font);
        this.titlePadding = context.getResources().getDimension(DimenRes.publications_title_padding_right);
        // Inflating with this as root attaches the layout to the toolbar and returns the toolbar
        // itself, so the finds below search the whole inflated tree.
        View inflate = LayoutInflater.from(context).inflate(LayoutRes.publication_toolbar, this);
        if (inflate != null) {
            addOnOffsetChangedListener(this.onOffsetChangedListener);
            this.topLevelFilters = (FilterButtonsView) inflate.findViewById(ViewIds.top_level_filters);
            this.categoriesButton = (FilterButtonView) inflate.findViewById(ViewIds.categories);
            this.countriesButton = (FilterButtonView) inflate.findViewById(ViewIds.countries);
            this.regionsButton = (FilterButtonView) inflate.findViewById(ViewIds.regions);
            // The regions label is the title view nested inside the regions button, so bind can
            // put the region title on it.
            this.regionsButtonText = (TextView) ((FilterButtonView) inflate.findViewById(ViewIds.regions)).findViewById(ViewIds.title);
            this.languagesButton = (FilterButtonView) inflate.findViewById(ViewIds.languages);
            this.genresButton = (FilterButtonView) inflate.findViewById(ViewIds.genres);
            this.collapsingToolbar = (CollapsingToolbarLayout) inflate.findViewById(ViewIds.publications_collapsing_toolbar_layout);
            this.toolbarTitle = (TextView) inflate.findViewById(ViewIds.publication_toolbar_title);
            this.toolbarTools = (Toolbar) inflate.findViewById(ViewIds.tools);
            this.expandedToolbar = (LinearLayout) inflate.findViewById(ViewIds.expanded_toolbar);
            if (isBackIconHidden()) {
                this.toolbarTools.setNavigationIcon(null);
            }
            FrameLayout filtersContainer = (FrameLayout) inflate.findViewById(ViewIds.filters_container);
            if (filtersContainer != null) {
                // The filters container's visibility comes from a resource; the offset listener
                // checks it before lifting the title.
                ViewKt.setVisible(filtersContainer, inflate.getResources().getBoolean(BoolResources.publications_show_filters));
            }
            // Subclass hook, called after every view field is assigned. It runs inside this
            // constructor, so a subclass's own field initializers have not yet run.
            init();
        }
        setBackgroundColor(context.getResources().getColor(ColorRes.viewcontroller_bg));
    }

    /**
     * Requires non-null countries, categories and languages, since their sizes are always read;
     * regionsInfo and topLevelFiltersList may be null. A non-empty topLevelFiltersList switches to
     * the strip and hides the category, country, language and region buttons.
     */
    public void bind(FilterableVM filterableVM, NewspaperFilter newspaperFilter, List<? extends Country> countries, List<Category> categories, List<? extends Language> languages, RegionsInfo regionsInfo, List<? extends FilterMenuAdapter.FilterItem> topLevelFiltersList) {
        boolean hasTopLevelFilters;
        int filtersPadding;
        if (topLevelFiltersList != null && !topLevelFiltersList.isEmpty()) {
            this.topLevelFilters.setVisibility(View.VISIBLE);
            // Item types 6 and 7 open the countries and languages pickers
            ArrayList<FilterMenuAdapter.FilterItem> arrayList = new ArrayList<>();
            // Pickers are only offered when there is a real choice, at least two entries. For
            // example, 3 countries, 1 language and 2 given items yield the countries entry
            // followed by the two items.
            if (countries.size() >= 2) {
                arrayList.add(new FilterMenuAdapter.FilterItem(6, getResources().getString(StringResources.countries)));
            }
            if (languages.size() >= 2) {
                arrayList.add(new FilterMenuAdapter.FilterItem(7, getResources().getString(StringResources.languages)));
            }
            arrayList.addAll(topLevelFiltersList);
            ArrayList<HubItem.Filter> filters = new ArrayList<>(ArticleUtils.collectionSizeOrDefault(arrayList, 10));
            for (FilterMenuAdapter.FilterItem item : arrayList) {
                filters.add(new HubItem.Filter(item));
            }
            this.topLevelFilters.setItems(filters);
            this.topLevelFilters.setListener(new TopLevelFilterListener(filterableVM, newspaperFilter, countries, languages));
            hasTopLevelFilters = true;
            // The strip provides its own spacing, so the filter row gets no left padding;
            // otherwise the edge padding is applied.
            filtersPadding = 0;
        } else {
            filtersPadding = getResources().getDimensionPixelOffset(DimenRes.publications_edge_padding);
            this.topLevelFilters.setVisibility(View.GONE);
            hasTopLevelFilters = false;
        }
        ((LinearLayout) _$_findCachedViewById(ViewIds.filters)).setPadding(filtersPadding, 0, 0, 0);
        // Individual buttons appear only without the top-level strip and only when their list has
        // two or more entries.
        this.categoriesButton.setVisibility(!hasTopLevelFilters && categories.size() >= 2 ? View.VISIBLE : View.GONE);
        this.countriesButton.setVisibility(!hasTopLevelFilters && countries.size() >= 2 ? View.VISIBLE : View.GONE);
        this.languagesButton.setVisibility(!hasTopLevelFilters && languages.size() >= 2 ? View.VISIBLE : View.GONE);
        Collection regions;
        int regionsVisibility;
        // Regions replace the countries button: they show only without the strip, with fewer than
        // two countries and a non-empty region collection.
        if (!hasTopLevelFilters && countries.size() < 2 && regionsInfo != null && (regions = regionsInfo.getRegions()) != null && !regions.isEmpty()) {
            regionsVisibility = 0;
        } else {
            regionsVisibility = 8;
        }
        this.regionsButton.setVisibility(regionsVisibility);
        // The genres button is hidden on every bind.
        this.genresButton.setVisibility(View.GONE);
        this.regionsButtonText.setText(regionsInfo != null ? regionsInfo.getTitle() : null);
        // Listeners are set even on hidden buttons. The region listener takes its arguments in a
        // different order, matching kind 3's reading in FilterClickListener.
        this.categoriesButton.setOnClickListener(new FilterClickListener(0, filterableVM, newspaperFilter, categories));
        this.countriesButton.setOnClickListener(new FilterClickListener(1, filterableVM, newspaperFilter, countries));
        this.languagesButton.setOnClickListener(new FilterClickListener(2, filterableVM, newspaperFilter, languages));
        this.regionsButton.setOnClickListener(new FilterClickListener(3, regionsInfo, filterableVM, newspaperFilter));
        // Rebound on each bind so search and the icon use the latest filter.
        bindSearchButton(newspaperFilter);
    }

    public final float getTitlePadding() {
        return this.titlePadding;
    }

    public final void setTitlePadding(float titlePadding) {
        this.titlePadding = titlePadding;
    }

    public final float getTitleLargeFontSize() {
        return this.titleLargeFontSize;
    }

    public final void setTitleLargeFontSize(float titleLargeFontSize) {
        this.titleLargeFontSize = titleLargeFontSize;
    }

    public final float getTitleSmallFontSize() {
        return this.titleSmallFontSize;
    }

    public final void setTitleSmallFontSize(float titleSmallFontSize) {
        this.titleSmallFontSize = titleSmallFontSize;
    }

    public final float getTitleOffsetY() {
        return this.titleOffsetY;
    }

    public final void setTitleOffsetY(float titleOffsetY) {
        this.titleOffsetY = titleOffsetY;
    }

    public final float getTitleOffsetX() {
        return this.titleOffsetX;
    }

    public final void setTitleOffsetX(float titleOffsetX) {
        this.titleOffsetX = titleOffsetX;
    }

    /**
     * The same cache is used by the offset listener, search binding and setSearchIconVisible; the
     * constructor bypasses it and searches the inflated tree directly.
     */
    public View _$_findCachedViewById(int id) {
        if (this._$_findViewCache == null) {
            this._$_findViewCache = new HashMap<>();
        }
        View view = this._$_findViewCache.get(id);
        if (view == null) {
            view = findViewById(id);
            this._$_findViewCache.put(id, view);
        }
        return view;
    }

    /** The Kotlin subclasses' name for _$_findCachedViewById. */
    public final View findCachedView(int id) {
        return _$_findCachedViewById(id);
    }

    /**
     * Empty by default; subclasses override it to finish setup once the views are found.
     */
    public void init() {}

    /**
     * The search icon reports the bound filter unchanged. A submitted search instead reports a
     * clone with searchText set, leaving the bound filter as it was. Both do nothing when no
     * Listener is set.
     */
    public final void bindSearchButton(final NewspaperFilter newspaperFilter) {
        ((ImageView) _$_findCachedViewById(ViewIds.icon_search)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                Listener listener = getListener();
                if (listener != null) {
                    listener.onFilterSelected(newspaperFilter);
                }
            }
        });
        ((SearchView) _$_findCachedViewById(ViewIds.search)).setListener(new SearchView.Listener() {
            @Override
            public void onSearch(String text) {
                // Empty text is ignored: nothing is reported and the field is not reset.
                if (text.length() > 0) {
                    NewspaperFilter searchFilter = newspaperFilter.clone();
                    searchFilter.searchText = text;
                    Listener listener = getListener();
                    if (listener != null) {
                        listener.onFilterSelected(searchFilter);
                    }
                    // Clear the search field without notifying the current listener
                    SearchView.Listener searchListener = ((SearchView) _$_findCachedViewById(ViewIds.search)).getListener();
                    ((SearchView) _$_findCachedViewById(ViewIds.search)).setListener(null);
                    ((SearchView) _$_findCachedViewById(ViewIds.search)).setText("");
                    ((SearchView) _$_findCachedViewById(ViewIds.search)).setActive(false);
                    // The close button lives inside SearchView and is looked up through that
                    // view's own cache.
                    SearchView searchView = (SearchView) _$_findCachedViewById(ViewIds.search);
                    ImageView imageView = (ImageView) searchView._$_findCachedViewById(ViewIds.searchClose);
                    imageView.setVisibility(View.GONE);
                    ((SearchView) _$_findCachedViewById(ViewIds.search)).setListener(searchListener);
                }
            }
        });
    }

    /**
     * Receives the filter from the search icon or a submitted search; filter-button clicks go to
     * the view model instead.
     */
    public interface Listener {
        void onFilterSelected(NewspaperFilter filter);
    }
}
