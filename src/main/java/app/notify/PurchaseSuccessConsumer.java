/*
 * Rx success handler for a bundle purchase. It hides the progress dialog, logs the purchase and
 * records the amount and currency with the revenue tracker. It then lets handleStatus show any
 * error tied to the result's status, and finally calls back with the result and a null error.
 */
package app.notify;

import app.di.providers.PressApp;
import app.notify.log.Logger;
import app.notify.data.subscription.PurchaseResult;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

import io.reactivex.functions.Consumer;

public final class PurchaseSuccessConsumer<T> implements Consumer {
   public final Function2 callback;
   public final double amount;
   public final String currency;
   public final SubscriptionPurchaseHandler handler;

   public PurchaseSuccessConsumer(SubscriptionPurchaseHandler handler, double amount, String currency, Function2 callback) {
      this.handler = handler;
      this.amount = amount;
      this.currency = currency;
      this.callback = callback;
   }

   @Override
   public void accept(Object value) {
      PurchaseResult result = (PurchaseResult)value;
      handler.viewController.hideProgressDialog();
      Object[] args = new Object[0];
      Logger.instance.log("Payment", "bundle purchased", args);
      PressApp app = PressApp.instance;
      // Throws IllegalStateException if the app instance is null, before anything is tracked.
      Intrinsics.checkExpressionValueIsNotNull((Object)app, "ServiceLocator.getInstance()");
      // Revenue is recorded before the status is examined, so it is counted for every result
      // delivered here, whatever its status.
      app.revenueTracker.trackRevenue(this.amount, this.currency);
      SubscriptionPurchaseHandler.handleStatus(handler, result);
      this.callback.invoke(result, (Object)null);
   }
}
