/*
 * Shared RxJava filter that passes only RefreshRequest events whose enabled flag is true; any
 * other item type fails the cast with ClassCastException.
 */
package app.notify;

import app.notify.events.RefreshRequest;

import io.reactivex.functions.Predicate;

public final class EnabledItemPredicate implements Predicate {
   public static final EnabledItemPredicate instance = new EnabledItemPredicate();

   @Override
   public final boolean test(Object item) {
      return ((RefreshRequest)item).enabled;
   }

   private EnabledItemPredicate() {
   }
}
