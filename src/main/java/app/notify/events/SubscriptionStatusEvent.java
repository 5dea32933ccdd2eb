package app.notify.events;

/**
 * Posted when the user's subscription or billing state may have changed (a purchase, new billing
 * details), so screens showing it reload it.
 */
public class SubscriptionStatusEvent {
}
