/*
 * Shows a loading view until a list of subscriptions arrives through onSubscriptionsLoaded, then
 * builds one card per plan plus a linked footer. Clicking a card has one of two effects. If a
 * listener is set, it is treated as a PlansListener and the chosen subscription is delivered as an
 * activity result. Otherwise the view records the plan's name and restyles every card so only that
 * one looks selected. setPlanSelected and saveTextColor share state through each TextView's tag,
 * which holds its colour from before selection so it can be restored.
 */
package com.evsanor.pressreader.android.accounts.payment.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import app.client.news.core.CoreViewIds;
import app.core.StringResourceIds;
import app.client.news.core.accounts.ColorIds;
import app.resources.DrawableIds;
import app.resources.LayoutIds;
import app.resources.StringIds;
import app.resources.ViewIds;
import app.account.subscriptions.ui.PlansListener;
import app.article.util.ArticleUtils;
import app.di.providers.PressApp;

import com.evsanor.pressreader.android.registration.Subscription;
import com.evsanor.pressreader.android.view.URLSpanNoUnderline;

import java.util.LinkedList;
import java.util.List;

public class SubscriptionPlansView extends LinearLayout {
    /**
     * Declares no methods; any listener assigned must be a PlansListener, because the click
     * handler and bindSubscriptions cast it to that type.
     */
    public interface SubscriptionPlansListener {

    }

    /**
     * Holders for the cards in bind order; null until the first bind, after which the click
     * handler walks it to restyle every card.
     */
    public List<PlanViewHolder> planViews;

    public LinearLayout subscriptionsView;
    /**
     * When non-null, card clicks deliver a result instead of changing the local selection.
     */
    public SubscriptionPlansListener listener;

    /**
     * Disposed in onDetachedFromWindow.
     */
    public io.reactivex.disposables.CompositeDisposable disposables = new io.reactivex.disposables.CompositeDisposable();

    /**
     * Name of the locally chosen plan, compared with Subscription.name; it starts null, so no card
     * is selected on the first bind.
     */
    public String selectedSubscriptionId;

    public SubscriptionPlansView(Context context) {
        super(context);

        initView(context);
    }

    public SubscriptionPlansView(Context context, AttributeSet attrs) {
        super(context, attrs);

        initView(context);
    }

    public SubscriptionPlansView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        initView(context);
    }

    /**
     * Forwards a raw list to bindSubscriptions, so its elements must be Subscription objects or
     * the loop's cast fails.
     */
    public static void onSubscriptionsLoaded(SubscriptionPlansView view, List subscriptions) {
        view.bindSubscriptions(subscriptions);
    }

    /**
     * Shared by all three constructors, so every instance inflates the layout and reports the
     * screen path once.
     */
    public final void initView(Context context) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(LayoutIds.subscriptions_plans_view, this);

        final LinearLayoutManager layoutManager = new LinearLayoutManager(context, 1, false);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);

        subscriptionsView = (LinearLayout) findViewById(ViewIds.subscriptions_view);

        PressApp.instance.cSource.trackScreen("/newsstand/payment/subscription_plans");
    }

    public String getViewTitle() {
        return getContext().getString(StringIds.subscription_plans);
    }

    public void setSubscriptionPlansViewListener(SubscriptionPlansListener listener) {
        this.listener = listener;
    }

    @Override public void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        disposables.dispose();
    }

    /**
     * Larger of the list container and loading view heights; for example, a list 0 px tall beside
     * a 120 px loading view gives 120.
     */
    public int getViewHeight() {
        View progressBar = findViewById(ViewIds.subscriptions_loading_view);
        return Math.max(subscriptionsView.getHeight(), progressBar.getHeight());
    }

    public int getContentHeight() {
        return findViewById(ViewIds.subscriptions_view).getHeight();
    }

    /**
     * Hides the loading view, then fills the footer and adds one card per subscription below any
     * existing ones.
     */
    public final void bindSubscriptions(List<Subscription> subscriptions) {
        findViewById(ViewIds.subscriptions_loading_view).setVisibility(GONE);
        subscriptionsView.setVisibility(VISIBLE);

        // add footer
        TextView footerView = (TextView) findViewById(ViewIds.products_footer);
        // The HTML string is cast to Spannable so that URLSpanNoUnderline.removeUnderlines can
        // edit its spans in place; LinkMovementMethod then makes the links tappable.
        Spannable text = (Spannable) Html.fromHtml(PressApp.instance.appContext.getString(StringIds.subscriptions_footer));
        URLSpanNoUnderline.removeUnderlines(text);

        footerView.setText(text);
        footerView.setMovementMethod(LinkMovementMethod.getInstance());
        footerView.setLinkTextColor(PressApp.instance.appContext.getResources().getColorStateList(ColorIds.pressreader_main_green));

        // add available plans
        planViews = new LinkedList<>();

        for (final Subscription subscription : subscriptions) {
            // Inflating against the container without attaching gives the card container-type
            // layout params, which the margin cast below relies on.
            View planView = LayoutInflater.from(getContext()).inflate(LayoutIds.subscription_plan, subscriptionsView, false);

            // The one handler is shared by the card and, for promo plans, the subscribe button.
            OnClickListener onClickListener = view -> {
                if (listener != null) {
                    ((PlansListener) listener).view.deliverResult(Activity.RESULT_OK, new Intent().putExtra("selected_subscription", subscription));
                } else {
                    selectedSubscriptionId = subscription.name;

                    // Re-selection applies to every card, not only the clicked one, so the
                    // previous choice loses its highlight.
                    if (planViews != null) {
                        for (PlanViewHolder planView1 : planViews) {
                            setPlanSelected(planView1, planView1.subscription.name.equals(selectedSubscriptionId));
                        }
                    }
                }
            };

            PlanViewHolder viewHolder = new PlanViewHolder(planView, subscription);

            // Card slots are filled from description, status, paymentMethod and price in that
            // order.
            viewHolder.titleView.setText(subscription.description);
            viewHolder.backIssuesView.setText(subscription.status);
            viewHolder.autoDownloadsView.setText(subscription.paymentMethod);
            viewHolder.priceView.setText(subscription.price);
            // The popular badge is visible only for plans with a trial.
            viewHolder.popularView.setVisibility(subscription.hasTrial ? View.VISIBLE : View.GONE);

            // Promo plans get two formatted promo lines and a subscribe button, and their plain
            // price line is hidden.
            if (subscription.promoCampaign != null) {
                String promoText = subscription.formatDescription(
                        planView.getResources().getString(StringResourceIds.pressreader_7day_trial_2018_list_description));

                TextView promoTextView = (TextView) planView.findViewById(CoreViewIds.promo_description);
                promoTextView.setText(promoText);
                promoTextView.setVisibility(View.VISIBLE);

                promoText = subscription.formatDescription(
                        planView.getResources().getString(StringResourceIds.pressreader_7day_trial_2018_list_description_date_price));

                promoTextView = (TextView) planView.findViewById(CoreViewIds.promo_description_date_price);
                promoTextView.setText(promoText);
                promoTextView.setVisibility(View.VISIBLE);

                viewHolder.priceView.setVisibility(View.GONE);

                final View subscribeButton = planView.findViewById(CoreViewIds.promo_subscribe);
                subscribeButton.setVisibility(View.VISIBLE);
                subscribeButton.setOnClickListener(onClickListener);
            }

            ((LayoutParams) planView.getLayoutParams())
                    .setMargins(0, (int)(ArticleUtils.density *10), 0, 0);
            // Cards start in the state given by selectedSubscriptionId, so a rebind keeps a choice
            // made earlier.
            setPlanSelected(viewHolder, subscription.name.equals(selectedSubscriptionId));

            planView.setOnClickListener(onClickListener);

            planViews.add(viewHolder);
            // Each card goes just before the container's last child, which therefore stays below
            // all cards while cards keep list order; in an empty container the index is -1, which
            // appends.
            subscriptionsView.addView(planView, subscriptionsView.getChildCount() - 1);
        }

        // The header is dropped on screens smaller than normal.
        if (!ArticleUtils.isNormalOrLarger()) {
            findViewById(ViewIds.products_header).setVisibility(GONE);
        }

        // Runs after the cards are added so the dialog is laid out again around the new content.
        if (listener != null) {
            ArticleUtils.resetDialogLayout(((PlansListener) listener).view);
        }


    }

    /**
     * Sets the background for both states. When selecting, it first stores the current text
     * colours in the tags and then turns all six texts white. When deselecting, it puts the stored
     * colours back, but only if the title has a tag, that is, the card was selected at some point.
     */
    public final void setPlanSelected(PlanViewHolder planView, boolean selected) {
        planView.rootView.setBackgroundResource(
                selected ? DrawableIds.payment_product_selected_bg : DrawableIds.payment_product_bg);

        if (selected) {
            saveTextColor(planView.titleView);
            saveTextColor(planView.backIssuesView);
            saveTextColor(planView.autoDownloadsView);
            saveTextColor(planView.priceView);
            saveTextColor(planView.autoDownloadsLabelView);
            saveTextColor(planView.backIssuesLabelView);

            planView.titleView.setTextColor(
                    PressApp.instance.appContext.getResources()
                            .getColor(ColorIds.white));
            planView.backIssuesView.setTextColor(
                    PressApp.instance.appContext.getResources()
                            .getColor(ColorIds.white));

            planView.autoDownloadsView.setTextColor(
                    PressApp.instance.appContext.getResources()
                            .getColor(ColorIds.white));

            planView.priceView.setTextColor(
                    PressApp.instance.appContext.getResources()
                            .getColor(ColorIds.white));

            planView.autoDownloadsLabelView.setTextColor(
                    PressApp.instance.appContext.getResources()
                            .getColor(ColorIds.white));

            planView.backIssuesLabelView.setTextColor(
                    PressApp.instance.appContext.getResources()
                            .getColor(ColorIds.white));
        } else if (planView.titleView.getTag() != null) {
            planView.titleView.setTextColor(((Integer) planView.titleView.getTag()));
            planView.backIssuesView.setTextColor(((Integer) planView.backIssuesView.getTag()));
            planView.autoDownloadsView.setTextColor(((Integer) planView.autoDownloadsView.getTag()));
            planView.priceView.setTextColor(((Integer) planView.priceView.getTag()));
            planView.autoDownloadsLabelView.setTextColor(((Integer) planView.autoDownloadsLabelView.getTag()));
            planView.backIssuesLabelView.setTextColor(((Integer) planView.backIssuesLabelView.getTag()));
        }
    }

    /**
     * Stores the current colour only if it is not already white. A second selection therefore
     * cannot overwrite the original with white: a grey title selected twice still holds grey in
     * its tag and turns grey again on deselection.
     */
    public final void saveTextColor(TextView textView) {
        int textColor = PressApp.instance.appContext.getResources()
                .getColor(ColorIds.white);

        if (textView.getCurrentTextColor() != textColor) {
            textView.setTag(textView.getCurrentTextColor());
        }
    }

    /**
     * Keeps a card's views and its subscription together for selection restyling.
     */
    public static class PlanViewHolder {
        public View rootView;
        public TextView popularView;
        public TextView titleView;
        public TextView autoDownloadsView;
        public TextView backIssuesView;
        public TextView priceView;
        public TextView autoDownloadsLabelView;
        public TextView backIssuesLabelView;

        /**
         * Its name is matched against selectedSubscriptionId when cards are restyled.
         */
        public Subscription subscription;

        public PlanViewHolder(View planView, Subscription subscription) {
            rootView = planView.findViewById(ViewIds.root_view);
            titleView = (TextView) planView.findViewById(ViewIds.subscription_title);
            backIssuesView = (TextView) planView.findViewById(ViewIds.subscription_back_issues);
            autoDownloadsView = (TextView) planView.findViewById(ViewIds.subscription_auto_downloads);
            priceView = (TextView) planView.findViewById(ViewIds.subscription_price);
            popularView = (TextView) planView.findViewById(ViewIds.subscription_popular);
            backIssuesLabelView = (TextView) planView.findViewById(ViewIds.subscription_back_issues_label);
            autoDownloadsLabelView = (TextView) planView.findViewById(ViewIds.subscription_auto_downloads_label);

            this.subscription = subscription;
        }
    }

}
