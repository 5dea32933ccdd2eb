/*
 * Reads the saved profile feed from the app's private "profile_feed_cache" file and returns it as
 * a JSON array; a missing file or content that is not an array makes call throw.
 */
package app.feed.home;

import com.google.gson.JsonParser;

import app.util.io.IoUtils;
import app.di.providers.PressApp;

import java.util.concurrent.Callable;

public class CachedProfileReader implements Callable {
    public CachedProfileReader(ProfileFeed profileFeed) {
    }

    @Override
    public Object call() throws Exception {
        StringBuilder builder = IoUtils.readStream(PressApp.instance.context.openFileInput("profile_feed_cache"));
        return new JsonParser().parse(builder.toString()).getAsJsonArray();
    }
}
