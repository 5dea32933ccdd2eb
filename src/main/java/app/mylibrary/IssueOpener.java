/*
 * Fills an OrderHelper with the requested issue's settings and starts either a purchase or an
 * open. The helper's dismiss callback then goes through openOrWait. While a deep link is still
 * pending, loadAndOpen shows a dialog, polls on a background thread and retries on the main
 * thread. After a purchase in offline mode, openOrWait listens to download events and holds back
 * the result listener until the matching issue becomes readable. release tears down the
 * subscriptions, the dialog and the helper.
 */
package app.mylibrary;

import android.app.Activity;
import android.app.ProgressDialog;
import android.text.TextUtils;

import com.evsanor.pressreader.android.core.GetIssuesResponse;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.catalog.IssueDateInfo;
import com.evsanor.pressreader.android.mylibrary.NewspaperInfo;

import app.core.ScreenNavigator;
import app.core.SleepTimerActivity;
import app.core.StringResourceIds;
import app.notify.DialogHelper;
import app.notify.OrderHelper;
import app.events.DownloadEvent;
import app.library.item.MyLibraryCatalog;
import app.library.item.LibraryItem;
import i.a.a.a.deeplink.DeepLinkHandler;
import app.purchase.PurchaseInfo;
import app.reading.model.PurchaseData;
import app.util2.AppUtils;

import java.util.Date;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;

/**
 * Opens an issue through {@link OrderHelper}, waiting for its download where needed.
 *
 */
public final class IssueOpener {
    public final dagger.Lazy<DialogHelper> dialogs;
    public final dagger.Lazy<MyLibraryCatalog> issueRepo;
    public final ScreenNavigator appContext;
    public final SleepTimerActivity activity;
    public final OrderHelper viewer;
    /**
     * Order state being waited on; onDownloadEvent matches events against its publicationId and
     * issue date.
     */
    public OrderHelper.OrderState issueOptions;
    /**
     * Used by both the deep-link wait and the download wait; dismissProgress closes whichever one
     * is showing.
     */
    public ProgressDialog progressDialog;
    public Date issueDate;
    public String issueTitle;
    public boolean isFavorite;
    public Service service;
    /**
     * Download-event subscription made by openOrWait. Each call replaces it. It is disposed on a
     * match, when no wait is needed, from the progress dialog's callback, or by release.
     */
    public io.reactivex.disposables.Disposable subscription;
    public boolean offlineOnly;
    public OrderHelper presenter;
    /**
     * Listener held back during a wait; onDownloadEvent calls it with true.
     */
    public OrderHelper.DismissListener openListener;
    public boolean openLatest;
    /**
     * Holds the deep-link polling work so that release can stop it.
     */
    public CompositeDisposable disposables = new CompositeDisposable();
    public PurchaseData readingPosition;
    public boolean fullscreen;
    public boolean hideCovers;
    public OrderHelper.DismissListener onResult;
    public NewspaperInfo newspaperInfo;
    public boolean showPreview;

    public IssueOpener(SleepTimerActivity activity, OrderHelper viewer, ScreenNavigator context, dagger.Lazy<DialogHelper> dialogs, dagger.Lazy<MyLibraryCatalog> catalog) {
        this.activity = activity;
        this.viewer = viewer;
        this.appContext = context;
        this.dialogs = dialogs;
        this.issueRepo = catalog;
    }

    /**
     * Calls itself again after the deep-link wait, so every field it reads must be set before the
     * first call.
     */
    public void loadAndOpen() {
        // Polls the flag every 250 ms on the computation scheduler, then re-enters this method on
        // the main thread.
        if (DeepLinkHandler.jwtPending) {
            // wait until the pending deep link has been handled, then try again
            Activity activity = this.activity;
            this.progressDialog = this.dialogs.get().createProgressDialog(activity, "", activity.getText(StringResourceIds.dlg_opening), true, true, null);
            this.progressDialog.show();
            this.disposables.add(io.reactivex.Completable.fromAction(() -> {
                while (DeepLinkHandler.jwtPending) {
                    try {
                        Thread.sleep(250);
                    } catch (Throwable ignored) {
                    }
                }
            }).subscribeOn(io.reactivex.schedulers.Schedulers.computation())
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(this::loadAndOpen));
        } else {
            // Closes any dialog left over from the deep-link wait before the order starts.
            if (this.progressDialog != null) {
                this.progressDialog.dismiss();
            }

            // presenter is simply the injected viewer. It is kept in its own field so that the
            // callbacks and release can reach it.
            this.presenter = this.viewer;
            this.presenter.orderState.publicationId = this.issueTitle;
            this.presenter.orderState.issueDate = new IssueDateInfo(this.issueDate);
            this.presenter.orderState.service = this.service;
            this.presenter.orderState.isLatest = this.showPreview;
            this.presenter.isMultiEdition = this.offlineOnly;
            this.presenter.isLongIssue = this.hideCovers;
            this.presenter.newspaperInfo = this.newspaperInfo;
            this.presenter.showSingleIssueAsLatest = this.fullscreen;
            this.presenter.orderState.skipMessageQueue = this.isFavorite;
            // A reading position becomes the session's purchase info. Its presence also forces
            // openIssue below instead of purchaseIssue.
            if (this.readingPosition != null) {
                this.presenter.sessionInfo = new PurchaseInfo(this.readingPosition.productId, this.readingPosition.purchaseToken);
            }

            // On success the returned issues open in the activity. On sign-up they are pushed onto
            // the current router's navigation instead.
            this.presenter.resultListener = new OrderHelper.OrderResultListener() {
                @Override
                public void onSuccess(GetIssuesResponse response) {
                    IssueOpener opener = IssueOpener.this;
                    opener.appContext.openIssues(opener.activity, response);
                }

                @Override
                public void onSignUp(GetIssuesResponse response) {
                    IssueOpener opener = IssueOpener.this;
                    opener.appContext.pushIssuesNavigation(ScreenNavigator.getCurrentRouter(opener.activity), response, false);
                }
            };
            // Receives true after a purchase.
            this.presenter.dismissListener = purchase -> {
                if (purchase) {
                    // The Wi-Fi check gets the library item looked up by title and date as its
                    // second argument. With auto-download on, an existing item is marked busy. An
                    // item needing reload is also marked not downloaded; otherwise offline is
                    // cleared, so openOrWait reports at once instead of waiting.
                    IssueOpener.this.activity.checkWifiBeforeDownload(() -> {
                        boolean offline = IssueOpener.this.offlineOnly;
                        if (AppUtils.isAutoDownloadEnabled()) {
                            LibraryItem issue = IssueOpener.this.issueRepo.get().findItemByNameAndDate(IssueOpener.this.issueTitle, IssueOpener.this.issueDate);
                            if (issue != null) {
                                if (issue.requiresReload) {
                                    issue.setBusy(true);
                                    issue.markNotDownloaded();
                                } else {
                                    issue.setBusy(true);
                                    offline = false;
                                }
                            }
                        }

                        IssueOpener opener = IssueOpener.this;
                        opener.openOrWait(opener.activity, opener.onResult, purchase, offline, opener.presenter.orderState);
                    }, IssueOpener.this.issueRepo.get().findItemByNameAndDate(IssueOpener.this.issueTitle, IssueOpener.this.issueDate));
                } else {
                    // With purchase false, openOrWait never waits and passes false to onResult
                    // straight away.
                    IssueOpener opener = IssueOpener.this;
                    opener.openOrWait(opener.activity, opener.onResult, purchase, opener.offlineOnly, opener.presenter.orderState);
                }

            };
            // purchaseIssue is used only for a latest-issue request without a reading position;
            // every other case calls openIssue.
            if (this.openLatest && this.readingPosition == null) {
                this.presenter.purchaseIssue();
            } else {
                this.presenter.openIssue();
            }
        }

    }

    /**
     * Any exception from dismiss is swallowed, so a call after the window is gone does not crash.
     */
    public final void dismissProgress() {
        if (this.progressDialog != null && this.progressDialog.isShowing()) {
            try {
                this.progressDialog.dismiss();
            } catch (Throwable ignored) {
            }
        }

    }

    /**
     * Synchronized because it changes the subscription field. An event counts only if its issue is
     * readable and its id and date equal the awaited publicationId and date. If any part of the
     * awaited state is empty or null, every event is ignored. On a match, a held listener gets
     * true and the dialog closes, and the subscription ends either way.
     */
    public final synchronized void onDownloadEvent(DownloadEvent event) {
        if (event.issue.isReadable()) {
            if (this.issueOptions != null && !TextUtils.isEmpty(this.issueOptions.publicationId) && this.issueOptions.issueDate != null && this.issueOptions.issueDate.issueDate != null && this.issueOptions.publicationId.equals(event.issue.getId()) && event.issue.getDate().equals(this.issueOptions.issueDate.issueDate)) {
                if (this.openListener != null) {
                    this.openListener.onClosed(true);
                    this.dismissProgress();
                }

                if (this.subscription != null) {
                    this.subscription.dispose();
                    this.subscription = null;
                }
            }

        }
    }

    /**
     * Waits only when continueDownloading and suspendDownloading are both true. It then finds the
     * library item; if the item exists but is not downloaded, onResult and data are kept for
     * onDownloadEvent and the method returns. In that case a progress dialog appears unless the
     * item is already busy. In every other case onResult, if set, gets continueDownloading at
     * once.
     */
    public final void openOrWait(final SleepTimerActivity activity, final OrderHelper.DismissListener onResult, final boolean continueDownloading, boolean suspendDownloading, OrderHelper.OrderState data) {
        LibraryItem issue = null;
        if (suspendDownloading && continueDownloading) {
            String publicationTitle = data.publicationId;
            IssueDateInfo dateInfo = data.issueDate;
            Date issueDate = dateInfo != null ? dateInfo.issueDate : null;
            // Listens before the look-up: an event of a download that ends meanwhile is not missed.
            if (this.subscription != null) {
                this.subscription.dispose();
            }
            this.subscription = DownloadEvent.events().observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe((Consumer<DownloadEvent>) event -> {
                this.onDownloadEvent(event);
            }, (throwable) -> {
                this.dismissProgress();
                throwable.printStackTrace();
                if (onResult != null && !activity.isFinishing()) {
                    onResult.onClosed(continueDownloading);
                }

            });
            issue = this.issueRepo.get().findItemByNameAndDate(publicationTitle, issueDate);
            if (issue != null && !issue.isDownloaded()) {
                if (!issue.isBusy()) {
                    // Closing this dialog disposes the subscription, so the held listener is then
                    // never called.
                    this.progressDialog = this.dialogs.get().showProgressDialog(activity, activity.getText(StringResourceIds.dlg_processing), (dialog) -> {
                        if (this.subscription != null) {
                            this.subscription.dispose();
                        }

                    });
                    this.progressDialog.show();
                }

                this.openListener = onResult;
                this.issueOptions = data;
                return;
            }
            // No wait is needed because the item is missing or already downloaded, so the new
            // subscription is dropped before the immediate result.
            this.subscription.dispose();
        }

        if (onResult != null) {
            onResult.onClosed(continueDownloading);
        }

    }

    /**
     * Stops any wait without calling the held listener, resets the helper, ends deep-link polling
     * and closes the dialog. A disposed CompositeDisposable disposes anything added later, so a
     * pending deep-link retry cannot start after this.
     */
    public void release() {
        if (this.subscription != null) {
            this.subscription.dispose();
        }

        this.openListener = null;
        if (this.presenter != null) {
            this.presenter.reset();
        }

        if (this.disposables != null) {
            this.disposables.dispose();
        }

        this.dismissProgress();
    }

    /**
     * Carries a NewspaperInfo with status flags that all start false; OpenIssueRunnable builds one
     * from its stored info.
     */
    public static final class IssueRequest {
       public boolean isSelected = false;
       public boolean isDownloaded = false;
       public boolean isArchived = false;
       public boolean isHidden = false;
       public boolean isNew = false;
       public NewspaperInfo info;

        public IssueRequest(NewspaperInfo info) {
            this.info = info;
        }
    }
}
