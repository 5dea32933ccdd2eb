/*
 * Reachability observer that ignores the service list it receives and asks the controller to show
 * its status each time.
 */
package app.notify;

import com.evsanor.pressreader.android.core.Service;

import java.util.List;

public final class ListReadyListener implements ServiceReachability.ReachabilityObserver {
    public final HotzoneController controller;

    @Override
    public void accept(List<Service> data) {
        data = (List) data;
        HotzoneController.showStatus(this.controller);
    }

    public ListReadyListener(HotzoneController hotzoneController) {
        this.controller = hotzoneController;
    }
}
