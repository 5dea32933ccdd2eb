package app.publications.hub2;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Point;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bluelinelabs.conductor.Controller;
import com.bluelinelabs.conductor.ControllerChangeHandler;
import com.bluelinelabs.conductor.Router;
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter;
import com.evsanor.pressreader.android.publications.books.view.BooksView;
import com.evsanor.pressreader.android.publications.model.SearchRepository;
import com.evsanor.pressreader.android.publications.view.PublicationsListView;
import com.evsanor.pressreader.android.publications.view.SearchView;
import com.evsanor.pressreader.android.view.LoadingStatusView;

import app.notify.Resource;
import app.core.ui.ResourceStatusExtensions;
import app.di.providers.PressApp;
import app.publications.R;
import app.publications.details.PageThumbnailAdapter;
import app.publications.analytics.search.PublicationsSearchReporter;
import app.publications.books.vm.BooksViewModel;
import app.publications.books.vm.BooksViewModelContract;
import app.publications.hub.PublicationsSearchVMContract;
import app.publications.hub.PublicationsSearchViewModel;
import app.publications.hub.SearchResult;
import app.viewcontroller.BaseViewController;
import app.viewcontroller.ControllerLifecycleOwner;
import unnamed.SearchViewAction;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@kotlin.Metadata(bv = {1, 0, 3}, d1 = "\0b\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0003\n\u0002\u0010\u000b\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0010\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0010\b\n\u0002\b\n\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0004\u0018\u00002\u00020\u0001B\r\u0012\u0006\u0010\u0002\u001a\u00020\u0003\u00a2\u0006\u0002\u0010\u0004J\u001f\u0010\u0016\u001a\u00020\u00172\u0006\u0010\u0018\u001a\u00020\u00192\b\u0010\u001a\u001a\u0004\u0018\u00010\u001bH\u0002\u00a2\u0006\u0002\u0010\u001cJ\u0010\u0010\u001d\u001a\u00020\u00172\u0006\u0010\u0018\u001a\u00020\u0019H\u0002J\b\u0010\u001e\u001a\u00020\u0017H\u0002J\u0010\u0010\u001f\u001a\u00020\u00172\u0006\u0010\u0011\u001a\u00020\u0012H\u0002J\u0010\u0010 \u001a\u00020\u00172\u0006\u0010\u0018\u001a\u00020\u0019H\u0002J\b\u0010!\u001a\u00020\u000eH\u0002J\b\u0010\"\u001a\u00020\u0017H\u0002J\u0010\u0010#\u001a\u00020\u00172\u0006\u0010\u0018\u001a\u00020\u0019H\u0014J\u0018\u0010$\u001a\u00020\u00192\u0006\u0010%\u001a\u00020&2\u0006\u0010'\u001a\u00020(H\u0014J\u0010\u0010)\u001a\u00020\u00172\u0006\u0010\u0018\u001a\u00020\u0019H\u0014J\u0010\u0010*\u001a\u00020\u00172\u0006\u0010\u0018\u001a\u00020\u0019H\u0014J\b\u0010+\u001a\u00020\u0017H\u0002R\u0010\u0010\u0005\u001a\u0004\u0018\u00010\u0006X\u0082\u000e\u00a2\u0006\u0002\n\0R\u0010\u0010\u0007\u001a\u0004\u0018\u00010\bX\u0082\u000e\u00a2\u0006\u0002\n\0R\u0011\u0010\t\u001a\u00020\n\u00a2\u0006\b\n\0\u001a\u0004\b\u000b\u0010\fR\u000e\u0010\r\u001a\u00020\u000eX\u0082\u000e\u00a2\u0006\u0002\n\0R\u0010\u0010\u000f\u001a\u0004\u0018\u00010\u0010X\u0082\u000e\u00a2\u0006\u0002\n\0R\u0010\u0010\u0011\u001a\u0004\u0018\u00010\u0012X\u0082\u000e\u00a2\u0006\u0002\n\0R\u000e\u0010\u0013\u001a\u00020\u000eX\u0082\u0004\u00a2\u0006\u0002\n\0R\u000e\u0010\u0014\u001a\u00020\u0015X\u0082.\u00a2\u0006\u0002\n\0\u00a8\u0006,", d2 = {"Lcom/evsanor/pressreader/android/publications/viewcontroller/PublicationsSearchViewController;", "Lcom/evsanor/pressreader/android/viewcontroller/BaseViewController;", "arguments", "Landroid/os/Bundle;", "(Landroid/os/Bundle;)V", "booksView", "Lcom/evsanor/pressreader/android/publications/books/view/BooksView;", "booksViewModel", "Lcom/evsanor/pressreader/android/publications/books/vm/BooksViewModelContract;", "dialogRouterChangeListener", "Lcom/bluelinelabs/conductor/ControllerChangeHandler$ControllerChangeListener;", "getDialogRouterChangeListener", "()Lcom/bluelinelabs/conductor/ControllerChangeHandler$ControllerChangeListener;", "isShowingBooks", "", "publicationsListView", "Lcom/evsanor/pressreader/android/publications/view/PublicationsListView;", "searchView", "Lcom/evsanor/pressreader/android/publications/view/SearchView;", "useTransparentBackground", "viewModel", "Lcom/evsanor/pressreader/android/publications/vm/PublicationsSearchVMContract;", "addBooksView", "", "view", "Landroid/view/View;", "genreId", "", "(Landroid/view/View;Ljava/lang/Integer;)V", "addBooksViewIfNeeded", "addOnScrollListener", "bindSearchView", "bindView", "isSearchResultEmpty", "observeViewModel", "onAttach", "onCreateView", "inflater", "Landroid/view/LayoutInflater;", "container", "Landroid/view/ViewGroup;", "onDestroyView", "onDetach", "showNewspapers", "publications_release"}, k = 1, mv = {1, 1, 16})
public final class PublicationsSearchViewController extends BaseViewController {
    public PublicationsSearchVMContract viewModel;
    public PublicationsListView publicationsListView;
    public SearchView searchView;
    public BooksView booksView;
    public BooksViewModelContract booksViewModel;
    public boolean isShowingBooks;
    public final ControllerChangeHandler.ControllerChangeListener dialogRouterChangeListener;

    public PublicationsSearchViewController(Bundle arguments) {
        super(arguments);
        Activity activity = getActivity();
        if (activity != null) {
            Resources resources = activity.getResources();
            if (resources != null) {
                // The value is read but not used.
                resources.getBoolean(R.bool.publications_search_minimized_to_icon);
            }
        }
        dialogRouterChangeListener = new ControllerChangeHandler.ControllerChangeListener() {
            @Override
            public void onChangeStarted(Controller to, Controller from, boolean isPush, ViewGroup container,
                    ControllerChangeHandler handler) {
            }

            @Override
            public void onChangeCompleted(Controller to, Controller from, boolean isPush, ViewGroup container,
                    ControllerChangeHandler handler) {
                SearchView view = PublicationsSearchViewController.this.searchView;
                if (view != null) {
                    view.hideKeyboard();
                }
            }
        };
    }

    public final void showNewspapers() {
        View view = getView();
        Resource<SearchResult> result = (Resource) viewModel.getSearchResult().getValue();
        if (view != null && result != null) {
            SearchResult data = result.data();
            List publications;
            if (data == null || (publications = data.publications) == null) {
                publications = Collections.emptyList();
            }
            PublicationsListView listView = publicationsListView;
            if (listView != null) {
                listView.setPublications(publications, viewModel.getListMode());
            }
            Activity activity = getActivity();
            if (activity == null) {
                throw new NullPointerException();
            }
            NewspaperFilter filter = viewModel.getFilter();
            PublicationsSearchReporter.INSTANCE.report(activity, filter, viewModel.getQuery());
            Resource<SearchResult> current = (Resource) viewModel.getSearchResult().getValue();
            if (current instanceof Resource.Loaded
                    && ((SearchResult) ((Resource.Loaded) current).getData()).publications.isEmpty()) {
                String format = getString(R.string.onboarding_error_searching_publications);
                if (format == null) {
                    format = "%s";
                }
                String message = String.format(format, viewModel.getQuery());
                LoadingStatusView statusView = (LoadingStatusView) view.findViewById(R.id.search_loading_status_view);
                if (statusView != null) {
                    LoadingStatusView.showError(statusView, message, false, 2);
                }
            } else {
                ResourceStatusExtensions.bindLoadingStatus(result,
                        (LoadingStatusView) view.findViewById(R.id.search_loading_status_view), null, 2);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container) {
        Activity activity = getActivity();
        if (activity == null) {
            throw new NullPointerException();
        }
        Application application = activity.getApplication();
        ViewModelProvider.Factory factory = new ViewModelProvider.AndroidViewModelFactory(application) {
            @Override
            public <T extends ViewModel> T create(Class<T> modelClass) {
                Bundle args = PublicationsSearchViewController.this.getArgs();
                SearchRepository repository = new SearchRepository(true, true, true, false, false);
                PressApp serviceLocator = PressApp.getInstance();
                boolean enabled = serviceLocator.getAppConfiguration().publications.enabled;
                return (T) new PublicationsSearchViewModel(application, args, repository, enabled);
            }
        };
        viewModel = (PublicationsSearchVMContract) new ViewModelProvider(getViewModelStore(), factory)
                .get(PublicationsSearchViewModel.class);
        View view = inflater.inflate(R.layout.viewcontroller_publications_search, container, false);
        publicationsListView = (PublicationsListView) view.findViewById(R.id.search_publications_view);
        SearchView search = (SearchView) view.findViewById(R.id.search_search);
        if (search != null) {
            search.setText(viewModel.getQuery());
            search.refreshState();
            search.setListener(new PublicationsSearchListener(this));
            search.setShowBackIcon(true);
            search.setOnBackClickListener(new unnamed.SearchViewAction(0, this));
            search.setOnCloseClickListener(new unnamed.SearchViewAction(1, this));
        }
        searchView = search;
        int topOffset = view.getResources().getDimensionPixelOffset(R.dimen.publications_section_spacing);
        PublicationsListView listView = publicationsListView;
        if (listView != null) {
            listView.setTopOffset(topOffset);
        }
        String categoryId = viewModel.getFilter().key;
        isShowingBooks = categoryId.startsWith("books");
        if (isShowingBooks) {
            // An optional genre id follows the first dot.
            List<String> parts = Arrays.asList(categoryId.split("\\.", -1));
            Integer genreId = parts.size() > 1 ? Integer.valueOf(Integer.parseInt(parts.get(1))) : null;
            if (booksViewModel == null) {
                Activity booksActivity = getActivity();
                if (booksActivity == null) {
                    throw new NullPointerException();
                }
                Application booksApplication = booksActivity.getApplication();
                ViewModelProvider.Factory booksFactory = new BooksViewModelFactory(booksApplication, genreId,
                        booksApplication);
                BooksViewModel books = new ViewModelProvider(getViewModelStore(), booksFactory).get(BooksViewModel.class);
                books.load();
                booksViewModel = (BooksViewModelContract) books;
            }
            Context context = view.getContext();
            BooksView books = new BooksView(context, null);
            int spacing = view.getResources().getDimensionPixelOffset(R.dimen.publications_section_spacing);
            books.setPadding(books.getPaddingLeft(), spacing, books.getPaddingRight(), books.getPaddingBottom());
            Context layoutContext = view.getContext();
            int columns = view.getResources().getInteger(R.integer.books_list_columns);
            LinearLayoutManager layoutManager = new GridLayoutManager(layoutContext, columns);
            layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            books.setLayoutManager(layoutManager);
            FrameLayout booksContainer = (FrameLayout) view.findViewById(R.id.search_publications_container);
            booksContainer.addView(books, booksContainer.getChildCount() - 1);
            int cellHeight = view.getResources().getDimensionPixelOffset(R.dimen.publications_publication_cell_height);
            int cellWidth = view.getResources().getDimensionPixelOffset(R.dimen.publications_publication_cell_width);
            Point cellSize = new Point(cellWidth, cellHeight);
            BooksViewModelContract contract = booksViewModel;
            if (contract == null) {
                throw new NullPointerException();
            }
            io.reactivex.disposables.CompositeDisposable disposables = contract.getDisposables();
            PageThumbnailAdapter config = new PageThumbnailAdapter(cellSize, false, disposables);
            androidx.lifecycle.LifecycleOwner owner = getViewLifecycleOwner();
            BooksViewModelContract booksContract = booksViewModel;
            if (booksContract == null) {
                throw new NullPointerException();
            }
            books.bind(config, owner, booksContract);
            LoadingStatusView statusView = (LoadingStatusView) view.findViewById(R.id.search_loading_status_view);
            BooksViewModelContract observed = booksViewModel;
            if (observed != null) {
                LiveData state = observed.getLoadingState();
                if (state != null) {
                    state.observe(getViewLifecycleOwner(), new BooksLoadingStatusObserver(statusView));
                }
            }
            booksView = books;
        }
        SearchScrollListener scrollListener = new SearchScrollListener(this);
        PublicationsListView publications = publicationsListView;
        if (publications != null) {
            RecyclerView itemsRecycler = publications.getItemsRecycler();
            if (itemsRecycler != null) {
                itemsRecycler.addOnScrollListener(scrollListener);
            }
        }
        RecyclerView booksRecycler = booksView;
        if (booksRecycler != null) {
            booksRecycler.addOnScrollListener(scrollListener);
        }
        showNewspapers();
        viewModel.getSearchResult().observe(getViewLifecycleOwner(), new SearchResultObserver(this));
        return view;
    }

    @Override
    public void onAttach(View view) {
        Router router = getDialogRouter();
        if (router != null) {
            router.addChangeListener(dialogRouterChangeListener);
        }
    }

    @Override
    public void onDestroyView(View view) {
        super.onDestroyView(view);
        publicationsListView = null;
        booksView = null;
        searchView = null;
    }

    @Override
    public void onDetach(View view) {
        Router router = getDialogRouter();
        if (router != null) {
            router.removeChangeListener(dialogRouterChangeListener);
        }
    }
}
