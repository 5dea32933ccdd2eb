/*
 * A thread pool that screens CancellableTask submissions. The flag is read only when a task is
 * handed in, so a task cancelled after queuing is stopped by TaskExecutor.cancel removing it from
 * the queue.
 */
package app.notify;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class CancellableThreadPool extends ThreadPoolExecutor {
    public CancellableThreadPool(TaskExecutor taskRunner, int corePoolSize, int maximumPoolSize, long keepAliveTime, TimeUnit timeUnit, BlockingQueue<Runnable> queue, ThreadFactory factory) {
        super(corePoolSize, maximumPoolSize, keepAliveTime, timeUnit, queue, factory);
    }

    // cancelled tasks are not run
    @Override
    public void execute(Runnable command) {
        // Plain Runnables always pass; a task already flagged is dropped silently, without a
        // RejectedExecutionException.
        if (!(command instanceof TaskExecutor.CancellableTask) || !((TaskExecutor.CancellableTask) command).isCancelled())
            super.execute(command);
    }
}
