package app.article.util;

import com.evsanor.pressreader.android.core.Service;
import com.google.gson.JsonElement;

import java.util.Map;

import app.feed.net.ServiceSettings;
import app.notify.ServiceRegistry;
import app.notify.TaskExecutor;

public final class RefreshTask extends TaskExecutor.CancellableTask {
	public final AccountState manager;
	@Override
	public void run() {
		// Uses whichever default service is registered when the task runs, not when it is built.
		refresh(manager, ServiceRegistry.getDefaultService());
	}

	public RefreshTask(AccountState manager, String label) {
		super(label);
		this.manager = manager;
	}

	/**
	 * Loads the service's settings document again and copies the plain values of its "config"
	 * object into the configuration's raw values (read by getBoolean). Without a service nothing is
	 * loaded; a failed load leaves the values as they were.
	 */
	static void refresh(AccountState configuration, Service service) {
		if (service == null) {
			return;
		}
		try {
			ServiceSettings settings = ServiceSettings.forService(service);
			settings.refresh();
			JsonElement config = ServiceSettings.load(service).blockingGet();
			if (config.isJsonObject() && config.getAsJsonObject().has("config") && config.getAsJsonObject().get("config").isJsonObject()) {
				for (Map.Entry<String, JsonElement> entry : config.getAsJsonObject().getAsJsonObject("config").entrySet()) {
					if (entry.getValue().isJsonPrimitive()) {
						configuration.values.put(entry.getKey(), entry.getValue().getAsString());
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
