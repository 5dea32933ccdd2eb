// Stand-in for Firebase Crashlytics' ExecutorUtils (firebase-crashlytics), which is not served
// from Maven Central: the thread factory and the shutdown task of its named single-thread executors.
package com.google.firebase.crashlytics.internal.common;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicLong;

public final class ExecutorUtils {
    private ExecutorUtils() {
    }

    /** Daemon threads named name + the count, which goes up by one per thread. */
    public static ThreadFactory namedThreadFactory(final String name, final AtomicLong count) {
        return runnable -> {
            Thread thread = Executors.defaultThreadFactory().newThread(runnable);
            thread.setName(name + count.getAndIncrement());
            thread.setDaemon(true);
            return thread;
        };
    }

    /** Shuts the service down and waits up to the timeout for its tasks to end. */
    public static Runnable shutdownTask(final String name, final ExecutorService service, final long timeout, final TimeUnit unit) {
        return () -> {
            service.shutdown();
            try {
                if (!service.awaitTermination(timeout, unit)) {
                    service.shutdownNow();
                }
            } catch (InterruptedException e) {
                service.shutdownNow();
            }
        };
    }
}
