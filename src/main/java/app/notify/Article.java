package app.notify;

/**
 * Read-only view of a listed article, with paging, lock, favorite and read state.
 */
public interface Article extends TitledItem {

	String getAuthor();
	
	String getSummary();

	int getCount();

	boolean isLocked();

	boolean isFavorite();

	String getImageUrl();

	String getLink();

	int getPosition();

	int getPageCount();

	boolean isRead();

	/** The issue date of a listed issue: its date. */
	default java.util.Date getIssueDate() {
		return getDate();
	}

	/*
	 * Catalog titles (app.catalog.Publication) are listed through this type too and answer the
	 * members below; items without a catalog title (books) keep these defaults: no name,
	 * frequency, issue, analytics id or service host, sequence 0, not expired, no issues.
	 */

	default String getName() {
		return null;
	}

	default String getFrequency() {
		return null;
	}

	default boolean isExpired() {
		return false;
	}

	default String getIssueId() {
		return null;
	}

	default String getAnalyticsId() {
		return null;
	}

	default int getSequence() {
		return 0;
	}

	default String getServiceHost() {
		return null;
	}

	default boolean hasIssues() {
		return false;
	}
}
