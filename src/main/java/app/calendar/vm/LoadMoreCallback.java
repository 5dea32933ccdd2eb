package app.calendar.vm;

/**
 * Runs when a page of a calendar's latest issues has loaded: stamps the calendar's cache time.
 */
public class LoadMoreCallback implements Runnable {

    private final CalendarVM model;

    public LoadMoreCallback(CalendarVM model) {
        this.model = model;
    }

    @Override
    public void run() {
        model.lastUpdated = System.currentTimeMillis();
    }
}
