/*
 * Checks that the shared runner skips a task cancelled before it was handed over, while still
 * running a live task handed over after it.
 */
package app.notify;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TaskExecutorTest {

    @Test
    public void sharedRunnerRunsTasksAndSkipsCancelledOnes() throws Exception {
        AtomicInteger runs = new AtomicInteger();
        // Only the live task releases the latch, so the wait ends once it has run; the count read
        // afterwards shows whether the cancelled task ran too.
        CountDownLatch done = new CountDownLatch(1);
        TaskExecutor.CancellableTask cancelled = new TaskExecutor.CancellableTask("cancelled") {
            @Override
            public void run() {
                runs.incrementAndGet();
            }
        };
        // Cancelled before execute, so the runner receives a task that is already cancelled.
        cancelled.cancel();
        TaskExecutor.sharedRunner.execute(cancelled);
        TaskExecutor.sharedRunner.execute(new TaskExecutor.CancellableTask("live") {
            @Override
            public void run() {
                runs.incrementAndGet();
                done.countDown();
            }
        });
        assertTrue(done.await(5, TimeUnit.SECONDS));
        assertEquals(1, runs.get());
    }
}
