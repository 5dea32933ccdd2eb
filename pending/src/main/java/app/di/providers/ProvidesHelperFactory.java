package app.di.providers;

import a1.a.a;

import android.content.Context;

import app.article.util.ArticleUtils;
import app.helper.ContextHelper;

public final class ProvidesHelperFactory implements x0.b.b {
    public final ContextHolder module;
    public final a<Context> provider;

    public ProvidesHelperFactory(ContextHolder module, a<Context> provider) {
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
        // Every get() wraps the provided context in a new ContextHelper; nothing here caches it.
        ContextHelper helper = new ContextHelper(context);
        ArticleUtils.requireNonNull(helper, "Cannot return null from a non-@Nullable @Provides method");
        return helper;
    }
}
