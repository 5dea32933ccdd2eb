/*
 * Shows the user's bookmarked articles as a feed list whose toolbar lets the reader switch between
 * bookmark collections. setCollections picks the starting collection and builds the first adapter.
 * loadCollection replaces the adapter with one reading another collection; it is reached from the
 * position button, the static reloadCollection or the collections dialog. A BookmarkRemovedEvent
 * subscription, kept in the inherited disposables, drops the removed article from whichever
 * adapter is current.
 */
package com.evsanor.pressreader.android.reading.seltanix.flows;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.view.ContextThemeWrapper;

import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.reading.seltanix.NativePelriDor;
import com.evsanor.pressreader.android.reading.seltanix.model.Collection;

import app.core.ResourceIds2;
import app.core.StringResourceIds;
import app.core.StyleRes;
import app.events.EventBus;
import app.issue.page.Article;
import app.base.core.main.model.events.BookmarkRemovedEvent;
import seltanix.blocks.ArticleBlock;
import seltanix.blocks.FlowBlock;
import app.feed.home.BookmarksSource;
import app.ui.dialogs.CollectionsDialog;
import i.a.a.a.d.a.pagelayout.ItemBase;
import pelridor.settings.FlowBlockListener;
import app.reading.view.PageSizeCalculator;
import app.collections.adapter.ArticleFeedAdapter;
import app.articlehtml.ArticleHtmlController;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.List;

public class BookmarksView extends FlowBlockListView {

    public final View tocButton;

    public BookmarksView(NativePelriDor nativePelriDor,
                         FlowBlockListener flowListener,
                         app.pdf.PdfDocumentController pdfController,
                         PageSizeCalculator pageSizeCalculator) {
        this(nativePelriDor, flowListener, pdfController, pageSizeCalculator, false);
    }

    public BookmarksView(NativePelriDor nativePelriDor,
                         FlowBlockListener flowListener,
                         app.pdf.PdfDocumentController pdfController,
                         PageSizeCalculator pageSizeCalculator,
                         boolean showSearch) {
        super(nativePelriDor, ArticleHtmlController.ViewMode.Bookmarks, flowListener, pdfController, pageSizeCalculator);
        
        // showSearch only sets the starting state of the position button; loadCollection later
        // hides it for the "all" collection and shows it for any other.
        positionView.setVisibility(showSearch ? VISIBLE : GONE);
        setTitle(positionView.getResources().getString(StringResourceIds.bookmarks));
        LinearLayout.LayoutParams titleLp = (LinearLayout.LayoutParams)titleView.getLayoutParams();
        titleLp.gravity = Gravity.CENTER;
        titleView.setLayoutParams(titleLp);              
        
        // Margins are cleared only when the list has margin layout params; other param types are
        // left as they are.
        if (recyclerView != null && recyclerView.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ((ViewGroup.MarginLayoutParams)recyclerView.getLayoutParams()).setMargins(0, 0, 0, 0);
            recyclerView.requestLayout();
        }
        
        searchView.setVisibility(GONE);
        menuView.setVisibility(GONE);
        View iconsView = toolbar.findViewById(ResourceIds2.iconsWithSearch);
        int paddingLeft = iconsView.getPaddingLeft(), paddingTop = iconsView.getPaddingTop(), paddingBottom = iconsView.getPaddingBottom();
        // Keeps the left, top and bottom padding but drops the right padding of the icon group,
        // whose search and menu icons were just hidden.
        iconsView.setPadding(paddingLeft, paddingTop, 0, paddingBottom);

        tocButton = toolbar.findViewById(ResourceIds2.toolbar_toc);
        tocButton.setVisibility(VISIBLE);

        this.disposables.add(EventBus.instance.listen(BookmarkRemovedEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(pindex -> {

                    ItemBase in = null;
                    Article ra = null;
                    String pid = pindex.articleId;

                    // Reads the adapter at event time, so the search runs over the collection
                    // currently loaded.
                    ArticleFeedAdapter feedAdapter = this.adapter;
                    for (ItemBase indeks : feedAdapter.items) {
                        FlowBlock tt = indeks.source;
                        if (tt instanceof ArticleBlock) {
                            ra = ((ArticleBlock) tt).article;
                            // Stops at the first article block whose id matches, so ra then holds
                            // that block's article.
                            if (ra.getId().equals(pid)) {
                                in = indeks;
                                break;
                            }
                        }
                    }

                    // An id not in the current list changes nothing. Otherwise the item is removed
                    // from the adapter items and its article from the provider's list before a
                    // full refresh.
                    if (in != null) {
                        feedAdapter.items.remove(in);
                        feedAdapter.provider.articles.remove(ra);
                        feedAdapter.notifyDataSetChanged();
                    }
                }));
    }

    public void setCollections(Service service, String userId, List<Collection> collections, Collection defaultCollection) {

        // default: the "all" collection if present, else the first one
        Collection defaultSelection = defaultCollection;
        // An explicit default wins; otherwise the first collection is chosen unless one has id
        // "all". E.g. [A, all, B] picks all, [A, B] picks A, and an empty list leaves it null, so
        // the title stays unchanged.
        if (defaultCollection == null) {
            for (Collection collection : collections) {
                if (defaultSelection == null) {
                    defaultSelection = collection;
                }

                if (collection.id.equals("all")) {

                    defaultSelection = collection;
                    break;
                }
            }
        }
        if (defaultSelection != null) {
            setTitle(defaultSelection.name);
        }

        // The position button reloads this captured collection every time, not one picked later in
        // the dialog.
        Collection selectedCollection = defaultSelection;
        positionView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                BookmarksView.reloadCollection(BookmarksView.this, service, userId, selectedCollection);
            }
        });
        // This adapter reads defaultSelection, which is null when no collection exists.
        this.adapter = new ArticleFeedAdapter(new BookmarksSource(service, userId, defaultSelection), listener, eventBus, pageSource, mode, true, null);
        recyclerView.setAdapter(adapter);

        tocButton.setOnClickListener(v -> {
            ContextThemeWrapper context = new ContextThemeWrapper(this.getContext(), StyleRes.Theme_Pressreader);
            // The dialog is themed through a wrapper and marks the collection of the adapter that
            // is current at click time.
            CollectionsDialog dialog = new CollectionsDialog(context, service, userId, ((BookmarksSource)adapter.provider).collection);
            dialog.listener = collection -> loadCollection(service, userId, collection);
            dialog.show();
        });
    }

    public static void reloadCollection(BookmarksView view, Service service, String userId, Collection selection) {
        // Static entry used by the position button's listener; it only delegates.
        view.loadCollection(service, userId, selection);
    }

    public final void loadCollection(Service service, String userId, Collection selection) {
        // Replaces the adapter rather than updating it, so the removal listener and the dialog
        // read the new one. selection must not be null, since its name and id are read.
        this.adapter = new ArticleFeedAdapter(new BookmarksSource(service, userId, selection), listener, eventBus, pageSource, mode, true, null);
        recyclerView.setAdapter(adapter);

        setTitle(selection.name);
        int vis = selection.id.equals("all") ? GONE : VISIBLE;

        this.positionView.setVisibility(vis);
    }
}
