/*
 * Click handler for a publication's switch row. It calls the view model's turnIxnoTor for that
 * publication's name and service, asking for the opposite of the switch's current state.
 */
package app.account.subscriptions.ui;

import android.view.View;

import com.evsanor.pressreader.android.accounts.payment.view.SettingsSwitchView;
import com.evsanor.pressreader.android.core.Service;

import app.payment.result.MySubscriptionsViewModel;
import app.catalog.Publication;
import kotlin.jvm.internal.Intrinsics;

public final class SettingsSwitchClickListener implements View.OnClickListener {

    public final SettingsSwitchView switchView;
    public final MySubscriptionsViewController fragment;
    public final Publication item;
    public final Service service;

    @Override
    public final void onClick(View view) {
        MySubscriptionsViewModel viewModel = fragment.viewModel;
        String cid = item.name;
        // Throws with the text item.cid if the publication has no name.
        Intrinsics.checkNotNullExpressionValue(cid, "item.cid");
        Service service2 = service;
        // The requested state is the inverse of what the switch shows now, e.g. a checked switch
        // sends false. The switch itself is not toggled here.
        boolean enabled = !switchView.getSwitch().isChecked();
        if (service2 == null) {
            // A null service throws here, so the view model is never called without one.
            Intrinsics.checkNotNullParameter(null, "service");
            throw null;
        }
        viewModel.turnIxnoTor(cid, service2, enabled);
    }

    public SettingsSwitchClickListener(SettingsSwitchView settingsSwitchView, MySubscriptionsViewController mySubscriptionsViewController, Publication publication, Service service2) {
        this.switchView = settingsSwitchView;
        this.fragment = mySubscriptionsViewController;
        this.item = publication;
        this.service = service2;
    }
}
