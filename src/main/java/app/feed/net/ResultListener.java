/*
 * Reads a result element's attributes into two shared boxes: an allowed flag and a user-facing
 * message.
 */
package app.feed.net;

import android.sax.StartElementListener;

import app.core.StringResourceIds;
import app.di.providers.PressApp;
import app.notify.Box;

import org.xml.sax.Attributes;

public final class ResultListener implements StartElementListener {
    public final Box allowed;
    public final Box message;

    public ResultListener(Box allowed, Box message) {
        this.allowed = allowed;
        this.message = message;
    }

    @Override
    public void start(Attributes attrs) {
        // Only result 7 clears the flag; other results leave whatever value the box already holds.
        if ("7".equals(attrs.getValue("result"))) {
            allowed.value = false;
        }

        // Request-access results 102 and 103 use localized app strings; anything else falls back
        // to the full description attribute, which is null when that attribute is absent.
        if ("102".equals(attrs.getValue("request-access-result"))) {
            message.value = PressApp.instance.appContext.getString(StringResourceIds.error_request_access_result_102);
        } else if ("103".equals(attrs.getValue("request-access-result"))) {
            message.value = PressApp.instance.appContext.getString(StringResourceIds.error_request_access_result_103);
        } else {
            message.value = attrs.getValue("result-full-description");
        }
    }
}
