/*
 * Supplies a ContextHelper for injection. Each get() call takes a Context from the provider and
 * wraps it in a new ContextHelper. A null module makes the call throw NullPointerException after
 * the Context has been fetched.
 */
package app.di.providers;

import javax.inject.Provider;

import android.content.Context;

import app.article.util.ArticleUtils;
import app.helper.ContextHelper;

public final class ProvidesHelperFactory implements dagger.internal.Factory {
    public final ContextHolder module;
    public final Provider<Context> provider;

    public ProvidesHelperFactory(ContextHolder module, Provider<Context> provider) {
        this.module = module;
        this.provider = provider;
    }

    @Override
    public Object get() {
        ContextHolder module = this.module;
        Context context = provider.get();
        if (module == null) {
            throw null;
        }
        ContextHelper helper = new ContextHelper(context);
        ArticleUtils.checkNotNull(helper, "Cannot return null from a non-@Nullable @Provides method");
        return helper;
    }
}
