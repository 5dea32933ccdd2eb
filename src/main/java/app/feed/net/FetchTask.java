/*
 * Wraps a request so it can run on an executor: the call sends it with defaults for the given
 * service, then returns the helper's last response in a nullable box.
 */
package app.feed.net;

import com.evsanor.pressreader.android.core.Service;

import app.notify.NullableBox;

import java.util.concurrent.Callable;

public class FetchTask implements Callable {
    public final HttpRequestHelper owner;

    public final Service service;

    public FetchTask(HttpRequestHelper helper, Service service) {
        this.owner = helper;
        this.service = service;
    }

    @Override
    public Object call() throws Exception {
        owner.sendWithDefaults(service);
        return NullableBox.of(owner.lastResponse);
    }
}
