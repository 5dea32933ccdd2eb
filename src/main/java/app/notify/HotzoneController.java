package app.notify;

import app.article.util.AccountState;
import app.client.shared.android.core.hotspot.model.AccountSettings;
import app.hotspot.HotspotManager;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.disposables.Disposables;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Follows the hotspot zone the device is in: it asks the hotspot manager for the zone status when
 * the services' reachability or the zone changes, and tells its observers each status shown.
 */
public class HotzoneController {

	/**
	 * Told after each status the controller shows.
	 */
	public interface HotzoneObserver {
		void onHotzoneStatus();
	}

	public final ServiceReachability reachability;
	public final HotspotManager hotspotManager;
	public final AccountState accountState;

	/**
	 * The status last shown.
	 */
	public AccountSettings state;

	public final List<HotzoneObserver> observers = new CopyOnWriteArrayList<>();
	public final CompositeDisposable subscriptions = new CompositeDisposable();

	public HotzoneController(ServiceReachability reachability, HotspotManager hotspotManager, AccountState accountState) {
		this.reachability = reachability;
		this.hotspotManager = hotspotManager;
		this.accountState = accountState;
		this.state = hotspotManager.status;
		subscriptions.add(hotspotManager.subscribe(new HotzoneStatusListener(this)));
		subscriptions.add(reachability.subscribe(new ListReadyListener(this)));
	}

	/**
	 * Hotspot zones are followed only when the configuration offers them and the manager is on.
	 */
	public boolean getHotzoneEnabled() {
		return accountState.features.hotspotEnabled && !hotspotManager.isDisabled();
	}

	/**
	 * Asks the hotspot manager for the zone status again; the answer comes back through the
	 * status listener.
	 */
	public void refresh() {
		hotspotManager.requestStatus();
	}

	public Disposable observeStatus(HotzoneObserver observer) {
		observers.add(observer);
		return Disposables.fromAction(() -> observers.remove(observer));
	}

	/**
	 * Takes the manager's current status as the shown one and tells every observer.
	 */
	public static void showStatus(HotzoneController controller) {
		controller.state = controller.hotspotManager.status;
		for (HotzoneObserver observer : controller.observers) {
			observer.onHotzoneStatus();
		}
	}
}
