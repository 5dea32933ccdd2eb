/*
 * The dialog builds the picker's view: it gets its view model from the controller's
 * ViewModelStore, sets up two grids (sections and search) with their own adapters, and wires the
 * toolbar, search field, loading status and continue button. LiveData observed for the view's
 * lifetime then drives the screen: loaded resources fill the adapters, selection changes rebind
 * cells, the current screen switches toolbar and search field, and the continue state sets the
 * button. The static helpers take the controller as an argument and work on its fields.
 */
package app.oem.onboarding.decoration;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evsanor.pressreader.android.publications.view.SearchView;
import com.evsanor.pressreader.android.view.LoadingStatusView;

import app.R;
import app.article.util.ArticleUtils;
import app.catalog.Publication;
import app.notify.Resource;
import app.oem.onboarding.adapter.OemOnboardingAdapter;
import app.oem.onboarding.vm.OemOnboardingViewModel;
import app.oem.onboarding.vm.OemOnboardingViewModelContract;
import app.oem.onboarding.vm.OemOnboardingViewModelContract.ContinueState;
import app.oem.onboarding.vm.OemOnboardingViewModelContract.Screen;
import app.viewcontroller.BaseDialogController;

import unnamed.PresenterClickListener;
import unnamed.PublicationsResultHandler;

/**
 * The OEM onboarding picker: a grid of publications in sections, and a search among them, where
 * the reader picks the publications to follow. Continue (or skip) and back end the screen with
 * the view model's navigation event, which names the screen to go to next.
 */
public final class OemOnboardingViewController extends BaseDialogController {
    public OemOnboardingViewModelContract viewModel;
    public Toolbar toolbar;
    public RecyclerView gridView;
    public RecyclerView searchGridView;
    public SearchView searchView;
    public LoadingStatusView loadingStatusView;
    public Button continueButton;
    public OemOnboardingAdapter adapter;
    public OemOnboardingAdapter searchAdapter;

    public OemOnboardingViewController(Bundle args) {
        super(args);
    }

    /**
     * Returns the same field as getPresenter.
     */
    public static OemOnboardingViewModelContract getViewModel(OemOnboardingViewController controller) {
        return controller.viewModel;
    }

    /** The buttons' name for the view model. */
    public static OemOnboardingViewModelContract getPresenter(OemOnboardingViewController controller) {
        return controller.viewModel;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container) {
        Activity activity = getActivity();
        if (activity == null) {
            // Without an activity there is no application for the view model factory.
            throw new NullPointerException();
        }
        Application application = activity.getApplication();
        Bundle args = this.args;
        // The factory ignores modelClass and always builds OemOnboardingViewModel from the
        // application and this controller's args; the unchecked cast holds because get below asks
        // for that class.
        ViewModelProvider.Factory factory = new ViewModelProvider.AndroidViewModelFactory(application) {
            @Override
            public <T extends ViewModel> T create(Class<T> modelClass) {
                return (T) new OemOnboardingViewModel(application, args);
            }
        };
        // get returns the model already kept in this controller's store if there is one, so the
        // factory runs only for the first view built.
        viewModel = new ViewModelProvider(getViewModelStore(), factory).get(OemOnboardingViewModel.class);

        View view = inflater.inflate(R.layout.oem_onboarding, container, false);
        toolbar = view.findViewById(R.id.oem_onboarding_toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_black_24dp);
        // The toolbar's back uses the same listener class and code as the search field's back;
        // continue uses 1 and skip 2.
        toolbar.setNavigationOnClickListener(new PresenterClickListener(0, this));
        view.findViewById(R.id.oem_onboarding_search_button).setOnClickListener(v -> viewModel.onSearchClicked());
        continueButton = view.findViewById(R.id.oem_onboarding_continue_button);
        loadingStatusView = view.findViewById(R.id.oem_onboarding_loading_status_view);
        loadingStatusView.getButton().setOnClickListener(v -> viewModel.onTryAgainClicked());

        int columns = view.getResources().getInteger(R.integer.oem_onboarding_column_count);
        int spacing = view.getResources().getDimensionPixelOffset(R.dimen.publications_publication_cell_spacing);
        // Padding on both sides plus the gaps between columns make columns + 1 spacings, e.g. 1080
        // px wide, 3 columns and 16 px spacing give (1080 - 64) / 3 = 338 px per cover, the
        // remainder dropped by integer division.
        int cellWidth = (view.getResources().getDisplayMetrics().widthPixels - spacing * (columns + 1)) / columns;

        // The two grids get separate listeners, differing only in the flag: false here, true for
        // search.
        adapter = new OemOnboardingAdapter(new PublicationSelectListener(this, false));
        adapter.cellWidth = cellWidth;
        gridView = view.findViewById(R.id.oem_onboarding_grid);
        setUpGrid(gridView, adapter, columns, spacing);
        // Only the main grid drives the toolbar fade; the search grid has its own scroll listener.
        gridView.addOnScrollListener(new ToolbarScrollListener(this, toolbar));

        searchAdapter = new OemOnboardingAdapter(new PublicationSelectListener(this, true));
        searchAdapter.cellWidth = cellWidth;
        searchGridView = view.findViewById(R.id.oem_onboarding_grid_search);
        setUpGrid(searchGridView, searchAdapter, columns, spacing);
        searchGridView.addOnScrollListener(new SearchScrollListener(this));

        searchView = view.findViewById(R.id.oem_onboarding_search_view);
        // Restores the query kept in the view model, so a rebuilt view shows the text typed
        // before.
        searchView.setText(viewModel.getSearchQuery());
        searchView.setShowBackIcon(true);
        searchView.setOnBackClickListener(new PresenterClickListener(0, this));
        searchView.setListener(new SearchQueryListener(this));

        // Both result streams share one handler class, told apart by 0 for sections and 1 for
        // search.
        observe(viewModel.getSectionsLiveData(), new PublicationsResultHandler(0, this));
        observe(viewModel.getSearchResultLiveData(), new PublicationsResultHandler(1, this));
        observe(viewModel.getNewspaperState(), new PublicationObserver(this));
        observe(viewModel.getError(), new ProgressObserver(this));
        observe(viewModel.getScreen(), new SearchVisibilityObserver(this));
        observe(viewModel.getActionRequest(), new NavigationObserver(this));
        observe(viewModel.getContinueState(), new StateObserver(this));
        return view;
    }

    /**
     * Tied to the view's lifecycle, so observers go away with the view and the next onCreateView
     * does not add duplicates.
     */
    private void observe(LiveData liveData, androidx.lifecycle.Observer observer) {
        liveData.observe(getViewLifecycleOwner(), observer);
    }

    /** Headers take a whole row; publications fill the columns. */
    private static void setUpGrid(RecyclerView grid, OemOnboardingAdapter adapter, int columns, int spacing) {
        GridLayoutManager layoutManager = new GridLayoutManager(grid.getContext(), columns);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Type 2 headers span every column; any other row takes one.
                return adapter.getItemViewType(position) == 2 ? columns : 1;
            }
        });
        grid.setLayoutManager(layoutManager);
        // Spacing on left, right and bottom, none on top, matching the cellWidth arithmetic in
        // onCreateView.
        grid.setPadding(spacing, 0, spacing, spacing);
        grid.addItemDecoration(new OnboardingItemDecoration(0, spacing));
        grid.setAdapter(adapter);
    }

    /** Back closes the search first, then leaves the screen (the view model decides). */
    @Override
    public boolean handleBack() {
        return viewModel.onBackClicked();
    }

    /**
     * Shows the items of a loaded resource in the grid of its screen; the loading status follows
     * the resource only while that screen is on.
     */
    public static void handleSearchState(OemOnboardingViewController controller, Resource resource, Screen screen) {
        // Any screen other than Publications maps to the search adapter.
        OemOnboardingAdapter adapter = screen == Screen.Publications ? controller.adapter : controller.searchAdapter;
        Object items = resource.data();
        // A resource without data, such as one still loading, leaves the grid's current items in
        // place.
        if (adapter != null && items != null) {
            adapter.submitList((java.util.List) items);
        }
        // Results for the screen not shown still fill its grid but leave the loading status alone,
        // so the visible screen's status is not overwritten.
        if (controller.viewModel.getScreen().getValue() == screen) {
            ArticleUtils.bindLoadingStatus(resource, controller.loadingStatusView, null);
        }
    }

    /** New sections replace the grid's items: a running fling must not scroll over them. */
    public void prepareForResults() {
        if (gridView != null) {
            gridView.stopScroll();
        }
    }

    /** Rebinds the publication's cell in the grid, or in the search grid when inSearch. */
    public static void highlightNewspaper(OemOnboardingViewController controller, Publication publication, boolean inSearch) {
        OemOnboardingAdapter adapter = inSearch ? controller.searchAdapter : controller.adapter;
        if (adapter != null) {
            adapter.notifyPublicationChanged(publication);
        }
    }

    public boolean isPublicationsSearch() {
        // Before the screen LiveData has a value this is false.
        return viewModel.getScreen().getValue() == Screen.PublicationsSearch;
    }

    /**
     * The toolbar swaps its title and search button for the search field, and the loading status
     * shows the state of the screen now on.
     */
    public void onScreenChanged() {
        boolean search = isPublicationsSearch();
        View view = getView();
        if (view != null) {
            view.findViewById(R.id.oem_onboarding_toolbar_title).setVisibility(search ? View.GONE : View.VISIBLE);
            view.findViewById(R.id.oem_onboarding_search_button).setVisibility(search ? View.GONE : View.VISIBLE);
        }
        if (searchView != null) {
            searchView.setVisibility(search ? View.VISIBLE : View.GONE);
        }
        // Binds the loading status to the result stream of the screen now shown; if that stream
        // has no value yet, the content is shown.
        Resource resource = (Resource) (search ? viewModel.getSearchResultLiveData() : viewModel.getSectionsLiveData()).getValue();
        if (resource != null) {
            ArticleUtils.bindLoadingStatus(resource, loadingStatusView, null);
        } else if (loadingStatusView != null) {
            loadingStatusView.showContent();
        }
    }

    /**
     * 0 while the grid's top header is fully below the toolbar, 1 once it has scrolled under it:
     * the toolbar title and divider fade in with it.
     */
    public void applyScrollProgress(float progress) {
        // Both views take the same alpha, e.g. 0.5 halfway through the header's scroll.
        View view = getView();
        if (view != null) {
            view.findViewById(R.id.oem_onboarding_toolbar_title).setAlpha(progress);
            view.findViewById(R.id.oem_onboarding_divider).setAlpha(progress);
        }
    }

    /** Continue when publications are picked, skip when none is, hidden off the publications screen. */
    public void updateContinueButton(ContinueState state) {
        View view = getView();
        // Nothing to update before the view is built or after it is gone.
        if (view == null || continueButton == null) {
            return;
        }
        View buttonContainer = view.findViewById(R.id.oem_onboarding_continue_button_container);
        // Hidden hides the whole container; any other state shows it again.
        if (state instanceof ContinueState.Hidden) {
            buttonContainer.setVisibility(View.GONE);
            return;
        }
        buttonContainer.setVisibility(View.VISIBLE);
        if (state instanceof ContinueState.Continue) {
            // In edit mode both states read OK; otherwise continue reads next and skip reads maybe
            // later. The click listener is replaced on each update with code 1 for continue and 2
            // for skip.
            continueButton.setText(((ContinueState.Continue) state).editMode ? R.string.btn_ok : R.string.btn_next);
            continueButton.setOnClickListener(new PresenterClickListener(1, this));
        } else {
            continueButton.setText(((ContinueState.Skip) state).editMode ? R.string.btn_ok : R.string.maybe_later);
            continueButton.setOnClickListener(new PresenterClickListener(2, this));
        }
    }
}
