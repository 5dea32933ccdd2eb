/*
 * Builds and refreshes the settings screen for one account, chosen by the "service_id" argument.
 * onCreateView inflates the layout, wires the fixed controls, draws what is already known with
 * updateAccountViews and then calls loadAccountData. loadAccountData fetches subscription state,
 * payment methods, bundle products and linked external sign-in systems in the background. Each
 * fetch stores its result in a field on the main thread and calls updateAccountViews again, which
 * rebuilds the sections from whichever fields are set so far. Child screens are opened with
 * request codes that onActivityResult maps back to a reload, and every tracked subscription is
 * cleared together in onDestroyView.
 */
package app.account.details;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.PopupMenu;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.util.Pair;

import com.evsanor.pressreader.android.accounts.authorization.view.OvalButton;
import com.evsanor.pressreader.android.accounts.payment.view.SettingsActionView;
import com.evsanor.pressreader.android.accounts.payment.view.SettingsCheckBoxView;
import com.evsanor.pressreader.android.accounts.payment.view.SettingsPropertyView;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.registration.Subscription;
import com.evsanor.pressreader.android.view.model.UserInfo;

import app.registration.BillingFields;
import app.registration.RegistrationField;
import app.resources.ColorIds;
import app.resources.DimenResources;
import app.resources.DrawableIds;
import app.resources.LayoutIds;
import app.resources.StringIds;
import app.resources.StyleResources;
import app.resources.ViewIds;
import app.settings.password.update.UserInfoLoader;
import app.settings.password.update.view.UserView;
import app.viewcontroller.BaseDialogController;
import app.externalauth.ExternalAuthDialog;
import app.externalauth.ExternalAuthProfile;
import app.externalauth.ExternalSystem;
import app.externalauth.ExternalSystemsManager;
import app.banners.FensaTorPresenter;
import app.notify.SubscriptionState;
import app.article.util.AccountState;
import app.article.util.ErrorToEmptyMap;
import app.article.util.ArticleUtils;
import app.notify.ServiceRegistry;
import app.notify.log.Logger;
import app.feed.net.AccountRequests;
import app.feed.net.RestRequest;
import app.bundle.UserBundleProduct;
import app.media.avatar.AvatarEditor;
import app.client.mobile.core.ui.avatar.callbacks.AvatarHost;
import app.ui.rx.RxHelper;
import app.di.providers.PressApp;
import app.util.StringUtils;
import app.util2.AppUtils;

import java.text.SimpleDateFormat;
import java.util.Collection;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import io.reactivex.Single;

/**
 * Implements AvatarHost so AvatarEditor can reach the avatar view and a context. Implements
 * UserView so UserInfoLoader can deliver loaded profile data through showUserInfo and request a
 * progress row through showProgress.
 */
public class AccountDetailsFragment
        extends BaseDialogController
        implements AvatarHost, UserView
{

    /** The target screen: told to go back once the account's settings are reloaded. */
    public interface Listener {
        void onBack();
    }

    /**
     * Created in onCreateView for the current service. onActivityResult offers every OK result to
     * it first, so an avatar result is consumed before any request code is checked.
     */
    public AvatarEditor avatarEditor;
    /**
     * Stays null until the zipped subscription fetch succeeds. populateSubscription and the
     * payment and subscription click handlers test it to tell whether that data has arrived.
     */
    public SubscriptionState subscriptionState;
    /**
     * Looked up from the "service_id" argument. If the lookup fails, onCreateView returns an empty
     * View and none of the other view fields are set.
     */
    public Service service;
    /**
     * Bundle products of this user. A successful cancel removes the entry from this same list
     * before the views are rebuilt.
     */
    public List<UserBundleProduct> products;
    /**
     * Payment methods from the registration config. BillingFields.toBillingInfo converts them when
     * the billing or trial subscription screen is opened.
     */
    public SparseArray<RegistrationField> paymentMethods;
    /**
     * External systems offered on this screen. An unlink sets it back to null, so
     * populateSocialAccounts shows a progress row until the reload finishes.
     */
    public Collection<ExternalSystem> socialAccounts;
    /**
     * Linked profiles keyed by system name. A system with no entry here is drawn as not linked,
     * and tapping it starts a sign-in.
     */
    public Map<String, ExternalAuthProfile> socialAccountsByName;
    public ImageView avatarView;
    /**
     * Feeds showUserInfo. It is loaded with false from loadAccountData and with true after a 20002
     * result.
     */
    public UserInfoLoader subscriptionHelper;
    /**
     * Every background subscription started through it is cancelled at once by clear() in
     * onDestroyView, and the container stays usable for later additions.
     */
    public io.reactivex.disposables.CompositeDisposable disposables = new io.reactivex.disposables.CompositeDisposable();
    /**
     * Presenter started after a subscription with a promo campaign is chosen. When it is replaced
     * or the view is destroyed, its own disposables are cleared and the reference is dropped.
     */
    public FensaTorPresenter dialogHelper;

    /**
     * Null until onCreateView inflates the layout. updateAccountViews returns early while it is
     * null.
     */
    public View rootView;
    public Toolbar toolbar;
    public SettingsActionView signOutView;

    public AccountDetailsFragment(Bundle args) {
        super(args);
    }

    /**
     * Uses preferredName unless it is blank, otherwise the display name. A device account always
     * gets the unregistered string instead of either, and a null service yields a null title.
     */
    @Override
    public String getTitle() {
        String title = null;
        if (service != null) {
            if(StringUtils.isBlank(service.preferredName))
                title = service.getDisplayName();
            else
                title = service.preferredName;
            if (service.isDeviceAccount()) {
                title = getString(StringIds.unregistered);
            }
        }
        return title;
    }

    /**
     * True only for a non-device, enabled service while a network is reachable. It gates the
     * UserInfoLoader loads in loadAccountData and after a 20002 result.
     */
    public final boolean isSubscriptionAvailable() {
        final boolean connected = AppUtils.isNetworkConnected();
        return service != null && !service.isDeviceAccount() && connected && service.enabled;
    }

    /**
     * Needs service to be set, because it reads service fields directly. It combines the global
     * offline feature flag with the service being cached and not pending sync.
     */
    public final boolean isOfflineSyncEnabled() {
        return PressApp.getInstance().getAccountState().offlineFeatures.enabled && service.cached && !service.pendingSync;
    }

    /**
     * The subscription, products and payment sections depend on this. It is true unless
     * registration is disabled in the global account state.
     */
    public final boolean isRegistrationRequired() {
        return !PressApp.getInstance().getAccountState().registration.disabled;
    }

    /**
     * Runs once at creation and again each time a fetch completes. Each run redraws the sections
     * from the current fields, so the order in which the fetches finish does not matter.
     */
    public final synchronized void updateAccountViews() {
        if (this.isFinishing() || rootView == null) {
            return;
        }

        if (service == null) {
            return;
        }

        loadAvatar(service);

        if (isRegistrationRequired()) {
            populateSubscription();
        }

        // Social accounts are drawn only for a cached, non-device service that is not pending
        // sync. If the data is still missing, populateSocialAccounts puts a progress row in its
        // place.
        if (isOfflineSyncEnabled()
                && service.cached && !service.isDeviceAccount() && !service.pendingSync) {
            populateSocialAccounts(rootView);
        } else {
            setSocialAccountsVisible(false);
        }
    }

    /**
     * Called at creation, after a 2000 result, when the promo presenter succeeds and after an
     * unlink. Each request writes only its own fields before calling updateAccountViews.
     */
    public final void loadAccountData() {

        // 1. fetch subscription state with payment methods, and the user's products
        // 2. fetch external sign-in systems with the linked profiles

        if (AppUtils.isNetworkConnected()) {
            if (isRegistrationRequired()) {
                // The zip waits for both the subscription status, computed on the io scheduler,
                // and the registration config. If either one fails, the error is only logged and
                // neither field changes, so the subscription section keeps its progress row.
                disposables.add(
                        Single.zip(Single.fromCallable(() -> ArticleUtils.fetchSubscriptionStatus(service)).subscribeOn(io.reactivex.schedulers.Schedulers.io()),
                                ArticleUtils.loadRegistrationConfig(service),
                                Pair::new).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                                .subscribe(result -> {
                                    AccountDetailsFragment.this.subscriptionState = result.first;
                                    AccountDetailsFragment.this.paymentMethods = result.second;
                                    updateAccountViews();
                                }, error -> {
                                    Logger.INSTANCE.error("AccountDetails", error);
                                }));

                // This request runs independently of the subscription request. Products are drawn
                // only inside the subscriptionState branch of populateSubscription, so a list that
                // arrives first waits until the state arrives.
                disposables.add(
                        AccountRequests.fetchUserBundles(service).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                                .subscribe(bundleList -> {
                                    AccountDetailsFragment.this.products = bundleList;
                                    updateAccountViews();
                                }, error -> {
                                    Logger.INSTANCE.error("AccountDetails", error);
                                }));

            }

            if (isOfflineSyncEnabled()) {
                final ExternalSystemsManager systemsManager = PressApp.getInstance().getExternalSystemsManager();
                // Loads the sign-in systems when registration is disabled and the manage-account
                // systems otherwise. The linked-profile request turns any error into an empty map,
                // so a failed profile call shows every system as unlinked instead of failing the
                // whole zip.
                disposables.add(
                        io.reactivex.Single.zip(
                                PressApp.getInstance().getAccountState().registration.disabled ? systemsManager.loadSignInSystems() :
                                        systemsManager.loadManageAccountSystems(),
                                (new RestRequest(ServiceRegistry.getDefaultService(), "profile/ExternalSystems")).get2().map(ArticleUtils::parseProviders).
                                        onErrorReturn(ErrorToEmptyMap.INSTANCE),
                                Pair::new)
                                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                                .subscribe(result -> {
                                    // The first result is a map, and only its values are kept for
                                    // drawing.
                                    AccountDetailsFragment.this.socialAccounts = result.first.values();
                                    AccountDetailsFragment.this.socialAccountsByName = result.second;
                                    updateAccountViews();
                                }, error -> {
                                    // A failure here is shown to the user as a toast with the
                                    // error message, unlike the two requests above, which only
                                    // log.
                                    Toast.makeText(getActivity(), error.getMessage(), Toast.LENGTH_SHORT).show();
                                }));
            }

        } else {
            // With no network, the social and subscription sections are hidden and the payment row
            // is disabled. No request is started for them.
            setSocialAccountsVisible(false);
            rootView.findViewById(ViewIds.subcription_container_holder).setVisibility(View.GONE);
            rootView.findViewById(ViewIds.payment_container).setEnabled(false);
        }

        // When user info cannot be loaded, the info section is cut back to its header and a single
        // service-name row, and that row's divider is hidden.
        if (isSubscriptionAvailable()) {
            subscriptionHelper.load(false);
        } else {
            ViewGroup infoContainer = rootView.findViewById(ViewIds.info_container);
            while (infoContainer.getChildCount() > 1) {
                infoContainer.removeViewAt(1);
            }
            addAccountServiceRow(infoContainer).getDivider().setVisibility(View.GONE);
        }
    }

    /**
     * Has three outcomes. With subscription state loaded, it adds subscription lines and products.
     * With no state and a disabled service, it adds a recovery line. Otherwise it adds a progress
     * row. It requires rootView and service to be set.
     */
    public final void populateSubscription() {

        // the first child is the section header, everything after it is rebuilt
        final ViewGroup container = rootView.findViewById(ViewIds.subcription_container);
        while (container.getChildCount() > 1) {
            container.removeViewAt(1);
        }

        if (subscriptionState != null) {
            if (service.isRegisteredUser()) {
                // The payment holder is hidden when the state carries an email and shown when it
                // does not.
                rootView.findViewById(ViewIds.payment_container_holder).setVisibility(
                        subscriptionState.email != null ? View.GONE : View.VISIBLE);
                // If the state has an email, the click fetches a manage-subscription URL and opens
                // it with the auth token. Otherwise it pushes the subscription list with request
                // code 2001, whose result onActivityResult handles.
                container.setOnClickListener(view -> {
                    if (service.isRegisteredUser()) {
                        if (subscriptionState == null) {
                            return;
                        }

                        final String manageId = subscriptionState.email;
                        if (manageId != null) {
                            ArticleUtils.getManageSubscription(manageId)
                                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                                    .subscribe(object -> {
                                        openUrlWithToken(object.getAsJsonObject(
                                                "params").get("url").getAsString());
                                    }, error -> {
                                        Toast.makeText(getActivity(),
                                                error.getMessage(), Toast.LENGTH_SHORT).show();
                                    });
                        } else {
                            getPageController().pushSubscriptionList(getDialogRouter(),
                                    service, null, subscriptionState.serviceName,
                                    2001);
                        }
                    }
                });
            }
            // The subscription's service id goes into the line's label, and the name string goes
            // into its description view.
            addAccountLine(container, subscriptionState.serviceId, getString(StringIds.name));
            // The expiry date is shown only when it is known and the subscription is not
            // suspended. It is formatted with a localized pattern string in the default locale.
            if (subscriptionState.expiryDate != null && !subscriptionState.isSuspended) {
                addAccountLine(container, new SimpleDateFormat(getString(StringIds.date_format_2),
                        Locale.getDefault()).format(subscriptionState.expiryDate),
                        getString(StringIds.expiration_date));
            }
            AccountState accountState = PressApp.getInstance().getAccountState();
            // Remaining credits are shown only after the trial has ended and while pendingCount is
            // below the threshold. For example, with a threshold of 5, a pendingCount of 3 adds a
            // "3" line and a pendingCount of 5 adds nothing.
            if (subscriptionState.hasTrialEnded && subscriptionState.pendingCount < accountState.creditThreshold) {
                addAccountLine(container, String.valueOf(subscriptionState.pendingCount),
                        getString(StringIds.remaining_credits));
            }

            final ViewGroup productsContainerHolder = rootView.findViewById(ViewIds.products_container_holder);
            if (products != null && !products.isEmpty()) {
                productsContainerHolder.setVisibility(View.VISIBLE);
                final ViewGroup productsContainer = rootView.findViewById(ViewIds.products_container);
                // Keeps child 0 as the products header and rebuilds the rest from the current
                // list.
                while (productsContainer.getChildCount() > 1) {
                    productsContainer.removeViewAt(1);
                }

                for (final UserBundleProduct product : products) {
                    View line = LayoutInflater.from(getActivity())
                            .inflate(LayoutIds.account_product_line, productsContainer, false);
                    ((TextView) line.findViewById(ViewIds.product_name)).setText(product.bundleProduct.name);
                    // Without a renew date, the description is shown as is. With one, it becomes
                    // "description | auto-renewed text day month year" using the fixed "dd MMMM
                    // yyyy" pattern, with month names in the default locale and a trailing space.
                    if (product.renewDate == null) {
                        ((TextView) line.findViewById(ViewIds.product_description)).setText(product.bundleProduct.description);
                    } else {
                        ((TextView) line.findViewById(ViewIds.product_description)).setText(String.format(
                                "%s | %s %s ",
                                product.bundleProduct.description,
                                getString(StringIds.auto_renewed),
                                new SimpleDateFormat("dd MMMM yyyy", Locale.getDefault()).format(product.renewDate)));
                    }

                    // Tapping a product asks for confirmation. Choosing yes cancels the product
                    // through RxHelper-composed requests. On failure, a toast shows the
                    // last_account_for_signin string.
                    line.setOnClickListener(view -> {
                        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), StyleResources.Theme_Pressreader_Info_Dialog_Alert);
                        builder.setTitle(StringIds.confirmation);
                        builder.setMessage(StringIds.bundle_product_cancel);
                        builder.setPositiveButton(StringIds.btn_yes, (dialog, which) -> {
                            dialog.dismiss();

                            disposables.add(AccountRequests.cancelBundleProduct(service, product.userProductId)
                                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                                    .compose(new RxHelper(getActivity()))
                                    .subscribe(() -> {
                                        // This removal runs later in a callback, not while the
                                        // loop above is iterating the list. updateAccountViews
                                        // then redraws the products without the cancelled one.
                                        products.remove(product);
                                        updateAccountViews();
                                    }, error -> {
                                        Toast.makeText(getActivity(), StringIds.last_account_for_signin, Toast.LENGTH_SHORT).show();
                                    }));
                        })
                                .setNegativeButton(StringIds.btn_no, DismissClickListener.INSTANCE).show();
                    });

                    productsContainer.addView(line);
                }
            } else {
                productsContainerHolder.setVisibility(View.GONE);
            }

        } else if (!service.enabled) {
            if (service.isDeviceAccount()) {
                addAccountLine(container, getString(StringIds.error_access_account), getString(StringIds.error_please_reset_activation))
                        .setOnClickListener((view -> {
                            showProgress();
                            // Shows the progress row in the info container first. It then runs
                            // LoadSettingsTask on the shared thread pool executor, away from the
                            // main thread.
                            new LoadSettingsTask(this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                        }));
            } else {
                addAccountLine(container, service.shortName, getString(StringIds.account_name))
                        .setOnClickListener(view -> {
                            // Guards against pushing a new page while the controller is finishing.
                            if (!isFinishing()) {
                                Service service = AccountDetailsFragment.this.service;
                                Bundle args = new Bundle();

                                // The pushed full-screen page always gets "toLocalStore" true.
                                // "SERVER_URL" is added only when the service is pending sync.
                                args.putBoolean("toLocalStore", true);
                                if (service != null && service.pendingSync) {
                                    args.putString("SERVER_URL", service.url);
                                }

                                getPageController().pushWithFullScreen(
                                        getDialogRouter(), args, -1);
                            }
                        });
            }
        } else {
            // A still-enabled service with no state yet means the fetch is in flight, so a
            // progress row fills the section.
            LayoutInflater.from(getActivity()).inflate(LayoutIds.simple_progress, container, true);
        }
    }

    public final void updateToolbarVisibility() {
        if (toolbar != null) {
            // Reads the "hideToolbar" argument, false by default. setToolbarHidden writes the same
            // key, so the choice stays in the arguments.
            toolbar.setVisibility(getArgs().getBoolean("hideToolbar", false) ? View.GONE : View.VISIBLE);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container) {
        // Inflated before the service lookup. rootView is set even when the lookup below fails and
        // a blank view is returned.
        rootView = inflater.inflate(LayoutIds.account_details, container, false);
        // Bundle.getLong returns 0 when the key is absent, so a missing id is looked up as 0.
        final Long service_id = getArgs().getLong("service_id");
        this.service = PressApp.getInstance().getServiceManager().getServiceById(service_id);
        if (this.service == null) {
            return new View(getActivity(), null);
        }

        toolbar = rootView.findViewById(ViewIds.toolbar);
        toolbar.setNavigationOnClickListener(view -> getRouter().handleBack());
        updateToolbarVisibility();

        avatarEditor = new AvatarEditor(this, service, getActivity());

        subscriptionHelper = new UserInfoLoader(service, this);

        // The profile counts as hidden only when the parent implements Host and says so. The
        // avatar container is shown in that case, and the info header is shown otherwise.
        boolean profileHidden = false;
        if (getParentController() instanceof Host) {
            profileHidden = ((Host) getParentController()).isProfileHidden();
        }

        rootView.findViewById(ViewIds.avatar_container)
                .setVisibility(profileHidden ? View.VISIBLE : View.GONE);

        View infoHeaderContainer = rootView.findViewById(ViewIds.info_header);
        if (infoHeaderContainer != null) {
            infoHeaderContainer.setVisibility(profileHidden ? View.GONE : View.VISIBLE);
        }

        avatarView = rootView.findViewById(ViewIds.avatar);

        signOutView = rootView.findViewById(ViewIds.sign_out_action_view);
        signOutView.getName().setText(
                getString(service != null && service.isDeviceAccount() ? StringIds.reset_activation : StringIds.sign_out)
        );

        // The sign-out text is shown in red. Its label reads reset activation for a device account
        // and sign out otherwise.
        signOutView.getName().setTextColor(ContextCompat.getColor(rootView.getContext(), ColorIds.settings_action_red));


        // Avatar editing and taking a photo are wired only for a non-device account with a network
        // at creation time. Otherwise the photo button and the password block are hidden for the
        // life of this view.
        if (service != null && !service.isDeviceAccount() && AppUtils.isNetworkConnected()) {
            avatarView.setOnClickListener(view -> avatarEditor.showPickMenu());
            rootView.findViewById(ViewIds.btn_take_photo)
                    .setOnClickListener(view -> avatarEditor.takePhoto());
        } else {
            rootView.findViewById(ViewIds.btn_take_photo).setVisibility(View.GONE);
            rootView.findViewById(ViewIds.password_block).setVisibility(View.GONE);
        }

        // The parent controller must implement AccountsListController.AccountsListener; otherwise
        // this click throws ClassCastException.
        rootView.findViewById(ViewIds.sign_out_block)
                .setOnClickListener(view -> ((AccountsListController.AccountsListener) getParentController()).onAccountsChanged());

        // The feature setting decides whether this block shows. A click is forwarded to the parent
        // only when the parent implements Host.
        boolean ixnotorHidden = PressApp.getInstance().getAccountState().featureSettings.ixnotorHidden;
        rootView.findViewById(ViewIds.ixnotor_block)
                .setVisibility(ixnotorHidden ? View.GONE : View.VISIBLE);
        rootView.findViewById(ViewIds.ixnotor_action_view)
                .setOnClickListener(view -> {
                    if (service == null) {
                        return;
                    }
                    if (getParentController() instanceof Host) {
                        ((Host) getParentController()).onOpenIxnotor(service);
                    }
                });

        // The offline row appears only for a service pending sync that is either opted out or has
        // offline content available. The checkbox shows the opposite of optedOut.
        if (service.pendingSync && (service.optedOut || PressApp.getInstance().getOfflineManager().isOfflineAvailable(service))) {
            rootView.findViewById(ViewIds.offline_block).setVisibility(View.VISIBLE);
            SettingsCheckBoxView offlineRow = rootView.findViewById(ViewIds.offline_row);
            CheckBox checkBox = offlineRow.getCheckBox();
            checkBox.setChecked(!service.optedOut);
            // The row click and the checkbox change both flip optedOut, mirror the new state into
            // the checkbox and start an offline sync.
            offlineRow.setOnClickListener(view -> {
                service.setOptedOut(!service.optedOut);
                checkBox.setChecked(!service.optedOut);
                PressApp.getInstance().getOfflineManager().syncOffline();
            });
            checkBox.setOnCheckedChangeListener((CompoundButton buttonView, boolean isChecked) -> {
                // Stops a second flip when setChecked fires this listener. For example, with
                // optedOut false, a row click sets optedOut to true and unchecks the box. The box
                // then reports false, which equals !optedOut, so this returns.
                if (isChecked == !service.optedOut) {
                    return;
                }
                service.setOptedOut(!service.optedOut);
                checkBox.setChecked(!service.optedOut);
                PressApp.getInstance().getOfflineManager().syncOffline();
            });
        }

        // The subscription, products and payment holders all follow the same registration flag.
        final boolean showAccount = isRegistrationRequired();

        rootView.findViewById(ViewIds.subcription_container_holder)
                .setVisibility(showAccount ? View.VISIBLE : View.GONE);
        rootView.findViewById(ViewIds.products_container_holder)
                .setVisibility(showAccount ? View.VISIBLE : View.GONE);
        rootView.findViewById(ViewIds.payment_container_holder)
                .setVisibility(showAccount ? View.VISIBLE : View.GONE);

        if (isRegistrationRequired()) {
            if (service.isDeviceAccount()) {
                rootView.findViewById(ViewIds.payment_container_holder).setVisibility(View.GONE);
            } else {
                // Does nothing until subscription state has loaded. After that, it pushes billing
                // with code 2000, and that result triggers loadAccountData.
                rootView.findViewById(ViewIds.payment_container).setOnClickListener(view -> {
                    if (subscriptionState == null) {
                        return;
                    }
                    getPageController().pushBilling(getDialogRouter(),
                            BillingFields.toBillingInfo(paymentMethods), service,
                            2000);
                });
            }
        }

        // Draws from the current fields first, which shows progress rows, and then starts the
        // fetches that fill them.
        updateAccountViews();

        loadAccountData();

        return rootView;
    }

    @Override
    public void onViewCreated(View view) {
        // Hands this view to the loader only if onCreateView created one; a failed service lookup
        // leaves it null.
        if (subscriptionHelper != null) {
            subscriptionHelper.onViewCreated(this);
        }
    }

    /**
     * Treats planName as the avatar image URL. Width and height are appended with "&" when the URL
     * already has a query and with "?" otherwise, and %2$s makes both equal scaleToDensity(160).
     * For example, a URL ending "?id=7" becomes "?id=7&width=N&height=N". An empty planName leaves
     * the view as it is.
     */
    public void loadAvatar(Service service) {
        if (!TextUtils.isEmpty(service.planName)) {

            String photoUrl = service.planName;
            final String imageUrl = String.format("%1$s"
                    + (photoUrl.contains("?") ? "&" : "?")
                    + "width=%2$s&height=%2$s",
                    photoUrl, ArticleUtils.scaleToDensity(160));

            ArticleUtils.imageRequest(avatarView).load(imageUrl).placeholder(DrawableIds.user_photo)
                    .into(avatarView);
        }
    }

    @Override
    public void onLoaded() {

    }

    /**
     * Disposes the loader if one was created, the same step onDestroyView performs.
     */
    public void releaseHelper(View view) {
        if (subscriptionHelper != null) {
            subscriptionHelper.dispose();
        }
    }

    public void setToolbarHidden(boolean hidden) {
        getArgs().putBoolean("hideToolbar", hidden);
        updateToolbarVisibility();
    }

    @Override
    public ImageView getAvatarView() {
        return avatarView;
    }

    /**
     * Supplies the activity as the context AvatarHost needs.
     */
    @Override
    public Context getContext() {
        return getActivity();
    }

    /**
     * Appends a progress row to the info container. hideProgress does nothing, and the row goes
     * away when showUserInfo or loadAccountData clears the children after the header.
     */
    @Override
    public void showProgress() {
        LayoutInflater.from(getActivity()).inflate(LayoutIds.simple_progress,
                rootView.findViewById(ViewIds.info_container), true);
    }

    @Override
    public void hideProgress() {

    }


    /**
     * Hides or shows the header and the container together, so neither is ever shown alone.
     */
    public final void setSocialAccountsVisible(boolean visible) {
        final int visibility = visible ? View.VISIBLE : View.GONE;
        rootView.findViewById(ViewIds.social_accounts_header)
                .setVisibility(visibility);
        rootView.findViewById(ViewIds.social_accounts_container)
                .setVisibility(visibility);
    }

    /**
     * Fetches the auth token on the io scheduler and appends it as the "accessToken" query
     * parameter. The resulting URL opens in an ExternalAuthDialog with AuthCallbacks. A failure
     * shows the error message as a toast.
     */
    public final void openUrlWithToken(final String url) {
        disposables.add(Single.fromCallable(() -> ArticleUtils.getAuthToken(service))
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(token -> {
                    final Uri uri = Uri.parse(url);
                    Uri.Builder builder = uri.buildUpon();
                    builder.appendQueryParameter("accessToken", token);
                    (new ExternalAuthDialog(getActivity(), builder.build().toString(),
                            new AuthCallbacks(this))).show();
                }, error -> {
                    Toast.makeText(getActivity(),
                            error.getMessage(),
                            Toast.LENGTH_SHORT).show();
                }));
    }

    /**
     * Always clears the container first. With either collection still null, it shows a progress
     * row. With no systems, it hides the whole section. Otherwise it adds one row per system.
     */
    public final void populateSocialAccounts(View rootView) {
        ViewGroup container = rootView.findViewById(ViewIds.social_accounts_container);
        container.removeAllViews();
        if (socialAccounts == null || socialAccountsByName == null) {
            LayoutInflater.from(getActivity()).inflate(LayoutIds.simple_progress, container,
                    true);
        } else if (socialAccounts.isEmpty()) {
            setSocialAccountsVisible(false);
        } else {
            for (final ExternalSystem system: socialAccounts) {

                final ExternalAuthProfile profile = socialAccountsByName == null ? null :
                        socialAccountsByName.get(system.getName());

                final String accountName = (profile == null) ? null : profile.displayName;

                View line = addAccountLine(container, system.getTitle(), accountName);

                // Only the horizontal padding is replaced; the line keeps its own top and bottom
                // padding.
                int padding = container.getContext().getResources().getDimensionPixelOffset(
                        DimenResources.settings_block_horizontal_padding);
                line.setPadding(padding, line.getPaddingTop(), padding, line.getPaddingBottom());

                final OvalButton icon = line.findViewById(ViewIds.icon);
                icon.setVisibility(View.VISIBLE);
                icon.setEnabled(false);//let clicks fall through to the line
                icon.setImageResource(system.getIconResId());
                icon.setColor(getResources().getColor(system.getColorResId()));
                icon.setBorderColor(getResources().getColor(system.getBorderColorResId()));

                // Without a linked profile, the tap starts a sign-in with ServiceErrorListener.
                // With a profile but no associated name, the menu offers only unlink. Otherwise
                // the menu is shown after the manage-subscription request returns.
                line.setOnClickListener(view -> {
                    if (profile == null) {
                        system.signInWithOptions(getActivity(), service, true, null,
                                new ServiceErrorListener(this));
                        return;
                    }

                    final String manageId = profile.associatedSubscriptionBehaviourProfileName;
                    if (manageId == null) {
                        showAccountMenu(view, system, null, null);
                        return;
                    }

                    disposables.add(ArticleUtils.getManageSubscription(manageId)
                            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                            .subscribe(object -> {
                                final String url =
                                        object.getAsJsonObject("params").get("url").getAsString();
                                final String manage = getString(StringIds.manage);
                                // Uses the response title when it is a JSON primitive and falls
                                // back to the manage string otherwise.
                                final String title = object.get("title").isJsonPrimitive() ?
                                        object.get("title").getAsString() : manage;

                                showAccountMenu(view, system, title, url);
                            }, error -> {
                                        error.printStackTrace();
                                        // On failure, the menu still opens, but without the manage
                                        // entry, because its title and URL are null.
                                        showAccountMenu(view, system, null, null);
                                    }
                            ));
                });

            }
        }
    }

    /**
     * Adds a row showing the service's display name and returns it, so callers can adjust its
     * divider.
     */
    public final SettingsPropertyView addAccountServiceRow(ViewGroup container){
        SettingsPropertyView item = new SettingsPropertyView(container.getContext());
        item.getName().setText(getString(StringIds.account_service_name));
        item.getValue().setText(service.getDisplayName());
        container.addView(item);
        return item;
    }

    @Override
    public void onDestroyView(View view) {
        super.onDestroyView(view);
        // Cancels every pending fetch. A result that would arrive after the view is gone therefore
        // never reaches updateAccountViews.
        disposables.clear();
        if (dialogHelper != null) {
            dialogHelper.disposables.clear();
            dialogHelper = null;
        }
        if (subscriptionHelper != null) {
            subscriptionHelper.dispose();
        }
    }

    @Override
    public void showUserInfo(UserInfo info) {
        // Returns without drawing when the controller is no longer attached.
        if (!isAttached()) {
            return;
        }
        final ViewGroup infoContainer = rootView.findViewById(ViewIds.info_container);
        while (infoContainer.getChildCount() > 1) {
            infoContainer.removeViewAt(1);
        }

        if (isRegistrationRequired()) {
            addAccountServiceRow(infoContainer);
        }

        if (!TextUtils.isEmpty(info.getName())) {
            SettingsPropertyView item = new SettingsPropertyView(infoContainer.getContext());
            item.getName().setText(getString(StringIds.name));
            item.getValue().setText(info.getName());
            // A child count of 1 means no service row was added, so the name is the first row. Its
            // divider is hidden unless the parent is a Host with the profile hidden. For example,
            // with registration disabled and no Host parent, the divider is GONE.
            item.getDivider().setVisibility(
                    infoContainer.getChildCount() == 1 && (!(getParentController() instanceof Host) ||
                            !((Host) getParentController()).isProfileHidden())
                            ? View.GONE : View.VISIBLE);
            infoContainer.addView(item);
        }

        SettingsPropertyView item = new SettingsPropertyView(infoContainer.getContext());
        item.getName().setText(getString(StringIds.nickname));
        item.getValue().setText(info.nickname);
        infoContainer.addView(item);

        item = new SettingsPropertyView(infoContainer.getContext());
        item.getName().setText(getString(StringIds.email_address));
        item.getValue().setText(info.email);
        infoContainer.addView(item);

        SettingsActionView actionView = new SettingsActionView(infoContainer.getContext());
        actionView.getName().setText(getString(StringIds.settings_profile_edit));
        // The edit action responds only for registered users. It and the password action both use
        // request code 20002, which reloads user info.
        actionView.setOnClickListener(view -> {
            if (service.isRegisteredUser()) {
                getPageController().pushEditPersonalInfo(getDialogRouter(), info,
                        service.serviceId, 20002);
            }
        });
        infoContainer.addView(actionView);

        rootView.findViewById(ViewIds.password_action_view)
                .setOnClickListener(view ->
                        getPageController().pushChangePassword(getDialogRouter(), service, info,
                                20002));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results other than RESULT_OK are ignored for every request code.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }

        if (avatarEditor.onActivityResult(requestCode, data)) {
            return;
        }
        if (requestCode == 2001) {
            final Subscription selectedSubscription =
                    data.getParcelableExtra("selected_subscription");
                // A chosen subscription with a promo campaign replaces any previous presenter, and
                // that presenter reloads the account when it succeeds. Any other choice opens the
                // trial subscription screen with code 2000, so finishing it also reloads.
                if (selectedSubscription != null && selectedSubscription.promoCampaign != null) {
                    if (dialogHelper != null) {
                        dialogHelper.disposables.clear();
                        dialogHelper = null;
                    }
                    FensaTorPresenter presenter = new FensaTorPresenter(getActivity());
                    presenter.setOnSuccessAction(this::loadAccountData);
                    presenter.start();
                    dialogHelper = presenter;
                } else {
                    getPageController().pushTrialSubscription(getDialogRouter(),
                            selectedSubscription, BillingFields.toBillingInfo(paymentMethods),
                            service, false, 2000);
                }
            } else if (requestCode == 2000) {
            loadAccountData();
        } else if (requestCode == 20002 && isSubscriptionAvailable()) {
            subscriptionHelper.load(true);
        }
    }

    public final void showAccountMenu(View view, final ExternalSystem system,
            final String title, final String url) {
        // Item 2 opens the manage URL and is added only when a URL exists. Item 1 unlinks the
        // system and is always added.
        final PopupMenu popup = new PopupMenu(getActivity(), view);
        if (url != null) {
            popup.getMenu().add(Menu.NONE, 2, 0, title);
        }
        popup.getMenu().add(Menu.NONE, 1, 0, StringIds.unlink);

        popup.show();

        popup.setOnMenuItemClickListener(item -> {
            switch (item.getItemId()) {
                case 1:
                    final String systemName = system.getName();
                    // Sends a DELETE to "profile/ExternalSystems/" plus the system name. On
                    // success, it clears socialAccounts and reloads. On failure, it shows the
                    // last_account_for_signin string.
                    disposables.add(
                            io.reactivex.Completable.fromSingle(new RestRequest(ServiceRegistry
                                    .getDefaultService(), "profile/ExternalSystems/" + systemName)
                                    .delete())
                                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                                    .subscribe(() -> {
                                        // Setting this to null makes the next redraw show a
                                        // progress row until the reload supplies fresh systems.
                                        socialAccounts = null;
                                        loadAccountData();
                                    }, error -> {
                                        error.printStackTrace();
                                        Toast.makeText(getActivity(), StringIds.last_account_for_signin, Toast.LENGTH_SHORT).show();
                                    }));
                    break;

                case 2:
                    openUrlWithToken(url);
                    break;
            }
            return true;
        });
    }

    /**
     * Inflates a line and fills its label. The description view is hidden when the description is
     * null or empty. The line is returned so callers can add click listeners or padding.
     */
    public final View addAccountLine(ViewGroup container, String title, String description) {
        View line = LayoutInflater.from(getActivity()).inflate(LayoutIds.account_line, container, false);
        ((TextView) line.findViewById(ViewIds.label)).setText(title);
        View textView = line.findViewById(ViewIds.description_text);
        ((TextView) textView).setText(description);
        textView.setVisibility(TextUtils.isEmpty(description) ? View.GONE : View.VISIBLE);
        container.addView(line);
        return line;
    }

    /**
     * A parent controller may implement this interface to hide the profile header and to open
     * ixnotor settings.
     */
    public interface Host {
        void onBack();

        void onOpenIxnotor(Service service);

        boolean isProfileHidden();
    }
}
