/*
 * A callable with one shared instance that fetches the subscription status of the default service.
 * MainStartupViewModel runs it on the io scheduler.
 */
package app.main.startup;

import app.notify.ServiceRegistry;
import app.article.util.ArticleUtils;

import java.util.concurrent.Callable;

public final class ServiceLoadCallable<V> implements Callable {
    public static final ServiceLoadCallable INSTANCE = new ServiceLoadCallable<>();

    public ServiceLoadCallable() {
    }

    @Override
    public final Object call() {
        return ArticleUtils.fetchSubscriptionStatus(ServiceRegistry.getDefaultService());
    }
}
