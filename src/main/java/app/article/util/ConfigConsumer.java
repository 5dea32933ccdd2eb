/*
 * Schedules a sync through AppUtils with the PressApp's application context on every event; an
 * event that is not an IxnoTorChanged fails the cast.
 */
package app.article.util;

import app.event.IxnoTorChanged;
import app.util2.AppUtils;
import app.di.providers.PressApp;

import io.reactivex.functions.Consumer;

public final class ConfigConsumer implements Consumer {
	private final PressApp settings;

	@Override
	public final void accept(Object event) {
		PressApp this_ = this.settings;
		IxnoTorChanged it = (IxnoTorChanged)event;
		AppUtils.scheduleSync(this_.appContext);
	}

	public ConfigConsumer(PressApp this_) {
		super();
		this.settings = this_;
	}
}
