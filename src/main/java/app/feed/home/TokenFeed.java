/*
 * Base for feeds paged by a string token: done marks the end, and resetToken goes back to token
 * "0" and clears done. Subclasses supply a key through getKey.
 */
package app.feed.home;

import com.evsanor.pressreader.android.core.Service;

public abstract class TokenFeed extends DocumentState {
    public boolean done;
    public String nextToken = "0";

    public TokenFeed(Service service) {
        super(service);
    }

    @Override
    public boolean isEndReached() {
        return this.done;
    }

    @Override
    public void resetToken() {
        this.nextToken = "0";
        this.done = false;
    }

    public abstract String getKey();
}
