package app.publications.hub2;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;

import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.RecyclerView;

import com.evsanor.pressreader.android.core.catalog.NewspaperFilter;
import com.evsanor.pressreader.android.publications.model.HubItem;
import com.evsanor.pressreader.android.publications.model.Region;
import com.evsanor.pressreader.android.publications.model.RegionsInfo;
import com.evsanor.pressreader.android.publications.view.PublicationsFilterView;
import com.evsanor.pressreader.android.publications.view.PublicationsToolbar;

import app.book.model.BookGenre;
import app.catalog.Category;
import app.catalog.Country;
import app.catalog.Language;
import app.di.providers.PressApp;
import app.localstore.list.FilterMenuAdapter;
import app.publications.R;
import app.publications.details.CategoryAdapter;
import app.publications.details.CountryAdapter;
import app.publications.details.GenreAdapter;
import app.publications.details.LanguageAdapter;
import app.publications.details.RegionAdapter;
import app.publications.details.decoration.DividerItemDecoration;
import app.publications.details.observers.PublicationsFilterCategoryListener;
import app.publications.details.observers.PublicationsFilterCountryListener;
import app.publications.details.observers.PublicationsFilterGenreListener;
import app.publications.details.observers.PublicationsFilterLanguageListener;
import app.publications.details.observers.PublicationsFilterRegionListener;
import app.publications.filter.CategoryFilterEvent;
import app.publications.filter.CountryFilterEvent;
import app.publications.filter.DefaultFilterEvent;
import app.publications.filter.FilterEvent;
import app.publications.filter.GenreFilterEvent;
import app.publications.filter.LanguageFilterEvent;
import app.publications.filter.RegionFilterEvent;
import app.publications.hub.BasePublicationsVMContract;
import app.util.ViewUtils;
import app.util2.AppUtils;
import app.viewcontroller.BaseViewController;
import app.viewcontroller.EmptyViewController;

import java.util.List;

import kotlin.Metadata;
import kotlin.Pair;
import kotlin.text.StringsKt;

@Metadata(bv = {1, 0, 3}, d1 = {"\u0000\u008f\u0001\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0000\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\b\u0003\n\u0002\u0018\u0002\n\u0002\b\u0005\n\u0002\u0018\u0002\n\u0002\b\u0006\n\u0002\u0010\u0002\n\u0000\n\u0002\u0010 \n\u0002\u0018\u0002\n\u0000\n\u0002\u0010\u000b\n\u0002\b\u0003\n\u0002\u0010\u000e\n\u0000\n\u0002\u0018\u0002\n\u0002\b\u0003\n\u0002\u0018\u0002\n\u0002\b\u0004\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\b\u0005\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\b\u0003\n\u0002\u0018\u0002\n\u0002\b\u0004*\u0001\u0006\b&\u0018\u00002\u00020\u0001:\u0001CB\u000f\u0012\b\u0010\u0002\u001a\u0004\u0018\u00010\u0003\u00a2\u0006\u0002\u0010\u0004J\"\u0010\u0015\u001a\u00020\u00162\u000e\u0010\u0017\u001a\n\u0012\u0004\u0012\u00020\u0019\u0018\u00010\u00182\b\b\u0002\u0010\u001a\u001a\u00020\u001bH\u0016J\b\u0010\u001c\u001a\u00020\u0016H&J\b\u0010\u001d\u001a\u00020\u001bH\u0004J\n\u0010\u001e\u001a\u0004\u0018\u00010\u001fH&J\b\u0010 \u001a\u00020!H&J\b\u0010\"\u001a\u00020\u001bH\u0016J\u000e\u0010#\u001a\u00020\u001b2\u0006\u0010$\u001a\u00020%J\u0010\u0010&\u001a\u00020\u001b2\u0006\u0010\n\u001a\u00020\tH\u0002J\b\u0010\'\u001a\u00020\u0016H\u0016J\u0010\u0010(\u001a\u00020\u00162\u0006\u0010)\u001a\u00020*H\u0014J\u0018\u0010+\u001a\u00020\u00162\u0006\u0010,\u001a\u00020-2\b\u0010$\u001a\u0004\u0018\u00010%J\u0016\u0010.\u001a\u00020\u00162\u0006\u0010/\u001a\u0002002\u0006\u0010$\u001a\u00020%J\u0010\u00101\u001a\u00020\u00162\u0006\u0010)\u001a\u00020*H\u0014J\u0010\u00102\u001a\u00020\u00162\u0006\u0010)\u001a\u00020*H\u0014J\u0018\u00103\u001a\u00020\u00162\u0006\u0010$\u001a\u00020%2\b\u0010)\u001a\u0004\u0018\u00010*J\u0016\u00104\u001a\u00020\u00162\u0006\u00105\u001a\u0002062\u0006\u0010$\u001a\u00020%J\u0016\u00107\u001a\u00020\u00162\u0006\u00108\u001a\u0002092\u0006\u0010$\u001a\u00020%J\u000e\u0010:\u001a\u00020\u00162\u0006\u0010;\u001a\u00020<J\u0018\u0010=\u001a\u00020\u00162\u0006\u0010$\u001a\u00020%2\b\u0010)\u001a\u0004\u0018\u00010*J\u0010\u0010>\u001a\u00020\u00162\u0006\u0010?\u001a\u00020@H\u0002J\u0012\u0010A\u001a\u00020\u00162\b\u0010B\u001a\u0004\u0018\u00010*H\u0002R\u0010\u0010\u0005\u001a\u00020\u0006X\u0082\u0004\u00a2\u0006\u0004\n\u0002\u0010\u0007R(\u0010\n\u001a\u0004\u0018\u00010\t2\b\u0010\b\u001a\u0004\u0018\u00010\t@DX\u0084\u000e\u00a2\u0006\u000e\n\u0000\u001a\u0004\b\u000b\u0010\f\"\u0004\b\r\u0010\u000eR(\u0010\u0010\u001a\u0004\u0018\u00010\u000f2\b\u0010\b\u001a\u0004\u0018\u00010\u000f@DX\u0084\u000e\u00a2\u0006\u000e\n\u0000\u001a\u0004\b\u0011\u0010\u0012\"\u0004\b\u0013\u0010\u0014\u00a8\u0006D"}, d2 = {"Lcom/evsanor/pressreader/android/publications/viewcontroller/BasePublicationsViewController;", "Lcom/evsanor/pressreader/android/viewcontroller/BaseViewController;", "arguments", "Landroid/os/Bundle;", "(Landroid/os/Bundle;)V", "dialogControllerChangeListener", "com/evsanor/pressreader/android/publications/viewcontroller/BasePublicationsViewController$dialogControllerChangeListener$1", "Lcom/evsanor/pressreader/android/publications/viewcontroller/BasePublicationsViewController$dialogControllerChangeListener$1;", "value", "Lcom/evsanor/pressreader/android/publications/view/PublicationsFilterView;", "filterView", "getFilterView", "()Lcom/evsanor/pressreader/android/publications/view/PublicationsFilterView;", "setFilterView", "(Lcom/evsanor/pressreader/android/publications/view/PublicationsFilterView;)V", "Lcom/evsanor/pressreader/android/publications/view/PublicationsToolbar;", "mainToolbar", "getMainToolbar", "()Lcom/evsanor/pressreader/android/publications/view/PublicationsToolbar;", "setMainToolbar", "(Lcom/evsanor/pressreader/android/publications/view/PublicationsToolbar;)V", "bindToolbar", "", "topLevelFilters", "", "Lcom/evsanor/pressreader/android/localstore/LocalStoreFilterAdapter$Item;", "forceTopLevelFilters", "", "clearSearchFocusIfNeeded", "closeFilterView", "getCategoriesImageUrl", "", "getViewModel", "Lcom/evsanor/pressreader/android/publications/vm/BasePublicationsVMContract;", "handleBack", "isCategoryFilterApplied", "filter", "Lcom/evsanor/pressreader/android/core/catalog/NewspaperFilter;", "isPopup", "observeViewModel", "onAttach", "view", "Landroid/view/View;", "onCategoryClicked", "category", "Lcom/evsanor/pressreader/android/core/catalog/Category;", "onCountryClicked", "country", "Lcom/evsanor/pressreader/android/core/catalog/Country;", "onDestroyView", "onDetach", "onFilterClicked", "onGenreClicked", "genre", "Lcom/evsanor/pressreader/android/publications/books/model/BookGenre;", "onLanguageClicked", "language", "Lcom/evsanor/pressreader/android/core/catalog/Language;", "onRegionClicked", "region", "Lcom/evsanor/pressreader/android/publications/model/Region;", "onSearchClicked", "showFilter", "it", "Lcom/evsanor/pressreader/android/publications/events/FilterEvent;", "showFilterView", "anchor", "Listener", "publications_release"}, k = 1, mv = {1, 1, 16})
public abstract class BasePublicationsViewController extends BaseViewController {
    public PublicationsToolbar mainToolbar;
    public PublicationsFilterView filterView;

    // Clears the search focus once a change away from an EmptyViewController has completed.
    public final com.bluelinelabs.conductor.ControllerChangeHandler.ControllerChangeListener dialogControllerChangeListener = new com.bluelinelabs.conductor.ControllerChangeHandler.ControllerChangeListener() {
        @Override
        public void onChangeStarted(com.bluelinelabs.conductor.Controller to, com.bluelinelabs.conductor.Controller from, boolean isPush, ViewGroup container, com.bluelinelabs.conductor.ControllerChangeHandler handler) {
        }

        @Override
        public void onChangeCompleted(com.bluelinelabs.conductor.Controller to, com.bluelinelabs.conductor.Controller from, boolean isPush, ViewGroup container, com.bluelinelabs.conductor.ControllerChangeHandler handler) {
            if (from instanceof EmptyViewController && to != null) {
                clearSearchFocusIfNeeded();
            }
        }
    };

    public interface Listener {
        void onFilterClicked(NewspaperFilter newspaperFilter, View view);

        void onFilterSelected(NewspaperFilter newspaperFilter, View view);
    }

    public static void bindToolbar$default(BasePublicationsViewController controller, List list, boolean forceTopLevelFilters, int mask, Object handler) {
        if (handler == null) {
            if ((mask & 2) != 0) {
                forceTopLevelFilters = false;
            }
            controller.bindToolbar(list, forceTopLevelFilters);
            return;
        }
        throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: bindToolbar");
    }

    public abstract void clearSearchFocusIfNeeded();

    public abstract String getCategoriesImageUrl();

    public abstract BasePublicationsVMContract getViewModel();

    @Override
    public boolean handleBack() {
        return closeFilterView() ? true : super.handleBack();
    }

    public void observeViewModel() {
        getViewModel().getFilterEvent().observe(getViewLifecycleOwner(), new Observer<FilterEvent>() {
            @Override
            public void onChanged(FilterEvent event) {
                if (event == null) {
                    return;
                }
                if (event instanceof DefaultFilterEvent) {
                    DefaultFilterEvent defaultEvent = (DefaultFilterEvent) event;
                    NewspaperFilter filter = defaultEvent.filter;
                    boolean hasSelection = true;
                    if (filter.selection == null && filter.selectedIds.isEmpty()) {
                        hasSelection = false;
                    }
                    PressApp serviceLocator = PressApp.getInstance();
                    serviceLocator.getNavigationController().pushIssueList(getRouter(), defaultEvent.filter, hasSelection, !hasSelection);
                    return;
                }
                View anchor;
                if (event instanceof CategoryFilterEvent) {
                    PublicationsFilterView view = filterView;
                    if (view != null) {
                        CategoryFilterEvent categoryEvent = (CategoryFilterEvent) event;
                        List<HubItem.Category> categories = categoryEvent.categories;
                        NewspaperFilter filter = categoryEvent.filter;
                        String imageUrl = getCategoriesImageUrl();
                        String title = view.getResources().getString(R.string.categories);
                        view.setHeader(title, null);
                        RecyclerView itemsView = (RecyclerView) view._$_findCachedViewById(R.id.publications_filter_items_view);
                        int imageSize = ViewUtils.dpToPx(120);
                        int spacing = ViewUtils.dpToPx(8);
                        CategoryAdapter adapter = new CategoryAdapter(categories, imageUrl, filter, -1, imageSize, spacing);
                        adapter.listener = new PublicationsFilterCategoryListener(view);
                        itemsView.setAdapter(adapter);
                    }
                    anchor = ((CategoryFilterEvent) event).anchor;
                } else if (event instanceof CountryFilterEvent) {
                    PublicationsFilterView view = filterView;
                    if (view != null) {
                        CountryFilterEvent countryEvent = (CountryFilterEvent) event;
                        List<Country> countries = countryEvent.countries;
                        NewspaperFilter filter = countryEvent.filter;
                        String title = view.getResources().getString(R.string.countries);
                        Context context = view.getContext();
                        int color = view.getResources().getColor(R.color.grey_6);
                        view.setHeader(title, new DividerItemDecoration(context, color, 1.0F));
                        RecyclerView itemsView = (RecyclerView) view._$_findCachedViewById(R.id.publications_filter_items_view);
                        CountryAdapter adapter = new CountryAdapter(countries, filter);
                        adapter.listener = new PublicationsFilterCountryListener(view);
                        itemsView.setAdapter(adapter);
                    }
                    anchor = ((CountryFilterEvent) event).anchor;
                } else if (event instanceof LanguageFilterEvent) {
                    PublicationsFilterView view = filterView;
                    if (view != null) {
                        LanguageFilterEvent languageEvent = (LanguageFilterEvent) event;
                        List<Language> languages = languageEvent.languages;
                        NewspaperFilter filter = languageEvent.filter;
                        String title = view.getResources().getString(R.string.languages);
                        Context context = view.getContext();
                        int color = view.getResources().getColor(R.color.grey_6);
                        view.setHeader(title, new DividerItemDecoration(context, color, 1.0F));
                        RecyclerView itemsView = (RecyclerView) view._$_findCachedViewById(R.id.publications_filter_items_view);
                        LanguageAdapter adapter = new LanguageAdapter(languages, filter);
                        adapter.listener = new PublicationsFilterLanguageListener(view);
                        itemsView.setAdapter(adapter);
                    }
                    anchor = ((LanguageFilterEvent) event).anchor;
                } else if (event instanceof RegionFilterEvent) {
                    PublicationsFilterView view = filterView;
                    if (view != null) {
                        RegionsInfo regionsInfo = ((RegionFilterEvent) event).regionsInfo;
                        String title = regionsInfo.getTitle();
                        Context context = view.getContext();
                        int color = view.getResources().getColor(R.color.grey_6);
                        view.setHeader(title, new DividerItemDecoration(context, color, 1.0F));
                        RecyclerView itemsView = (RecyclerView) view._$_findCachedViewById(R.id.publications_filter_items_view);
                        List<Region> regions = regionsInfo.getRegions();
                        RegionAdapter adapter = new RegionAdapter(regions);
                        adapter.listener = new PublicationsFilterRegionListener(view);
                        itemsView.setAdapter(adapter);
                    }
                    anchor = ((RegionFilterEvent) event).anchor;
                } else if (event instanceof GenreFilterEvent) {
                    PublicationsFilterView view = filterView;
                    if (view != null) {
                        GenreFilterEvent genreEvent = (GenreFilterEvent) event;
                        List<Pair<BookGenre, Boolean>> genres = genreEvent.genres;
                        NewspaperFilter filter = genreEvent.filter;
                        String title = view.getResources().getString(R.string.genres);
                        Context context = view.getContext();
                        int color = view.getResources().getColor(R.color.grey_6);
                        view.setHeader(title, new DividerItemDecoration(context, color, 1.0F));
                        RecyclerView itemsView = (RecyclerView) view._$_findCachedViewById(R.id.publications_filter_items_view);
                        GenreAdapter adapter = new GenreAdapter(genres, filter);
                        adapter.listener = new PublicationsFilterGenreListener(view);
                        itemsView.setAdapter(adapter);
                    }
                    anchor = ((GenreFilterEvent) event).anchor;
                } else {
                    anchor = null;
                }

                PublicationsFilterView view = filterView;
                boolean popup;
                if (view != null) {
                    popup = isPopup(view);
                    if (anchor != null && popup) {
                        // Position the popup just below the anchor, relative to the window without the status bar.
                        int left = (int) anchor.getX();
                        int[] location = new int[2];
                        anchor.getLocationInWindow(location);
                        int anchorTop = location[1];
                        int anchorBottom = anchor.getHeight() + anchorTop;
                        int topMargin = ViewUtils.dpToPx(8) + anchorBottom - ViewUtils.getStatusBarHeight(view.getContext());
                        ViewGroup container = view.getContainer();
                        ViewGroup.LayoutParams layoutParams = container != null ? container.getLayoutParams() : null;
                        ViewGroup.MarginLayoutParams marginParams = layoutParams instanceof ViewGroup.MarginLayoutParams
                                ? (ViewGroup.MarginLayoutParams) layoutParams : null;
                        if (marginParams != null) {
                            marginParams.leftMargin = left;
                        }
                        ViewGroup container2 = view.getContainer();
                        ViewGroup.LayoutParams layoutParams2 = container2 != null ? container2.getLayoutParams() : null;
                        ViewGroup.MarginLayoutParams marginParams2 = layoutParams2 instanceof ViewGroup.MarginLayoutParams
                                ? (ViewGroup.MarginLayoutParams) layoutParams2 : null;
                        if (marginParams2 != null) {
                            marginParams2.topMargin = topMargin;
                        }
                    }
                    view.setVisibility(View.VISIBLE);
                } else {
                    popup = false;
                }
                ObjectAnimator translationY;
                if (popup) {
                    translationY = ObjectAnimator.ofFloat(filterView, "translationY", new float[]{-(getView() != null ? getView().getHeight() : 0.0f), 0.0f});
                } else {
                    translationY = ObjectAnimator.ofFloat(filterView, "translationY", new float[]{getView() != null ? getView().getHeight() : 0.0f, 0.0f});
                }
                translationY.setDuration(250);
                translationY.setInterpolator(new AccelerateDecelerateInterpolator());
                translationY.start();
            }
        });
    }

    public BasePublicationsViewController(Bundle args) {
        super(args);
    }

    public final void setFilterView(PublicationsFilterView value) {
        this.filterView = value;
        PublicationsFilterView view = value;
        if (view != null) {
            view.setListener(new PublicationsFilterView.OnItemClickListener() {
                @Override
                public void onRegionClicked(Region region) {
                    NewspaperFilter filter = region.getFilter().clone();
                    filter.setSort(NewspaperFilter.Sort.Rate);
                    filter.category = region.getFilter().category;
                    filter.setTitle(region.getTitle());
                    StringBuilder builder = new StringBuilder().append("category.");
                    Category category = region.getFilter().category;
                    filter.setKey(builder.append(category != null ? category.id : null).toString());
                    BasePublicationsViewController.this.onFilterClicked(filter, null);
                    BasePublicationsViewController.this.closeFilterView();
                }

                @Override
                public void onLanguageClicked(Language language, NewspaperFilter filter) {
                    NewspaperFilter newFilter = filter.clone();
                    newFilter.setSort(NewspaperFilter.Sort.Rate);
                    newFilter.language = language;
                    newFilter.name = language.name;
                    newFilter.setKey(new StringBuilder("language.").append(language.isoCode).toString());
                    BasePublicationsViewController.this.onFilterClicked(newFilter, null);
                    BasePublicationsViewController.this.closeFilterView();
                }

                @Override
                public void onCountryClicked(Country country, NewspaperFilter filter) {
                    NewspaperFilter newFilter = filter.clone();
                    newFilter.setSort(NewspaperFilter.Sort.Rate);
                    newFilter.country = country;
                    newFilter.name = country.displayName;
                    newFilter.setKey(new StringBuilder("country.").append(country.itemId).toString());
                    BasePublicationsViewController.this.onFilterClicked(newFilter, null);
                    BasePublicationsViewController.this.closeFilterView();
                }

                @Override
                public void onCategoryClicked(Category category, NewspaperFilter filter) {
                    BasePublicationsViewController.this.onCategoryClicked(category, filter);
                    BasePublicationsViewController.this.closeFilterView();
                }

                @Override
                public void onCloseClicked() {
                    BasePublicationsViewController.this.closeFilterView();
                }

                @Override
                public void onGenreClicked(BookGenre genre, NewspaperFilter filter) {
                    NewspaperFilter newFilter = filter.clone();
                    newFilter.setSort(NewspaperFilter.Sort.Rate);
                    String name = genre.getName();
                    newFilter.name = name == null ? "" : name;
                    newFilter.setKey(new StringBuilder("books.").append(genre.getId()).toString());
                    BasePublicationsViewController.this.onFilterClicked(newFilter, null);
                    BasePublicationsViewController.this.closeFilterView();
                }
            });
        }
    }

    public final void setMainToolbar(PublicationsToolbar value) {
        this.mainToolbar = value;
        PublicationsToolbar toolbar = value;
        if (toolbar != null) {
            toolbar.setListener(new PublicationsToolbar.Listener() {
                @Override
                public void onFilterSelected(NewspaperFilter filter) {
                    com.bluelinelabs.conductor.Controller controller = BasePublicationsViewController.this.getTargetController();
                    Listener listener = controller instanceof Listener ? (Listener) controller : null;
                    if (listener != null) {
                        listener.onFilterSelected(filter, null);
                    }
                }
            });
        }
    }

    @Override
    public void onDestroyView(View view) {
        super.onDestroyView(view);
        setFilterView(null);
        setMainToolbar(null);
    }

    @Override
    public void onAttach(View view) {
        com.bluelinelabs.conductor.Router dialogRouter = getDialogRouter();
        if (dialogRouter != null) {
            dialogRouter.addChangeListener(this.dialogControllerChangeListener);
        }
    }

    @Override
    public void onDetach(View view) {
        com.bluelinelabs.conductor.Router dialogRouter = getDialogRouter();
        if (dialogRouter != null) {
            dialogRouter.removeChangeListener(this.dialogControllerChangeListener);
        }
    }

    public void bindToolbar(List<? extends FilterMenuAdapter.FilterItem> topLevelFilters, boolean forceTopLevelFilters) {
        BasePublicationsVMContract.FilterData hubData = getViewModel().getFilterLiveData().getValue();
        if (hubData != null) {
            PublicationsToolbar publicationsToolbar = this.mainToolbar;
            if (publicationsToolbar != null) {
                publicationsToolbar.bind(getViewModel(), AppUtils.createAllFilter(), hubData.getCountries(), hubData.getCategories(), hubData.getLanguages(), hubData.getRegionsInfo(), topLevelFilters);
            }
        }
    }

    public final void onFilterClicked(NewspaperFilter filter, View view) {
        com.bluelinelabs.conductor.Controller controller = getTargetController();
        if (!(controller instanceof Listener)) {
            controller = null;
        }
        Listener listener = (Listener) controller;
        if (listener != null) {
            listener.onFilterClicked(filter, view);
        }
    }

    public final void onCategoryClicked(Category category, NewspaperFilter filter) {
        NewspaperFilter filterToApply;
        if (filter == null || (filterToApply = filter.clone()) == null) {
            filterToApply = AppUtils.createAllFilter();
        }
        filterToApply.setSort(NewspaperFilter.Sort.Rate);
        filterToApply.category = category;
        filterToApply.setTitle(category.name);
        filterToApply.setKey(new StringBuilder().append("category.").append(category.id).toString());
        onFilterClicked(filterToApply, null);
    }

    public final boolean closeFilterView() {
        PublicationsFilterView view = this.filterView;
        if (view == null || view.getVisibility() != 0) {
            return false;
        }
        ObjectAnimator translationY = isPopup(view) ? ObjectAnimator.ofFloat(view, "translationY", new float[]{0.0f, (float) (-view.getHeight())}) : ObjectAnimator.ofFloat(view, "translationY", new float[]{0.0f, (float) view.getHeight()});
        translationY.setDuration(250);
        translationY.setInterpolator(new AccelerateDecelerateInterpolator());
        translationY.addListener(new HideFilterListener(view));
        translationY.start();
        return true;
    }

    // A filter view is a popup unless its container matches the parent's width or height.
    public final boolean isPopup(PublicationsFilterView view) {
        ViewGroup container = view.getContainer();
        boolean popup = false;
        if (container == null || container.getLayoutParams() == null || container.getLayoutParams().width != ViewGroup.LayoutParams.MATCH_PARENT) {
            ViewGroup container2 = view.getContainer();
            popup = container2 == null || container2.getLayoutParams() == null || container2.getLayoutParams().height != ViewGroup.LayoutParams.MATCH_PARENT;
        }
        return popup;
    }

    public final boolean isCategoryFilterApplied(NewspaperFilter filter) {
        return StringsKt.startsWith(filter.key, "category.", false) || StringsKt.startsWith(filter.key, "language.", false) || StringsKt.startsWith(filter.key, "country.", false) || StringsKt.startsWith(filter.key, "books.", false);
    }
}
