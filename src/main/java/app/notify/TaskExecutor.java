/*
 * Wraps a ThreadPoolExecutor that has named worker threads and supports CancellableTask.
 * sharedRunner is a process-wide pool sized from the processor count, while owners such as
 * ServiceReachability create their own. Tasks go in through execute, which swallows rejections,
 * and cancel flags a task and removes it from the queue.
 */
package app.notify;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

public class TaskExecutor
{
    public static final int CORE_COUNT = Runtime.getRuntime().availableProcessors();
    /**
     * With 4 processors this gives 9 core and 17 maximum threads; threads beyond the core count
     * start only when the 128-slot queue is full.
     */
    public static TaskExecutor sharedRunner = new TaskExecutor("PRCommon", CORE_COUNT * 2 + 1, CORE_COUNT * 4 + 1);

    public final String name;
    public ThreadPoolExecutor executor;

    public static class NamedThreadFactory implements ThreadFactory
    {
        public final AtomicInteger threadCount = new AtomicInteger(1);
        public final String threadNamePrefix;

        public NamedThreadFactory(final String prefix) {
            // Threads are named prefix-thread-1, prefix-thread-2 and so on, counted separately for
            // each factory.
            this.threadNamePrefix = prefix + "-thread-";
        }

        @Override
        public Thread newThread(final Runnable r) {
            final Thread th = new Thread(r, this.threadNamePrefix + this.threadCount.getAndIncrement());
            // Workers are always non-daemon and have normal priority, whatever the creating thread
            // had.
            if (th.isDaemon()) {
                th.setDaemon(false);
            }
            if (th.getPriority() != 5) {
                th.setPriority(Thread.NORM_PRIORITY);
            }
            return th;
        }
    }

    public static abstract class CancellableTask implements Runnable
    {
        public final AtomicBoolean cancelled;

        public CancellableTask(final String name) {
            cancelled = new AtomicBoolean();
        }

        public void cancel() {
            cancelled.set(true);
        }

        public boolean isCancelled() {
            return cancelled.get();
        }
    }

    public TaskExecutor(final String name, final int corePoolSize, final int maximumPoolSize) {
        this.name = name;
        // Idle threads above the core count end after 1 second.
        this.executor = new CancellableThreadPool(this, corePoolSize, maximumPoolSize, 1L, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>(128), new NamedThreadFactory(name));
    }

    public TaskExecutor(final String name, final ThreadPoolExecutor executor) {
        this.name = name;
        this.executor = executor;
    }

    public void execute(final CancellableTask command) {
        try {
            // A full queue or a shut-down pool drops the task after printing the exception.
            this.executor.execute(command);
        } catch (RejectedExecutionException e) {
            e.printStackTrace();
        }
    }

    public void cancel(final CancellableTask cancellableTask) {
        if (cancellableTask != null) {
            // A running task is not interrupted; the flag only blocks a later submission through
            // CancellableThreadPool.
            cancellableTask.cancel();
            this.executor.remove(cancellableTask);
        }
    }

    public void shutdown() {
        this.executor.shutdown();
    }
}
