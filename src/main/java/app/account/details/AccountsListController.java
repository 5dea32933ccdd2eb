/*
 * Shows the user's accounts as rows in a ListView and reports the chosen one to the parent
 * controller, which is cast to AccountsListener. reloadItems rebuilds the row list with the
 * default service first, then the other services, then an optional sign-in or add-account row. As
 * it goes, it records each service's row index so the selected service can be highlighted. An
 * anonymous BaseAdapter in onCreateView draws straight from that list. Because reloadItems and
 * selectItem use the adapter, onCreateView must create listView before either runs. singlePanel
 * survives recreation through the saved Bundle; when it is true, selection highlighting is
 * skipped.
 */
package app.account.details;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.view.model.UserInfo;

import app.analytics.tracking.Tracker;
import app.article.util.ArticleUtils;
import app.banners.SettingsCallbacks;
import app.di.providers.PressApp;
import app.notify.ServiceReachability;
import app.notify.ServiceRegistry;
import app.resources.DrawableIds;
import app.resources.LayoutIds;
import app.resources.StringIds;
import app.resources.ViewIds;
import app.util.StringUtils;
import app.viewcontroller.BaseDialogController;

import app.util2.AppUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AccountsListController extends BaseDialogController {

    /**
     * When true, selectItem returns at once and reloadItems neither highlights a row nor notifies
     * the parent.
     */
    public boolean singlePanel;
    /**
     * Row models in display order; adapter positions index straight into this list.
     */
    public ArrayList<AccountItem> items;
    /**
     * Set in onCreateView; reloadItems and selectItem dereference its adapter, so they must not be
     * called before the view exists.
     */
    public ListView listView;

    public AccountsListController() {
        items = new ArrayList<>(3);
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);

        // Falls back to false when the key is absent.
        singlePanel = savedInstanceState.getBoolean("mIsSinglePanel", false);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        outState.putBoolean("mIsSinglePanel", singlePanel);
    }

    /**
     * Passing true forces the selection to be picked again and always re-notifies the parent, even
     * if its selection already matches.
     */
    public void reloadItems(boolean alwaysSelectDefaultService) {
        List<Service> services = PressApp.instance.getServiceManager().getServices();

        items.clear();

        Service ds;
        // Maps each service to its row position, filled by addServiceItem and used later to
        // highlight the selected service.
        HashMap<Service, Integer> servicesIndex = new HashMap<>();

        Service ps = ServiceRegistry.getDefaultService();
        // The default service is taken out of the list and added first so it lands at row 0. For
        // example, services [A, B, P] with default P give rows P, A, B and indices P→0, A→1, B→2.
        if (ps != null) {
            services.remove(ps);
            addServiceItem(ps, servicesIndex);
        }

        for (Service service : services) {
            addServiceItem(service, servicesIndex);
        }

        // The sign-in row is appended after every service row, so it never shifts the indices
        // stored in servicesIndex.
        if (AppUtils.isNetworkConnected()) {
            ServiceReachability reachability = PressApp.instance.getServiceReachability();
            // Sign-in is offered when a reachable service is not synced yet, otherwise by the reachability rules
            boolean canSignIn;
            if (AppUtils.isNetworkConnected()) {
                canSignIn = false;
                for (Service service : reachability.getReachableServices()) {
                    if (!service.pendingSync) {
                        canSignIn = true;
                        break;
                    }
                }
                // When no reachable service qualifies, the reachability object decides. If its
                // source has services, canSignIn for the default service is used; otherwise the
                // signInEnabled flag is.
                if (!canSignIn) {
                    canSignIn = !reachability.serviceSource.getServices().isEmpty()
                            ? reachability.canSignIn(ServiceRegistry.getDefaultService())
                            : reachability.signInEnabled;
                }
            } else {
                canSignIn = false;
            }
            // The row is also left out while any service is connected. Its title reads add_account
            // when accounts already exist, else sing_in.
            if (canSignIn && !PressApp.instance.getServiceReachability().hasConnectedService()) {
                String title = getActivityAsBase().getString(PressApp.instance.getServiceManager().hasAccounts() ? StringIds.add_account : StringIds.sing_in);
                // A null service marks this row as the add-account view type and makes getView
                // show the plus icon instead of the avatar and count.
                items.add(new AccountItem(null, title, null, true, view -> {
                    Bundle args = new Bundle();
                    // The sign-in screen is asked to skip to email login only when the default
                    // service exists and is a registered user.
                    args.putBoolean("is_skipping_to_email_login", (ServiceRegistry.getDefaultService() != null && ServiceRegistry.getDefaultService().isRegisteredUser()));
                    args.putBoolean("toLocalStore", true);
                    PressApp.instance.appSettings.openSignIn(getDialogRouter(), args, -1);
                }));
            }
        }

        ((BaseAdapter) listView.getAdapter()).notifyDataSetChanged();

        // The parent controller must implement AccountsListener, or this cast throws
        // ClassCastException.
        ds = ((AccountsListener) getParentController()).getSelectedService();
        if (ds == null || alwaysSelectDefaultService) {
            // Falls back to the default service when no synced service is found
            ds = ps;
            // The first reachable service with pendingSync takes precedence over the default
            // service.
            for (Service s : PressApp.instance.getServiceReachability().getReachableServices()) {
                if (s.pendingSync) {
                    ds = s;
                    break;
                }
            }
        }

        // A row is highlighted only if the chosen service has one. A reachable service missing
        // from the service manager's list has no index, so nothing is selected.
        if (!singlePanel && ds != null && servicesIndex.containsKey(ds)) {
            selectItem(items, servicesIndex.get(ds));
            // The parent is notified only on a forced reselect or when its current selection
            // differs, which avoids redundant selection callbacks.
            if (alwaysSelectDefaultService
                    || ((AccountsListener) getParentController()).getSelectedService() != ds) {
                ((AccountsListener) getParentController()).onServiceSelected(ds);
            }
        }
    }

    /**
     * Appends one service row and records its index as size minus one, so calls must follow
     * display order.
     */
    public final void addServiceItem(Service service, HashMap<Service, Integer> servicesIndex) {
        // A row is clickable when its service is pendingSync, or when no service is connected at
        // all.
        boolean enabled = service.pendingSync || !PressApp.instance.getServiceReachability().hasConnectedService();
        String title = (service.isRegisteredUser() || service.pendingSync) ?
                service.getDisplayName() :
                getActivityAsBase().getString(StringIds.pressreader_account);
        String subtitle;

        // Device accounts get the unregistered label. Other accounts show the user info's display
        // name when it is non-empty, else the service's preferredName.
        if (service.isDeviceAccount()) {
            subtitle = PressApp.instance.context.getString(StringIds.unregistered);
        } else {
            UserInfo userInfo = service.userInfo;
            subtitle = userInfo != null && !StringUtils.isNullOrEmpty(userInfo.displayName) ?
                    service.userInfo.displayName :
                    service.preferredName;
        }

        items.add(new AccountItem(service, title, subtitle, enabled, view -> ((AccountsListener) getParentController()).onServiceSelected(service)));

        // After adding a third row, for example, size is 3 and the stored index is 2.
        servicesIndex.put(service, items.size() - 1);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container) {
        listView = new ListView(inflater.getContext());
        BaseAdapter adapter = new BaseAdapter() {

            // These values must stay below getViewTypeCount, which returns 3.
            int VIEW_TYPE_SERVICE = 0;
            int VIEW_TYPE_ADD_ACCOUNT = 1;
            int VIEW_TYPE_BANNER = 2;

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Position items.size() is the extra trailing row that getCount reports only in
                // the banner case.
                if (position == items.size()) {

                    SettingsCallbacks settingsCallbacks = null;
                    return settingsCallbacks.createBanner(parent, new SettingsListener(this), Tracker.BannerContext.Accounts);
                }

                // Recycled views come only from rows of the same view type, so the add-account
                // row's visibility changes never reach service rows.
                if (convertView == null) {
                    convertView = LayoutInflater.from(parent.getContext())
                            .inflate(LayoutIds.accounts_list_item, parent, false);
                }

                AccountItem item = items.get(position);

                convertView.setEnabled(item.enabled);
                convertView.setSelected(item.selected);
                ((TextView) convertView.findViewById(ViewIds.title)).setText(item.title);
                convertView.setContentDescription(item.title);

                if (item.service != null) {

                    // Service rows replace the title-based content description with a prefix plus
                    // the service's toString.
                    convertView.setContentDescription("ServiceContentDescription_" + item.service.toString());

                    TextView count = convertView.findViewById(ViewIds.count);
                    // The subtitle is shown in the count view, which is hidden when the subtitle
                    // is empty.
                    if (TextUtils.isEmpty(item.subtitle)) {
                        count.setVisibility(View.GONE);
                    } else {
                        count.setVisibility(View.VISIBLE);
                        count.setText(item.subtitle);
                    }
                } else {
                    convertView.findViewById(app.resources.ViewIds.plus).setVisibility(View.VISIBLE);
                    convertView.findViewById(app.resources.ViewIds.avatar).setVisibility(View.GONE);
                    convertView.findViewById(app.resources.ViewIds.count).setVisibility(View.GONE);
                }

                // Clicks on disabled rows do nothing. Otherwise the row is highlighted first and
                // then its own listener runs, either selecting the service or opening sign-in.
                convertView.setOnClickListener(v -> {
                    if (item.enabled) {
                        selectItem(items, position);
                        item.clickListener.onClick(v);
                    }
                });
                ImageView avatar = convertView.findViewById(ViewIds.avatar);
                // planName is used as the avatar image URL, and only for registered users with a
                // non-empty value.
                if (item.service != null && item.service.isRegisteredUser()
                        && !TextUtils.isEmpty(item.service.planName)) {

                    String photoUrl = item.service.planName;

                    // The size parameters are joined with & when the URL already has a query, else
                    // with ?. For example, "p.jpg" becomes "p.jpg?width=N&height=N", where N is
                    // scaleToDensity(40); %2$d fills both slots with that one value.
                    String query = photoUrl.contains("?") ? "&" : "?";
                    query += "width=%2$d&height=%2$d";

                    photoUrl = String.format("%1$s" + query,
                            photoUrl, ArticleUtils.scaleToDensity(40));

                    ArticleUtils.getHolderFromView(avatar).load(photoUrl).placeholder(DrawableIds.user_photo).into(avatar);

                } else {
                    // Setting the placeholder here also clears an avatar left in a recycled view.
                    avatar.setImageResource(DrawableIds.user_photo);
                }

                return convertView;
            }

            @Override
            public int getCount() {

                SettingsCallbacks settingsCallbacks = null;
                Service defaultService = ServiceRegistry.getDefaultService();
                // One trailing banner row is counted only when banner callbacks report it enabled
                // and the default service is trial-eligible.
                if (settingsCallbacks != null && settingsCallbacks.isBannerEnabled() && defaultService != null
                        && defaultService.trialEligibility != null && defaultService.trialEligibility.eligible) {
                    return items.size() + 1;
                }
                return items.size();
            }

            @Override
            public Object getItem(int position) {
                // Rows are read from items directly, so no item object is exposed.
                return null;
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public int getViewTypeCount() {
                return 3;
            }

            @Override
            public int getItemViewType(int position) {

                if (position == items.size()) {
                    return VIEW_TYPE_BANNER;
                }
                return items.get(position).service == null ? VIEW_TYPE_ADD_ACCOUNT : VIEW_TYPE_SERVICE;
            }
        };

        if (PressApp.instance == null) {
            throw null;
        }

        listView.setAdapter(adapter);


        // On first creation the list is loaded with forced default selection; onViewCreated then
        // reloads without forcing.
        if (items.isEmpty()) {
            reloadItems(true);
        }
        return listView;
    }

    @Override
    public void onViewCreated(View view) {
        // Reloads without forcing, so the parent's current selection is kept when it still has a
        // row.
        reloadItems(false);
    }

    /**
     * Marks only the row at position as selected, scrolls to it and redraws. It does nothing in
     * single-panel mode.
     */
    public final void selectItem(List<AccountItem> items, int position) {
        if (singlePanel) {
            return;
        }

        for (int i = 0; i < items.size(); i++) {
            AccountItem item = items.get(i);
            item.selected = i == position;
        }

        listView.setSelection(position);
        ((BaseAdapter) listView.getAdapter()).notifyDataSetChanged();
    }

    /**
     * Contract the parent controller must fulfil; reloadItems and every service row's click
     * listener cast to it.
     */
    public interface AccountsListener {
        void onServiceSelected(Service service);

        Service getSelectedService();

        void onAccountsChanged();
    }

    /**
     * Inner row model. A null service means the sign-in or add-account row, and selected is
     * changed only by selectItem.
     */
    public class AccountItem {
        public Service service;
        public String title;
        public String subtitle;
        public View.OnClickListener clickListener;
        public boolean enabled;
        public boolean selected;

        public AccountItem(Service service, String title, String subtitle, boolean enabled, View.OnClickListener clickListener) {
            this.service = service;
            this.title = title;
            this.subtitle = subtitle;
            this.enabled = enabled;
            this.clickListener = clickListener;
        }
    }

}
