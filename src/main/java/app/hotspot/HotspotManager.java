/*
 * Polls a backend for the hotspot account status of the current Wi-Fi network, pushes changes to
 * subscribers, and posts or cancels a system notification when no one is subscribed. Polling runs
 * on handler message 1 on the main looper. Each firing calls requestStatus only while subscribers
 * exist, and that runs fetchStatus on an IO thread. The server's call-interval reply schedules the
 * next firing. Emissions from the injected service, connection changes and new subscriptions
 * schedule a reload 250 ms later. The volatile status, callInterval and lastCheckTime fields are
 * written on the IO thread and read in subscribe, and a deferred pendingAction joins the
 * location-permission flow.
 */
package app.hotspot;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.Settings;
import android.sax.EndTextElementListener;
import android.sax.StartElementListener;
import android.text.TextUtils;

import androidx.appcompat.app.AlertDialog;
import com.evsanor.pressreader.android.core.Service;

import app.core.StringResourceIds;
import app.notify.Box;
import app.notify.DialogHelper;
import app.notify.ServiceReachability;
import app.notify.log.Logger;
import app.client.shared.android.core.hotspot.model.AccountSettings;
import app.client.shared.android.core.hotspot.model.HotzoneInfo;
import app.client.shared.android.core.hotspot.scan.BssidFilterHolder;
import app.client.shared.android.core.hotspot.scan.bloom.BloomFilter;
import app.feed.net.HotspotEvent;
import app.feed.net.HttpRequestHelper;
import app.article.util.AccountState;
import app.article.util.ArticleUtils;
import app.article.util.UserPreferences;
import app.permission.PermissionUtils;
import app.util.text.StringUtils;
import app.util2.AppUtils;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.xml.sax.Attributes;

import io.reactivex.internal.disposables.EmptyDisposable;

public class HotspotManager {

	/**
	 * Receives each published AccountSettings; subscribe delivers it on the main thread.
	 */
	public interface StateListener extends io.reactivex.functions.Consumer<AccountSettings>{
	}

	public final Context								context;
	public final ServiceReachability						service;
	public final AccountState 						settings;
	public final UserPreferences							session;
	public final DialogHelper					notificationHelper;

	public final SharedPreferences prefs;

	/**
	 * Set to the SSID at the start of each fetch; subscribe compares it with the current SSID to
	 * decide whether the cached status can be reused.
	 */
	public String currentNetwork;
	/**
	 * Network of the last posted notification, restored from "HS.NOTIF.LAST";
	 * shouldShowNotification compares against it for the show-on-switch rule.
	 */
	public String lastNotifiedNetwork;

	/**
	 * Replaced only when a fetch produces a value that is not equal to it.
	 */
	public volatile AccountSettings						status = new AccountSettings(0);
	public final io.reactivex.subjects.PublishSubject<AccountSettings> statusSubject;

	/**
	 * True when the last account-status element had hotzone-enabled equal to "1".
	 */
	public volatile boolean							hotzoneEnabled;
	/**
	 * When non-null, fetchStatus also reports the scanned BSSIDs that its bloom filter contains.
	 */
	public BssidFilterHolder bssidFilter;
	
	/**
	 * Wall-clock milliseconds of the last fetch start; callInterval is the server interval in
	 * milliseconds and stays 0 until the first reply.
	 */
	public volatile long								lastCheckTime;
	public volatile int									callInterval;
	public volatile boolean							fetching;
	public io.reactivex.disposables.CompositeDisposable disposables;
	/**
	 * One-shot callback stored by requestLocationPermission and consumed by runPendingAction.
	 */
	public Runnable									pendingAction;

	public final Handler handler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				Logger.log("HOTZONE", "RELOAD hasObservers: " + statusSubject.hasObservers(), new Object[0]);
				// With no subscribers this does nothing and polling pauses, so the message the
				// constructor posts fetches only if a subscriber has attached by the time it runs.
				if (statusSubject.hasObservers()) {
					requestStatus();
				}
				break;
			}
			super.handleMessage(msg);
		}
	};

	public HotspotManager(Context context, ServiceReachability service, AccountState settings, UserPreferences session, DialogHelper notificationHelper) {
		this.context = context;
		this.service = service;
		this.settings = settings;
		this.session = session;
		this.notificationHelper = notificationHelper;

		// Private "Hotspot" preferences hold per-network notification times under
		// "HS.NOTIF.<network>" and the last notified network under "HS.NOTIF.LAST".
		this.prefs = this.session.context.getSharedPreferences("Hotspot", Context.MODE_PRIVATE);
		this.lastNotifiedNetwork = this.prefs.getString("HS.NOTIF.LAST", null);
		this.prefs.getString("HS.WELCOME.LAST", null);

		statusSubject = io.reactivex.subjects.PublishSubject.create();
		disposables = new io.reactivex.disposables.CompositeDisposable();

		// With the feature off the manager stays inert: no reload is posted, no subscriptions are
		// made and bssidFilter stays null.
		if (isDisabled()) {
			return;
		}

		if (hotzoneEnabled) {
			bssidFilter = new BssidFilterHolder();
		}
		
		if (settings.getBoolean("HOTSPOT_WELCOME_POPUP_SHOW_ON_START", true)) {
			prefs.edit().remove("HS.WELCOME.LAST").apply();
		}
		
		// Removing the message before sending keeps at most one reload queued.
		handler.removeMessages(1);
		handler.sendEmptyMessage(1);

		if (hotzoneEnabled) {
			isOptedOut();
		}

		// Both sources go through onStatusChanged, which coalesces bursts into a single delayed
		// reload.
		disposables.add(service.subscribe(list -> onStatusChanged()));
		AppUtils.subscribeConnectionChanges(b -> onStatusChanged());
	}
	
	public void requestStatus() {
		// While fetching is set, further calls return at once, so only one fetch runs; the
		// doFinally step in the chain clears it.
		if (fetching || isDisabled() || service.selectService(null) == null) {
			return;
		}
		fetching = true;
		// The observer is kept in disposables so disposeSubscriptions can cancel an in-flight
		// fetch, and it removes itself when done so the composite does not keep growing.
		io.reactivex.observers.DisposableCompletableObserver fetch = new io.reactivex.observers.DisposableCompletableObserver() {
			@Override
			public void onComplete() {
				disposables.delete(this);
			}

			@Override
			public void onError(Throwable e) {
				disposables.delete(this);
			}
		};
		disposables.add(fetch);
		// onErrorComplete turns any error from fetchStatus into completion, so doFinally always
		// clears fetching and the next call can start a new fetch.
		io.reactivex.Completable.fromAction(this::fetchStatus)
				.subscribeOn(io.reactivex.schedulers.Schedulers.io())
				.onErrorComplete()
				.doFinally(() -> fetching = false)
				.subscribe(fetch);
	}

	public void fetchStatus() {
		
		// The box starts with the current status, so if no account-status element is parsed,
		// box.value still equals status and nothing counts as changed.
		final Box<AccountSettings> box = new Box<>(status);

		final Service service = this.service.selectService(null);
		
		this.currentNetwork = AppUtils.getWifiSsid();
		this.lastCheckTime = System.currentTimeMillis();

		final StringBuilder extraParams = new StringBuilder();

		String currentMAC = "";
		WifiManager wifiManager = (WifiManager) AppUtils.appContext.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
		try {
			WifiInfo wifiInfo = wifiManager.getConnectionInfo();
			
			if (wifiInfo != null) {
				currentMAC = wifiInfo.getBSSID();
			}
		} catch (Throwable e) {
			e.printStackTrace();
			currentMAC = "";
		}
		
		BigInteger currentMACDec = AppUtils.parseMacAddress(currentMAC);

		// Extra parameters are XML fragments joined into one string and sent with the request.
		extraParams.append("<CurrentMACAddress>")
			.append(currentMACDec)
			.append("</CurrentMACAddress>")
			.toString();

		if (bssidFilter != null) {
			StringBuilder addrBuf = new StringBuilder();

			// report the scanned BSSIDs that the hotspot bloom filter contains
			BssidFilterHolder filterHolder = bssidFilter;
			ArrayList<BigInteger> matches = new ArrayList<>(10);
			List<ScanResult> scanResults = new ArrayList<>();
			try {
				WifiManager scanManager = (WifiManager) AppUtils.appContext.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
				if (scanManager != null) {
					List<ScanResult> results = scanManager.getScanResults();
					if (results != null && !results.isEmpty()) {
						// Matched MACs keep this signal-level order in the comma-separated list.
						Collections.sort(results, AppUtils::compareSignalLevel);
						scanResults = results;
					}
				}
			} catch (Throwable ignored) {}

			for (ScanResult result : scanResults) {
				BigInteger mac = AppUtils.parseMacAddress(result.BSSID);
				BloomFilter bloomFilter = filterHolder.bloomFilter;
				boolean matched = false;
				if (bloomFilter != null && mac != null) {
					// Bloom lookup by double hashing: probe i uses bit (i*hash2 + hash1) truncated
					// to int, read as unsigned, modulo bitCount. That bit sits in byte bit>>3
					// under mask 1<<(bit%8); for example bit 19 is byte 2, mask 8. The MAC matches
					// only when all hashCount probed bits are set.
					byte[] bytes = String.valueOf(mac).getBytes();
					long hash1 = BloomFilter.toUnsignedLong(ArticleUtils.hash(bytes, bytes.length, -1756908916));
					long hash2 = BloomFilter.toUnsignedLong(ArticleUtils.hash(bytes, bytes.length, (int) hash1));
					int index = 0;
					int hits = 0;
					int hashCount;
					while (index < (hashCount = bloomFilter.hashCount)) {
						long bit = BloomFilter.toUnsignedLong((int) (index * hash2 + hash1)) % bloomFilter.bitCount;
						byte bits = bloomFilter.bits[(int) (bit >> 3)];
						if (((byte) (1 << (int) (bit % 8L)) & bits) != 0) {
							hits++;
						}
						index++;
					}
					matched = hits == hashCount;
				}
				if (matched) {
					matches.add(mac);
				}
			}

			// Joins the matches with commas, e.g. MACs 1 and 2 give "1,2". The element is appended
			// only when at least one MAC matched.
			for (BigInteger mac : matches) {
				if (addrBuf.length() != 0) {
					addrBuf.append(",");
				}

				addrBuf.append(mac);
			}

			if (addrBuf.length() != 0) {
				extraParams.append("<HotSpotMACAddresses>")
					.append(addrBuf)
					.append("</HotSpotMACAddresses>")
					.toString();
			}
		}

		HttpRequestHelper req = new HttpRequestHelper("get-hotspot-status", false, false);
		req.extraParams = extraParams.toString();

		// Runs while the response is parsed and replaces the boxed value with settings built from
		// the element's attributes.
		req.rootElement.getChild("account-status").setStartElementListener(new StartElementListener() {
			@Override
			public void start(Attributes attributes) {

				hotzoneEnabled = "1".equals(attributes.getValue("hotzone-enabled"));

				box.value = new AccountSettings(attributes);
			}
		});

		req.rootElement.getChild("call-interval").setEndTextElementListener(new EndTextElementListener() {
			@Override
			public void end(String body) {
				// The server sends seconds, e.g. "60" becomes 60000 ms, and the next reload is
				// rescheduled at that delay.
				callInterval = Integer.valueOf(body).intValue() * 1000;

				handler.removeMessages(1);
				handler.sendEmptyMessageDelayed(1, callInterval);
			}
		});

		boolean dataChanged = false;
		try {

			req.sendWithDefaults(service);

			// Compared only after the request returns, so the value built by the parsing listeners
			// is what is checked.
			dataChanged = !status.equals(box.value);

			if (hotzoneEnabled) {
				isOptedOut();
			}

			if (dataChanged) {
				
				ArticleUtils.publish(HotspotEvent.Type.CHANGED);
				status = box.value;

				// Emits under the same lock that subscribe and disposeSubscriptions hold while
				// they check for or add observers.
				synchronized (statusSubject) {
					statusSubject.onNext(status);
				}
				// A system notification is posted only when no subscriber is attached and the
				// status is enabled. While someone is subscribed, or when the status is disabled,
				// notification 11044 is cancelled instead.
				if (!statusSubject.hasObservers()) {
					if (status.isEnabled()) {

						if (shouldShowNotification(status.network)) {
							final DialogHelper notifier = notificationHelper;
							final androidx.core.app.NotificationCompat.Builder builder = notifier.buildNotification(context,
									null,
									null,
									context.getString(StringResourceIds.app_label),
									TextUtils.isEmpty(status.text) ? status.defaultText : status.text,
											"com.evsanor.pressreader.android.channel");
							NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
							manager.notify(11044, builder.build());

							// Recording the time per network and the last network feeds the next
							// shouldShowNotification check.
							String network = status.network;
							prefs.edit()
							.putLong("HS.NOTIF." + network, System.currentTimeMillis())
							.putString("HS.NOTIF.LAST", network)
							.apply();
							lastNotifiedNetwork = network;
						}
					} else {
						notificationHelper.cancelNotification(context, 11044);
					}
				} else {
					notificationHelper.cancelNotification(context, 11044);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}


	public boolean isOptedOut() {
		return session.preferences.getBoolean("HS.LOCFENC.OPTOUT", false);
	}

	/**
	 * Clears the service subscription and any in-flight fetch only when no subscriber remains. An
	 * IllegalStateException from this is ignored.
	 */
	public final void disposeSubscriptions() {
		try {
			synchronized (statusSubject) {
				if (!statusSubject.hasObservers()) {
					disposables.clear();
				}
			}
		} catch (IllegalStateException ignored) {}
	}

	/**
	 * Debounces: each call within 250 ms pushes the reload back, so a burst of changes triggers
	 * one fetch, and only while someone is subscribed.
	 */
	public final void onStatusChanged() {
		if (statusSubject.hasObservers()) {
			handler.removeMessages(1);
			handler.sendEmptyMessageDelayed(1, 250);
		}
	}

	public final void runPendingAction() {

		if (hotzoneEnabled) {
			isOptedOut();
		}

		// The field is cleared before running, so a re-entrant call cannot run the same action
		// twice.
		Runnable pendingAction = this.pendingAction;
		if (pendingAction != null) {
			this.pendingAction = null;
			pendingAction.run();
		}
	}

	public final boolean isDisabled() {
		return !settings.features.hotspotEnabled;
	}

	/**
	 * The first subscriber adds the service subscription again, since disposeSubscriptions may
	 * have cleared it. The cached status is reused if the SSID is unchanged and the last check is
	 * within callInterval. For example, with 60000 ms and a check 30 s ago, status is emitted to
	 * all subscribers at once and the notification is cancelled; otherwise a reload is scheduled
	 * in 250 ms. observeOn delivers to the listener on the main thread.
	 */
	public io.reactivex.disposables.Disposable subscribe(StateListener listener) {
		if (isDisabled()) {
			return EmptyDisposable.INSTANCE;
		}

		try {
			synchronized (statusSubject) {
				if (!statusSubject.hasObservers()) {
					disposables.add(service.subscribe(list -> onStatusChanged()));
				}

				io.reactivex.disposables.Disposable d = statusSubject.observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(listener);

				if (StringUtils.areEqual(currentNetwork, AppUtils.getWifiSsid()) && System.currentTimeMillis() - lastCheckTime <= callInterval) {
					statusSubject.onNext(status);
					notificationHelper.cancelNotification(context, 11044);
				} else {
					handler.removeMessages(1);
					handler.sendEmptyMessageDelayed(1, 250);
				}

				return d;
			}
		} catch (IllegalStateException ignored) {
			return EmptyDisposable.INSTANCE;
		}
	}

	/**
	 * Fills a new HotzoneInfo from three text elements through the listener classes. Fields whose
	 * elements are absent keep their defaults, and exceptions from performRequest propagate to the
	 * caller.
	 */
	public HotzoneInfo fetchHotzoneInfo(Service service) throws Exception {

		HotzoneInfo outgoing = new HotzoneInfo();

		HttpRequestHelper req = new HttpRequestHelper ("get-hotzone-info", false, false);
		req.rootElement.getChild("brought-to-you-message").setEndTextElementListener(new BroughtToYouListener(this, outgoing));
		req.rootElement.getChild("sponsored-by-message").setEndTextElementListener(new SponsoredByListener(this, outgoing));
		req.rootElement.getChild("hotzone-name").setEndTextElementListener(new HotzoneNameListener(this, outgoing));

		req.performRequest(service, null, 30000);

		return outgoing;
	}

	public boolean shouldShowNotification(String network) {

		boolean showNotification = false;

		// An empty or null network never shows a notification.
		if (!TextUtils.isEmpty(network)) {
			long lastTimeShown = prefs.getLong("HS.NOTIF." + network , 0);

			// The default is 3 hours, 10,800,000 ms. HOTSPOT_NOTIFICATION_INTERVAL gives hours,
			// with 3 passed as the toInt fallback.
			long showNotificationAgainAfterHours = 3 * 60 * 60 * 1000;

			if (settings.values.containsKey("HOTSPOT_NOTIFICATION_INTERVAL")) {
				showNotificationAgainAfterHours = StringUtils.toInt(
						settings.values.get("HOTSPOT_NOTIFICATION_INTERVAL"),
						3) * 60L * 60 * 1000;
			}

			boolean showNotificationOnSwitch = settings.getBoolean("NOTIFICATION_SHOW_ON_SWITCH", false);

			// Shows when the interval has passed since the last notification for this network, or
			// when show-on-switch is set and the network differs from the last notified one. A
			// network never notified reads 0, so the elapsed time exceeds any interval.
			showNotification =
					System.currentTimeMillis() - lastTimeShown > showNotificationAgainAfterHours
					||
					showNotificationOnSwitch && !network.equals(lastNotifiedNetwork);

			Logger.log("HOTZONE", network + " shouldShowNotification "+showNotification+": " +
					(System.currentTimeMillis() - lastTimeShown > showNotificationAgainAfterHours) 
					+ " || " +
					(showNotificationOnSwitch && !network.equals(lastNotifiedNetwork)), new Object[0]);
		}

		return showNotification;
	}

	public boolean requestLocationPermission(final Activity context, int requestCode, Runnable pendingAction) {

		// A null argument keeps any previously stored action.
		if (pendingAction != null) {
			this.pendingAction = pendingAction;
		}

		// When permission is already held this returns false; the action is stored but not run
		// here.
		boolean permissionGranted = Build.VERSION.SDK_INT < Build.VERSION_CODES.M ||
				androidx.core.content.ContextCompat.checkSelfPermission(context, "android.permission.ACCESS_FINE_LOCATION") == PackageManager.PERMISSION_GRANTED;

		if (!permissionGranted) {
			// If the permission was asked before, a dialog offers the app-details settings screen,
			// launched with request code 22001. Cancel and dismissal run the pending action.
			if (context.getSharedPreferences(AccountState.databaseName, 0)
					.getBoolean("Permission.Asked." + "android.permission.ACCESS_FINE_LOCATION", false)) {
				androidx.appcompat.app.AlertDialog.Builder dialog = new androidx.appcompat.app.AlertDialog.Builder(context);
				dialog.setTitle(StringResourceIds.hotspot_enable_gifts);
				dialog.setMessage(StringResourceIds.hotspot_enable_location_application);
				dialog.setPositiveButton(StringResourceIds.btn_allow, (di, which) -> {
					Intent i = new Intent();
					i.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
					i.setData(Uri.fromParts("package", context.getPackageName(), null));
					context.startActivityForResult(i, 22001);
				});
				dialog.setNegativeButton(StringResourceIds.btn_cancel, (di, which) -> {
					runPendingAction();
				});
				DialogInterface.OnCancelListener cancelListener = (di) -> {
					runPendingAction();
				};
				AlertDialog.Builder params = dialog;
				params.setOnCancelListener(cancelListener);
				params.setCancelable(true);

				dialog.show();

				return true;

			} else {
				// On the first ask, the result of PermissionUtils.requestPermissions is returned.
				return PermissionUtils.requestPermissions(context, new String[] { "android.permission.ACCESS_FINE_LOCATION" });
			}
		}

		return false;
	}

}
