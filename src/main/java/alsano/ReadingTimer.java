/*
 * Times page reads in a session and hands batches to AlsaNoService. Calls go startPage, then
 * pause/resume pairs, then closePage, which turns the elapsed and paused time into a BaseStats
 * entry. Entries build up in session.stats until 30 are reached or finish is called, and then the
 * session is queued.
 */
package alsano;

import app.stats.reading.BaseStats;
import app.stats.reading.ReportContext;

import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.TimeZone;

public class ReadingTimer {
    private static final int MAX_STATS_QUANTITY = 30;

    public long pageStart;
    public long pauseStart;
    public long pausedTotal;

    public BaseStats currentPage;
    public ReportContext session;

    public final AlsaNoService reporter;

    public ReadingTimer(ReportContext session, AlsaNoService reporter) {
        this.session = session;
        this.reporter = reporter;
    }

    /**
     * Closes the open page first, so the last page is counted before the final, possibly partial,
     * batch is queued.
     */
    public void finish() {
        closePage();

        if (!session.stats.isEmpty()) {
            reporter.enqueue(session);
        }
    }

    public final void closePage() {
        // Does nothing unless startPage ran since the last close, because pageStart goes back to 0
        // below. A second closePage in a row is therefore a no-op.
        if (currentPage != null && pageStart != 0) {
            long now = System.currentTimeMillis();
            long duration = now - pageStart;

            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US);
            format.setTimeZone(TimeZone.getTimeZone("UTC"));
            currentPage.startTime = format.format(pageStart);
            currentPage.duration = String.valueOf(duration);
            // Time spent paused is subtracted from the read time. Example: opened at 10000 ms,
            // paused for 3000 ms, closed at 25000 ms gives a duration of 15000 and a
            // readingDuration of 12000. A pause still open at close time is not subtracted.
            currentPage.readingDuration = duration - pausedTotal;

            session.stats.add(currentPage);

            // hand over a full batch and start collecting again
            if (session.stats.size() >= MAX_STATS_QUANTITY) {
                // The clone is queued before the live list is cleared, and the timer keeps
                // collecting into the same session object.
                reporter.enqueue(session.clone());
                session.stats.clear();
            }

            pauseStart = 0;
            pausedTotal = 0;
            pageStart = 0;
        }
    }

    public void pause() {
        // A second pause before resume restarts the pause clock, so the earlier pause interval is
        // not counted.
        pauseStart = System.currentTimeMillis();
    }

    public void startPage() {
        pageStart = System.currentTimeMillis();
    }

    public void resume() {
        // Guards against resume without a pending pause, which would otherwise add the whole epoch
        // time.
        if (pauseStart > 0) {
            pausedTotal += System.currentTimeMillis() - pauseStart;
            pauseStart = 0;
        }
    }
}
