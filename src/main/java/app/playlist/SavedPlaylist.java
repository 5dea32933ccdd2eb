/*
 * Plays a stored issue made of sections of articles, held in a ReadingState whose currentSection
 * and currentArticle form the playback cursor. The constructor loads that state: from the network
 * through ReadingStateLoader and ReadingStateRestorer when connected with a library item,
 * otherwise through ReadingState.loadReadingState. It then optionally moves the cursor to a
 * requested page and emits the state. Navigation methods move the cursor within and across
 * sections, publish the new article with an action code and store its page number in sectionIndex.
 * Until the load completes issue is null; navigation returns early, but getCurrent, getTitle,
 * start and getSection dereference it. save writes the cursor to a database row for this service
 * and issue.
 */
package app.playlist;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.google.gson.JsonElement;
import com.evsanor.pressreader.android.core.Service;

import app.article.util.ArticleUtils;
import app.catalog.Publication;
import app.di.providers.PressApp;
import app.library.item.LibraryItem;
import app.page.reader.ArticleInfo;
import app.page.reader.PageId;
import app.page.reader.ReadingState;
import app.page.reader.ReadingStateLoader;
import app.page.reader.ReadingStateRestorer;
import app.page.reader.Section2;
import app.page.ref.PageRef;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import io.reactivex.schedulers.Schedulers;
import io.reactivex.Single;

public class SavedPlaylist extends Playlist {

    /**
     * Fixed at construction: true only when the network was connected and a library item was
     * given.
     */
    public boolean online;
    public ReadingState issue;
    public LibraryItem source;

    public PageId startTarget;
    /**
     * Set to the page number of the current article after each move.
     */
    public int sectionIndex;

    public SavedPlaylist(LibraryItem source, Service service, String issueId, Date issueDate, PageId startTarget) {
        online = app.util2.AppUtils.isNetworkConnected() && source != null;
        this.source = source;

        Single<ReadingState> load;
        if (app.util2.AppUtils.isNetworkConnected() && source != null) {
            // The online state is computed on the computation scheduler; the offline Single is
            // used as returned, with no scheduler added.
            load = Single.fromCallable(new ReadingStateLoader(source, service)).subscribeOn(Schedulers.computation()).compose(new ReadingStateRestorer());
        } else {
            load = ReadingState.loadReadingState(issueId, issueDate, service);
        }

        disposables.add(load.subscribe(issue -> {
            this.issue = issue;
            // save skips writing when this service is null.
            issue.service = service;

            if (source != null) {
                Publication publication = PressApp.instance.getPublicationCatalog().findByCid(source.getId());
                // Prefers the catalog's display title for the library item's id, falling back to
                // the item's own title.
                this.issue.label = publication != null ? publication.getDisplayTitle() : source.title;
            }

            if (startTarget != null) {
                this.startTarget = startTarget;
                // A page name takes priority over a page number. Sections and then articles are
                // scanned in order, and the first article whose full id, key, long id or article
                // id equals the name, ignoring case, becomes current. Without a match the cursor
                // keeps the position the loaded state had.
                if (!TextUtils.isEmpty(startTarget.pageName)) {
                    String pageName = this.startTarget.pageName;
                    search:
                    for (int i = 0; i < this.issue.lastSectionIndex() + 1; i++) {
                        for (int j = 0; j < this.issue.lastArticleIndex(i) + 1; j++) {
                            ArticleInfo article = this.issue.articleAt(i, j);
                            if (article != null && (pageName.equalsIgnoreCase(article.fullId)
                                    || pageName.equalsIgnoreCase(article.articleKey)
                                    || pageName.equalsIgnoreCase(article.longId)
                                    || pageName.equalsIgnoreCase(article.articleId))) {
                                this.issue.currentSection = i;
                                this.issue.currentArticle = j;
                                break search;
                            }
                        }
                    }
                } else if (startTarget.number > 0) {
                    // Used only when the page name is empty and the number is positive. Example:
                    // number 5, section 0 on pages 1 and 3, and section 1 starting on page 5 puts
                    // the cursor at section 1, article 0.
                    search:
                    for (int i = 0; i < this.issue.lastSectionIndex() + 1; i++) {
                        for (int j = 0; j < this.issue.lastArticleIndex(i) + 1; j++) {
                            ArticleInfo article = this.issue.articleAt(i, j);
                            if (article != null && article.pageNumber == this.startTarget.number) {
                                this.issue.currentSection = i;
                                this.issue.currentArticle = j;
                                break search;
                            }
                        }
                    }
                }
            }

            String label;
            // Without a library item the label comes from the catalog entry for issueId, and
            // formatTitle is skipped when there is no such entry.
            if (source == null) {
                Publication publication = PressApp.instance.getPublicationCatalog().findByCid(issueId);
                if (publication != null) {
                    label = publication.title;
                    formatTitle(this, issue, label, issueDate);
                }
            } else {
                label = source.title;
                formatTitle(this, issue, label, issueDate);
            }

            // Emitted only after the cursor is positioned, so a subscriber calling getCurrent sees
            // the start target. A load error is sent as onError, which ends the state stream.
            stateSubject.onNext(issue);
        }, throwable -> stateSubject.onError(throwable)));
    }

    /**
     * Formats the date as day, abbreviated English month and four-digit year, using a US locale
     * regardless of device settings.
     */
    public static void formatTitle(SavedPlaylist playlist, ReadingState issue, String label, Date issueDate) {
        if (issue != null) {
            SimpleDateFormat format = new SimpleDateFormat("dd MMM yyyy", Locale.US);
            // the formatted title is built but not applied
            String.format("%1$s (%2$s)", label, format.format(issueDate));
        }
    }

    @Override
    public void loadBitmap(ArticleInfo article) {
        super.loadBitmap(article);
    }

    @Override
    public ArticleInfo getCurrent() {
        return issue.getCurrentArticle();
    }

    @Override
    public List<ArticleInfo> getSection(int index) {
        // index is a section index; the returned list is the section's own list.
        return issue.sections.get(index).articles;
    }

    @Override
    public int getPosition() {
        return issue.currentArticle;
    }

    @Override
    public void setPosition(int position) {
        // position is a section index; the cursor moves to that section's first article unless it
        // is already there.
        if (issue == null) return;
        if (position != issue.currentSection || issue.currentArticle != 0){
            // Action 3 for a later section and 4 otherwise. Example: cursor at section 2, article
            // 5 and setPosition(2) move to article 0 of section 2 with action 4.
            int action = position > issue.currentSection ? 3 : 4;

            issue.currentArticle = 0;
            issue.currentSection = position;
            // Calls super.publish directly, so sectionIndex is updated on the next line instead of
            // by this class's publish override.
            super.publish(new PageRef(issue.getCurrentArticle(), action));
            sectionIndex = issue.getCurrentArticle().pageNumber;
        }
    }

    @Override
    public String getTitle() {
        return issue.articleAt(issue.currentSection, issue.currentArticle).articleKey;
    }

    @Override
    public int getSectionIndex() {
        return issue.currentSection;
    }

    @Override
    public boolean isSeekable(int seconds) {
        // Uses integer division: with startSection 2, seconds 2999 gives 2 > 2, false, and 3000
        // gives 3 > 2, true.
        return issue != null
                && issue.startArticle > 0
                && (seconds / 1000 > issue.startSection);
    }

    @Override
    public JsonElement getJsonData() {
        return null;
    }

    @Override
    public int getRowCount() {
        // Row and column counts are the state's start article and start section, or 0 before
        // loading.
        return issue != null ? issue.startArticle : 0;
    }

    @Override
    public int getColumnCount() {
        return issue != null ? issue.startSection : 0;
    }

    @Override
    public String getLanguage() {
        // Returns the issue label set in the constructor, or an empty string before loading.
        return issue != null ? issue.label : "";
    }

    @Override
    public List<String> getOpenedArticles() {
        return issue != null ? issue.openedArticles : null;
    }

    @Override
    public String getOriginalLanguage() {
        String text;

        try {
            // Any exception along this chain, such as a null source or null issue, yields an empty
            // string.
            text = source.articleIdList.findArticle(issue.getCurrentArticle().longId).originalLanguage;
        } catch (Exception ex) {
            text = "";
        }

        return text;
    }

    @Override
    public List<Section2> getSections() {
        // A new list, so adding or removing through it leaves issue.sections unchanged; the
        // Section2 objects are shared.
        return new java.util.ArrayList<Section2>(issue.sections);
    }

    @Override
    public boolean isLast() {
        return issue.isAtEnd();
    }

    @Override
    public boolean isOnline() {
        return online;
    }

    @Override
    public void start() {
        // Publishes the cursor as loaded or positioned by the constructor, with action 0.
        super.publish(new PageRef(issue.getCurrentArticle(), 0));
        sectionIndex = issue.getCurrentArticle().pageNumber;
    }

    @Override
    public void next() {
        if (issue == null) return;
        // Example with last article indexes 2 and 4 in two sections: section 0, article 2 moves to
        // section 1, article 0; section 1, article 4 is the end, and nothing is published.
        boolean atEnd = issue.currentSection == issue.lastSectionIndex() &&
                issue.currentArticle == issue.lastArticleIndex(issue.currentSection);
        if (!atEnd) {
            if (issue.currentArticle == issue.lastArticleIndex(issue.currentSection)) {
                issue.currentArticle = 0;
                issue.currentSection++;
            } else {
                issue.currentArticle++;
            }
            super.publish(new PageRef(issue.getCurrentArticle(), 1));
            sectionIndex = issue.getCurrentArticle().pageNumber;
        }
    }

    @Override
    public void advance() {
        // At the end, or before the state is loaded, it publishes a PageRef with no article and
        // action -1 instead of moving.
        if (issue != null && !issue.isAtEnd()) {
            next();
        } else {
            super.publish(new PageRef(null, -1));
            if (issue != null) {
                // sectionIndex keeps the current article's page number, since the cursor does not
                // move.
                sectionIndex = issue.getCurrentArticle().pageNumber;
            }
        }
    }

    @Override
    public void nextSection() {
        if (issue == null) return;
        // In the last section nothing is published.
        if (issue.currentSection != issue.lastSectionIndex()) {
            issue.currentArticle = 0;
            issue.currentSection++;
            super.publish(new PageRef(issue.getCurrentArticle(), 3));
            sectionIndex = issue.getCurrentArticle().pageNumber;
        }
    }

    @Override
    public void previous() {
        if (issue == null) return;
        boolean atStart = issue.currentSection == 0 && issue.currentArticle == 0;
        if (!atStart) {
            // Example: section 1, article 0 with lastArticleIndex(0) = 2 moves to section 0,
            // article 2.
            if (issue.currentArticle == 0) {
                issue.currentSection--;
                issue.currentArticle = issue.lastArticleIndex(issue.currentSection);
            } else {
                issue.currentArticle--;
            }
            super.publish(new PageRef(issue.getCurrentArticle(), 2));
            sectionIndex = issue.getCurrentArticle().pageNumber;
        }
    }

    @Override
    public void previousSection() {
        if (issue == null) return;
        // Goes to the first article of the previous section even when the cursor is partway
        // through the current one: section 2, article 3 moves to section 1, article 0.
        if (issue.currentSection != 0) {
            issue.currentArticle = 0;
            issue.currentSection--;
            super.publish(new PageRef(issue.getCurrentArticle(), 4));
            sectionIndex = issue.getCurrentArticle().pageNumber;
        }
    }

    @Override
    public void save() {
        if (issue != null && issue.service != null) {
            long serviceId = issue.service.serviceId;
            // A non-empty result means a row exists for this service and issue, so it is updated;
            // otherwise a row is inserted. A null cursor saves nothing.
            Cursor cursor = ArticleUtils.queryRadioIssues(serviceId, issue);

            if (cursor != null) {
                if (cursor.getCount() > 0) {
                    ContentValues values = new ContentValues();
                    values.put("current_article", issue.currentArticle);
                    values.put("current_section", issue.currentSection);
                    // The opened articles are stored as the list's toString text, such as [a, b].
                    values.put("opened_articles", issue.openedArticles.toString());

                    SQLiteDatabase db = PressApp.instance.nodeSource.getDatabase();
                    if (db != null) {
                        try {
                            // Failures are printed and not rethrown, so a failed save leaves no
                            // trace beyond the log.
                            db.update("newspaper_radio", values,
                                    "SERVICE_ID=? AND ISSUE_ID=?",
                                    new String[]{String.valueOf(serviceId), issue.issueId});
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                } else {
                    ContentValues values = new ContentValues();
                    values.put("service_id", serviceId);
                    values.put("issue_id", issue.issueId);
                    values.put("current_article", issue.currentArticle);
                    values.put("current_section", issue.currentSection);
                    values.put("opened_articles", issue.openedArticles.toString());

                    SQLiteDatabase db = PressApp.instance.nodeSource.getDatabase();
                    if (db != null) {
                        try {
                            db.insert("newspaper_radio", null, values);
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                }
                cursor.close();
            }
        }
    }

    @Override
    public void publish(PageRef pageRef) {
        // Every move published through this override also updates sectionIndex; it throws
        // NullPointerException while issue is null.
        super.publish(pageRef);
        sectionIndex = issue.getCurrentArticle().pageNumber;
    }
}
