package app.campaign.ui;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import app.di.providers.PressApp;
import app.navigation.ConductorActivity;
import pelridor.settings.FlowBlockListener;

/**
 * The button of the end-of-feed recommendation card: choosing interests opens the onboarding on the
 * dialog router; sharing the app opens the system share sheet with the app's store link.
 */
public final class ButtonClickListener implements View.OnClickListener {
    public final Action action;
    public final FlowBlockListener listener;

    public ButtonClickListener(Action action, FlowBlockListener listener) {
        this.action = action;
        this.listener = listener;
    }

    @Override
    public void onClick(View view) {
        Context context = view.getContext();
        if (this.action == Action.BUTTON_CHOOSE_INTERESTS) {
            if (context instanceof ConductorActivity) {
                PressApp.instance.getNavigationController().showOnboarding(((ConductorActivity) context).getDialogRouter(), null, -1);
            }
        } else if (this.action == Action.BUTTON_SHARE_APP) {
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("text/plain");
            intent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=" + context.getPackageName());
            context.startActivity(Intent.createChooser(intent, null));
        }
    }
}
