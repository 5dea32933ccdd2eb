/*
 * Dialog controller that lists subscription plans. onCreateView builds the toolbar and close
 * button, reads the service, any preloaded plan list and the preselected plan id from the
 * arguments, and fills the plans view. When no list is passed, it fetches the plans from the
 * repository. onPosition later reports the dialog size, using the toolbar and plans view that
 * onCreateView stored, so it is only meaningful after the view exists.
 */
package app.account.subscriptions.ui;

import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.evsanor.pressreader.android.accounts.payment.view.SubscriptionPlansView;
import com.evsanor.pressreader.android.core.Service;

import app.resources.DimenResources;
import app.resources.DrawableIds;
import app.resources.LayoutIds;
import app.resources.StringIds;
import app.resources.ViewIds;
import i.a.a.a.b.m.listeners.SubscriptionPlansConsumer;
import app.registration.SubscriptionRepository;
import app.viewcontroller.BaseDialogController;
import app.viewcontroller.PointListener;

import java.util.List;

public class SubscriptionPlansDialog extends BaseDialogController implements PointListener {
    public SubscriptionPlansView subscriptionPlansView;
    public Toolbar toolbar;

    public SubscriptionPlansDialog(Bundle args) {
        super(args);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(LayoutIds.subscription_plans, container, false);
        toolbar = (Toolbar) view.findViewById(ViewIds.toolbar);
        ((TextView) view.findViewById(ViewIds.dialog_title)).setText(StringIds.subscription_plans);
        // The close button is optional in the toolbar layout; without it the dialog is not wired
        // to cancel from here.
        ImageView closeButton = (ImageView) toolbar.findViewById(ViewIds.dialog_close);
        if (closeButton != null) {
            closeButton.setImageResource(DrawableIds.ic_close);
            closeButton.setOnClickListener(v -> cancel());
        }
        // May be null if the arguments lack "extra_service"; it is passed on unchanged to the
        // repository fetch.
        Service service = (Service) this.arguments.getParcelable("extra_service");
        this.subscriptionPlansView = (SubscriptionPlansView) view.findViewById(ViewIds.subscription_plans_view);
        this.subscriptionPlansView.setSubscriptionPlansViewListener(new PlansListener(this));
        List billingInfoList = this.arguments.getParcelableArrayList("subscription_list");
        SubscriptionPlansView subscriptionPlansView = this.subscriptionPlansView;
        // Set before either branch below, so the selection is in place whether the plans are bound
        // now or arrive later.
        subscriptionPlansView.selectedSubscriptionId = this.arguments.getString("selected_subscription");
        // A null or empty list falls back to a repository fetch. The fetch runs on the io
        // scheduler, its result is delivered on the main thread to a SubscriptionPlansConsumer,
        // and the subscription is kept in the view's disposables.
        if (billingInfoList == null || billingInfoList.size() <= 0) {
            subscriptionPlansView.disposables.add(SubscriptionRepository.getSubscriptions(service, true).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new SubscriptionPlansConsumer(subscriptionPlansView)));
        } else {
            // A non-empty list from the arguments is bound at once, with no network fetch.
            subscriptionPlansView.bindSubscriptions(billingInfoList);
        }
        return view;
    }

    /** Hands the chosen plan to the target controller, or to the activity, and closes. */
    public void deliverResult(int resultCode, Intent data) {
        finishWithTargetController(resultCode, data);
    }

    @Override
    public void onPosition(int width, Point position) {
        // While the view is null the position is left untouched.
        View view = this.getView();
        if (view != null) {
            int viewHeight = this.subscriptionPlansView.getViewHeight();
            // The y field receives a height, not a coordinate: toolbar height plus content height.
            // For example, a 56 px toolbar and 400 px of plans give 456.
            position.y = this.toolbar.getHeight() + viewHeight;
            // The x field receives the fixed dialog_width dimension in pixels.
            position.x = view.getResources().getDimensionPixelOffset(DimenResources.dialog_width);
        }
    }
}
