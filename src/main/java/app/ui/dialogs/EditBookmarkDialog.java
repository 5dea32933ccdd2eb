/*
 * Dialog for saving an article or a set of issue pages into collections, and for creating,
 * renaming and deleting collections. The constructors choose the CollectionsLoader, for an article
 * or a page set, that all loads, saves and applies go through. onCreate inflates the layout,
 * bindViews then wires the buttons and EventBus listeners, and loadData fills the list.
 * setViewState switches between the collection list and a name form, and also forgets which
 * collection is being edited. Every subscription goes into disposables, which the dismiss listener
 * clears together with the adapter's own disposables.
 */
package app.ui.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Point;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.JsonElement;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.reading.seltanix.model.Collection;

import app.core.ColorRes;
import app.core.LayoutRes;
import app.core.StringResourceIds;
import app.core.StyleRes;
import app.client.mobile.main.ViewIds;
import app.issue.page.Article;
import app.issue.page.Issue;
import app.article.util.ArticleUtils;
import app.events.EventBus;
import app.di.providers.PressApp;
import app.collections.adapter.CollectionsAdapterBase;
import app.sync.collections.AddCollectionsLoader;
import app.sync.collections.CollectionsLoader;
import app.sync.collections.PageSetLoader;
import i.a.a.a.d.a.collectionsave.CollectionsRepository;
import app.reading.misc.CollectionRef;
import app.reading.misc.Stub;
import app.library.model.IssuePages;
import app.offline.sync.action.BookmarkRequest;
import app.offline.sync.action.CollectionRequest;
import app.shared.core.config.flags.RemoteCollections;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import io.reactivex.SingleSource;
import io.reactivex.Completable;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.Single;

public class EditBookmarkDialog extends ResizableDialog {

    //region Members

    public static final int MAX_WIDTH = ArticleUtils.scaleToDensity(450);

    /**
     * labelList is the list panel that setViewState toggles, and createLabelView is the name form
     * panel. Whether the form is visible decides what the back button does.
     */
    public View labelList;
    public View createLabelView;

    public View dialogBackView;
    public TextView titleView;
    public TextView doneButton;
    public TextView createLabelButton;
    public TextInputLayout labelNameEdit;
    public TextView deleteLabelButton;
    public CheckBox makePublicCheckBox;
    public RecyclerView bookmarksList;

    //endregion

    //region Logic

    public CollectionsLoader presenter;
    /**
     * Null until loadData succeeds. updateDoneButton and the done button read it without a null
     * check, so they rely on that load having finished.
     */
    public CollectionsAdapterBase adapter;

    /**
     * The collection being edited in the name form; when it is null, the save button creates a new
     * collection. A count-3 event sets it, and every call to setViewState clears it.
     */
    public Collection collection;

    public Service service;

    /**
     * Cleared on dismiss. clear disposes the current subscriptions but still accepts new ones.
     */
    public CompositeDisposable disposables = new CompositeDisposable();

    /**
     * True when a non-empty set of bookmarked pages was given. It switches the done button into
     * save-or-delete mode and lets showContent reveal bookmarkDeletionView.
     */
    public boolean hasCollection;

    //endregion

    //region Construction

    public EditBookmarkDialog(Context context, Service service, JsonElement articleMetaData, Set<String> bookmarkedPages, Article article) {
        // Article variant: the bookmarked pages decide hasCollection, and the presenter is set
        // after the shared constructor has run.
        this(context, service, bookmarkedPages);
        this.presenter = new AddCollectionsLoader(service, article, articleMetaData, bookmarkedPages);
    }

    public EditBookmarkDialog(Context context, Service service, JsonElement articleMetaData, Set<String> bookmarkedPages, Issue issue, Set<Integer> pages, IssuePages metadata) {
        this(context, service, bookmarkedPages);
        // The pages are copied into a new HashSet before being handed to the page loader.
        this.presenter = new PageSetLoader(service, issue, new HashSet<>(pages), metadata, articleMetaData, bookmarkedPages);
    }

    public EditBookmarkDialog(Context context, Service service, Set bookmarkedPages) {
        super(context);

        this.service = service;
        // A null or empty set gives false; for example, one bookmarked page gives true.
        this.hasCollection = bookmarkedPages != null && bookmarkedPages.size() > 0;
        // Dismissing cancels this dialog's subscriptions, the adapter's, and those of its pages
        // header view. The adapter or header may not exist yet, which is why both are
        // null-checked.
        setOnDismissListener(dialog -> {
            disposables.clear();
            CollectionsAdapterBase adapter = this.adapter;
            if (adapter != null) {
                adapter.disposables.clear();
                CollectionsAdapterBase.PagesViewHolder header = adapter.pagesHolder;
                if (header != null) {
                    header.pagesView.disposables.clear();
                }
            }
        });
    }

    //endregion

    public void hideKeyboard() {
        // Uses the window token of bookmarksList, so this depends on bindViews having run.
        InputMethodManager imm = (InputMethodManager) PressApp.instance.appContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(bookmarksList.getWindowToken(), 0);
    }

    public void bindViews() {
        labelList = findViewById(ViewIds.label_list);
        createLabelView = findViewById(ViewIds.create_label);
        createLabelButton = (TextView) findViewById(ViewIds.create_label_button);
        deleteLabelButton = (TextView) findViewById(ViewIds.delete_label_button);
        dialogBackView = findViewById(ViewIds.dialog_back);
        doneButton = (TextView) findViewById(ViewIds.dialog_done);
        titleView = (TextView) findViewById(ViewIds.title);

        // bookmarkDeletionView and bookmarksContainer are declared further down but are bound here
        // along with the other views.
        bookmarkDeletionView = findViewById(ViewIds.bookmark_deletetion_view);
        bookmarkDeletionView.setOnClickListener(v -> {
            showProgress();
            // Sends an empty selection through the same deleteCollections path the done button
            // uses.
            this.deleteCollections(new HashSet());
        });
        labelNameEdit = (TextInputLayout) findViewById(ViewIds.label_name);
        makePublicCheckBox = (CheckBox) findViewById(ViewIds.label_make_public);
        bookmarksList = (RecyclerView) findViewById(ViewIds.bookmarks);
        bookmarksContainer = (LinearLayout) findViewById(ViewIds.bookmarks_container);
        bookmarksList.setLayoutManager(new LinearLayoutManager(getContext()));

        // The labels are read from the application context and upper-cased in code.
        createLabelButton.setText(PressApp.instance.appContext.getString(StringResourceIds.collection_save).toUpperCase());
        deleteLabelButton.setText(PressApp.instance.appContext.getString(StringResourceIds.btn_delete).toUpperCase());

        dialogBackView.setOnClickListener(v -> {
            // Back from the name form returns to the list. Back from the list calls closeDialog,
            // which subclasses may override.
            boolean isCreateLabelVisible = createLabelView.getVisibility() == View.VISIBLE;
            if (isCreateLabelVisible) {
                showBookmarks();
            } else {
                closeDialog();
            }
        });

        doneButton.setOnClickListener(v -> {
            showProgress();
            // Applies the adapter's current selection. Progress stays up until the apply finishes
            // or fails.
            this.deleteCollections(adapter.selectedCollections);
        });

        createLabelButton.setOnClickListener(v -> {
            String name = labelNameEdit.getEditText().getText().toString().trim();
            // A name made only of whitespace trims to empty and is rejected with an error on the
            // field, before any progress is shown.
            if (TextUtils.isEmpty(name)) {
                labelNameEdit.setError(getContext().getString(StringResourceIds.error_collection_name_not_empty));
                return;
            }
            showProgress();
            CollectionsLoader presenter = this.presenter;
            Collection collection = this.collection;
            boolean isPublic = makePublicCheckBox.isChecked();
            Single<JsonElement> saveRequest;
            // No collection in the form means create; otherwise the collection is updated. Each
            // branch uses the remote helper when RemoteCollections is enabled, and otherwise the
            // repository's request plus local storage.
            if (collection == null) {
                CollectionsRepository repository = presenter.repository;
                Service service = presenter.service;
                saveRequest = RemoteCollections.isEnabled()
                        ? ArticleUtils.createCollection(service, name, isPublic)
                        : repository.sendCreateRequest(service, new CollectionRequest(name, isPublic))
                                .map(response -> CollectionsRepository.toCollection(name, isPublic, response))
                                .map(created -> repository.storeCollection(created));
            } else {
                CollectionsRepository repository = presenter.repository;
                Service service = presenter.service;
                if (RemoteCollections.isEnabled()) {
                    saveRequest = ArticleUtils.updateCollection(service, collection.id, name, isPublic);
                } else {
                    BookmarkRequest request = new BookmarkRequest(collection.id, name, isPublic);
                    Completable update;
                    if (collection.offlineId != null && collection.offlineId.longValue() != -1L) {
                        // not yet sent to the server: only the stored copy is changed
                        update = Completable.fromAction(() -> CollectionsRepository.applyUpdate(request, collection));
                    } else {
                        Single response = repository.sendUpdateRequest(service, request);
                        // Waits for the server update to finish, discarding its value, before the
                        // local copy is updated below.
                        update = new io.reactivex.internal.operators.completable.CompletableFromSingle<>(response);
                    }
                    // In both local cases the stored collection is updated after the request, and
                    // that result becomes the save result.
                    saveRequest = update.andThen(Single.fromCallable(() -> repository.updateCollection(collection, name, isPublic)));
                }
            }
            // doOnSuccess clears the presenter's cached response before the switch to the main
            // thread. The UI then returns to the list, shows the progress message in place of the
            // container, and reloads through refreshBookmarks.
            disposables.add(saveRequest
                    .doOnSuccess((Consumer<JsonElement>) json -> presenter.clearCachedResponse(json))
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(saved -> {
                        hideProgress();
                        showBookmarks();
                        findViewById(ViewIds.progressMessage).setVisibility(View.VISIBLE);
                        bookmarksContainer.setVisibility(View.GONE);
                        refreshBookmarks();
                    }, ex -> {
                        String msg = ex.getMessage();
                        // This server error code is replaced by a localized message. Any other
                        // message is shown as it arrived.
                        if ("BookmarkLimitPerIssueExceeded".equals(msg)) {
                            msg = PressApp.instance.appContext.getResources().getString(StringResourceIds.error_bookmark_limit_per_issue_exceeded);
                        }
                        hideProgress();
                        PressApp.instance.dialogs().createAlert(getContext(), PressApp.instance.appContext.getResources().getString(StringResourceIds.error_dialog_title), msg).show();
                    }));
        });

        // Reads collection at click time, which is the one last loaded by a count-3 event. A
        // confirmation is asked for first, and on success the list is shown again.
        deleteLabelButton.setOnClickListener(v -> deleteCollection(collection, EditBookmarkDialog.this::showBookmarks, false));

        // Any Stub event re-evaluates the done button.
        disposables.add(EventBus.INSTANCE
                .listen(Stub.class)
                .subscribe(d -> updateDoneButton()));

        disposables.add(EventBus.INSTANCE
                .listen(CollectionRef.class)
                .subscribe(r -> {
                    // count picks the action. 5 refreshes the done button, 3 opens the form to
                    // edit the event's collection, 1 opens an empty form for a new collection, and
                    // 0 asks to delete the event's collection. Any other value is ignored here.
                    switch (r.count) {
                        case 5:
                            updateDoneButton();
                            break;
                        case 3:
                            Collection col = r.collection;
                            // resetForm has to run before collection is assigned, because it goes
                            // through setViewState, which sets collection to null.
                            resetForm();
                            // Delete is offered only for collections whose type is 2.
                            deleteLabelButton.setVisibility(col.type == 2 ? View.VISIBLE : View.GONE);
                            labelNameEdit.getEditText().setText(col.name);
                            labelNameEdit.setError(null);
                            makePublicCheckBox.setChecked(col.isPublic);
                            collection = col;
                            break;
                        case 1:
                            resetForm();
                            break;
                        case 0:
                            deleteCollection(r.collection, null, false);
                            break;
                    }
                }));
    }

    public final void resetForm() {
        // Shows the form, hides the list and the done button, and clears the edited collection.
        setViewState(View.GONE, View.VISIBLE, View.GONE, StringResourceIds.collection_options);
        labelNameEdit.getEditText().setText(null);
        labelNameEdit.setError(null);
        deleteLabelButton.setVisibility(View.GONE);
    }

    public View bookmarkDeletionView;
    public LinearLayout bookmarksContainer;

    public void loadData() {
        // Loads without sorting; the presenter builds the adapter itself from the list.
        disposables.add(presenter.loadCollections(false)
                .flatMap((Function<List, SingleSource<CollectionsAdapterBase>>) list -> presenter.toSingle(list))
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(adapter -> {
                    this.adapter = adapter;
                    bookmarksList.setAdapter(adapter);
                    showContent();
                }, this::showConnectionError));
    }

    public void showContent() {
        findViewById(ViewIds.progressMessage).setVisibility(View.GONE);
        bookmarksContainer.setVisibility(View.VISIBLE);
        // The deletion row is shown only in edit mode and is never hidden again here.
        if (hasCollection) {
            bookmarkDeletionView.setVisibility(View.VISIBLE);
        }
        updateDoneButton();
    }

    public void showBookmarks() {
        hideKeyboard();
        setViewState(View.VISIBLE, View.GONE, View.VISIBLE, StringResourceIds.bookmark);
    }

    public void setViewState(int listVisibility, int formVisibility, int doneVisibility, int titleRes) {
        // Every view switch forgets the collection being edited. A later save therefore creates a
        // new collection unless a count-3 event sets one again.
        collection = null;
        labelList.setVisibility(listVisibility);
        createLabelView.setVisibility(formVisibility);
        doneButton.setVisibility(doneVisibility);
        titleView.setText(titleRes);
    }

    public void refreshBookmarks() {
        // Loads with false, as loadData does, and reuses the adapter from loadData instead of
        // building a new one.
        disposables.add(presenter.loadCollections(false)
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(r -> {
                    CollectionsAdapterBase adapter = this.adapter;
                    adapter.setCollections(r);
                    adapter.notifyDataSetChanged();
                    showContent();
                }, this::showConnectionError));
    }

    public void updateDoneButton() {
        // enableApply is always true, so in edit mode the enabled state depends only on unchanged
        // and canApply.
        boolean hasSelection = adapter.selectedCollections.size() > 0;
        boolean enableApply = true;

        // Without existing bookmarks the label is save, and the button is enabled and green only
        // when something is selected; otherwise it is disabled and grey.
        if (!hasCollection) {
            doneButton.setText(StringResourceIds.collection_save);
            doneButton.setEnabled(hasSelection);
            doneButton.setTextColor(getContext().getResources().getColor(hasSelection ? ColorRes.pressreader_main_green : ColorRes.grey_1));
        } else {
            // With existing bookmarks the label is save when something is selected and delete when
            // nothing is. The button is disabled and grey when the selection is unchanged or the
            // presenter cannot apply. Otherwise it is green for save or red for delete. For
            // example, clearing every selection of a saved article gives a red delete button,
            // provided canApply allows it.
            boolean unchanged = presenter.isUnchanged(adapter.selectedCollections);

            doneButton.setText(hasSelection ? StringResourceIds.collection_save : StringResourceIds.btn_delete);
            doneButton.setEnabled(unchanged || !presenter.canApply() ? false : enableApply);
            doneButton.setTextColor(getContext().getResources().getColor(unchanged || !presenter.canApply() ? ColorRes.grey_1
                    : hasSelection ? ColorRes.pressreader_main_green
                    : ColorRes.red));
        }
    }

    @Override
    public void resize() {
        Point screen = ArticleUtils.getRealScreenSize(getContext());
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        layoutParams.copyFrom(getWindow().getAttributes());

        // Uses 90% of the screen width, capped at MAX_WIDTH, and keeps the height from the current
        // attributes. This replaces ResizableDialog's rule for width and height.
        int width = (int) (screen.x * 0.9);
        if (width > EditBookmarkDialog.MAX_WIDTH) {
            width = MAX_WIDTH;
        }
        layoutParams.width = width;
        getWindow().setAttributes(layoutParams);
    }

    public void showConnectionError(Throwable ex) {
        // The throwable's message becomes the alert body, under the connection error title.
        PressApp.instance.dialogs().createAlert(getContext(), PressApp.instance.appContext.getResources().getString(StringResourceIds.error_connection), ex.getMessage()).show();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Inflated with a null parent and then set as content, which installs ResizableDialog's
        // layout listener. bindViews must come next because it looks up views in this layout, and
        // loadData must come after that because it uses bookmarksList.
        View root = LayoutInflater.from(getContext()).inflate(LayoutRes.edit_bookmark_layout, null);
        setContentView(root);

        bindViews();
        loadData();
    }

    public void closeDialog() {
        dismiss();
    }

    public final void deleteCollections(Set<Collection> collections) {
        // The work is subscribed on the io scheduler and results are delivered on the main thread.
        // Success hides progress and closes the dialog; failure hides progress and shows the
        // error, leaving the dialog open.
        disposables.add(presenter.applyChanges(collections)
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .subscribe(() -> {
                    hideProgress();
                    dismiss();
                }, ex -> {
                    hideProgress();
                    showConnectionError(ex);
                }));
    }

    public final void deleteCollection(Collection collection, Runnable onDelete, boolean warningShown) {
        // The first call shows a confirmation. Its delete button calls this method again with
        // warningShown true, and cancel only closes the confirmation.
        if (!warningShown) {
            final Context context = getContext();
            androidx.appcompat.app.AlertDialog.Builder b = new androidx.appcompat.app.AlertDialog.Builder(context, StyleRes.Theme_Pressreader_Info_Dialog_Alert);
            b.setTitle(StringResourceIds.btn_delete);
            b.setMessage(StringResourceIds.dialogs_dlg_confirm_delete_collection);
            b.setPositiveButton(StringResourceIds.btn_delete, (dialog, which) -> {
                dialog.dismiss();
                deleteCollection(collection, onDelete, true);
            });
            b.setNegativeButton(StringResourceIds.btn_cancel, (dialog, which) -> dialog.dismiss());
            b.create().show();
        } else {
            showProgress();
            CollectionsLoader presenter = this.presenter;
            CollectionsRepository repository = presenter.repository;
            Service service = presenter.service;
            // Uses the remote helper when RemoteCollections is enabled, and otherwise removes the
            // collection from the local repository inside a callable. Unlike deleteCollections, no
            // subscribeOn is set here.
            disposables.add((RemoteCollections.isEnabled()
                    ? ArticleUtils.deleteCollection(service, collection.id)
                    : Single.fromCallable(() -> repository.deleteCollection(collection)))
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(r -> {
                        hideProgress();
                        // Takes the adapter from the list rather than from the field, then removes
                        // the collection and renumbers the remaining ones.
                        CollectionsAdapterBase adapter = (CollectionsAdapterBase) bookmarksList.getAdapter();
                        adapter.collections.remove(collection);
                        // Numbering starts at 2 when there is a header and at 1 when there is not.
                        // For example, with a header and three remaining collections, they get
                        // positions 2, 3 and 4.
                        int pos = adapter.hasHeader ? 1 : 0;
                        ++pos;
                        for (Collection c : adapter.collections) {
                            c.position = pos++;
                        }
                        // The removed collection keeps its old position, and that is the position
                        // announced as removed.
                        adapter.notifyItemRemoved(collection.position);
                        if (onDelete != null) {
                            // onDelete runs only after a successful delete. The form's delete
                            // button passes showBookmarks, while the count-0 event passes null.
                            onDelete.run();
                        }
                    }, ex -> {
                        hideProgress();
                        showConnectionError(ex);
                    }));
        }
    }

    //region Progress

    public volatile Dialog progressDialog;

    public void showProgress() {
        // Only one progress dialog exists at a time: if one is already showing, the call does
        // nothing.
        if (progressDialog != null && progressDialog.isShowing()) {
            return;
        }
        progressDialog = PressApp.instance.dialogs().createProgress(getContext(), "", PressApp.instance.appContext.getResources().getString(StringResourceIds.dlg_processing), true, true, null);
        progressDialog.setCanceledOnTouchOutside(true);
        // Cancelling clears the field, so a later hideProgress has nothing to dismiss.
        progressDialog.setOnCancelListener(dialog -> progressDialog = null);
    }

    public void hideProgress() {
        // Does nothing when no progress dialog is set. Otherwise it dismisses the dialog if it is
        // still showing, then forgets it.
        if (progressDialog != null) {
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            progressDialog = null;
        }
    }

    //endregion
}
