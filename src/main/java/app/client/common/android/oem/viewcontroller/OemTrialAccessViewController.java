package app.client.common.android.oem.viewcontroller;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import app.R;
import app.viewcontroller.BaseDialogController;

/**
 * The trial screen of the start: the days left of the free trial (DAYS_LEFT_ON_FREE_TRIAL) or that
 * it has ended (IS_FREE_TRIAL_EXPIRED), with subscribe (or try for free) and maybe later. The
 * listener, Main, passes the choice on to its view model.
 */
public final class OemTrialAccessViewController extends BaseDialogController {

    public Listener listener;

    public OemTrialAccessViewController(Bundle args) {
        super(args);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(R.layout.viewcontroller_trial_access, container, false);
        boolean expired = getArgs().getBoolean("IS_FREE_TRIAL_EXPIRED");
        TextView title = view.findViewById(R.id.trial_access_title);
        Button subscribe = view.findViewById(R.id.trial_access_subscribe);
        if (expired) {
            title.setText(R.string.trial_access_expired);
            subscribe.setText(R.string.trial_access_subscribe);
        } else {
            title.setText(view.getContext().getString(R.string.trial_access_days_left, getArgs().getLong("DAYS_LEFT_ON_FREE_TRIAL")));
            subscribe.setText(R.string.try_for_free);
        }
        subscribe.setOnClickListener(v -> {
            if (listener == null) return;
            if (expired) {
                listener.onExpiredTrialSubscribePressed();
            } else {
                listener.onTryForFreePressed();
            }
        });
        view.findViewById(R.id.trial_access_later).setOnClickListener(v -> {
            if (listener != null) listener.onMaybeLaterPressed();
        });
        return view;
    }

    public interface Listener {
        void onExpiredTrialSubscribePressed();

        void onTryForFreePressed();

        void onMaybeLaterPressed();
    }
}
