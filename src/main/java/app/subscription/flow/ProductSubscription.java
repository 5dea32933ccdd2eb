/*
 * SubscriptionItem subtype whose getLabel returns the inherited label field unchanged.
 */
package app.subscription.flow;

public class ProductSubscription extends SubscriptionItem {
   @Override
   public String getLabel() {
      return super.label;
   }
}
