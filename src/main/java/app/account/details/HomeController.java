package app.account.details;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bluelinelabs.conductor.Router;
import com.bluelinelabs.conductor.RouterTransaction;
import com.evsanor.pressreader.android.core.Service;

import app.R;
import app.di.providers.PressApp;
import app.util2.AppUtils;
import app.viewcontroller.BaseDialogController;
import app.vm.NavigationServicePanelVM;
import io.reactivex.android.schedulers.AndroidSchedulers;

/**
 * The accounts screen that ScreenNavigator.pushServiceAccount opens: the accounts list in the menu
 * pane and the chosen account's details beside it. The list and the details report to this
 * controller as their parent; a sign-out asked for in the details goes on to the host screen.
 */
public class HomeController extends BaseDialogController
        implements AccountsListController.AccountsListener, AccountDetailsFragment.Host {

    public Router menuRouter;
    public Router detailsRouter;
    public AccountsListController accountsListController;
    public Service selectedService;

    public HomeController(Bundle args) {
        super(args);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(R.layout.accounts_home, container, false);
        // The account named by service_id is the one chosen first.
        selectedService = PressApp.getInstance().getServiceManager().getServiceById(getArgs().getLong("service_id"));
        detailsRouter = getChildRouter(view.findViewById(R.id.accounts_details_container));
        menuRouter = getChildRouter(view.findViewById(R.id.accounts_menu_container));
        if (!menuRouter.hasRootController()) {
            accountsListController = new AccountsListController();
            menuRouter.setRoot(RouterTransaction.with(accountsListController));
        }
        getSubscription().add(new NavigationServicePanelVM().getServiceChanges()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ServiceUpdateConsumer<>(this)));
        return view;
    }

    /** Reloads the accounts list on the main thread. */
    public void refresh() {
        AppUtils.getMainHandler().post(new RefreshRunnable(this));
    }

    @Override
    public void onServiceSelected(Service service) {
        selectedService = service;
        Bundle args = new Bundle();
        args.putLong("service_id", service.serviceId);
        detailsRouter.setRoot(RouterTransaction.with(new AccountDetailsFragment(args)));
    }

    @Override
    public Service getSelectedService() {
        return selectedService;
    }

    @Override
    public void onAccountsChanged() {
        if (getParentController() instanceof AccountsListController.AccountsListener) {
            ((AccountsListController.AccountsListener) getParentController()).onAccountsChanged();
        }
    }

    @Override
    public void onBack() {
        getRouter().handleBack();
    }

    @Override
    public void onOpenIxnotor(Service service) {
        if (getParentController() instanceof AccountDetailsFragment.Host) {
            ((AccountDetailsFragment.Host) getParentController()).onOpenIxnotor(service);
        }
    }

    /** A result handed to this screen (the host's top child) goes on to the shown account's details. */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (detailsRouter != null && detailsRouter.hasRootController()) {
            detailsRouter.getBackstack().get(detailsRouter.getBackstackSize() - 1).controller()
                    .onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public boolean isProfileHidden() {
        return getParentController() instanceof AccountDetailsFragment.Host
                && ((AccountDetailsFragment.Host) getParentController()).isProfileHidden();
    }
}
