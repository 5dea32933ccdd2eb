/*
 * Provides a set holding one AnalyticsTracker. get() takes the tracker from the provider on each
 * call and puts it in a new set. A null module stops the call with NullPointerException after the
 * tracker has been fetched.
 */
package app.di.providers;

import javax.inject.Provider;

import app.analytics.tracking.AnalyticsTracker;
import app.article.util.ArticleUtils;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public final class ProvidesSetFactory implements dagger.internal.Factory {
    public final ContextHolder module;
    public final Provider<AnalyticsTracker> provider;

    public ProvidesSetFactory(ContextHolder module, Provider<AnalyticsTracker> provider) {
        this.module = module;
        this.provider = provider;
    }

    @Override
    public Object get() {
        ContextHolder module = this.module;
        AnalyticsTracker tracker = provider.get();
        if (module == null) {
            throw null;
        }

        // The HashSet is a new mutable set built on each call, so callers may add to it. A null
        // tracker would still become its single element.
        Set<AnalyticsTracker> set = new HashSet<AnalyticsTracker>(Collections.singletonList(tracker));
        ArticleUtils.checkNotNull(set, "Cannot return null from a non-@Nullable @Provides method");
        return set;
    }
}
