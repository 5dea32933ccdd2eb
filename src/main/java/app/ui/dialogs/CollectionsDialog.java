/*
 * Dialog that lists the user's collections so one can be picked. It reuses EditBookmarkDialog's
 * layout and wiring but keeps the done button hidden and uses an OwnCollectionsAdapter. It is
 * built with no bookmarked pages, so the base hasCollection flag is false. loadData loads the
 * sorted collections, installs the adapter, and only then starts listening for CollectionRef
 * events. An event with count 4 dismisses the dialog and passes the event's collection to
 * listener, if one is set.
 */
package app.ui.dialogs;

import android.content.Context;
import android.graphics.Point;
import android.view.View;
import android.view.WindowManager;

import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.reading.seltanix.model.Collection;

import app.core.StringResourceIds;
import app.client.mobile.main.ViewIds;
import app.article.util.ArticleUtils;
import app.events.EventBus;
import app.collections.adapter.CollectionsAdapterBase;
import app.sync.collections.AddCollectionsLoader;
import app.sync.collections.CollectionsLoader;
import app.reading.misc.CollectionRef;

public class CollectionsDialog extends EditBookmarkDialog {
    /**
     * The listener is optional and is read when an event arrives. If it is null, the dialog just
     * closes without notifying anyone.
     */
    public CollectionSelectListener listener;
    /**
     * OwnCollectionsAdapter compares this with the signed-in user's nickname to decide whether
     * collections can be selected.
     */
    public final String username;

    /**
     * OwnCollectionsAdapter shows the collection with this id as checked.
     */
    public Collection currentCollection;

    @Override
    public void resize() {
        // Uses the same width rule as the base: 90% of screen width, capped at MAX_WIDTH. For
        // example, a screen 1080 px wide gives 972 unless MAX_WIDTH is smaller. The height stays
        // as in the current window attributes.
        Point screen = ArticleUtils.getRealScreenSize(getContext());
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        layoutParams.copyFrom(getWindow().getAttributes());

        int width = (int) (screen.x * 0.9);
        if (width > EditBookmarkDialog.MAX_WIDTH) {
            width = MAX_WIDTH;
        }
        layoutParams.width = width;
        getWindow().setAttributes(layoutParams);
    }

    public CollectionsDialog(Context context, Service service, String username, Collection collection) {
        // Passing null bookmarked pages makes hasCollection false. The presenter is then replaced
        // by a loader that has no article, metadata or pages.
        super(context, service, null);
        this.presenter = new AddCollectionsLoader(service, null, null, null);
        this.username = username;
        this.currentCollection = collection;
    }

    @Override
    public void closeDialog() {
        dismiss();
    }

    @Override
    public void bindViews() {
        super.bindViews();
        // Hidden after super.bindViews has wired it, because picking a collection here goes
        // through CollectionRef events rather than the done button.
        doneButton.setVisibility(View.INVISIBLE);
        titleView.setText(StringResourceIds.collections);
    }

    @Override
    public void loadData() {
        // Unlike the base loadData, the results are sorted and wrapped in an OwnCollectionsAdapter
        // instead of going through presenter.toSingle.
        disposables.add(presenter.loadCollections(true)
                .map(CollectionsLoader::sortCollections)
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(r -> {
                    bookmarksList.setVisibility(View.VISIBLE);
                    adapter = new OwnCollectionsAdapter(this, r);
                    bookmarksList.setAdapter(adapter);
                    showContent();

                    // Registered inside the success callback, so picks are only heard once the
                    // first load has succeeded.
                    disposables.add(EventBus.INSTANCE
                            .listen(CollectionRef.class)
                            .subscribe(c -> {
                                // Count 4 is handled only here. The base listener from bindViews
                                // also receives every CollectionRef and reacts to counts 0, 1, 3
                                // and 5.
                                if (c.count == 4) {
                                    dismiss();
                                    // The dialog is dismissed before the callback runs. The field
                                    // is read into a local so the null check and the call see the
                                    // same value.
                                    CollectionSelectListener listener = this.listener;
                                    if (listener != null) {
                                        listener.onCollectionSelected(c.collection);
                                    }
                                }
                            }));
                }, this::showConnectionError));
    }

    @Override
    public void showContent() {
        // Unlike the base showContent, this never shows bookmarkDeletionView.
        findViewById(ViewIds.progressMessage).setVisibility(View.GONE);
        bookmarksContainer.setVisibility(View.VISIBLE);
        updateDoneButton();
    }

    @Override
    public void showBookmarks() {
        hideKeyboard();
        // Works like the base, but uses the collections string as the title.
        setViewState(View.VISIBLE, View.GONE, View.VISIBLE, StringResourceIds.collections);
    }

    @Override
    public void setViewState(int listVisibility, int formVisibility, int doneVisibility, int titleRes) {
        super.setViewState(listVisibility, formVisibility, doneVisibility, titleRes);
        // Hidden again after every state change, so the base's doneVisibility argument never makes
        // the button show.
        doneButton.setVisibility(View.INVISIBLE);
    }

    @Override
    public void refreshBookmarks() {
        // Relies on adapter having been set by loadData.
        disposables.add(presenter.loadCollections(true)
                .map(CollectionsLoader::sortCollections)
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(r -> {
                    CollectionsAdapterBase adapter = this.adapter;
                    adapter.setCollections(r);
                    adapter.notifyDataSetChanged();
                    showContent();
                }, this::showConnectionError));
    }

    public interface CollectionSelectListener {
        void onCollectionSelected(Collection c);
    }
}
