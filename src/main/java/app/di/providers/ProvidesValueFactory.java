/*
 * Passes a CrashlyticsLogger from its provider straight to the injector, adding only a null check
 * on the module and a checkNotNull call on the logger.
 */
package app.di.providers;

import javax.inject.Provider;

import app.article.util.ArticleUtils;
import app.crash.CrashlyticsLogger;

public final class ProvidesValueFactory implements dagger.internal.Factory {
    public final ContextHolder module;
    public final Provider<CrashlyticsLogger> provider;

	public ProvidesValueFactory(ContextHolder module, Provider<CrashlyticsLogger> provider) {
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
        // The logger is returned just as the provider gave it, without any wrapping.
        ArticleUtils.checkNotNull(logger, "Cannot return null from a non-@Nullable @Provides method");
        return logger;
	}
}
