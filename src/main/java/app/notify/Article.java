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
}
