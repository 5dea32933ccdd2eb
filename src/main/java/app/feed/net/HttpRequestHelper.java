/*
 * Builds XML requests, POSTs them to a chosen server, and reads the XML reply into per-request
 * error fields and a command list shared by all instances. A reply is handled in one of two ways:
 * SAX listeners hung on `rootElement`, or, when `isLocal` is set, an `XmlNode` tree that
 * `parseLocalResponse` walks. `init` has to run first, because it fills `serverUrls`, picks
 * `currentServer` and sets `isInstantApp`, which the constructor reads. `performRequest` checks
 * the network and the service, resolves the URL, writes the body, parses the reply and updates the
 * service. It then acts on error codes, retries the default server after connection failures, and
 * finally handles any reload-catalog command. Static helpers cover plain GET fetches of XML and
 * file downloads.
 */
package app.feed.net;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.TrafficStats;
import android.os.Bundle;
import android.sax.Element;
import android.sax.EndTextElementListener;
import android.sax.RootElement;
import android.sax.StartElementListener;
import android.text.TextUtils;
import android.util.Xml;

import com.google.android.gms.security.ProviderInstaller;
import com.google.android.instantapps.InstantApps;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.net.exception.ResponseException;

import app.core.StringResourceIds;
import app.events.EventBus;
import app.di.providers.PressApp;
import app.notify.Box;
import app.notify.StorageHelper;
import app.catalog.CatalogRegistry;
import app.catalog.Language;
import app.article.util.AccountState;
import app.article.util.ArticleUtils;
import app.article.util.DeviceIdentity;
import app.notify.events.ServiceEvent;
import app.notify.log.Logger;
import app.util.io.IoUtils;
import app.xml.node.XmlNode;
import app.util2.AppUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLException;

import org.xml.sax.Attributes;
import org.xml.sax.ContentHandler;

/**
 * Each instance holds one request's name and extra parameters, plus the error state from its
 * reply; the static fields are shared by every instance.
 */
public class HttpRequestHelper {
	/**
	 * Guards server selection: `getServerUrl` waits while it is busy, and it turns a server path
	 * into a URL.
	 */
	public static final ServerLock serverLock = new ServerLock();
	/**
	 * Maps a server name to its URL or path; `init` fills it, taking the "Productive" entry from a
	 * string resource.
	 */
	public final static HashMap<String, String> serverUrls = new HashMap<String, String>();
	/**
	 * Gathers commands from the replies of every instance; each access synchronizes on the list,
	 * and entries stay until `removeCommand` drops them.
	 */
	public final static List<Command> commands = new LinkedList<Command>();
	public static Boolean isInstantApp;
	public static String currentServer;

	public String requestName;
	public String extraParams = "";
	/**
	 * Zero means no error; it is set by reply parsing, or left untouched when errors are skipped.
	 */
	public int errorCode;
	public String errorMessage;
	public RootElement rootElement;
	public Element responseElement;
	/**
	 * When true, a disabled service is rejected, the auth block is added to the body, and a
	 * successful reply can re-enable the service with a monitor refresh.
	 */
	public boolean checkService = true;
	/**
	 * Chooses the request template that carries the client-info block.
	 */
	public boolean useAppInfo = true;
	public XmlNode lastResponse;

	/**
	 * Only used when `isLocal` is true; the reply is parsed into this tree instead of through the
	 * SAX listeners.
	 */
	public XmlNode localResponse;
	public boolean isLocal;

	public HttpRequestHelper(String name, boolean skipErrors, boolean isLocal) {
		// Reads the flag set by `init`, so `init` must have run before any instance is built.
		if (isInstantApp) {
			throw new RuntimeException("Not supported for instant apps");
		}

		// A null or empty name is rejected with a `NullPointerException`.
		if(!TextUtils.isEmpty(name)) {
			requestName = name;
		} else {
			throw new NullPointerException();
		}

		this.isLocal = isLocal;
		if (isLocal) {
			localResponse = new XmlNode();
		} else {
			// The SAX tree expects a root `nd` element with `command` and `response` children.
			rootElement = new RootElement("nd");
			Element commandElement = rootElement.getChild("command");

			// The two listeners share this box. The start listener creates the `Command` and adds
			// it to the shared list at once, so it is already listed before the end listener fills
			// in its `data` text.
			final Box<Command> box = new Box<>();
			commandElement.setStartElementListener(new StartElementListener() {

				@Override
				public void start(Attributes attributes) {
					box.value = new Command();
					box.value.setType(attributes.getValue("name"));

					synchronized (commands) {
						commands.add(box.value);
					}
				}

			});

			commandElement.getChild("data").setEndTextElementListener(new EndTextElementListener() {

				@Override
				public void end(String body) {
					box.value.text = body;
				}

			});

			responseElement = rootElement.getChild("response");
			// With `skipErrors`, no listeners are set, so `errorCode` and `errorMessage` keep
			// whatever values they had.
			if (!skipErrors) {
				responseElement.setStartElementListener(new StartElementListener() {

					@Override
					public void start(Attributes attributes) {
						// Resets the fields at each response start, so an earlier response's error
						// does not carry over.
						errorCode = 0;
						errorMessage = null;
					}
				});

				responseElement.getChild("error-code").setEndTextElementListener(new EndTextElementListener() {

					@Override
					public void end(String body) {
						// The text must be a decimal integer; otherwise `parseInt` throws
						// `NumberFormatException` and the parse stops.
						errorCode = Integer.parseInt(body);
					}

				});

				responseElement.getChild("error-message").setEndTextElementListener(new EndTextElementListener() {

					@Override
					public void end(String body) {
						errorMessage = body;
					}

				});
			}
		}
	}

	/**
	 * Reads the app's preferences; when the `debug_mode` flag is set, a saved server name replaces
	 * "Productive" as `currentServer`.
	 */
	public static void init(Context context) {
		isInstantApp = InstantApps.isInstantApp(context);

		serverUrls.put("Productive", context.getString(StringResourceIds.server_path));
		serverUrls.put("test/dq", "test/dq/services");
		serverUrls.put("test/devuser", "test/devuser-dq/services");
		serverUrls.put("test/qa", "test/qa/services");

		currentServer = "Productive";
		SharedPreferences prefs = context.getSharedPreferences(AccountState.PREFERENCES_NAME, Context.MODE_PRIVATE);
		if (prefs.getBoolean("debug_mode", false)) {
			currentServer = prefs.getString("debug_mode.server_mode", "Productive");
		}

		// Probes for TLS support; if none is found, the security provider is installed through
		// Google Play services, and any failure there is logged, not thrown.
		try {
			SSLContext.getInstance("TLS");
		} catch (NoSuchAlgorithmException e) {
			try {
				ProviderInstaller.installIfNeeded(context);
			} catch (Exception e2) {
				Logger.instance.error("ProviderInstaller", e2);
			}
		}
	}

	/**
	 * Returns a snapshot, so callers can iterate without holding the lock and can call
	 * `removeCommand` while doing so.
	 */
	public static List<Command> getCommands() {
		List<Command> copy = new ArrayList<HttpRequestHelper.Command>();
		synchronized (commands) {
			copy.addAll(commands);
		}

		return copy;
	}

	/**
	 * Names come out in `HashMap` iteration order, not insertion order.
	 */
	public static String[] getServerNames() {
		String[] ret = new String[serverUrls.size()];

		int i = 0;
		Iterator<String> iterator = serverUrls.keySet().iterator();
		while (iterator.hasNext()) {
			ret[i++] = iterator.next();
		}

		return ret;
	}

	/**
	 * Synchronizes on the class, not on `serverLock`.
	 */
	public static synchronized boolean isServerReady() {
		return serverLock.isAvailable() && serverLock.isReachable();
	}

	/**
	 * Fills the template's two placeholders with the request type and body, appends the XML to the
	 * server URL, and encodes the whole string.
	 */
	public String buildRequestUrl(Service service) {
		String xml = String.format(getXmlTemplate(), requestName, buildBody(service));
		return IoUtils.encode(getServerUrl(service) + xml);
	}

	/**
	 * The 30000 ms timeout applies separately to connecting and to reading.
	 */
	public void send(Service service, String requestUrl) throws Exception {
		performRequest(service, requestUrl, 30000);
	}

	/**
	 * A service's own URL wins. Otherwise the method waits while the lock is busy, rechecking at
	 * least every 60 seconds and ignoring interrupts, then resolves the path for `currentServer`.
	 */
	public static String getServerUrl(Service service) {
		String serverUrl;
		if (service != null && !TextUtils.isEmpty(service.url)) {
			serverUrl = service.url;
		} else {
			synchronized(serverLock) {
				while(serverLock.busy) {
					try {
						serverLock.wait(60000L);
					} catch (InterruptedException e) {
						// Continue ...
					}
				}
			}
			serverUrl = serverLock.resolveUrl(serverUrls.get(currentServer));
		}

		return serverUrl;
	}

	/**
	 * Handles top-level nodes only. A command takes its text from its first child, so that child
	 * must exist. Error fields are set only when their elements are present; unlike the SAX path,
	 * nothing is reset first.
	 */
	public final void parseLocalResponse() {
		for (XmlNode node : localResponse.children) {
			if (node.tagName.equals("command")) {
				Command cmd = new Command();
				cmd.setType(node.attributes.get("name"));
				cmd.text = node.children.get(0).text;
				synchronized (commands) {
					commands.add(cmd);
				}
			} else if (node.tagName.equals("response")) {
				lastResponse = node;
				if (lastResponse.childIndex.containsKey("error-code")) {
					errorCode = Integer.parseInt(lastResponse.getChild("error-code").text);
				}
				if (lastResponse.childIndex.containsKey("error-message")) {
					errorMessage = lastResponse.getChild("error-message").text;
				}
			}
		}
	}

	/**
	 * Handles only the first `ReloadCatalog` command per call, and removes it before loading so it
	 * is not processed again.
	 */
	public final void reloadCatalogIfNeeded(Service service) {
		for (Command cmd : getCommands()) {
			if (Command.CommandType.ReloadCatalog.equals(cmd.type)) {
				removeCommand(cmd);
				CatalogRegistry.getCatalog(service).loadCatalog();
				break;
			}
		}
	}

	/**
	 * Passes a null URL, so the default server is resolved and a connection failure may switch
	 * servers and retry.
	 */
	public void sendWithDefaults(Service service) throws Exception {
		performRequest(service, null, 30000);
	}

	/**
	 * Formats in two stages. The first `String.format` fills in the escaped client info and turns
	 * `%%s` into `%s`, leaving two placeholders, for the request type and the body. The plain
	 * template below already has exactly these two.
	 */
	public final String getXmlTemplate() {
		DeviceIdentity identity = PressApp.instance.deviceIdentity;
		final String serviceName = identity.serviceName;
		if (useAppInfo) {
			// client info is filled in here, the request type and body stay as %s
			return String.format("<?xml version='1.0' encoding='UTF-8'?>"
					+ "<nd version='1.0'><client-info><software>PRAndroid</software>"
					+ "<version>%s</version><app-version>%s</app-version><client-type>PC</client-type>"
					+ "<client-subtype>Tablet</client-subtype>"
					+ "<system-manufacturer>%s</system-manufacturer><system-model>%s</system-model>"
					+ "<installkey1>%s</installkey1>"
					+ "<client-locale-language>%s</client-locale-language>"
					+ "<client-locale-country>%s</client-locale-country>"
					+ "<client-locale-variant>%s</client-locale-variant>"
					+ "<application-id>%s</application-id>"
					+ "<default-service-name>%s</default-service-name>"
					+ "<device-token>%s</device-token></client-info>"
					+ "<request id='0' type='%%s'>%%s</request></nd>",
					ArticleUtils.escapeXml(identity.platformVersion),
					ArticleUtils.escapeXml(identity.versionName),
					ArticleUtils.escapeXml(identity.manufacturer),
					ArticleUtils.escapeXml(identity.model),
					ArticleUtils.escapeXml(identity.deviceIdValue),
					ArticleUtils.escapeXml(Language.normalize(Locale.getDefault().getLanguage())),
					ArticleUtils.escapeXml(Locale.getDefault().getCountry()),
					ArticleUtils.escapeXml(Locale.getDefault().getVariant()),
					ArticleUtils.escapeXml(PressApp.instance.context.getPackageName()),
					ArticleUtils.escapeXml(serviceName),
					ArticleUtils.escapeXml(PressApp.instance.getUserPreferences().pushId));
		} else {
			return "<?xml version='1.0' encoding='UTF-8'?>"
					+ "<nd version='1.0'><request id='0' type='%s'>%s</request></nd>";
		}
	}

	/**
	 * Each Bundle entry becomes an element, for example key "page" with value 2 gives
	 * `<page>2</page>`. The value is escaped (a null value becomes "null"), but the key is not.
	 * This replaces any earlier `extraParams` and returns this instance for chaining.
	 */
	public HttpRequestHelper setExtraParams(Bundle params) {
		StringBuilder builder = new StringBuilder();
		for (String key : params.keySet()) {
			builder.append(String.format("<%1$s>%2$s</%1$s>", key, ArticleUtils.escapeXml(String.format("%s", params.get(key)))));
		}
		extraParams = builder.toString();
		return this;
	}

	public static void removeCommand(Command cmd) {
		synchronized (commands) {
			commands.remove(cmd);
		}
	}

	public final void performRequest(Service service, String requestUrl, final int timeout) throws Exception {
		HttpURLConnection connection = null;
		InputStream inputStream = null;
		// Tags this thread's network traffic for `TrafficStats` accounting.
		TrafficStats.setThreadStatsTag(1);

		if (!AppUtils.isNetworkConnected()) {
			throw new java.io.IOException("No network connection");
		}

		// A disabled service is refused only when `checkService` is set; a null service passes.
		if ( checkService && service != null && !service.enabled) {
			throw new IllegalArgumentException("Service is not valid");
		}

		// requestUrl stays as given, an empty one allows switching the default server on failure
		String serverUrl = requestUrl;
		if (TextUtils.isEmpty(requestUrl)) {
			serverUrl = getServerUrl(service);
		}

		try {
			URL url = new URL(serverUrl);
			connection = (HttpURLConnection) url.openConnection();

			connection.setUseCaches(false);
			connection.setInstanceFollowRedirects(true);
			connection.setRequestMethod("POST");
			connection.setRequestProperty("Content-Type", "text/xml; charset=\"utf-8\"");
			connection.setDoOutput(true);
			connection.setConnectTimeout(timeout);
			connection.setReadTimeout(timeout);
			connection.setRequestProperty("User-Agent", PressApp.instance.deviceIdentity.userAgent);

			// The body is fully written and the writer closed before the response is read.
			try (OutputStream outputStream = connection.getOutputStream()) {
				try (OutputStreamWriter out = new OutputStreamWriter(outputStream, "UTF-8")) {
					String xml = String.format(getXmlTemplate(), requestName, buildBody(service));
					out.write(xml);
				}
			}

			Logger.instance.debug(HttpRequestHelper.class.getSimpleName(), requestName + "@" + serverUrl + " [RQ]");

			long ticks = System.currentTimeMillis();
			inputStream = connection.getInputStream();
			// Only "get-titles" while online is streamed straight into a parser. Every other reply
			// is read whole into a string (the line breaks that `readLine` strips are not put
			// back), so it can be logged with the `wc` header and the elapsed time.
			if ("get-titles".equals(requestName) && !PressApp.instance.getServiceReachability().isOffline()) {
				if (isLocal) {
					localResponse.parseStream(inputStream);
					parseLocalResponse();
				} else {
					Xml.parse(inputStream, Xml.Encoding.UTF_8, rootElement.getContentHandler());
				}
			} else {
				String response = null;

				try (BufferedReader r = new BufferedReader(new InputStreamReader(inputStream))) {
					StringBuilder builder = new StringBuilder();
					String line;
					while ((line = r.readLine()) != null) {
						builder.append(line);
					}
					response = builder.toString();
				}

				Logger.instance.info(HttpRequestHelper.class.getSimpleName(), requestName + "@" + serverUrl + " (wc:"
						+ connection.getHeaderFields().get("wc") + "), "
						+ (System.currentTimeMillis() - ticks) + "ms, [RS]: " + response);

				if (isLocal) {
					localResponse.parseString(response);
					parseLocalResponse();
				} else {
					Xml.parse(response, rootElement.getContentHandler());
				}
			}

			// On any completed exchange, the service is touched and marked enabled. The monitor
			// refresh happens only when the service was disabled, the error code is zero and
			// `checkService` is set.
			if (service != null) {
				service.touch();
				if (errorCode == 0 && !service.enabled && checkService) {
					service.enabled = true;
					PressApp.instance.getServiceMonitor().refresh();
				} else {
					service.enabled = true;
				}
			}
		} catch (SocketTimeoutException | SSLException | ConnectException afterAll) {
			// the default server failed, try again once another one is resolved
			if (TextUtils.isEmpty(requestUrl) && isServerReady()) {
				Logger.instance.warn(HttpRequestHelper.class.getSimpleName(), "Switching server to " + serverLock.resolveUrl(serverUrls.get(currentServer)) + ", Reason: " + afterAll.getMessage());
				performRequest(service, requestUrl, timeout);
			} else {
				throw afterAll;
			}
		} catch (FileNotFoundException e) {
			Logger.instance.error(HttpRequestHelper.class.getSimpleName(), requestName + "@" + serverUrl + " (wc:"
					+ connection.getHeaderFields().get("wc") + "), [RS]: " + connection.getResponseCode() + "\n"
					+ IoUtils.readStream(connection.getErrorStream()).toString());
			throw e;
		} finally {
			if (inputStream != null) {
				try {
					inputStream.close();
					inputStream = null;
				} catch (IOException ignore) {
				}
			}

			if (connection != null) {
				connection.disconnect();
			}
		}

		// For a service that is not a device account, codes 203, 204 and 206 disable it, publish a
		// `ServiceEvent` and refresh the monitor. Code 204 then takes its own path instead of
		// throwing. Any other nonzero code throws `ResponseException`, for example 206 disables
		// the service and then throws with code 206.
		if (errorCode != 0) {
			Logger.instance.error(HttpRequestHelper.class.getSimpleName(), errorMessage + " (" + errorCode + ") on " + requestName);
			if (null != service) {
				if (!service.isDeviceAccount()) {
					if (errorCode == 203 || errorCode == 204 || errorCode == 206) {
						service.enabled = false;
						EventBus.instance.publisher.publish(new ServiceEvent(service));
						PressApp.instance.getServiceMonitor().refresh();
					}
				}
			}
			if (errorCode == 204) {
				Logger.instance.error(HttpRequestHelper.class.getSimpleName(), new StringBuilder("trying new device-id, current = ")
						.append(PressApp.instance.deviceIdentity.deviceIdValue).toString());
				DeviceIdentity identity = PressApp.instance.deviceIdentity;
				// With `deviceIdAlgorithm` 5 or below, a 204 ends here without a retry or an
				// exception. Above 5, if `resolveDeviceId` returns 5, local stores are reset and
				// the request moves to the provider's current service; the request is then resent
				// after 500 ms.
				if (identity.deviceIdAlgorithm > 5) {
					if (identity.resolveDeviceId() == 5) {
						PressApp.instance.nodeSource.reset();
						PressApp.instance.getLocalStore().clearAll();
						StorageHelper.resetState();
						if (service != null) {
							PressApp.instance.getAccountStore().update(service.host, true);
						}
						service = PressApp.instance.getServiceProvider().current();
					}

					Thread.sleep(500);
					sendWithDefaults(service);
				}
			} else {
				throw new ResponseException(errorCode, errorMessage);
			}

		}

		// Reached only when no exception was thrown, including after the 204 path.
		reloadCatalogIfNeeded(service);
	}

	/**
	 * Formats with `Locale.US`, so `%d` prints ASCII digits. The host and short name are escaped;
	 * `contactName` and `deviceId` are inserted as given, and `deviceId` is placed raw inside
	 * `authentication`.
	 */
	public final String buildAuthXml(Service service, String deviceId) {
		return String
				.format(Locale.US,
						"<service-name>%s</service-name>"
								+ "<authentication><user-name>%s</user-name><activation-number>%s</activation-number>"
								+ "<client-number>%d</client-number>%s</authentication>",
						ArticleUtils.escapeXml(service.host), ArticleUtils.escapeXml(service.shortName), service.contactName,
						PressApp.instance.deviceIdentity.hashDeviceId(), deviceId);
	}

	/**
	 * The auth block is added only when `checkService` is set and a service is given;
	 * `extraParams` is always appended.
	 */
	public final String buildBody(Service service) {
		return checkService && null != service ? this.buildAuthXml(service, "") + extraParams
				: extraParams;
	}

	/**
	 * Returns a GET connection with 30000 ms timeouts that has not yet connected; it connects on
	 * the first call such as `getInputStream` or `getResponseCode`.
	 */
	public static HttpURLConnection openGetConnection(String url) throws IOException {
		HttpURLConnection ret;

		URL u = new URL(url);
		ret = (HttpURLConnection) u.openConnection();
		ret.setInstanceFollowRedirects(true);
		ret.setConnectTimeout(30000);
		ret.setReadTimeout(30000);
		ret.setRequestMethod("GET");

		return ret;
	}

	/**
	 * Failures are logged and not thrown, so the caller cannot tell a failed fetch from an empty
	 * one.
	 */
	public static void fetchXml(String url, ContentHandler rootElement) throws Exception {
		HttpURLConnection connection = openGetConnection(url);
		InputStream inputStream = null;

		try {
			inputStream = connection.getInputStream();
			// While offline, the reply is read into a string and logged before parsing; otherwise
			// it is streamed straight to the handler.
			if (PressApp.instance.getServiceReachability().isOffline()) {
				BufferedReader r = new BufferedReader(new InputStreamReader(inputStream));
				StringBuilder builder = new StringBuilder();
				String line;
				while ((line = r.readLine()) != null) {
					builder.append(line);
				}
				String response = builder.toString();
				Logger.instance.debug(HttpRequestHelper.class.getSimpleName(), url + "->\n" + response);
				Xml.parse(response, rootElement);
			} else {
				Xml.parse(inputStream, Xml.Encoding.UTF_8, rootElement);
			}
		} catch (Exception e) {
			Logger.instance.error(HttpRequestHelper.class.getSimpleName(), "getContent failed from " + url);
			Logger.instance.debug(HttpRequestHelper.class.getSimpleName(), e);
		} finally {
			if (inputStream != null) {
				try {
					inputStream.close();
				} catch (IOException ignore) {
				}
			}

			if (connection != null) {
				connection.disconnect();
			}
		}
	}

	/**
	 * Returns true only for HTTP 200 with a finished copy. Any `Throwable` is logged, and on
	 * failure `dst` is deleted, whether it holds a partial download or an older file.
	 */
	public static boolean downloadFile(Service service, String url, File dst) {
		boolean ok = false;
		HttpURLConnection connection = null;
		InputStream inputStream = null;

		try {
			connection = openGetConnection(url);

			final int responseCode = connection.getResponseCode();

			if (responseCode == HttpURLConnection.HTTP_OK) {
				inputStream = connection.getInputStream();
				IoUtils.copyToFile(inputStream, dst.getAbsolutePath());

				if (service != null)
					service.lastAccessTime = System.currentTimeMillis();

				ok = true;
			}
		} catch (Throwable e) {
			Logger.instance.error(HttpRequestHelper.class.getSimpleName(), "downloadContent failed from " + url);
			Logger.instance.debug(HttpRequestHelper.class.getSimpleName(), e);
		} finally {
			if (!ok) {
				dst.delete();
			}

			IoUtils.closeQuietly(inputStream);
			if (connection != null) {
				connection.disconnect();
			}
		}

		return ok;
	}

	/**
	 * A command's type defaults to `Action` unless `setType` recognises a name.
	 */
	public static class Command {
		public CommandType type = CommandType.Action;
		public String text;

		/**
		 * Matches without regard to case against the enum names, and also accepts
		 * "reload_catalog". An empty or unknown name leaves the current type unchanged.
		 */
		public void setType(String type) {
			if (TextUtils.isEmpty(type)) {
				return;
			}

			if (CommandType.Alert.toString().equalsIgnoreCase(type)) {
				this.type = CommandType.Alert;
			} else if (CommandType.Action.toString().equalsIgnoreCase(type)) {
				this.type = CommandType.Action;
			} else if ("reload_catalog".equalsIgnoreCase(type) || CommandType.ReloadCatalog.toString().equalsIgnoreCase(type)) {
				this.type = CommandType.ReloadCatalog;
			}
		}

		public enum CommandType {
			Alert, ReloadCatalog, Action
		}
	}
}
