package analytics;

import android.content.Context;

import a1.a.a;

import app.provider.b;

public final class AnalyticsSenderFactory implements b {
    public final a<Context> contextProvider;

    public AnalyticsSenderFactory(a<Context> contextProvider) {
        this.contextProvider = contextProvider;
    }

    /**
     * Each get() call builds a new AnalyticsSender, and with it a new repository and caches.
     */
    @Override
    public Object get() {
        final Context context = contextProvider.get();
        return new AnalyticsSender(context);
    }
}
