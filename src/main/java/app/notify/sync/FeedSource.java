package app.notify.sync;

import android.content.Context;

/**
 * The feed source of the singleton, made at start-up when the configuration's settings are
 * enabled; it holds the application context.
 */
public class FeedSource {
    public final Context context;

    public FeedSource(Context context) {
        this.context = context;
    }
}
