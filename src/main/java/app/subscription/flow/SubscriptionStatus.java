/*
 * Possible states of a subscription, with Unknown as the first constant and so ordinal 0.
 */
package app.subscription.flow;

public enum SubscriptionStatus {
   Unknown,
   Active,
   Canceled,
   PaymentDeclined,
   Finished,
   StoppedByAutoRenew;
}
