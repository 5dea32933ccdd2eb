/*
 * Loads the image server download URL from service settings and publishes it through a
 * BehaviorSubject, which replays the last value to new subscribers. It then posts a
 * ConfigUpdatedEvent. Loading starts when the class is initialized.
 */
package app.library.model;

import app.notify.ServiceRegistry;
import app.feed.net.ServiceSettings;
import app.article.util.ArticleUtils;
import app.di.providers.PressApp;
import app.events.EventBus;

public class ImageServerConfig
{
	public static io.reactivex.subjects.BehaviorSubject<ImageServerConfig> configSubject = io.reactivex.subjects.BehaviorSubject.create();

	public String imageServerUrl;

	public static synchronized io.reactivex.subjects.BehaviorSubject<ImageServerConfig> getConfigSubject()
	{
		return configSubject;
	}

	public static boolean loading = false;

	/**
	 * Requests the image server settings unless they are already loaded or loading.
	 */
	public static void loadConfig()
	{
		// Skips when there is no default service, a config is already published, or a request is
		// in flight.
		if (ServiceRegistry.getDefaultService() != null && configSubject.getValue() == null && !loading)
		{
			loading = true;
			ServiceSettings.load(ServiceRegistry.getDefaultService())
					.map(doc ->
					{
						ImageServerConfig config = new ImageServerConfig();
						// A missing setting yields an empty URL.
						config.imageServerUrl = ArticleUtils.getStringOrDefault(doc, "config.imageServer.download.url", "");
						return config;
					})
					.observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
					.subscribe(config ->
					{
						loading = false;
						configSubject.onNext(config);
						EventBus.INSTANCE.events.post(new ConfigUpdatedEvent());
					}, LoadingResetConsumer.INSTANCE);
		}
	}


	static
	{
		// Runs at class load, so the first access to the class also triggers a load.
		PressApp.instance.getRefreshEvents().subscribe(RefreshConsumer.INSTANCE);
		loadConfig();
	}

}
