/*
 * Holds the service accounts in memory, keyed by host, loaded from the services database table
 * plus per-host flags in the services preferences. The constructor fills the map and the
 * comma-joined servicesKey; reloadServices builds a fresh registry and adopts its map. Lookups go
 * through the map, while the account in use is an id kept in preferences, read by
 * getActiveServiceId and written by setCurrentService. removeService undoes an account across the
 * map, the preferences, the table, reachability tracking and two caches, then publishes a
 * RefreshRequest.
 */
package app.notify;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.view.model.UserInfo;

import app.article.util.DeviceIdentity;
import app.data.newspaper.SqlHelper;
import app.di.providers.PressApp;
import app.events.EventBus;
import app.notify.events.RefreshRequest;
import app.notify.events.ResetRequest;
import app.registration.SubscriptionRepository;
import app.notify.ServiceReachability;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Repository for subscribed services.
 */
public class ServiceRegistry {
  /** Comma-separated list of subscribed service names. */
  public String servicesKey;

  /**
   * Keyed by host (the name column), not by numeric id; replaced as a whole by the constructor and
   * by reloadServices.
   */
  public HashMap<String, Service> servicesById = new HashMap<>();

  /**
   * The account most recently removed by removeService; null until one is.
   */
  public Service lastRemoved = null;

  public ServiceRegistry(Context context, ConnectionManager connectionManager, DeviceIdentity deviceIdentity) {
    HashMap<String, Service> map = new HashMap<>();

    // A null cursor leaves the map empty, giving a registry with no accounts.
    Cursor cursor = SqlHelper.queryWithLogging(connectionManager.getDatabase(), "services", null, null,
      null, null);

    if (cursor != null) {
      try {
        int columnIndex = cursor.getColumnIndex("id");
        int columnIndex2 = cursor.getColumnIndex("name");
        int columnIndex3 = cursor.getColumnIndex("display_name");
        int columnIndex4 = cursor.getColumnIndex("client_name");
        int columnIndex5 = cursor.getColumnIndex("url");
        int columnIndex6 = cursor.getColumnIndex("application_url");
        int columnIndex7 = cursor.getColumnIndex("user_name");
        int columnIndex8 = cursor.getColumnIndex("activation_number");
        int columnIndex9 = cursor.getColumnIndex("activation_type");
        int columnIndex10 = cursor.getColumnIndex("activation_id");
        int columnIndex11 = cursor.getColumnIndex("online_view_url");
        int columnIndex12 = cursor.getColumnIndex("logon_name");
        int columnIndex13 = cursor.getColumnIndex("full_name");
        int columnIndex14 = cursor.getColumnIndex("photo_url");
        int columnIndex15 = cursor.getColumnIndex("account_number");
        int columnIndex16 = cursor.getColumnIndex("user_info");

        while (cursor.moveToNext()) {
          Service service = new Service();
          service.serviceId = cursor.getLong(columnIndex);
          service.host = cursor.getString(columnIndex2);
          service.displayName = cursor.getString(columnIndex3);
          service.loginName = cursor.getString(columnIndex4);
          service.secret = cursor.getString(columnIndex5);
          service.token = cursor.getString(columnIndex6);
          service.shortName = cursor.getString(columnIndex7);
          service.contactName = cursor.getString(columnIndex8);
          // activation_type 1 marks a registered user; every other value marks a device account.
          service.accountType = cursor.getInt(columnIndex9) == 1 ? Service.AccountType.RegisteredUser :
              Service.AccountType.DeviceAccount;
          service.address = cursor.getString(columnIndex10);
          service.city = cursor.getString(columnIndex11);
          // Fields do not follow the column names: the url column fills secret, while url comes
          // from the host_url preference. optedOut and pendingSync come from the host_optout and
          // host_offline preferences, and are false when absent.
          service.url =
            context.getSharedPreferences("services", Context.MODE_PRIVATE).getString(service.host + "_url", null);
          service.optedOut =
            context.getSharedPreferences("services", Context.MODE_PRIVATE).getBoolean(service.host + "_optout", false);
          service.pendingSync =
            context.getSharedPreferences("services", Context.MODE_PRIVATE).getBoolean(service.host + "_offline", false);
          service.legacyName = cursor.getString(columnIndex12);
          service.preferredName = cursor.getString(columnIndex13);
          service.userInfo = new UserInfo(cursor.getString(columnIndex16));
          service.planName = cursor.getString(columnIndex14);
          // If reading account_number fails, expireTime is set to -1 and the load goes on.
          try {
            service.expireTime = cursor.getLong(columnIndex15);
          } catch (Exception unused) {
            service.expireTime = -1;
          }
          // Marks the account whose host matches the device identity's service name, ignoring
          // case; getActiveServiceId falls back to it.
          service.cached = deviceIdentity.serviceName.equalsIgnoreCase(service.host);
          // A later row with the same host replaces the earlier one.
          map.put(service.host, service);
        }
      } finally {
        // Closed in finally so the cursor is released even when reading a row throws.
        cursor.close();
      }
    }

    servicesById = map;

    // Must follow the map assignment, since the key is built from the map's hosts.
    updateServicesKey();
  }

  /**
   * Always reads the registry held by PressApp, not the instance it is called on. No accounts
   * gives null. In single-service mode it returns the first account of getServices, which depends
   * on HashMap order when there are several. Otherwise it returns the account whose id is the
   * active id, or null if none matches.
   */
  public static Service getDefaultService() {
    ServiceRegistry registry = PressApp.instance.getServiceRegistry();

    if (registry.servicesById.size() == 0) {
      return null;
    }

    if (PressApp.instance.getConfiguration().serviceOptions.singleService) {
      return registry.getServices().get(0);
    }

    return registry.getServiceById(registry.getActiveServiceId());
  }

  /**
   * The account in use, the same as getDefaultService.
   */
  public Service getActiveService() {
    return getDefaultService();
  }

  /**
   * Id of the account chosen with setCurrentService, kept in the "services" preferences; when
   * none was chosen, the id of the cached account, or null.
   */
  public Long getActiveServiceId() {
    android.content.SharedPreferences prefs =
      PressApp.instance.appContext.getSharedPreferences("services", Context.MODE_PRIVATE);
    // contains is checked first because getLong's default of 0 could not be told apart from a
    // stored id.
    if (prefs.contains("active_service_id")) {
      return prefs.getLong("active_service_id", 0);
    }
    for (Service service : servicesById.values()) {
      if (service.cached) {
        return service.serviceId;
      }
    }
    return null;
  }

  /**
   * Makes service the account in use; null clears the choice. With notify, a ResetRequest for
   * it is published.
   */
  public void setCurrentService(Service service, boolean notify) {
    android.content.SharedPreferences.Editor editor =
      PressApp.instance.appContext.getSharedPreferences("services", Context.MODE_PRIVATE).edit();
    if (service != null) {
      editor.putLong("active_service_id", service.serviceId);
    } else {
      editor.remove("active_service_id");
    }
    // apply updates the in-memory preferences at once and writes to disk in the background, so
    // getActiveServiceId sees the change immediately.
    editor.apply();
    if (notify && service != null) {
      EventBus.instance.publisher.publish(new ResetRequest(service, null));
    }
  }

  /**
   * setCurrentService for the account with this host; an unknown host clears the choice.
   */
  public void switchService(String host, boolean notify) {
    setCurrentService(getService(host), notify);
  }

  /** The request client's name for switchService. */
  public void update(String host, boolean notify) {
    switchService(host, notify);
  }

  /** The request client's name for getActiveService. */
  public Service current() {
    return getActiveService();
  }

  /** A registered user (not a device account) is signed in on the default account. */
  public boolean isLoggedIn() {
    Service service = getDefaultService();
    return service != null && service.isRegisteredUser();
  }

  public Service getService(String secret) {
    // The argument is matched against the map's host keys; null or empty returns null.
    if (TextUtils.isEmpty(secret)) {
      return null;
    }

    return servicesById.get(secret);
  }

  public Service getServiceOrDefault(String serviceId) {
    Service service = getService(serviceId);

    // Falls back to the default account when the host is empty or unknown, so the result is null
    // only when no default exists either.
    return service != null ? service : getDefaultService();
  }

  public List<Service> getServices() {
    // A new list on each call; its order follows HashMap iteration, not insertion or id.
    return new ArrayList<>(servicesById.values());
  }

  public boolean hasAccounts() {
    return !servicesById.isEmpty();
  }

  /**
   * Reads the services table again and replaces the accounts held here with its rows.
   */
  public void reloadServices() {
    PressApp app = PressApp.instance;
    // A whole new registry reruns the database query; only its map is kept, and servicesKey is
    // rebuilt for this instance.
    servicesById = new ServiceRegistry(app.appContext, app.nodeSource, app.deviceIdentity).servicesById;
    updateServicesKey();
  }

  public boolean hasRegisteredOnlineService() {
    for (Service service : getServices()) {
      // Registered users whose offline sync is pending do not count.
      if (service.isRegisteredUser() && !service.pendingSync) {
        return true;
      }
    }

    return false;
  }

  /**
   * Joins the hosts with commas in getServices order: hosts a and b give a,b, and no accounts give
   * an empty string. It is called again after every change to the map.
   */
  public final void updateServicesKey() {
    StringBuilder sb = new StringBuilder();
    boolean first = true;
    for (Service service : getServices()) {
      if (!first) {
        sb.append(",");
      }
      sb.append(service.host);
      first = false;
    }

    servicesKey = sb.toString();
  }

  /**
   * A null id returns null; otherwise all accounts are scanned for a matching serviceId.
   */
  public Service getServiceById(Long serviceId) {
    if (serviceId == null) {
      return null;
    }

    for (Service service : servicesById.values()) {
      if (serviceId == service.serviceId) {
        return service;
      }
    }

    return null;
  }

  public List<Service> getPendingSyncServices() {
    ArrayList<Service> services = new ArrayList<>();

    for (Service service : getServices()) {
      if (service.pendingSync) {
        services.add(service);
      }
    }

    return services;
  }

  /**
   * Returns the account with the largest serviceId; on equal ids the first in iteration order is
   * kept, and no accounts gives null.
   */
  public Service getNewestService() {
    Service result = null;

    for (Service service : getServices()) {
      if (result == null || result.serviceId < service.serviceId) {
        result = service;
      }
    }

    return result;
  }

  /**
   * Adds up the ids, so ids 3 and 5 give 8; an empty list gives 0, and a total past Long.MAX_VALUE
   * wraps around.
   */
  public static long sumServiceIds(List<Service> list) {
    long accumulator = 0;
    for (Service service : list) {
      accumulator += service.serviceId;
    }

    return accumulator;
  }

  public void removeService(String host, boolean notifyRemote) {
    Service service = this.servicesById.get(host);

    servicesById.remove(host);

    updateServicesKey();

    // The three per-host preferences are removed even for an unknown host; mode 0 is MODE_PRIVATE.
    PressApp.instance.appContext.getSharedPreferences("services", 0).edit()
        .remove(host + "_url").remove(host + "_optout").remove(host + "_offline").apply();

    if (service != null) {
      SQLiteDatabase database = PressApp.instance.databaseManager.getDatabase();

      if (database != null) {
        // serviceId serves as the table's ROWID. A failed delete is printed and skipped, and the
        // in-memory removal stays in place.
        try {
          database.delete("services", "ROWID=?", new String[]{String.valueOf(service.serviceId)});
        } catch (Exception e) {
          e.printStackTrace();
        }
      }

      PressApp.instance.getServiceReachability().removeService(service);

      // The subscription cache is keyed by the account's expireTime value.
      SubscriptionRepository.subscriptionCache.remove(Long.valueOf(service.expireTime));
      // The auth token is cached by service name: the next account of this service gets its own.
      app.feed.net.HotspotEvent.cache.remove(host);

      lastRemoved = service;

      // Published last, after every cleanup step, carrying notifyRemote; an unknown host publishes
      // nothing.
      EventBus.instance.publisher.publish(new RefreshRequest(service, notifyRemote));
    }
  }
}
