package app.subscription.flow;

/**
 * A row of the subscriptions flow, a product or a service subscription, shown by its label.
 */
public abstract class SubscriptionItem {
    public String label;

    public abstract String getLabel();
}
