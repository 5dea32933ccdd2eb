/*
 * Shows one campaign gift card in a feed and handles claiming, opening and sharing it. bind(...)
 * takes the Campaign from a ContentBlock and picks the default or custom layout depending on
 * whether a cover file id is present. It then applies colours, texts, button visibility and an
 * optional issue thumbnail, and loads the cover once the image server config is available. The
 * shared open listener claims an unclaimed gift through ArticleUtils.allocateGift and then opens
 * its issue, or opens a claimed gift's issue directly. The share buttons fetch a direct link and
 * hand it to ArticleUtils.shareText. Every subscription goes into one CompositeDisposable that
 * both bind methods clear, and claim and share share a single progress dialog field.
 */
package app.campaign.ui;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.graphics.glide.PRAppGlideModule;
import com.evsanor.pressreader.android.thumbnail.NewspaperThumbnailView;
import com.evsanor.pressreader.android.view.AvatarView;

import java.util.ArrayList;

import app.analytics.tracking.Tracker;
import app.article.util.ArticleUtils;
import app.catalog.Publication;
import app.core.ColorRes;
import app.core.LayoutRes;
import app.core.ResourceIds2;
import app.core.ScreenNavigator;
import app.core.StringResourceIds;
import app.di.providers.PressApp;
import app.feed.net.RestRequest;
import app.library.model.Campaign;
import app.library.model.ImageServerConfig;
import app.notify.ServiceRegistry;
import app.pdf.PdfDocumentController;
import app.pdf.thumbnail.transform.TopCropTransformation;
import app.reading.view.PageSizeCalculator;
import app.articlehtml.ArticleHtmlController;
import seltanix.blocks.ContentBlock;
import seltanix.blocks.FlowBlock;
import pelridor.settings.FlowBlockListener;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import io.reactivex.android.schedulers.AndroidSchedulers;

public class CampaignGiftHolder extends ParallaxItemViewHolder {
    /**
     * Holds each Rx subscription this holder starts. Clearing it on rebind stops results for a
     * previous gift from reaching the views.
     */
    public final io.reactivex.disposables.CompositeDisposable disposables = new io.reactivex.disposables.CompositeDisposable();
    public final View container;
    public final View defaultLayout;
    public final View customLayout;
    public final ImageView background;
    public final Button openButton;
    public final NewspaperThumbnailView thumbnail;
    public final TextView thumbnailTitle;
    public final AvatarView defaultAvatar;
    public final AvatarView customAvatar;
    public final TextView user;
    public final TextView userDescription;
    public final TextView userCustom;
    public final TextView userDescriptionCustom;
    public final View customShadow;
    public final View shareParent;
    public final Button shareButton;
    public final TextView shareDescription;
    public final Button shareButtonNotClaimed;
    public final TextView text;
    public Campaign gift;
    /**
     * The one progress dialog this holder shows. showProgressDialog and dismissDialog copy it into
     * a local before checking it, and it returns to null on dismiss or cancel.
     */
    public volatile Dialog progressDialog;
    public Service service;
    /**
     * Cover URL last loaded into background. bind compares it with coverFileId to skip reloading
     * the same image; it is null when no cover is shown.
     */
    public String imageUrl;
    public FlowBlockListener callbacks;

    public CampaignGiftHolder(View itemView) {
        super(itemView);
        container = itemView.findViewById(ResourceIds2.gift_container);

        defaultLayout = itemView.findViewById(ResourceIds2.defaultLayout);
        customLayout = itemView.findViewById(ResourceIds2.customLayout);
        background = (ImageView)itemView.findViewById(ResourceIds2.imageBackground);
        openButton = (Button) itemView.findViewById(ResourceIds2.open_button);
        thumbnail = (NewspaperThumbnailView) itemView.findViewById(ResourceIds2.thumbnail);
        thumbnailTitle = (TextView)itemView.findViewById(ResourceIds2.thumbnailTitle);
        defaultAvatar = (AvatarView)itemView.findViewById(ResourceIds2.avatarDefault);
        customAvatar = (AvatarView)itemView.findViewById(ResourceIds2.avatarCustom);
        user = (TextView)itemView.findViewById(ResourceIds2.user);
        userDescription = (TextView)itemView.findViewById(ResourceIds2.userDescription);
        userCustom = (TextView)itemView.findViewById(ResourceIds2.userCustom);
        userDescriptionCustom = (TextView)itemView.findViewById(ResourceIds2.userDescriptionCustom);
        customShadow = itemView.findViewById(ResourceIds2.customShadow);
        shareParent = itemView.findViewById(ResourceIds2.share_parent);
        shareButton = (Button) itemView.findViewById(ResourceIds2.share_button);
        shareDescription = (TextView)itemView.findViewById(ResourceIds2.share_description);
        shareButtonNotClaimed = (Button) itemView.findViewById(ResourceIds2.share_button_not_claimed);
        text = (TextView)itemView.findViewById(ResourceIds2.text);

        // Used by both the thumbnail and the open button. For an unclaimed gift, a device account
        // only triggers callbacks.onRefresh; otherwise the gift is claimed on the server if it has
        // an issue. A claimed gift opens its issue directly.
        View.OnClickListener openClickListener = view -> {
            // Closes any leftover progress dialog before a new action starts.
            dismissDialog();
            if (!gift.claimed) {
                if (service.isDeviceAccount()) {
                    callbacks.onRefresh();
                } else if (gift.issue != null) {
                    showProgressDialog();
                    disposables.add(ArticleUtils.allocateGift(gift.campaignId, gift.issue.title)
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(() -> {
                                // Marks the local model as claimed at once, so a later click takes
                                // the open-directly branch even before the card is rebound.
                                gift.claimed = true;
                                // Looks up the publication by issue title only to replace the card
                                // text with the congratulation string. If no publication is found,
                                // the text stays as it was.
                                disposables.add(PressApp.instance.getCatalog().findFirstAsync(gift.issue.title)
                                        .observeOn(AndroidSchedulers.mainThread()).subscribe(x -> {
                                    final Publication publication = x.v;
                                    if (publication != null) {
                                        gift.text = PressApp.instance.appContext.getString(StringResourceIds.gift_congratulation, publication.title);
                                        text.setText(gift.text);
                                    }

                                }));

                                // Hides the open button and switches the caption to the open
                                // label, the same state bind shows for a claimed gift.
                                openButton.setVisibility(View.GONE);
                                thumbnailTitle.setText(StringResourceIds.menu_issue_open);

                                dismissDialog();

                                if (callbacks != null && gift.issue != null) {
                                    callbacks.onNewspaperOpen(gift.issue, true);
                                }
                            }, throwable -> {
                                // On failure the dialog closes and an alert shows the throwable's
                                // message. gift.claimed stays false, so the user can tap again.
                                dismissDialog();
                                PressApp.instance.getDialogs()
                                        .createAlert(ScreenNavigator.getActivityFromContext(itemView.getContext()),
                                                PressApp.instance.appContext.getString(StringResourceIds.error_dialog_title),
                                                throwable.getMessage()).show();
                            }));
                }
            } else {
                if (callbacks != null && gift.issue != null) {
                    callbacks.onNewspaperOpen(gift.issue, true);
                }
            }
        };

        thumbnail.setOnClickListener(openClickListener);
        openButton.setOnClickListener(openClickListener);
        shareButton.setOnClickListener(view -> requestDirectLink());
        shareButtonNotClaimed.setOnClickListener(view -> requestDirectLink());
    }

    public static CampaignGiftHolder create(ViewGroup parent) {
        return new CampaignGiftHolder(LayoutInflater.from(parent.getContext()).inflate(
                LayoutRes.campaign_issue_gift, parent, false));
    }

    /**
     * Resets the holder: drops the callbacks and clears both avatars, the dialog, pending
     * subscriptions, the cover image and the thumbnail, so no stale content from an earlier gift
     * remains.
     */
    @Override
    public void bind() {
        callbacks = null;
        defaultAvatar.reset();
        customAvatar.reset();
        dismissDialog();
        disposables.clear();
        PRAppGlideModule.clearImage(itemView.getContext(), background);
        thumbnail.clearThumbnail();
    }

    /**
     * Reads the volatile field once, so the check and the dismiss act on the same dialog. The
     * field is nulled even if the dialog was no longer showing.
     */
    public final void dismissDialog() {
        Dialog dlg = progressDialog;

        if (dlg != null) {
            if (dlg.isShowing()) {
                dlg.dismiss();
            }

            progressDialog = null;
        }
    }

    /**
     * Returns early if a dialog is already showing, so repeated taps do not stack dialogs.
     * Cancelling, including a touch outside as enabled below, resets the field to null.
     */
    public final void showProgressDialog() {

        Dialog progressDig = progressDialog;
        if (progressDig != null && progressDig.isShowing()) {
            return;
        }

        final Dialog dlg = PressApp.instance.getDialogs().createProgress(itemView.getContext(), "", PressApp.instance.appContext.getResources().getString(StringResourceIds.dlg_processing), true, true, null);
        progressDialog = dlg;

        dlg.setCanceledOnTouchOutside(true);
        dlg.setOnCancelListener(dialog -> progressDialog = null);
    }

    /**
     * Requests v1/gifts/<campaignId>/directlink/ from the default service and maps the response to
     * a URL with ArticleUtils.getUrl. On the main thread it shares that URL and reports a Campaign
     * share to analytics. An error shows a long toast with the localized message. The progress
     * dialog is closed on both paths.
     */
    public final void requestDirectLink() {
        showProgressDialog();

        disposables.add(
                new RestRequest(ServiceRegistry.getDefaultService(),
                        String.format("v1/gifts/%s/directlink/", gift.campaignId))
                        .get2()
                        .map(ArticleUtils::getUrl)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(s -> {
                            dismissDialog();
                            ArticleUtils.shareText(ScreenNavigator.getActivityFromContext(itemView.getContext()), "", s);
                            PressApp.instance.analytics.onContentShared(Tracker.ShareContent.Campaign,  gift.campaignId);
                        }, throwable -> {
                            dismissDialog();
                            Toast.makeText(ScreenNavigator.getActivityFromContext(itemView.getContext()), throwable.getLocalizedMessage(), Toast.LENGTH_LONG).show();
                        }            )
        );
    }

    @Override
    public void bind(Service service, FlowBlock block, FlowBlockListener callbacks, PdfDocumentController controller, PageSizeCalculator sessionInfo, ArticleHtmlController.ViewMode mode) {
        // The block must be a ContentBlock; any other FlowBlock fails this cast.
        ContentBlock contentBlock = (ContentBlock) block;
        this.service = service;

        gift = contentBlock.itemData;

        // Clearing first cancels any claim, share or image load still running for the gift this
        // holder showed before.
        disposables.clear();
        dismissDialog();

        this.callbacks = callbacks;
        // A non-empty coverFileId selects the custom layout, its avatar and the background image.
        // Otherwise the default layout is shown, and in each case the avatar that is not used is
        // reset.
        boolean hasUserGift = !TextUtils.isEmpty(gift.coverFileId);

        defaultLayout.setVisibility(hasUserGift ? View.GONE:View.VISIBLE);
        customLayout.setVisibility(hasUserGift ? View.VISIBLE:View.GONE);

        AvatarView avatar = hasUserGift ? customAvatar:defaultAvatar;

        if (hasUserGift) {
            defaultAvatar.reset();
        } else {
            customAvatar.reset();
        }

        int backgroundColor = Color.WHITE;

        if (!TextUtils.isEmpty(gift.background)) {
            // Forces full opacity. For example, "#80336699" parses to 0x80336699 and becomes
            // 0xFF336699, so a translucent value cannot make the card see-through.
            backgroundColor = 0xff000000 | Color.parseColor(gift.background);
        }

        container.setBackgroundColor(backgroundColor);

        // The gradient runs from the background colour with alpha masked off at the top to the
        // opaque colour at the bottom, e.g. 0x00336699 down to 0xFF336699.
        customShadow.setBackground(new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{backgroundColor & 0x00FFFFFF, backgroundColor}));

        if (TextUtils.isEmpty(gift.coverFileId)) {
            PRAppGlideModule.clearImage(itemView.getContext(), background);
            background.setVisibility(View.GONE);
            imageUrl = null;
        } else {
            background.setVisibility(View.VISIBLE);

            // A load starts only when the cover differs from the last one loaded. coverFileId is
            // rewritten to the absolute URL below, so rebinding the same gift object finds it
            // equal to imageUrl and skips the load.
            if (!gift.coverFileId.equals(imageUrl)) {
                // Subscribing to the config subject, rather than reading it once, makes the load
                // wait until a config has been emitted. Each later emission reloads the image.
                disposables.add(ImageServerConfig.getConfigSubject().observeOn(AndroidSchedulers.mainThread()).subscribe(config -> {
                    // relative cover ids are resolved against the image server
                    if (!gift.coverFileId.startsWith("http")) {
                        // This is plain concatenation, so imageServerUrl must already end with any
                        // separator the relative id needs.
                        gift.coverFileId = ImageServerConfig.getConfigSubject().getValue().imageServerUrl + gift.coverFileId;
                    }
                    imageUrl = gift.coverFileId;
                    // The load uses the application context for Glide, and TopCropTransformation
                    // crops the bitmap.
                    Glide.with(PressApp.instance.appContext).load(gift.coverFileId)
                            .apply(RequestOptions.bitmapTransform(new TopCropTransformation())).into(background);
                }));
            }
        }

        ArrayList<TextView> texts = new ArrayList<>();
        texts.add(text);
        texts.add(user);
        texts.add(userDescription);
        texts.add(userCustom);
        texts.add(userDescriptionCustom);
        texts.add(shareDescription);

        for(TextView view: texts) {
            // Applies gift.textColor to every text view of both layouts, used directly as a colour
            // int.
            view.setTextColor(gift.textColor);
        }

        text.setText(gift.text);

        for(TextView view: new TextView[]{userDescription, userDescriptionCustom}) {
            view.setText(gift.motto);
            // An empty or null motto hides both description views instead of leaving blank rows.
            view.setVisibility(TextUtils.isEmpty(gift.motto)? View.GONE:View.VISIBLE);
        }

        // shareParent shows for claimed gifts and shareButtonNotClaimed for unclaimed ones, both
        // only when canShare is set. The open button shows only when status is 40, canManage is
        // false and the gift is unclaimed.
        shareParent.setVisibility(gift.canShare && gift.claimed ? View.VISIBLE:View.GONE);
        shareButtonNotClaimed.setVisibility(gift.canShare && !gift.claimed ? View.VISIBLE:View.GONE);
        openButton.setVisibility(gift.status == 40 && !gift.canManage && !gift.claimed ? View.VISIBLE:View.GONE);

        for(Button button:new Button[]{shareButton, openButton}) {
            // Falls back to the app's main green colour resource when gift.buttons is empty.
            // Otherwise the parsed value is used, including any alpha it carries.
            button.setBackgroundColor(
                    TextUtils.isEmpty(gift.buttons)? itemView.getContext().getResources().getColor(ColorRes.pressreader_main_green):Color.parseColor(gift.buttons)
            );
        }

        // For example, remainingClaims 3 becomes "<b>3</b>" inside the copies_left string, and
        // Html.fromHtml renders the number bold. With no claims left, another status or a claimed
        // gift, the caption is the open label instead.
        if (gift.remainingClaims > 0 && gift.status == 40 && !gift.claimed) {
            String count = "<b>" + gift.remainingClaims + "</b>";
            thumbnailTitle.setText(Html.fromHtml(PressApp.instance.appContext.getString(StringResourceIds.copies_left, count)));
        } else {
            thumbnailTitle.setText(StringResourceIds.menu_issue_open);
        }

        user.setText(gift.ownerNickname);
        userCustom.setText(gift.ownerNickname);
        avatar.setAvatar(gift.ownerNickname, gift.ownerPhotoUrl);
        boolean isThumbnailBound = false;

        // Only giftType 1 with an issue gets an issue thumbnail; every other case clears the
        // thumbnail below.
        if (gift.giftType == 1 && gift.issue != null) {
            ThumbnailRequest request = new ThumbnailRequest(this, gift.issue);
            // Width fills the session width. Height is capped at half the session height and, when
            // the gift has positive dimensions, also at the height that keeps its aspect ratio.
            // For example, width 1080 with a 600x800 gift gives 800*1080/600 = 1440, and a session
            // height of 1920 caps that at 960.
            request.width = sessionInfo.width;

            // limit to half the available height
            int bestHeight = sessionInfo.height / 2;

            if (gift.height > 0 && gift.width > 0) {
                // Multiplying by 1.0f first makes the arithmetic floating-point, so the product
                // neither overflows int nor truncates before the division. The cast then drops the
                // fraction.
                bestHeight = Math.min(bestHeight, (int) (1.0f * gift.height * request.width / gift.width));
            }

            int width = request.width;
            thumbnail.loadThumbnail(width, bestHeight, request);
            // Requests a new layout pass after loadThumbnail has been given the computed width and
            // height.
            thumbnail.requestLayout();
            isThumbnailBound = true;
        }

        if (!isThumbnailBound) {
            thumbnail.clearThumbnail();
        }
    }
}
