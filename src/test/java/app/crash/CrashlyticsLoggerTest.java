/*
 * Checks that the crash logger from the factory's holder writes each report, including one for a
 * null Throwable, under a single log tag without throwing.
 */
package app.crash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class CrashlyticsLoggerTest {

    @Test
    public void theFactorysLoggerReportsAThrowableAndNeverThrows() {
        CrashLogger logger = (CrashLogger) CrashLoggerFactory.Holder.INSTANCE.get();
        IllegalStateException failure = new IllegalStateException("boom");
        logger.log(failure);
        // A null argument must not throw, and it still produces a second log entry, which the
        // count of 2 below relies on.
        logger.log(null);
        List<ShadowLog.LogItem> reports = ShadowLog.getLogsForTag("FirebaseCrashlytics");
        assertEquals(2, reports.size());
        // The first entry keeps the very Throwable instance that was logged, not a copy or a
        // wrapper.
        assertSame(failure, reports.get(0).throwable);
    }
}
