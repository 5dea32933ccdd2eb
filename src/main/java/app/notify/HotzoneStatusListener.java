/*
 * Reacts to hotspot state updates. It ignores the status it is passed and reads the manager's
 * stored status instead, which must not be null or the Kotlin check throws. When that status is
 * enabled, the controller refreshes; otherwise the controller shows its status.
 */
package app.notify;

import app.hotspot.HotspotManager;
import app.client.shared.android.core.hotspot.model.AccountSettings;

/*
 * Listener for hotzone status changes
 * */
public final class HotzoneStatusListener implements HotspotManager.StateListener {
    public final HotzoneController controller;

    public HotzoneStatusListener(HotzoneController hotzoneController) {
        controller = hotzoneController;

    }

    @Override
    public void accept(AccountSettings status) {
        status = (AccountSettings) status;
        final AccountSettings lastStatus = controller.hotspotManager.status;
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(lastStatus, "hotzoneController.lastStatus");
        if (lastStatus.isEnabled()) {
            controller.refresh();
        } else {
            HotzoneController.showStatus(controller);
        }
    }
}
