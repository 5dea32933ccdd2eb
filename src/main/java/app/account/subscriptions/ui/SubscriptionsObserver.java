/*
 * Observes subscriptions resources and rebuilds the subscriptions list on the host controller.
 * Every value updates the status view and shows the data container only on success. A Loaded
 * value, when a service is present, clears the list and splits the bundle pairs into two groups:
 * product pairs, which have no matching active item in the subscription state, and trial pairs,
 * which have one. The list then gets at most one service block, one block per product pair and at
 * most one trial block. The controller's ixnoTorRows map is emptied and refilled in the same pass
 * with the auto-download switches, keyed by title name.
 */
package app.account.subscriptions.ui;

import android.content.Context;
import app.util2.AppUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.lifecycle.Observer;

import com.evsanor.pressreader.android.accounts.payment.view.SettingsActionView;
import com.evsanor.pressreader.android.accounts.payment.view.SettingsBlockView;
import com.evsanor.pressreader.android.accounts.payment.view.SettingsPropertyView;
import com.evsanor.pressreader.android.accounts.payment.view.SettingsSwitchView;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.catalog.bundles.Bundle;
import com.evsanor.pressreader.android.core.catalog.bundles.NewspaperBundleInfo;
import com.evsanor.pressreader.android.view.LoadingStatusView;

import app.account.ColorIds;
import app.resources.StringIds;
import app.resources.ViewIds;
import app.payment.result.MySubscriptionsViewModel;
import app.notify.Period;
import app.notify.Resource;
import app.notify.SubscriptionState;
import app.bundle.UserBundleProduct;
import app.catalog.Publication;
import app.subscription.flow.BundleRef;
import app.article.util.ArticleUtils;
import kotlin.Pair;
import kotlin.collections.CollectionsKt;
import app.util.StringUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Map;
import java.util.Objects;

public final class SubscriptionsObserver<T> implements Observer {
    public final MySubscriptionsViewController host;

    public SubscriptionsObserver(MySubscriptionsViewController controller) {
        this.host = controller;
    }

    @Override
    public void onChanged(Object t) {
        // A null value skips the status binding but still goes through the container visibility
        // step below.
        Resource resource = (Resource) t;
        if (resource != null) {
            View view = host.getView();
            ArticleUtils.bindLoadingStatusWithDefault(resource, view != null ? (LoadingStatusView) view.findViewById(ViewIds.data_status_view) : null, null, 2);
        }
        View view = host.getView();
        if (view != null) {
            LinearLayout dataContainer = (LinearLayout) view.findViewById(ViewIds.data_container);
            if (dataContainer != null) {
                // The data container's visibility follows AppUtils.isSuccess for every value,
                // including null.
                androidx.core.view.ViewKt.setVisible(dataContainer, AppUtils.isSuccess(resource));
            }
        }
        // Only Loaded values rebuild the blocks; other states leave the blocks from the previous
        // Loaded value in place.
        if (resource instanceof Resource.Loaded) {
            MySubscriptionsViewController controller = host;
            MySubscriptionsViewModel.SubscriptionsData data = (MySubscriptionsViewModel.SubscriptionsData) ((Resource.Loaded) resource).getData();
            Service service = controller.viewModel.service;
            // Without a service nothing is rebuilt, because the switch rows and actions below need
            // it.
            if (service != null) {
                SubscriptionState subscriptionState = data.state;
                Iterable pairs = data.pairs;
                if (pairs == null) {
                    // A null pair list is treated as empty, which leaves only the service block
                    // possible.
                    pairs = Collections.emptyList();
                }
                // Cleared together with the container, so the map holds only switches that exist
                // in the new blocks.
                controller.ixnoTorRows.clear();
                LinearLayout container = (LinearLayout) controller.getView().findViewById(ViewIds.subscription_list_layout);
                container.removeAllViews();
                // The service block needs both a subscription state and the premium flag.
                boolean showProduct = subscriptionState != null && controller.viewModel.premium;
                // With no state there are no active items, so every pair becomes a product pair
                // and the trial block is impossible.
                Iterable activeItems = subscriptionState != null ? subscriptionState.getActiveItems() : Collections.emptyList();
                // Bundles without a matching active item of the subscription state get a block of their own
                ArrayList<Pair> productPairs = new ArrayList<>();
                for (Object item : pairs) {
                    Pair pair = (Pair) item;
                    Object match = null;
                    for (Object activeItem : activeItems) {
                        // The item's string bundleId is compared with the bundle's id turned into
                        // a string. For example, bundle id 42 matches only an active item whose
                        // bundleId is "42".
                        if (Objects.equals(((BundleRef) activeItem).bundleId, String.valueOf(((Bundle) pair.getSecond()).id))) {
                            match = activeItem;
                            break;
                        }
                    }
                    if (match == null) {
                        productPairs.add(pair);
                    }
                }
                // The remaining bundles are shown as a trial block
                ArrayList trialPairs = new ArrayList<>();
                for (Object next : pairs) {
                    // Membership uses Pair equality, so exactly the pairs that matched an active
                    // item end up here.
                    if (!productPairs.contains((Pair) next)) {
                        trialPairs.add(next);
                    }
                }
                // A trial block also needs a state that reports a pending item, not only a
                // matching pair.
                boolean showTrial = !trialPairs.isEmpty() && subscriptionState != null && subscriptionState.hasPending();
                // When nothing will be shown, the list is hidden and the no-subscriptions text is
                // shown instead.
                boolean hasSubscriptions = showProduct || !productPairs.isEmpty() || showTrial;
                container.setVisibility(hasSubscriptions ? View.VISIBLE : View.GONE);
                View noView = controller.getView();
                if (noView != null) {
                    TextView noSubscriptionsText = (TextView) noView.findViewById(ViewIds.no_subscriptions_text);
                    if (noSubscriptionsText != null) {
                        androidx.core.view.ViewKt.setVisible(noSubscriptionsText, !hasSubscriptions);
                    }
                }
                if (showProduct) {
                    Context safeContext = container.getContext();
                    SettingsBlockView productView = new SettingsBlockView(safeContext);
                    // A promo counts as active even when the state has no active items.
                    boolean isActive = subscriptionState.hasActiveItems() || subscriptionState.hasPromo;
                    // The block title is the raw serviceId, with an empty string used when it is
                    // null.
                    String friendlyServiceName = subscriptionState.serviceId;
                    StringUtils.addTitlePropertyView(productView, "productView.context", controller, friendlyServiceName == null ? "" : friendlyServiceName, controller.getSubscriptionSubtitle(subscriptionState.isRenewable, isActive));
                    // A suspended state, or one without an expiry date, gets no expiry row.
                    Date expires = !subscriptionState.isSuspended ? subscriptionState.expiryDate : null;
                    if (expires != null) {
                        Context context = productView.getContext();
                        productView.addView(controller.createExpiresPropertyView(expires, isActive, context));
                    }
                    MySubscriptionsViewModel viewModel = controller.viewModel;
                    // The manage action needs both permission to manage and e-commerce
                    // availability.
                    if (viewModel.canManageSubscription() && viewModel.isECommerceAvailable) {
                        SettingsActionView manageAction = new SettingsActionView(productView.getContext());
                        manageAction.getName().setText(StringIds.subscription_manage);
                        manageAction.setOnClickListener(new ServiceClickListener(controller, service, subscriptionState));
                        productView.addView(manageAction);
                    }
                    controller.setSubscriptionBlockLayoutParams(productView);
                    container.addView(productView);
                }
                for (Pair pair : productPairs) {
                    SettingsBlockView productView = new SettingsBlockView(container.getContext());
                    UserBundleProduct userBundleProduct = (UserBundleProduct) pair.getFirst();
                    Bundle bundle = (Bundle) pair.getSecond();
                    // The two flags exclude each other because they need opposite values of
                    // custom. Detailed titles need a bundle that is not custom, not a trial, not
                    // auto-renewable and has more than one item. A single title needs a custom,
                    // non-trial bundle with exactly one item; for example, a custom bundle with
                    // one item takes its title from that item.
                    boolean showDetailedTitles = !bundle.custom && !bundle.isTrial() && !bundle.autoRenewable && userBundleProduct.bundleItems.size() > 1;
                    boolean singleTitle = bundle.custom && !bundle.isTrial() && userBundleProduct.bundleItems.size() == 1;
                    String titleName;
                    // Every other bundle shows the bundle product's name.
                    if (singleTitle) {
                        titleName = CollectionsKt.first(userBundleProduct.bundleItems).title;
                    } else {
                        titleName = userBundleProduct.bundleProduct.name;
                    }
                    String subtitle;
                    if (singleTitle) {
                        Publication found = null;
                        // Looks up the bundle publication whose name equals the single item's
                        // name, to build a subtitle such as "<Period> <issues>".
                        for (Publication publication : bundle.titles) {
                            if (Objects.equals(publication.name, CollectionsKt.first(userBundleProduct.bundleItems).name)) {
                                found = publication;
                                break;
                            }
                        }
                        if (found != null) {
                            StringBuilder sb = new StringBuilder();
                            Period frequencyType = found.getPeriod();
                            View hostView = controller.getView();
                            Context hostContext = hostView.getContext();
                            subtitle = sb.append(controller.capitalizeString(frequencyType.toString(hostContext))).append(" ")
                                    .append(controller.getString(StringIds.issues)).toString();
                        } else {
                            // With no matching publication there is no subtitle.
                            subtitle = null;
                        }
                    } else {
                        // Non-single bundles get the generic subtitle built from autoRenewable,
                        // with active passed as false.
                        subtitle = controller.getSubscriptionSubtitle(bundle.autoRenewable, false);
                    }
                    if (titleName == null) {
                        titleName = "";
                    }
                    StringUtils.addTitlePropertyView(productView, "productView.context", controller, titleName, subtitle);
                    if (showDetailedTitles) {
                        // Only non-null publication titles are joined with ", "; a limit of -1
                        // means the list is never cut short.
                        ArrayList titles = new ArrayList<>();
                        for (Publication publication : bundle.titles) {
                            String title = publication.title;
                            if (title != null) {
                                titles.add(title);
                            }
                        }
                        SettingsPropertyView titlesView = new SettingsPropertyView(productView.getContext());
                        titlesView.getName().setText(StringIds.subscription_titles_header);
                        titlesView.getValue().setText(CollectionsKt.joinToString(titles, ", ", "", "", -1, "...", null));
                        productView.addView(titlesView);
                    }
                    // Every product block gets a plan row, whatever its kind.
                    Period plan = bundle.getPeriod();
                    SettingsPropertyView planView = new SettingsPropertyView(productView.getContext());
                    planView.getName().setText(StringIds.subscription_plan_header);
                    TextView value = planView.getValue();
                    value.setText(controller.capitalizeString(plan.toString(productView.getContext())));
                    productView.addView(planView);
                    String price;
                    if (singleTitle) {
                        NewspaperBundleInfo info = null;
                        // For a single title, the price comes from the newspaper whose cid equals
                        // the item's name and is formatted in the bundle's currency.
                        for (NewspaperBundleInfo newspaper : bundle.newspapers) {
                            if (Objects.equals(newspaper.cid, CollectionsKt.first(userBundleProduct.bundleItems).name)) {
                                info = newspaper;
                                break;
                            }
                        }
                        if (info != null) {
                            price = info.formatPrice(bundle.getCurrency());
                        } else {
                            price = null;
                        }
                    } else if (bundle.getPrice() != 0.0F && bundle.priceCurrency != null) {
                        price = bundle.getFormattedPrice();
                    } else {
                        price = null;
                    }
                    if (price != null) {
                        SettingsPropertyView settingsPropertyView = new SettingsPropertyView(productView.getContext());
                        settingsPropertyView.getName().setText(StringIds.price);
                        settingsPropertyView.getValue().setText(price);
                        productView.addView(settingsPropertyView);
                    }
                    Date renewDate = userBundleProduct.renewDate;
                    if (renewDate != null) {
                        // The renew date is shown with the active flag set to false, unlike the
                        // service and trial expiry rows.
                        productView.addView(controller.createExpiresPropertyView(renewDate, false, productView.getContext()));
                    }
                    if (singleTitle) {
                        Publication first = CollectionsKt.first(userBundleProduct.bundleItems);
                        SettingsSwitchView switchView = new SettingsSwitchView(productView.getContext());
                        // Registered under the item's name so the controller can find this switch
                        // later; a second single-title block with the same name replaces the
                        // earlier entry.
                        Map map = controller.ixnoTorRows;
                        map.put(first.name, switchView);
                        switchView.getName().setText(StringIds.subscription_auto_download_header);
                        SwitchCompat switchCompat = switchView.getSwitch();
                        MySubscriptionsViewModel viewModel = controller.viewModel;
                        String serviceName = service.host;
                        // The initial switch value comes from the view model, keyed by the item's
                        // name and the service host.
                        controller.updateSwitchValueIfNeeded(switchCompat, viewModel.isIxnoTorEnabled(first.name, serviceName));
                        switchView.setOnClickListener(new SettingsSwitchClickListener(switchView, controller, first, service));
                        productView.addView(switchView);
                        Context context10 = productView.getContext();
                        SettingsActionView openTitleView = new SettingsActionView(context10);
                        openTitleView.getName().setText(StringIds.subscription_open_title);
                        // Only single-title blocks get the auto-download switch and the open-title
                        // action.
                        openTitleView.setOnClickListener(new ItemClickListener(controller, first));
                        productView.addView(openTitleView);
                    }
                    Context context11 = productView.getContext();
                    SettingsActionView cancelAction = new SettingsActionView(context11);
                    cancelAction.getName().setText(StringIds.subscription_cancel);
                    TextView name3 = cancelAction.getName();
                    Context context12 = cancelAction.getContext();
                    name3.setTextColor(ArticleUtils.getColorCompat(context12, ColorIds.settings_action_red));
                    // Every product block ends with a red cancel action that holds both the block
                    // and its product.
                    cancelAction.setOnClickListener(new ProductClickListener(controller, productView, userBundleProduct));
                    productView.addView(cancelAction);
                    controller.setSubscriptionBlockLayoutParams(productView);
                    container.addView(productView);
                }
                if (showTrial) {
                    // Only the first trial pair is shown; any further trial pairs get no block.
                    Pair trialPair = (Pair) CollectionsKt.first(trialPairs);
                    Context context13 = container.getContext();
                    SettingsBlockView trialBundleView = new SettingsBlockView(context13);
                    String titleName2 = ((UserBundleProduct) trialPair.getFirst()).bundleProduct.name;
                    StringUtils.addTitlePropertyView(trialBundleView, "trialBundleView.context", controller, titleName2 != null ? titleName2 : "", controller.getSubscriptionSubtitle(false, true));
                    // subscriptionState is non-null here because showTrial requires it. The trial
                    // block repeats the service-level expiry date with the active flag set to
                    // true.
                    Date expires2 = !subscriptionState.isSuspended ? subscriptionState.expiryDate : null;
                    if (expires2 != null) {
                        Context context14 = container.getContext();
                        trialBundleView.addView(controller.createExpiresPropertyView(expires2, true, context14));
                    }
                    controller.setSubscriptionBlockLayoutParams(trialBundleView);
                    container.addView(trialBundleView);
                }
            }
        }
    }
}
