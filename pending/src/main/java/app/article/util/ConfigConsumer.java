package app.article.util;

import app.config.ConfigEvent;
import app.di.providers.MainApp;

import z0.b.e0.e;

public final class ConfigConsumer implements e {
	private final MainApp settings;

	@Override
	public final void accept(Object obj) {
		MainApp this_ = this.settings;
		ConfigEvent it = (ConfigEvent)obj;
		i.f.a.d.w.y.a(this_.appContext);
	}

	public ConfigConsumer(MainApp this_) {
		super();
		this.settings = this_;
	}
}
