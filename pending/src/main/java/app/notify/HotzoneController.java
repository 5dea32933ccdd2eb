package app.notify;

import app.article.util.AccountState;
import app.hotspot.HotspotManager;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.subjects.PublishSubject;

/**
 * Keeps the hotzone (a venue's Wi-Fi hotspot offering free reading) state that screens show: it
 * follows the hotspot manager's status and the reachable accounts, asks for a new status while a
 * hotzone is active, and tells its observers whenever the state is to be shown again.
 */
public class HotzoneController {

    public interface HotzoneObserver {
        void onHotzoneChanged();
    }

    public final ServiceReachability reachability;
    public final HotspotManager hotspotManager;
    public final AccountState accountState;
    /** Whether the last hotspot status offered the hotzone. */
    public boolean hotzoneEnabled;
    final PublishSubject<Boolean> changes = PublishSubject.create();
    final CompositeDisposable subscriptions = new CompositeDisposable();

    public HotzoneController(ServiceReachability reachability, HotspotManager hotspotManager, AccountState accountState) {
        this.reachability = reachability;
        this.hotspotManager = hotspotManager;
        this.accountState = accountState;
        subscriptions.add(hotspotManager.subscribe(new HotzoneStatusListener(this)));
        subscriptions.add(reachability.subscribe(new ListReadyListener(this)));
    }

    /** Asks the hotspot manager for a fresh status. */
    public void refresh() {
        hotspotManager.requestStatus();
    }

    public static void showStatus(HotzoneController controller) {
        controller.hotzoneEnabled = controller.hotspotManager.hotzoneEnabled;
        controller.changes.onNext(controller.hotzoneEnabled);
    }

    /** Calls the observer on the main thread each time the state is to be shown again. */
    public Disposable observeStatus(HotzoneObserver observer) {
        return changes.observeOn(AndroidSchedulers.mainThread()).subscribe(enabled -> observer.onHotzoneChanged());
    }
}
