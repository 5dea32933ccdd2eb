package app.util;

import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;

/**
 * Runs a server request off the main thread.
 */
public class RequestHelper {
    public static final RequestHelper instance = new RequestHelper();

    public <T> Single<T> wrap(Single<T> request) {
        return request.subscribeOn(Schedulers.io());
    }
}
