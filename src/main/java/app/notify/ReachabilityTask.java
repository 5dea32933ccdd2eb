/*
 * One pass of the service reachability check, queued by ServiceReachability on its taskRunner. It
 * groups the registered services by server URL and probes the groups in the order active, not
 * synced, inactive, stopping at the first category that yields reachable services. It replaces the
 * shared services list only when the id sum from ServiceRegistry.sumServiceIds changes, and then
 * notifies observers. It also fills a missing city for reachable pending-sync services and
 * refreshes the general reachable flag at most every five minutes. All state lives on the
 * ServiceReachability instance, and this task touches the services list only under that list's
 * lock.
 */
package app.notify;

import android.text.TextUtils;

import app.notify.log.Logger;
import app.feed.net.HttpRequestHelper;
import app.article.util.ArticleUtils;
import app.util2.AppUtils;

import com.evsanor.pressreader.android.core.Service;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ReachabilityTask extends TaskExecutor.CancellableTask {
    public final ServiceReachability reachability;
    public final boolean forceRefresh;

    public ReachabilityTask(ServiceReachability reachability, String name, boolean forceRefresh) {
        super(name);
        this.reachability = reachability;
        this.forceRefresh = forceRefresh;
    }

    /**
     * Skips unless force is set or more than 300000 ms (five minutes) have passed since
     * lastCheckTime, either way because of Math.abs. The time is stamped before the probe, so a
     * probe that fails still waits out the five minutes.
     */
    public final void refreshIfStale(final boolean force) {
        if (!force && Math.abs(System.currentTimeMillis() - reachability.lastCheckTime) <= 300000L) {
            return;
        }

        reachability.lastCheckTime = System.currentTimeMillis();

        if (AppUtils.isNetworkConnected()) {
            // The probe passes no service and allows 10000 ms; without a network the flag is set
            // to false with no probe.
            reachability.reachable = reachability.reachabilityFilter.isReachable(null, 10000);
        } else {
            reachability.reachable = false;
        }
    }

    @Override
    public void run() {
        // lastRunTime is 0 only before the first run, so the list is seeded once with every
        // registered service, and the id sum below is taken over that seed.
        if (reachability.lastRunTime == 0L) {
            synchronized (reachability.services) {
                reachability.services.addAll(reachability.serviceSource.getServices());
            }
        }

        reachability.lastRunTime = System.currentTimeMillis();

        long originalSvcHash;
        synchronized (reachability.services) {
            originalSvcHash = ServiceRegistry.sumServiceIds(reachability.services);
        }

        // Clearing lastCheckTime makes the closing refreshIfStale(false) probe, since now minus 0
        // is far beyond 300000 ms.
        if (forceRefresh)
            reachability.lastCheckTime = 0L;

        final List<Service> allServices = reachability.serviceSource.getServices();
        final List<Service> reachableServices = new ArrayList<>();
        final Map<String, List<Service>> activeGroup = new HashMap<>();
        final Map<String, List<Service>> inactiveGroup = new HashMap<>();
        final Map<String, List<Service>> notSyncedGroup = new HashMap<>();

        if (AppUtils.isNetworkConnected()) {
            // group services by url
            for (final Service service : allServices) {
                String url = HttpRequestHelper.getServerUrl(service);

                // A service without pendingSync goes to the not-synced group, an opted-out one to
                // the inactive group, and the rest to the active group; addToGroup drops disabled
                // services.
                if (!service.pendingSync) {
                    reachability.addToGroup(notSyncedGroup, url, service);
                } else if (service.optedOut) {
                    reachability.addToGroup(inactiveGroup, url, service);
                } else {
                    reachability.addToGroup(activeGroup, url, service);
                }
            }

            // check the active services first
            reachability.collectReachable(3000, reachableServices, activeGroup, forceRefresh);

            // if none of them is reachable, check the other groups
            if (reachableServices.isEmpty()) {
                // A later group is tried only while nothing has been found, so the reachable
                // services always come from a single category.
                reachability.collectReachable(3000, reachableServices, notSyncedGroup, forceRefresh);
            }

            if (reachableServices.isEmpty()) {
                reachability.collectReachable(3000, reachableServices, inactiveGroup, forceRefresh);
            }
        }

        // Without a network reachableServices stays empty, so the shared list is cleared whenever
        // its id sum differs from the empty list's.
        long resultingSvcHash = ServiceRegistry.sumServiceIds(reachableServices);
        Logger.instance.log("ServiceReachability", "reachable: " + reachableServices);

        if (originalSvcHash != resultingSvcHash) {
            synchronized (reachability.services) {
                reachability.services.clear();
                reachability.services.addAll(reachableServices);
            }

            reachability.notifyServicesChanged();
            Logger.instance.log("ServiceReachability", "reachable notifyChanged");
            // After a change the general flag is probed at once; the closing refreshIfStale(false)
            // then skips because lastCheckTime was just stamped.
            refreshIfStale(true);
        }

        for (final Service service : reachableServices) {
            // Only pending-sync services with an empty city get the fetched base URLs stored; any
            // throwable is ignored, so one failing service does not stop the others or the run.
            if (service.pendingSync && TextUtils.isEmpty(service.city)) {
                try {
                    final String jsonStr = ArticleUtils.fetchBaseUrls(service);
                    service.city = jsonStr;
                    ArticleUtils.updateServiceRecord(service);
                } catch (final Throwable t) {
                }
            }
        }

        refreshIfStale(false);
    }
}
