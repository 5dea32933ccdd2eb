/*
 * Reacts to an external sign-in made during an OrderHelper purchase flow. On success it clears the
 * pending order handler and reloads the issue; on failure it shows an error dialog.
 */
package app.notify;

import android.app.Activity;
import android.text.TextUtils;

import app.core.StringResourceIds;
import app.externalauth.ExternalSystem;

public class AuthCallback implements ExternalSystem.PrimaryToggleListener {
  public final OrderHelper owner;
  public final String serviceId;

  public AuthCallback(OrderHelper orderHelper, String str) {
    this.owner = orderHelper;
    this.serviceId = str;
  }

  @Override
  public void onPrimaryChanged(boolean z) {
    OrderHelper orderHelper = this.owner;
    // Cleared before loadIssue runs, so the reload sees no pending handler.
    orderHelper.orderState.handler = null;
    orderHelper.loadIssue();
  }

  @Override
  public void onMessage(String str) {
    // Before reloading, the service id is recorded against the current default account, which is
    // null when no accounts exist.
    this.owner.purchaseTracker.setIssue(this.serviceId, ServiceRegistry.getDefaultService());
    OrderHelper orderHelper = this.owner;
    orderHelper.orderState.handler = null;
    orderHelper.loadIssue();
  }

  @Override
  public void onError(String message) {
    // No dialog is shown once the activity is finishing; an empty or null message falls back to
    // the generic authorization error text.
    if (!this.owner.activity.isFinishing()) {
      OrderHelper owner = this.owner;
      Activity activity = owner.activity;
      owner.dialogFactory.showAlert(activity, activity.getString(StringResourceIds.error_dialog_title), TextUtils.isEmpty(message) ? this.owner.activity.getString(StringResourceIds.error_user_authorization) : message).show();
    }
  }
}
