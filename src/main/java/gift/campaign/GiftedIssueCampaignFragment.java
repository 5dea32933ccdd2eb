/*
 * Builds a gifted-issue campaign screen inside a dialog controller. onCreateView binds the views
 * and calls loadCampaign, which gets the campaign from a built-in sample or from the gifts REST
 * endpoint and then, on the main thread, styles the screen from its colours, texts and images.
 * After loading, the ad whose factory is registered in AdRegistry under the campaign's provider
 * key is shown; with no such factory, the gift is claimed at once through openIssue. openIssue
 * allocates the gift, opens the issue and closes the dialog. The campaign field, the subscriptions
 * and the ad are shared by these steps and released in onDestroyView.
 */
package gift.campaign;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import gift.campaign.ad.AdRegistry;
import gift.campaign.ad.CampaignAd;

import app.core.ColorRes;
import app.LayoutRes;
import app.core.ResourceIds2;
import app.core.ScreenNavigator;
import app.core.SleepTimerActivity;
import app.core.StringResourceIds;
import app.viewcontroller.BaseDialogController;
import app.library.model.Campaign;
import app.library.model.ImageServerConfig;
import app.article.util.ArticleUtils;
import app.notify.ServiceRegistry;
import app.feed.net.RestRequest;
import app.ui.rx.RxHelper;
import app.mylibrary.IssueOpener;
import app.di.providers.PressApp;
import app.pdf.thumbnail.transform.TopCropTransformation;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;

import app.util2.AppUtils;

import io.reactivex.Completable;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

import androidx.appcompat.app.AlertDialog;

/**
 * Implements AdHost so that it can pass itself to the ad's show call as the host.
 */
public class GiftedIssueCampaignFragment extends BaseDialogController implements CampaignAd.AdHost {

    /**
     * Keeps openIssue from starting a second claim while one is running or has succeeded. It is
     * set before the request and reset only when the claim fails, so a failed claim can be retried
     * with the button.
     */
    public volatile boolean loadingStarted = false;

    public View root;
    public View progressView;
    public Button openButton;
    /**
     * Null until a load succeeds. openIssue reads it without a null check, so openIssue must only
     * run after a successful load. The connectivity callback treats null as meaning a reload is
     * still needed.
     */
    public Campaign campaign;

    /**
     * Holds the load subscription at first; once openIssue runs, the claim subscription replaces
     * it, and onDestroyView disposes only the one held last.
     */
    public Disposable campaignDisposable;
    public Disposable visibilityDisposable;

    public ImageView customLogoView;
    public View shadowView;
    public ImageView backgroundImageView;
    public TextView custom1View;
    public TextView custom2View;
    public TextView disclaimerView;

    public CampaignAd adPlacement;

    /**
     * Collects the image-server-config subscriptions that load the logo and the cover;
     * onDestroyView clears it.
     */
    public CompositeDisposable disposables = new CompositeDisposable();

    public GiftedIssueCampaignFragment(Bundle args) {
        super(args);
    }

    /**
     * The args bundle must hold an "id" string, because the equals call on a missing id throws.
     * Results and errors are both handled on the main thread.
     */
    public final void loadCampaign() {
        progressView.setVisibility(View.VISIBLE);
        String campaignId = args.getString("id");

        Single<Campaign> campaignSingle;

        // "-1" stands for the built-in sample campaign
        if (campaignId.equals("-1")) {
            // The sample is built on the computation scheduler after a one-second delay, so it
            // arrives asynchronously, as a network result would.
            campaignSingle = Single.fromCallable(ArticleUtils::getSampleGiftCampaign)
                    .delay(1, TimeUnit.SECONDS)
                    .subscribeOn(Schedulers.computation());
        } else {
            // The id goes into the promoblock path; for example, id 123 gives
            // v1/gifts/campaigns/123/promoblock. The response is then parsed into a Campaign.
            campaignSingle = new RestRequest(ServiceRegistry.getDefaultService(), String.format("v1/gifts/campaigns/%s/promoblock", campaignId))
                    .execute()
                    .map(ArticleUtils::parseGiftInfo);
        }

        campaignDisposable = campaignSingle
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((Campaign campaign) -> {
                    this.campaign = campaign;

                    // Looks up the ad factory by the video ad's provider key; a provider with no
                    // registered factory gives no ad.
                    adPlacement = AdRegistry.factories.containsKey(campaign.videoAd.provider)
                            ? AdRegistry.factories.get(campaign.videoAd.provider).create()
                            : null;

                    if (adPlacement != null) {
                        // The ad is shown from a posted runnable after this callback returns, in
                        // the layout's ad container, with this controller as its host.
                        root.post(() -> adPlacement.show(root.findViewById(ResourceIds2.adContainer), this.campaign, GiftedIssueCampaignFragment.this));
                    } else {
                        // With no ad, the progress view is hidden, an error_connection toast is
                        // shown and the gift is claimed straight away.
                        progressView.setVisibility(View.GONE);
                        Toast.makeText(getActivity(), StringResourceIds.error_connection, Toast.LENGTH_SHORT).show();
                        openIssue();
                    }

                    disposables.add(ImageServerConfig.getConfigSubject()
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe((ImageServerConfig config) -> {
                                // A relative logo id is made into a URL by adding the configured
                                // server URL in front of it. The field itself is overwritten, so
                                // later config emissions see the prefixed value.
                                if (!this.campaign.logoImageId.startsWith("http")) {
                                    this.campaign.logoImageId = config.imageServerUrl + this.campaign.logoImageId;
                                }
                                RequestBuilder<Drawable> tgt = Glide.with(customLogoView)
                                        .load(this.campaign.logoImageId);
                                tgt.into(customLogoView);
                            }));

                    int backgroundColor = Color.BLACK;
                    if (!TextUtils.isEmpty(campaign.background)) {
                        // Parsed colours are forced opaque: "#80112233" parses to 0x80112233, and
                        // the OR gives 0xFF112233. An empty value keeps black.
                        backgroundColor = 0xff_00_00_00 | Color.parseColor(campaign.background);
                    }

                    root.setBackgroundColor(backgroundColor);
                    // The shadow fades from the background RGB at zero alpha at the top (for
                    // example 0x00112233) to the opaque colour at the bottom.
                    shadowView.setBackground(new GradientDrawable(
                            GradientDrawable.Orientation.TOP_BOTTOM,
                            new int[]{backgroundColor & 0x00_ff_ff_ff, backgroundColor}));

                    // An empty cover id hides the background image. Otherwise the cover URL is
                    // resolved the same way as the logo and loaded through the application context
                    // with a top-crop transform.
                    if (TextUtils.isEmpty(campaign.coverFileId)) {
                        backgroundImageView.setVisibility(View.GONE);
                    } else {
                        backgroundImageView.setVisibility(View.VISIBLE);

                        disposables.add(ImageServerConfig.getConfigSubject()
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe((ImageServerConfig config) -> {
                                    if (!campaign.coverFileId.startsWith("http")) {
                                        campaign.coverFileId = config.imageServerUrl + campaign.coverFileId;
                                    }
                                    RequestBuilder<Drawable> tgt = Glide.with(PressApp.instance.appContext)
                                            .load(campaign.coverFileId)
                                            .apply(RequestOptions.bitmapTransform(new TopCropTransformation()));
                                    tgt.into(backgroundImageView);
                                }));
                    }

                    custom1View.setTextColor(campaign.textColor);
                    custom2View.setTextColor(campaign.textColor);
                    disclaimerView.setTextColor(campaign.textColor);

                    custom1View.setText(campaign.text);
                    // An empty motto hides the second text line instead of leaving it blank.
                    if (!TextUtils.isEmpty(campaign.motto)) {
                        custom2View.setText(campaign.motto);
                    } else {
                        custom2View.setVisibility(View.GONE);
                    }

                    // The open button is shown, enabled and made fully opaque only when status
                    // equals 40. For any other status it is hidden and keeps the disabled state
                    // set in onCreateView.
                    openButton.setVisibility(campaign.status == 40 ? View.VISIBLE : View.GONE);
                    if (campaign.status == 40) {
                        openButton.setEnabled(true);
                        openButton.setAlpha(1f);
                    }

                    // The button colour starts as a colour resource and is replaced by the
                    // campaign's buttons colour when one is set.
                    int buttonColor = getResources().getColor(ColorRes.pressreader_main_green);
                    if (!TextUtils.isEmpty(campaign.buttons)) {
                        buttonColor = Color.parseColor(campaign.buttons);
                    }
                    openButton.setBackgroundColor(buttonColor);

                    // Skipped when there is no activity. The dialog appears when status is not 40
                    // or no claims remain, so with status 40 and zero remaining claims it is shown
                    // over a visible, enabled open button.
                    if (getActivity() != null) {
                        if (campaign.status != 40 || campaign.remainingClaims == 0) {
                            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                            builder.setTitle(StringResourceIds.campaign_all_issues_claimed);
                            builder.setMessage(StringResourceIds.campaign_all_issues_claimed_description);

                            // Closing the dialog also cancels this controller.
                            builder.setPositiveButton(StringResourceIds.close, (dialog, id) -> {
                                dialog.cancel();
                                cancel();
                            });
                            // The hotspots button is offered only when the app config enables
                            // hotspots; it opens hotspots through the main router and then closes
                            // the dialog and this controller.
                            if (PressApp.instance.getAppConfig().hotspots.enabled) {
                                builder.setNegativeButton(StringResourceIds.hotspots, (dialog, id) -> {
                                    PressApp.instance.appSettings.showHotspots(getMainRouter(), (String) null);
                                    dialog.cancel();
                                    cancel();
                                });
                            }
                            builder.show();
                        }
                    }
                }, error -> {
                    // An error hides the progress view and shows a dialog only while the
                    // controller is attached to an activity. The network state at that moment
                    // decides which dialog: a no-connection dialog that can open the wireless
                    // settings, or a generic error dialog that can route to feedback.
                    progressView.setVisibility(View.GONE);
                    if (getActivity() != null && isAttached()) {
                        if (!AppUtils.isNetworkConnected()) {
                            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                            builder.setTitle(StringResourceIds.error_no_internet_connection);
                            builder.setMessage(StringResourceIds.error_no_internet_connection_description);
                            builder.setPositiveButton(StringResourceIds.close, (dialog, id) -> {
                                dialog.cancel();
                                cancel();
                            });
                            builder.setNegativeButton(StringResourceIds.main_settings, (dialog, id) -> getActivity().startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS)));
                            builder.show();
                        } else {
                            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                            builder.setTitle(StringResourceIds.unexpected_error);
                            builder.setMessage(StringResourceIds.unexpected_error_description);
                            builder.setPositiveButton(StringResourceIds.close, (dialog, id) -> {
                                dialog.cancel();
                                cancel();
                            });
                            builder.setNegativeButton(StringResourceIds.contact_us, (dialog, id) -> {
                                PressApp.instance.appSettings.showFeedback(getMainRouter());
                                dialog.cancel();
                                cancel();
                            });
                            builder.show();
                        }
                    }
                });
    }

    /**
     * Claims the gift for the loaded campaign and, once it is allocated, opens its issue. The
     * RxHelper transformer built from the activity is applied to the allocation before
     * subscribing.
     */
    public void openIssue() {
        if (loadingStarted) {
            return;
        }

        loadingStarted = true;

        Campaign campaign = this.campaign;

        String campaignId = campaign.campaignId;
        String recipientProfileId = campaign.profileId;
        // The issue title is passed to the allocation as the show id.
        String showId = campaign.issue.title;

        Completable singleObservable = ArticleUtils.allocateGift(campaignId, showId)
                .compose(new RxHelper(getActivity()));

        // This claim subscription replaces the load subscription in campaignDisposable.
        campaignDisposable = singleObservable.subscribe(() -> {
            // The host activity must be a SleepTimerActivity, or the cast throws. The request is
            // marked selected and downloaded, and cancel is handed over as the callback so that
            // the fetch can close this dialog.
            SleepTimerActivity activity = (SleepTimerActivity) ScreenNavigator.getActivityFromContext(getActivity());
            IssueOpener.IssueRequest openIssueRequest = new IssueOpener.IssueRequest(this.campaign.issue);
            openIssueRequest.isSelected = true;
            openIssueRequest.isDownloaded = true;
            ArticleUtils.fetchNewspaperInfo(activity, openIssueRequest, GiftedIssueCampaignFragment.this::cancel);
        }, error -> {
            // Clearing the flag lets the button start a new claim.
            loadingStarted = false;
            Toast.makeText(getActivity(), StringResourceIds.error_connection, Toast.LENGTH_SHORT).show();
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container) {
        root = inflater.inflate(LayoutRes.fragment_gifted_issue_campaign, container, false);
        // Setting a no-op click listener makes the root consume taps on empty areas, so they do
        // not reach views behind it.
        root.setOnClickListener(NoOpClickListener.INSTANCE);

        progressView = root.findViewById(ResourceIds2.progress);
        customLogoView = root.findViewById(ResourceIds2.customLogo);

        openButton = root.findViewById(ResourceIds2.open_button);
        openButton.setOnClickListener(v -> openIssue());
        // Stays disabled and half transparent until a loaded campaign has status 40.
        openButton.setEnabled(false);
        openButton.setAlpha(.5f);
        shadowView = root.findViewById(ResourceIds2.customShadow);

        backgroundImageView = root.findViewById(ResourceIds2.imageBackground);

        custom1View = root.findViewById(ResourceIds2.userCustom1);
        custom2View = root.findViewById(ResourceIds2.userCustom2);
        disclaimerView = root.findViewById(ResourceIds2.disclaimer);

        // If connectivity returns before any campaign has loaded, the load is retried; once
        // campaign is set, the callback does nothing.
        visibilityDisposable = AppUtils.subscribeConnectionChanges(enabled -> {
            if (enabled && campaign == null) {
                loadCampaign();
            }
        });

        // The first load starts at once and does not wait for the connectivity callback.
        loadCampaign();

        return root;
    }

    @Override
    public void onDestroyView(View view) {
        // The load or claim subscription, the callback subscription, the image-config
        // subscriptions and the ad are released here.
        disposables.clear();
        Disposable disposable = campaignDisposable;
        if (disposable != null) {
            disposable.dispose();
        }

        disposable = visibilityDisposable;
        if (disposable != null) {
            disposable.dispose();
        }

        // The ad exists only when a factory was found for the campaign's provider.
        if (adPlacement != null) {
            adPlacement.release();
        }

        super.onDestroyView(view);
    }
}
