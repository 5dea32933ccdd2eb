package app.library;

import java.util.Date;

/**
 * An issue as listed in the library: its title id, date, edition and the account it came from.
 */
public interface IssueEntry {

    String getId();

    Date getDate();

    int getEdition();

    int getPosition();

    String getServiceId();

    String getTitle();

    String getSummary();

    int getCount();

    String getVersionTag();

    String getLink();

    boolean isFavorite();

    boolean isRead();

    boolean isPreview();
}
