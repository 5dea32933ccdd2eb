/*
 * Shows a landing page for ordering one publication issue and drives its purchase once the user is
 * authorized. The issue is identified by a cid and a date from the arguments. onCreateView parses
 * the arguments, builds thumbnail URLs and wires three triggers: the default service reporting the
 * name "bell", a banner tap that signs in through the "bell" external system via AuthCallback, and
 * catalog-loaded events that call refreshPurchaseState. The purchased flag, set by AuthCallback,
 * decides whether refreshPurchaseState starts the purchase or only refreshes the order text.
 * onDestroy releases the image request, the purchase flow and every subscription.
 */
package app.viewcontroller;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.graphics.glide.PRAppGlideModule;

import app.article.util.ArticleUtils;
import app.events.EventBus;
import app.catalog.Publication;
import app.core.ScreenNavigator;
import app.di.providers.PressApp;
import app.notify.events.CatalogLoadedEvent;
import app.externalauth.ExternalSystemsManager;
import app.feed.net.ServiceSettings;
import app.notify.log.Logger;
import app.mylibrary.IssueOpener;
import app.notify.ServiceRegistry;
import app.pdf.thumbnail.ImageSizes;
import app.pdf.thumbnail.glide.GlideThumbnailFactory;
import app.pdf.thumbnail.transform.TopCropTransformation;
import app.resources2.ColorRes;
import app.resources2.DrawableIds;
import app.resources2.LayoutRes;
import app.resources2.StringResources;
import app.resources2.ViewIds;

import com.bluelinelabs.conductor.Router;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

public class BellLandingController extends BaseDialogController {

    /**
     * Created lazily by startPurchase and reused on later calls; released in onDestroy.
     */
    public IssueOpener purchaseFlow;
    /**
     * Set to true by AuthCallback after a successful device authorization, and read by
     * refreshPurchaseState.
     */
    public boolean purchased;

    /**
     * The currently shown processing dialog, or null; cleared when the user cancels it or when
     * refreshPurchaseState dismisses it.
     */
    public volatile Dialog processingDialog;
    public Disposable loadDisposable;

    public String orderCid;
    /**
     * Not null once onCreateView has run: it falls back to the current date when the argument is
     * missing or cannot be parsed.
     */
    public Date orderDate;
    public String thumbnailUrl;
    public String smallThumbnailUrl;
    public ImageView thumbnail;
    public View thumbnailFrame;
    public Toolbar toolbar;
    public View rootView;
    public View contentView;
    public TextView bottomPanel;

    /**
     * Holds the banner and catalog-event subscriptions so onDestroy can dispose them together.
     */
    public CompositeDisposable disposables = new CompositeDisposable();

    public BellLandingController(Bundle args) {
        super(args);
    }

    public void showProcessingDialog() {
        // Returns early when the controller is finishing or a dialog is already up, so repeated
        // calls never stack dialogs.
        if (isFinishing()) {
            return;
        }
        if (processingDialog != null && processingDialog.isShowing()) {
            // already displayed
            return;
        }
        processingDialog = PressApp.instance.getDialogFactory().showProgressDialog(getView().getContext(), "", getString(StringResources.dlg_processing), true, true, null);
        // Outside taps don't dismiss it, but it stays cancelable; cancelling clears the field and
        // reports RESULT_CANCELED with no data.
        processingDialog.setCanceledOnTouchOutside(false);
        processingDialog.setOnCancelListener(dialog -> {
            processingDialog = null;
            setResult(Activity.RESULT_CANCELED, (Intent) null);
        });
    }

    public final void refreshPurchaseState() {
        // Once authorized, the waiting dialog is closed before the purchase starts. Without
        // authorization only the order text is refreshed, which matters when a catalog load has
        // just made the publication findable.
        if (purchased) {
            if (processingDialog != null) {
                // Dismissing is skipped while the controller is finishing, but the reference is
                // still dropped.
                if (processingDialog.isShowing() && !isFinishing()) {
                    processingDialog.dismiss();
                }
                processingDialog = null;
            }

            startPurchase();
        } else {
            Publication publication = PressApp.instance.getPublicationsCatalog().findByCid(orderCid);
            if (publication != null) {
                showOrderInfo(publication);
            }
        }
    }

    public final void startPurchase() {
        if (purchaseFlow == null) {
            // Built against the hosting activity once; later calls only reconfigure it.
            purchaseFlow = PressApp.instance.createIssueOpener(getActivityAsBase());
        }
        purchaseFlow.issueTitle = orderCid;
        purchaseFlow.issueDate = orderDate;
        purchaseFlow.service = ServiceRegistry.getDefaultService();
        purchaseFlow.offlineOnly = true;
        purchaseFlow.openLatest = true;
        // Only success is handled: it logs, opens the issue by cid and date, and closes this page.
        // A failed result leaves the page open.
        purchaseFlow.onResult = success -> {
            if (success) {
                Logger.INSTANCE.log("Payment", "item purchased: " + orderCid + " " + orderDate, new Object[0]);
                ArticleUtils.openNewspaperByIdAndDate(getActivityAsBase(), orderCid, orderDate);
                cancel();
            }
        };
        purchaseFlow.loadAndOpen();
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(LayoutRes.bell_landing_page, container, false);
        // The listener makes the root clickable, so taps on blank areas are consumed by this page
        // rather than reaching views below it.
        view.setOnClickListener(NoOpClickListener.INSTANCE);

        toolbar = view.findViewById(ViewIds.toolbar);
        toolbar.setNavigationIcon(DrawableIds.ic_arrow_back_white_24dp);
        // Navigates back only when a router is found for the activity, but cancels this page
        // either way.
        toolbar.setNavigationOnClickListener(v ->
        {
            Router router;
            if ((router = ScreenNavigator.getRouterFromContext(getActivity())) != null) {
                PressApp.instance.appSettings.navigateBack(router);
            }
            cancel();
        });

        orderCid = args.getString("new_order_cid");
        if (args.containsKey("new_order_date")) {
            String s = args.getString("new_order_date");
            if (!TextUtils.isEmpty(s)) {
                // Slashes and dashes are removed, so a year-month-day value with either separator,
                // or with none, becomes eight digits for the yyyyMMdd pattern.
                s = s.replace("/", "");
                s = s.replace("-", "");
                try {
                    orderDate = new SimpleDateFormat("yyyyMMdd", Locale.US)
                            .parse(s);
                } catch (ParseException ex) {
                    // An unparseable date falls through to today's date below.
                    orderDate = null;
                }
            }
        }

        if (orderDate == null) {
            orderDate = new Date();
        }

        // Without a cid the page posts cancel to run after this view is returned and skips the
        // rest of setup, including thumbnail binding. This is why onDestroy null-checks thumbnail.
        if (orderCid == null) {
            view.post(this::cancel);
            return view;
        } else {
            PressApp.instance.analytics.trackPageView("/pressreader/store/order-bell/" + orderCid);
        }

        // The same page-one image at two widths; the small one is loaded as a preview for the
        // large one in updateThumbnailSize.
        thumbnailUrl = buildImageUrl(960);
        smallThumbnailUrl = buildImageUrl(160);

        thumbnail = view.findViewById(ViewIds.thumbnail);
        thumbnailFrame = view.findViewById(ViewIds.thumbnail_frame);
        rootView = view.findViewById(ViewIds.root_view);
        contentView = view.findViewById(ViewIds.content);
        bottomPanel = view.findViewById(ViewIds.bottom_panel);

        TextView bellDescriptionTitle = view.findViewById(ViewIds.bell_description_text);
        bellDescriptionTitle.setText(Html.fromHtml(getString(StringResources.bell_landing_description_text)));

        TextView bellText = view.findViewById(ViewIds.bell_title_text);
        bellText.setText(Html.fromHtml(getString(StringResources.bell_landing_title_text)));

        TextView bellSignIn = view.findViewById(ViewIds.bell_sign_in);
        bellSignIn.setText(Html.fromHtml(getString(StringResources.bell_landing_sign_in)));

        ImageView bellLogo = view.findViewById(ViewIds.bell_logo);
        bellLogo.setImageResource(DrawableIds.ic_bell);


        view.findViewById(ViewIds.close_banner).setVisibility(View.GONE);

        // This is the same view as the bell logo above. Once it is laid out, its left margin is
        // set to 25 dp, and the cast requires its parent to be a FrameLayout.
        final View banner = view.findViewById(ViewIds.bell_logo);
        banner.post(() -> {
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) banner.getLayoutParams();
            params.leftMargin = ArticleUtils.scaleToDensity(25);
            banner.setLayoutParams(params);
        });

        Service service = ServiceRegistry.getDefaultService();
        // Only a non-device account is watched. When the default service's observable emits a
        // service named "bell", the purchase starts at once without the banner flow.
        if (!service.isDeviceAccount()) {
            loadDisposable = ArticleUtils.createServiceObservable(service)
                .subscribe(s ->
                {
                    if ("bell".equals(s.serviceName)) {
                        startPurchase();
                    }
                });
        }

        // A banner tap loads the external systems, picks the one named "bell" and starts its
        // sign-in on the main thread. AuthCallback handles the result and receives the system id
        // as its cid.
        view.findViewById(ViewIds.bell_banner).setOnClickListener(v -> {
            disposables.add(PressApp.instance.getExternalSystemsRepository().loadSystems()
                .map(given -> ExternalSystemsManager.findByName("bell", given))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(externalSystem -> {
                    String cid = externalSystem.getId();
                    externalSystem.signInWithOptions(getActivity(), service, !service.isDeviceAccount(), null, new AuthCallback(this, service, cid));
                }));
        });

        // If the catalog already has the publication, the order text appears now; otherwise a
        // later CatalogLoadedEvent fills it in.
        Publication publication = PressApp.instance.getPublicationsCatalog().findByCid(orderCid);
        if (publication != null) {
            showOrderInfo(publication);
        }

        updateThumbnailSize(getResources().getConfiguration().orientation);

        // Each catalog load re-runs refreshPurchaseState on the main thread, which either starts a
        // pending purchase or fills in the order text.
        disposables.add(EventBus.INSTANCE.observe(CatalogLoadedEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(bus -> {
                    refreshPurchaseState();
                }));

        return view;
    }

    /**
     * Builds a query string, not a full URL: for width 960 it is
     * "?cid=<cid>&page=1&date=<yyyyMMdd>&width=" followed by ImageSizes.normalizeWidth(960).
     * Requires orderDate to be set.
     */
    public final String buildImageUrl(int thumbnailWidth) {
        String cid = orderCid;
        String date = new SimpleDateFormat("yyyyMMdd").format(orderDate);
        String size = "&width=" + ImageSizes.normalizeWidth(thumbnailWidth);
        return "?cid=" + cid + "&page=1&date=" + date + size;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (thumbnail != null) {
            PRAppGlideModule.clear(PressApp.instance.appContext, thumbnail);
        }
        if (purchaseFlow != null) {
            purchaseFlow.release();
        }

        Disposable d = loadDisposable;
        if (d != null) {
            d.dispose();
        }

        // A disposed CompositeDisposable also disposes anything added to it later.
        disposables.dispose();
    }

    public final void updateThumbnailSize(int orientation) {
        boolean portrait = orientation == Configuration.ORIENTATION_PORTRAIT;

        Service service = ServiceRegistry.getDefaultService();
        // blockingGet waits on the calling thread for the default service's image server. A null
        // service or an empty result leaves the thumbnail unloaded and without the grey filter.
        String tlc = service != null ? ServiceSettings.getImageServer(service).blockingGet() : null;
        if (TextUtils.isEmpty(tlc))
            return;

        Activity activity = getActivity();
        // Low-resolution preview request, used as the thumbnail of the full-size load in both
        // branches.
        RequestBuilder smallRequest = Glide.with(activity)
                .asBitmap()
                .load((Object) GlideThumbnailFactory.createModel(tlc, smallThumbnailUrl));
        if (ArticleUtils.isNormalOrLarger()) {
            Point point = ArticleUtils.getRealScreenSize(activity);
            // Portrait wraps the image width; landscape fixes it to 60% of the real screen width,
            // for example 1920 px gives 1152 px. The height fills the parent in both cases.
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(portrait ? ViewGroup.LayoutParams.WRAP_CONTENT : (int) (point.x * 0.6), ViewGroup.LayoutParams.MATCH_PARENT);
            params.gravity = Gravity.CENTER;
            thumbnail.setLayoutParams(params);

            // The frame takes the same size, so it matches the image before loading.
            ViewGroup.LayoutParams frameParams = thumbnailFrame.getLayoutParams();
            frameParams.width = params.width;
            frameParams.height = params.height;
            thumbnailFrame.setLayoutParams(frameParams);

            RequestBuilder requestBuilder = Glide.with(activity)
                    .asBitmap();
            // Landscape crops both the preview and the full image from the top.
            if (!portrait) {
                requestBuilder.apply(new RequestOptions().transform(new TopCropTransformation()));
                smallRequest.apply(new RequestOptions().transform(new TopCropTransformation()));
            }
            // Posted so the load starts after the new layout params are applied.
            thumbnail.post(() -> {
                requestBuilder
                    .thumbnail(smallRequest)
                    .load((Object) GlideThumbnailFactory.createModel(tlc, thumbnailUrl))
                    .into(thumbnail)
                    .getSize((width, height) -> {
                        // Once Glide reports the target size, the frame width is capped at the
                        // screen width minus the content's horizontal padding. For example, 1080
                        // px with 32 px padding on each side caps it at 1016 px, and the frame
                        // height wraps its content.
                        ViewGroup.LayoutParams frameParams1 = thumbnailFrame.getLayoutParams();
                        int maxW = point.x;
                        if (contentView != null) {
                            maxW -= contentView.getPaddingLeft() + contentView.getPaddingRight();
                        }
                        frameParams1.width = Math.min(width, maxW);
                        frameParams1.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                        thumbnailFrame.setLayoutParams(frameParams1);
                    });
            });
        } else {
            // Smaller screens keep the inflated layout and always crop both requests from the top.
            Glide.with(activity)
                    .asBitmap()
                    .thumbnail(smallRequest.apply(new RequestOptions().transform(new TopCropTransformation())))
                    .apply(new RequestOptions().transform(new TopCropTransformation()))
                    .load((Object) GlideThumbnailFactory.createModel(tlc, thumbnailUrl))
                    .into(thumbnail);
        }

        // Multiplies the image by grey_1 to darken it; only reached when an image server was
        // found.
        thumbnail.setColorFilter(getResources().getColor(ColorRes.grey_1), PorterDuff.Mode.MULTIPLY);

    }

    public final void showOrderInfo(Publication publication) {
        // Locale.US keeps the month abbreviation in English whatever the device locale. Needs
        // bottomPanel and toolbar to have been bound by onCreateView.
        SimpleDateFormat sdf = new SimpleDateFormat("MMM dd, yyyy", Locale.US);
        String date = sdf.format(orderDate);
        // Produces "DESCRIPTION / type name  ·  Mon dd, yyyy", with the description upper-cased
        // and a middle dot before the date.
        bottomPanel.setText(String.format("%s / %s  \u00b7  %s",
                publication.getDescription().toUpperCase(),
                publication.type.name,
                date));
        toolbar.setTitle(publication.title);
    }

    @Override
    public void onConfigurationChanged(final Configuration newConfig) {
        // The size before the configuration change, compared on each later layout pass.
        final int height = rootView.getHeight();
        final int width = rootView.getWidth();
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        // A pass counts as the rotation only when both dimensions changed, for
                        // example 1080x1920 becoming 1920x1080. The listener then removes itself,
                        // so the thumbnail is resized once.
                        if (rootView.getHeight() == height
                                || rootView.getWidth() == width) {
                            // This is not the result of the
                            // rotation, so ignore.
                            return;
                        }
                        rootView.getViewTreeObserver()
                                .removeOnGlobalLayoutListener(this);
                        updateThumbnailSize(newConfig.orientation);
                    }
                });
    }
}
