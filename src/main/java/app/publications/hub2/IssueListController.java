package app.publications.hub2;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.bluelinelabs.conductor.Router;
import com.evsanor.pressreader.android.publications.view.PublicationsListView;
import com.evsanor.pressreader.android.view.LoadingStatusView;

import app.R;
import app.article.util.ArticleUtils;
import app.localstore.list.ViewMode;
import app.notify.Resource;
import app.publications.hub.BasePublicationsVMContract;
import app.publications.hub.PublicationsIssuesVM;
import app.publications.hub.PublicationsIssuesVMContract;
import app.publications.hub.SearchResultVM;

import java.util.Collections;
import java.util.List;

/**
 * The issues of a filter (args "filter", "haveIssues", "onlyTitles"): one titled row of latest
 * issues per publication of the filter, paged as it scrolls, or, for a filter naming no
 * publications, the grid of publications found for it.
 */
public final class IssueListController extends BasePublicationsViewController {
    public PublicationsIssuesVMContract viewModel;
    public LoadingStatusView loadingStatusView;

    public IssueListController(Bundle args) {
        super(args);
    }

    @Override
    public BasePublicationsVMContract getViewModel() {
        return viewModel;
    }

    @Override
    public String getCategoriesImageUrl() {
        return viewModel.getCategoriesImageUrl();
    }

    /** The screen has no search field. */
    @Override
    public void clearSearchFocusIfNeeded() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container) {
        Activity activity = getActivity();
        if (activity == null) {
            throw new NullPointerException();
        }
        Application application = activity.getApplication();
        Bundle args = this.args;
        Router router = getRouter();
        ViewModelProvider.Factory factory = new ViewModelProvider.AndroidViewModelFactory(application) {
            @Override
            public <T extends ViewModel> T create(Class<T> modelClass) {
                return (T) new PublicationsIssuesVM(application, args, router);
            }
        };
        viewModel = new ViewModelProvider(getViewModelStore(), factory).get(PublicationsIssuesVM.class);

        View view = inflater.inflate(R.layout.publications_issues, container, false);
        Toolbar toolbar = view.findViewById(R.id.publications_issues_toolbar);
        // The country, language and genre pickers name their filter (name); the others title it.
        String name = viewModel.getFilter().name;
        toolbar.setTitle(name != null && !name.isEmpty() ? name : viewModel.getFilter().title);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_black_24dp);
        toolbar.setNavigationOnClickListener(v -> getRouter().popController(this));
        loadingStatusView = view.findViewById(R.id.publications_issues_loading_status_view);
        loadingStatusView.getButton().setOnClickListener(v -> viewModel.onTryAgainPressed());

        LinearLayout list = view.findViewById(R.id.publications_issues_list);
        boolean haveIssues = args.getBoolean("haveIssues", viewModel.getHaveIssues());
        List<String> cids = viewModel.getCids();
        if (cids.isEmpty()) {
            // A filter without publications: the publications found for it, in a grid.
            View item = addSection(inflater, list, haveIssues, ViewMode.Grid);
            bindSection(item, viewModel.getSearchResult(), -1);
        } else {
            for (int i = 0; i < cids.size(); i++) {
                String cid = cids.get(i);
                View item = addSection(inflater, list, haveIssues, ViewMode.Carousel);
                PublicationsListView section = item.findViewById(R.id.publications_issues_item_section);
                section.setListener(listView -> viewModel.onPublicationsEndReached(cid));
                bindSection(item, viewModel.getLatestIssuesLiveDataList().get(i), i);
            }
        }
        // The combined result drives the loading status: an error of any row, or all rows loaded.
        viewModel.getSearchResult().observe(getViewLifecycleOwner(),
                resource -> ArticleUtils.bindLoadingStatus(resource, loadingStatusView, null));
        observeViewModel();
        return view;
    }

    private static View addSection(LayoutInflater inflater, LinearLayout list, boolean haveIssues, ViewMode mode) {
        View item = inflater.inflate(R.layout.publications_issues_item, list, false);
        PublicationsListView section = item.findViewById(R.id.publications_issues_item_section);
        section.setHaveIssues(haveIssues);
        section.setMode(mode);
        list.addView(item);
        return item;
    }

    /**
     * Shows the issues of one row as they load; the row's title is that of its publication
     * (index into the view model's titles), and a row without a title (index -1) hides it.
     */
    private void bindSection(View item, LiveData<Resource<SearchResultVM>> liveData, int index) {
        TextView header = item.findViewById(R.id.publications_issues_item_header);
        PublicationsListView section = item.findViewById(R.id.publications_issues_item_section);
        header.setVisibility(View.GONE);
        liveData.observe(getViewLifecycleOwner(), resource -> {
            if (resource == null) {
                return;
            }
            SearchResultVM result = resource.data();
            section.bind(result != null ? result.getNewspapers() : Collections.emptyList(), viewModel.getBaseUrl());
            String title = index >= 0 ? viewModel.getTitles().get(index) : "";
            header.setText(title);
            header.setVisibility(title.isEmpty() ? View.GONE : View.VISIBLE);
        });
    }
}
