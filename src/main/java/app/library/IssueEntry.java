package app.library;

import app.notify.Article;

/**
 * An issue as listed in the library: a listed item (app.notify.Article) with its edition, the
 * account it came from, its version tag and whether it is a preview.
 */
public interface IssueEntry extends Article {

    int getEdition();

    String getServiceId();

    String getVersionTag();

    boolean isPreview();
}
