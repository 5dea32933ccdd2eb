package app.core.retry;

import java.util.concurrent.TimeUnit;

import org.reactivestreams.Publisher;

import io.reactivex.Flowable;
import io.reactivex.functions.Function;

/**
 * For retryWhen: a failed request is tried again up to maxRetries times, each after delayMillis;
 * the error of the last try is passed on.
 */
public class RetryPolicy implements Function<Flowable<Throwable>, Publisher<?>> {
    public final int maxRetries;
    public final long delayMillis;

    public RetryPolicy(int maxRetries, long delayMillis) {
        this.maxRetries = maxRetries;
        this.delayMillis = delayMillis;
    }

    @Override
    public Publisher<?> apply(Flowable<Throwable> errors) {
        // Counted per subscription, since each subscription calls apply once.
        int[] retries = {0};
        return errors.flatMap(error -> ++retries[0] <= maxRetries
                ? Flowable.timer(delayMillis, TimeUnit.MILLISECONDS)
                : Flowable.<Long>error(error));
    }
}
