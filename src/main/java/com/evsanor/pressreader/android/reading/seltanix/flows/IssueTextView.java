/*
 * Issue reading view built on FlowBlockListView in PelriDor mode: it hides the toolbar's search
 * and menu items, shows a favourite toggle when allowed, and keeps a page preview and position
 * label in step with the list. scrollToArticle finds the adapter item for an article, or for the
 * issue's current page, and scrolls to it. openSelectedPage uses that item to pick a page and
 * hands the page's first article to showPage, which animates the preview and rewrites the label.
 * lastPageIndex is the state those calls share.
 */
package com.evsanor.pressreader.android.reading.seltanix.flows;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.reading.seltanix.NativePelriDor;
import com.evsanor.pressreader.android.reading.seltanix.views.AnimatedPagePreview;

import app.core.DrawableIds;
import app.core.StringResourceIds;
import app.client.mobile.shared.ViewIds;
import app.events.EventBus;
import pelridor.settings.FlowBlockListener;
import seltanix.blocks.ArticleBlock;
import seltanix.blocks.TextBlock;
import app.reading.view.PageSizeCalculator;
import i.a.a.a.d.a.pagelayout.ItemBase;
import i.a.a.a.d.a.pagelayout.PageLayoutItem;
import app.articlehtml.ArticleHtmlController;
import app.notify.NullableBox;
import app.catalog.Publication;
import app.core.article.navigation.NavigationItems;
import app.issue.page.Article;
import app.issue.page.Page;
import app.library.item.LibraryItem;
import app.feed.net.FavoriteUpdater;
import app.feed.net.RestRequest;
import app.di.providers.PressApp;

import app.pdf.PdfDocumentController;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.internal.operators.completable.CompletableFromSingle;
import io.reactivex.schedulers.Schedulers;

public class IssueTextView extends FlowBlockListView {
    public final ImageView mastheadSpinner;
    public final TextView positionLabel;
    public final View tocButton;
    /**
     * Page number last passed to showPage; -1 means none yet, so the first page shown counts as a
     * move to the right whenever its number is 0 or more.
     */
    public int lastPageIndex = -1;
    /**
     * First part of the position label; it is not assigned anywhere in this class.
     */
    public String title;
    public ImageView favoriteButton;
    public AnimatedPagePreview pagePreview;

    public IssueTextView(NativePelriDor nativePelriDor, FlowBlockListener flowBlockListener, PdfDocumentController pdfDocumentController, PageSizeCalculator pageSizeCalculator) {
        // The PelriDor view mode is passed to the shared list view; toolbar, searchView, menuView
        // and disposables used in this class come from FlowBlockListView.
        super(nativePelriDor, ArticleHtmlController.ViewMode.PelriDor, flowBlockListener, pdfDocumentController, pageSizeCalculator);
        pagePreview = findViewById(ViewIds.page_preview);
        // The preview gets the same PDF controller that is handed to the list view.
        pagePreview.setPdfDocumentController(pdfDocumentController);
        tocButton = toolbar.findViewById(ViewIds.toolbar_menu_toc);
        searchView.setVisibility(GONE);
        menuView.setVisibility(GONE);
        toolbar.findViewById(ViewIds.iconsWithSearch).setVisibility(GONE);
        favoriteButton = findViewById(ViewIds.toolbar_favourite);
        // The favourite toggle shows only when favourites are enabled and a service is
        // registered; otherwise it stays hidden.
        if (PressApp.instance.getAppConfiguration().features.favoritesEnabled
                && !PressApp.instance.getServiceManager().getServices().isEmpty()) {
            favoriteButton.setVisibility(VISIBLE);
        }
        else {
            favoriteButton.setVisibility(GONE);
        }
        mastheadSpinner = toolbar.findViewById(ViewIds.toolbar_spinner_masthead);
        positionLabel = toolbar.findViewById(ViewIds.title_current_position);
    }

    /**
     * Posts a Title navigation event on the shared event bus; subscribers decide what it does.
     */
    public static void onTitleClicked(View view) {
        EventBus eventBus = EventBus.EventBus;
        NavigationItems navigationItem = new NavigationItems(NavigationItems.Action.Title);
        eventBus.events.post(navigationItem);
    }

    /**
     * Posts two events in order: SetCurrentPage first, then PageSlider carrying the clicked view.
     */
    public static void onPageSliderClicked(View view) {
        EventBus eventBus = EventBus.EventBus;
        NavigationItems navigationItem = new NavigationItems(NavigationItems.Action.SetCurrentPage);
        eventBus.events.post(navigationItem);
        eventBus = EventBus.EventBus;
        navigationItem = new NavigationItems(NavigationItems.Action.PageSlider, view);
        eventBus.events.post(navigationItem);
    }

    /**
     * box.v must hold a publication, since its favorite flag is read at once to pick the toggle's
     * icon.
     */
    public void bindIssue(LibraryItem issue, NullableBox<Publication> box) throws Exception {
        final Publication publication = box.v;
        favoriteButton.setImageResource(publication.favorite ? DrawableIds.ic_favorite_white : DrawableIds.ic_favorite_empty_white);
        favoriteButton.setOnClickListener(view -> {
            // Adds or removes the publication on the server, then sets the local state and icon.
            Service service = PressApp.instance.getServiceManager().getService(issue.serviceName);
            // The requested state is the opposite of the current flag; the flag itself changes
            // only once the request succeeds.
            boolean favorite = !publication.favorite;
            // Adding calls AddByCid and removing calls DeleteMyNewspaper; both send the
            // publication name as the cid parameter, or an empty string when the name is null.
            RestRequest request = new RestRequest(service, favorite ? "mynewspapers/AddByCid" : "mynewspapers/DeleteMyNewspaper");
            String cid = publication.name;
            request.uriBuilder.appendQueryParameter("cid", cid == null ? "" : cid);
            // FavoriteUpdater runs after a successful response. The request runs on the io
            // scheduler, the result is handled on the main thread where views can be touched, and
            // the subscription is kept in disposables.
            disposables.add(new CompletableFromSingle<>(request.toSingle().doAfterSuccess(new FavoriteUpdater(favorite, publication, service)))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(() -> {
                        // Set here, only after the request completes, so the icon never shows
                        // a state the server did not accept.
                        publication.favorite = favorite;
                        favoriteButton.setImageResource(publication.favorite ? DrawableIds.ic_favorite_white : DrawableIds.ic_favorite_empty_white);
                    }));
        });
    }

    /**
     * Returns the adapter position it scrolled to, or -1 when there is no adapter or no item
     * matches.
     */
    public int scrollToArticle(Article article) {
        if (adapter == null) {
            return -1;
        }
        // Target page for the null-article case: the issue's currentPage, or 1 when no issue is
        // bound.
        int pageIndex = 1;
        LibraryItem issue = viewModel;
        if (issue != null) {
            pageIndex = issue.currentPage;
        }
        int foundItem = -1;
        for (int i = 0; i < adapter.getItemCount(); i++) {
            int type = adapter.getItemViewType(i);
            // With an article, only a view type 2 item whose ArticleBlock holds that same article
            // object, compared by reference, matches.
            if (article != null) {
                if (type == 2
                        && ((ArticleBlock) adapter.getItem(i).source).article == article) {
                    foundItem = i;
                    break;
                }
            } else {
                // Without one, the first text item whose viewType is at or above the target page
                // wins, or the first article item on such a page. For example, currentPage 4 with
                // items for pages 2, 3 and 5 selects the page 5 item.
                if (type == 1
                        && ((TextBlock) adapter.getItem(i).source).viewType >= pageIndex) {
                    foundItem = i;
                    break;
                }

                if (type == 2
                        && ((ArticleBlock) adapter.getItem(i).source).article.page.number >= pageIndex) {
                    foundItem = i;
                    break;
                }
            }
        }

        if (foundItem >= 0) {
            RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
            if (layoutManager instanceof LinearLayoutManager) {
                ((LinearLayoutManager) layoutManager).scrollToPositionWithOffset(foundItem, 0);
            } else {
                layoutManager.scrollToPosition(foundItem);
            }
        }

        return foundItem;
    }

    /**
     * Scrolls to the current page's item and shows the first article of that page; nothing happens
     * when no item matches.
     */
    public void openSelectedPage(LibraryItem issue) {
        int selectedItem = scrollToArticle(null);
        if (selectedItem != -1) {
            int pageIndex = -1;
            // The page number comes from the item's source: an ArticleBlock's article page, or a
            // TextBlock's viewType.
            ItemBase item = adapter.getItem(selectedItem);
            if (item instanceof PageLayoutItem) {
                pageIndex = ((ArticleBlock) ((PageLayoutItem) item).source).article.page.number;
            } else if (item.source instanceof TextBlock) {
                pageIndex = ((TextBlock) item.source).viewType;
            } else if (item.source instanceof ArticleBlock) {
                pageIndex = ((ArticleBlock) item.source).article.page.number;
            }

            // The page found here must hold at least one article, since the first one is read
            // directly.
            Page page = issue.articleIdList.getPage(pageIndex);
            Article article = page.articles.get(0);
            showPage(article, false);

        }
    }

    /**
     * Skips a repeat of the same page. Otherwise it records the page and tells the preview which
     * way it moved: last 3 and new 5 gives changeRight true, then 2 gives false.
     */
    public void showPage(Article article, boolean isGroupChange) {
        int showPageIndex = article.page.number;
        if (lastPageIndex == showPageIndex) {
            return;
        }

        boolean changeRight = showPageIndex > lastPageIndex;
        lastPageIndex = showPageIndex;

        pagePreview.loadPreview(article, "", changeRight, isGroupChange);
        if (positionLabel != null && viewModel != null && viewModel.articleIdList != null) {
            // The label uses the bound issue's 1-based currentPage, hence minus one, not the page
            // just shown. With currentPage 3 and pageCount 20 it shows the third page's number out
            // of 20 after the title.
            Page page = viewModel.articleIdList.getPages().get(viewModel.currentPage - 1);
            String pageNumber = String.format(getContext().getString(StringResourceIds.title_page), page.number, viewModel.pageCount);
            positionLabel.setText(String.format("%1$s · %2$s", title, pageNumber));
        } else if (positionLabel != null && viewModel != null) {
            // Without an article list, only the title is shown.
            positionLabel.setText(title);
        }
    }
}
