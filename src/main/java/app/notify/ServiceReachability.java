/*
 * Keeps the list of services currently judged reachable and publishes copies of it through an
 * RxJava BehaviorSubject. Checks are ReachabilityTask runs queued on a one-thread TaskExecutor.
 * They are triggered at construction, on connectivity changes while the list is observed, on
 * EventBus reset and refresh requests, on add and remove, and when the last run is older than five
 * minutes. The list is shared with those tasks and guarded by synchronizing on the list itself.
 * Queries such as selectService, hasUsableService and the screen-specific aliases build on
 * isServiceReachable, hasConnectedService and getFilteredServices.
 */
package app.notify;

import com.evsanor.pressreader.android.core.Service;

import app.events.EventBus;
import app.di.providers.PressApp;
import app.notify.events.RefreshRequest;
import app.notify.events.ResetRequest;
import app.feed.net.ConnectionChecker;
import app.util2.AppUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import io.reactivex.functions.Consumer;
import io.reactivex.subjects.BehaviorSubject;

public class ServiceReachability {
    public final ConnectionChecker reachabilityFilter;
    public final ServiceRegistry serviceSource;
    /**
     * A BehaviorSubject replays its latest snapshot to each new subscriber, so a late observer
     * gets the current list at once.
     */
    public final BehaviorSubject<List<Service>> servicesSubject;
    public final TaskExecutor taskRunner;
    /**
     * Every mutation holds this list's own lock.
     */
    public final List<Service> services;
    /**
     * Epoch ms of the last task start; it stays 0 until the first run, so refreshIfExpired
     * schedules on first use.
     */
    public long lastRunTime;
    public boolean reachable;
    public long lastCheckTime;

    public ServiceReachability(final ConnectionChecker reachabilityFilter, final ServiceRegistry serviceSource) {
        this.services = new ArrayList<Service>();
        this.reachabilityFilter = reachabilityFilter;
        this.serviceSource = serviceSource;
        this.servicesSubject = BehaviorSubject.create();
        // One core thread and one maximum thread, so checks run one after another in submission
        // order; once the 128-slot queue is full, further checks are rejected and only logged.
        this.taskRunner = new TaskExecutor("ServiceReachability", 1, 1);
        AppUtils.subscribeConnectionChanges(connected -> {
            // re-check only while someone observes the services
            if (this.servicesSubject.hasObservers()) {
                this.scheduleReachabilityCheck();
            }
        });
        EventBus.instance.observe(ResetRequest.class).observeOn(io.reactivex.schedulers.Schedulers.computation()).subscribe(resetRequest -> {
            // Reset requests are handled on the computation scheduler; adding the request's
            // service also schedules a check.
            this.addService(resetRequest.service);
        });
        // Refresh requests must pass EnabledItemPredicate before their service is removed.
        EventBus.instance.observe(RefreshRequest.class).filter(EnabledItemPredicate.instance).observeOn(io.reactivex.schedulers.Schedulers.computation()).subscribe(refreshRequest -> {
            this.removeService(((RefreshRequest) refreshRequest).service);
        });
        this.scheduleReachabilityCheck();
    }

    public void requestRefresh() {
        // Zeroing lastCheckTime lets the forced task's closing probe run; without a PressApp
        // instance only the stamp is cleared.
        this.lastCheckTime = 0L;
        if (PressApp.instance != null) {
            this.taskRunner.execute(new ReachabilityTask(this, "ServiceReachable", true));
        }
    }

    /** The request client's name for requestRefresh. */
    public void refresh() {
        requestRefresh();
    }

    /** The account screen's name for requestRefresh: after an offline service's opt-out changed. */
    public void syncOffline() {
        requestRefresh();
    }

    /** The account screen's name for isServiceReachable: the offline service can be used now. */
    public boolean isOfflineAvailable(final Service service) {
        return isServiceReachable(service);
    }

    /** With no account yet, sign-in is offered. */
    public boolean signInEnabled = true;

    /** Sign-in can go through the service while it is reachable. */
    public boolean canSignIn(final Service service) {
        return isServiceReachable(service);
    }

    public boolean isServiceReachable(final Service service) {
        synchronized (this.services) {
            // List.contains matches with Service.equals; the isEmpty test only short-cuts the
            // empty case.
            return !this.services.isEmpty() && this.services.contains(service);
        }
    }

    public final void removeService(final Service service) {
        if (service != null) {
            boolean removed = false;
            synchronized (this.services) {
                removed = this.services.remove(service);
            }
            // Observers hear only about an actual removal, but a check is queued either way.
            if (removed) {
                this.notifyServicesChanged();
            }
            this.scheduleReachabilityCheck();
        }
    }

    public boolean hasUsableService() {
        // True only with a network, at least one reachable service, no reachable pending-sync
        // service, and a default service that exists and is enabled.
        return AppUtils.isNetworkConnected() && !this.getReachableServices().isEmpty() && !this.hasConnectedService() && ServiceRegistry.getDefaultService() != null && ServiceRegistry.getDefaultService().enabled;
    }

    public final void notifyServicesChanged() {
        try {
            final List<Service> snapshot;
            synchronized (this.services) {
                // The list is copied under the lock so later changes cannot reach subscribers; any
                // throwable from onNext is printed, not rethrown.
                snapshot = new ArrayList<Service>(this.services);
            }
            this.servicesSubject.onNext(snapshot);
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    public final void scheduleReachabilityCheck() {
        if (PressApp.instance != null) {
            this.taskRunner.execute(new ReachabilityTask(this, "ServiceReachable", false));
        }
    }

    public Service selectService(final Service s) {
        if (s != null) {
            return s;
        }
        // The candidates are the reachable pending-sync services when any exists, otherwise all
        // reachable ones.
        final List<Service> services = this.getServices(true);
        Service service = null;
        // While a reachable pending-sync service exists, the first pending-sync candidate wins
        // outright.
        if (this.hasConnectedService()) {
            for (final Service next : services) {
                if (next.pendingSync) {
                    return next;
                }
            }
        }
        final Service defaultService = ServiceRegistry.getDefaultService();
        final Service currentService = this.serviceSource.getActiveService();
        // The order of preference is the default service, then the active one, then the first
        // candidate. With no candidates, the default or else the active service is returned even
        // though it is not reachable, and null when both are null.
        if (!services.isEmpty()) {
            if (services.contains(defaultService)) {
                return defaultService;
            }
            if (services.contains(currentService)) {
                return currentService;
            }
            return services.get(0);
        } else {
            if (defaultService != null) {
                service = defaultService;
            } else {
                service = currentService;
            }
            return service;
        }
    }

    public List<Service> getReachableServices() {
        return this.getFilteredServices(false, false);
    }

    public boolean hasConnectedService() {
        for (final Service service : this.serviceSource.getServices()) {
            if (service.pendingSync && this.isServiceReachable(service)) {
                return true;
            }
        }
        return false;
    }

    /** The article screens' names for hasConnectedService. */
    public boolean isUnreachable() {
        return hasConnectedService();
    }

    public boolean isLimited() {
        return hasConnectedService();
    }

    /** The publications hub's name for hasConnectedService: while a service is still connecting, the hub shows no banners. */
    public boolean isNetworkConnected() {
        return hasConnectedService();
    }

    /** The article view's name: no service can be used right now. */
    public boolean isOffline() {
        return !hasUsableService();
    }

    public void refreshIfExpired() {
        // Because of Math.abs, a lastRunTime more than five minutes in the future also counts as
        // expired.
        if (Math.abs(System.currentTimeMillis() - this.lastRunTime) > 300000L) {
            this.scheduleReachabilityCheck();
        }
    }

    public final void addToGroup(final Map<String, List<Service>> map, final String key, final Service service) {
        // Disabled services never reach a group, and a key's list is created on first use, so no
        // group is ever empty.
        if (service.enabled) {
            if (!map.containsKey(key)) {
                map.put(key, new LinkedList<Service>());
            }
            map.get(key).add(service);
        }
    }

    public final void collectReachable(final int timeout, final List<Service> result, final Map<String, List<Service>> groups, final boolean force) {
        for (final List<Service> group : groups.values()) {
            // Only the first service of each URL group is probed, and its verdict applies to the
            // whole group; a group [A, B] with A reachable adds both. Forced checks ignore
            // lastAccessTime.
            final Service service = group.get(0);
            if (force) {
                if (!this.reachabilityFilter.isReachable(service, timeout)) {
                    continue;
                }
                result.addAll(group);
            } else {
                // recently accessed services count as reachable without a check
                if (Math.abs(service.lastAccessTime - System.currentTimeMillis()) <= 300000L || this.reachabilityFilter.isReachable(service, timeout)) {
                    result.addAll(group);
                }
            }
        }
    }

    public io.reactivex.disposables.Disposable subscribe(final ReachabilityObserver observer) {
        synchronized (this.servicesSubject) {
            // The first subscriber triggers a check if the last run is over five minutes old; the
            // lock makes the observer test and the subscribe one step. Observers are called on the
            // Android main thread.
            if (!this.servicesSubject.hasObservers()) {
                this.refreshIfExpired();
            }
            return this.servicesSubject.observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(observer);
        }
    }

    public void addService(final Service service) {
        if (service != null) {
            boolean contains = false;
            synchronized (this.services) {
                // Observers are told only when the service is newly added; a check is scheduled
                // even for a null service.
                if (!this.services.contains(service)) {
                    contains = true;
                    this.services.add(service);
                }
            }
            if (contains) {
                this.notifyServicesChanged();
            }
        }
        this.scheduleReachabilityCheck();
    }

    public List<Service> getServices(final boolean preferSynced) {
        return this.getFilteredServices(preferSynced, false);
    }

    public List<Service> getFilteredServices(final boolean preferSynced, final boolean checkIfEmpty) {
        ArrayList<Service> list;
        synchronized (this.services) {
            list = new ArrayList<Service>(this.services);
        }
        final List<Service> services = this.serviceSource.getServices();
        boolean removedAny = false;
        boolean pendingSync = false;
        int i = 0;
        // drop services that are no longer registered
        while (i < list.size()) {
            final Service service = list.get(i);
            if (!services.contains(service)) {
                list.remove(i);
                removedAny = true;
                continue;
            }
            pendingSync |= service.pendingSync;
            i++;
        }
        // An empty shared list queues a full check when checkIfEmpty is set; otherwise dropping a
        // stale service checks only if the last run is over five minutes old.
        if (checkIfEmpty && this.services.isEmpty()) {
            this.scheduleReachabilityCheck();
        } else if (removedAny) {
            this.refreshIfExpired();
        }
        // Services without pendingSync are removed only when at least one pending-sync service
        // remains: [A pending, B not] gives [A], while [B, C], neither pending, stays as it is.
        if (preferSynced && pendingSync && !list.isEmpty()) {
            int j = 0;
            while (j < list.size()) {
                if (!list.get(j).pendingSync) {
                    list.remove(j);
                    continue;
                }
                j++;
            }
        }
        return list;
    }

    public List<Service> sortByReachability(final List<Service> list, final Service service) {
        final List<Service> reachable = this.getReachableServices();
        // The extra service is appended to the caller's own list, which is also sorted in place
        // and returned.
        if (service != null && !list.contains(service)) {
            list.add(service);
        }
        // Collections.sort is stable, so unreachable services move ahead of reachable ones and
        // each part keeps its former order.
        Collections.sort(list, new Comparator<Service>() {
            @Override
            public int compare(final Service o1, final Service o2) {
                final boolean contains = reachable.contains(o1);
                if (contains == reachable.contains(o2)) {
                    return 0;
                }
                if (contains) {
                    return 1;
                }
                return -1;
            }
        });
        // A reachable extra service then moves to the front: [A reachable, B not] with reachable C
        // becomes [A, B, C], sorts to [B, A, C], and ends as [C, B, A].
        if (service != null && reachable.contains(service)) {
            list.remove(service);
            list.add(0, service);
        }
        return list;
    }

    public interface ReachabilityObserver extends Consumer<List<Service>>
    {
    }
}
