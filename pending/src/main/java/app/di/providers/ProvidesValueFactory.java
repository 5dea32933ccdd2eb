package app.di.providers;

import a1.a.a;

import app.article.util.ArticleUtils;
import app.crash.CrashlyticsLogger;

public final class ProvidesValueFactory implements x0.b.b {
    public final ContextHolder module;
    public final a<CrashlyticsLogger> provider;

	public ProvidesValueFactory(ContextHolder module, a<CrashlyticsLogger> provider) {
		this.module = module;
        this.provider = provider;
    }
	
	@Override
	public Object get() {
        ContextHolder module = this.module;
        CrashlyticsLogger logger = provider.get();
		if (module == null) {
            throw null;
        }
        // The logger is returned unwrapped; a null from the provider fails here with the @Provides
        // message.
        ArticleUtils.requireNonNull(logger, "Cannot return null from a non-@Nullable @Provides method");
        return logger;
	}
}
