package app.calendar.vm;

import com.evsanor.pressreader.android.publications.model.LatestIssuesRepository;

/**
 * The calendar of one title: its cid and the cache of its latest issues, with the time the cache
 * last received a page (0 before the first).
 */
public class CalendarVM {

    public final String cid;
    public final LatestIssuesRepository cache = new LatestIssuesRepository(8);
    public long lastUpdated;

    public CalendarVM(String cid) {
        this.cid = cid;
    }

    public String getCode() {
        return cid;
    }

    public LatestIssuesRepository getRepository() {
        return cache;
    }

    public long getLastUpdated() {
        return lastUpdated;
    }
}
