/*
 * Runs when the onboarding status PUT sent by SubscriptionStatusHandler succeeds. It posts an
 * OnboardingSynced action request on the view model that this handler holds.
 */
package app.main.startup;

import com.google.gson.JsonElement;

import io.reactivex.functions.Consumer;

public final class OnboardingSyncConsumer<T> implements Consumer<JsonElement> {
    public final SubscriptionStatusHandler owner;

    public OnboardingSyncConsumer(SubscriptionStatusHandler subscriptionStatusHandler) {
        this.owner = subscriptionStatusHandler;
    }

    @Override
    public final void accept(JsonElement jsonElement) {
        this.owner.viewModel.actionRequests.setValue(new MainViewModelContract.ActionRequest.OnboardingSynced());
    }
}
