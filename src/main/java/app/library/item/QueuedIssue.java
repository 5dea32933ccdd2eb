/*
 * Builds a LibraryItem from a locally queued issue. The constructor points the item at a
 * directory, reads queue/<libraryId>.xml with SAX listeners that each write one field back into
 * this object, and counts Page elements to get pageCount. After a successful parse it forces every
 * sharing, printing and export flag to true and sets soundDisabled to 1. Helper methods build
 * paths under issues/<libraryId> in the cache directory. loadPagesAsync loads the page article
 * list lazily on the computation scheduler and caches it in articleIdList.
 */
package app.library.item;

import android.sax.Element;
import android.sax.RootElement;
import android.util.Xml;

import app.issue.page.ArticleIdList;
import app.notify.Box;
import app.util.StringUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.concurrent.Callable;

import org.xml.sax.SAXException;

import io.reactivex.Single;

public class QueuedIssue extends LibraryItem {

    /**
     * It starts idle. If the file is missing or malformed, the error is only printed, so
     * pageCount, soundDisabled and the flags stay at their defaults.
     */
    public QueuedIssue(String filePath, long id) {
        externalDir = new File(filePath);
        this.libraryId = id;
        state.set(LibraryItem.State.idle);
        verifyCachedFiles();
        // For id 42 this opens queue/42.xml inside the cache directory; a missing file throws
        // IOException, which lands in the catch below.
        File xmlFile = new File(getCacheDir(true), StringUtils.appendAndGet(StringUtils.newBuilder("queue/"), libraryId, ".xml"));
        try (FileInputStream fileInputStream = new FileInputStream(xmlFile)) {
            // The document root must be named "m" followed by the id, e.g. m42 for id 42.
            RootElement rootElement = new RootElement("m" + id);
            rootElement.getChild("issue-id").setEndTextElementListener(new IssueIdListener(this));
            rootElement.getChild("title").setEndTextElementListener(new TitleListener(this));
            rootElement.getChild("enable-smart").setEndTextElementListener(new EnableSmartListener(this));
            rootElement.getChild("parent-name").setEndTextElementListener(new ParentNameListener(this));
            rootElement.getChild("country").setEndTextElementListener(new CountryListener(this));
            rootElement.getChild("language").setEndTextElementListener(new LanguageListener(this));
            rootElement.getChild("pelridor-disabled").setEndTextElementListener(new PelridorDisabledListener(this));
            rootElement.getChild("Certificate").setEndTextElementListener(new CertificateListener(this));
            rootElement.getChild("EncryptionType").setEndTextElementListener(new EncryptionTypeListener(this));
            // IsRightToLeft and Pages/Page are matched under DocumentInfo, not directly under the
            // root.
            Element child = rootElement.getChild("DocumentInfo");
            child.getChild("IsRightToLeft").setEndTextElementListener(new RightToLeftListener(this));
            // The counter starts at 0 and gains one per Page end, so a file with 12 Page entries
            // gives pageCount 12.
            Box box = new Box(Integer.valueOf(0));
            child.getChild("Pages").getChild("Page").setEndTextElementListener(new PageCountListener(this, box));
            Xml.parse(fileInputStream, Xml.Encoding.UTF_8, rootElement.getContentHandler());
            pageCount = ((Integer) box.value).intValue();
            // These assignments come after the parse, so they override whatever the file held, and
            // every listed flag becomes true.
            soundDisabled = 1;
            advertisementBagDirty = true;
            bookmarksRestricted = true;
            pagePrintingDisabled = true;
            articlePrintingDisabled = true;
            articleEmailSharingDisabled = true;
            diggitDisabled = true;
            deliciousDisabled = true;
            facebookDisabled = true;
            twitterDisabled = true;
            livejournalDisabled = true;
            wordpressDisabled = true;
            evernoteDisabled = true;
            instapaperDisabled = true;
            translationDisabled = true;
            copyArticleDisabled = true;
            voteDisabled = true;
        } catch (SAXException | IOException e) {
            e.printStackTrace();
        }
    }

    public File getLayoutDir() {
        // Returns <cacheDir>/issues/<libraryId>/layout; getPagesDir below differs only in its last
        // segment.
        return new File(getCacheDir(true), StringUtils.appendAndGet(StringUtils.newBuilder("issues/"), libraryId, "/layout"));
    }

    public File getPagesDir() {
        return new File(getCacheDir(true), StringUtils.appendAndGet(StringUtils.newBuilder("issues/"), libraryId, "/pages"));
    }

    public File getPdfDir() {
        // The id appears twice, as folder and file name: id 42 gives issues/42/42.pdn under the
        // cache directory.
        return new File(getCacheDir(true), StringUtils.appendAndGet(StringUtils.newBuilder("issues/").append(libraryId).append("/"), libraryId, ".pdn"));
    }

    public boolean isLocked() {
        // Queued issues report unlocked in every case.
        return false;
    }

    public Single<ArticleIdList> loadPagesAsync(final boolean reload) {
        // The callable runs on the computation scheduler only when the returned Single is
        // subscribed.
        return Single.fromCallable(new Callable<ArticleIdList>() {
            public ArticleIdList call() throws Exception {
                // The cached list is reused unless none is held yet or reload is true; loading
                // replaces it and recomputes pageCount.
                if (articleIdList == null || reload) {
                    ArticleIdList loaded = ArticleIdList.load(QueuedIssue.this);
                    QueuedIssue.this.articleIdList = loaded;
                    QueuedIssue queuedIssue = QueuedIssue.this;
                    // A null load result clears articleIdList and sets pageCount to 0, replacing
                    // the count taken from the queue file.
                    queuedIssue.pageCount = loaded != null ? loaded.getPages().size() : 0;
                }
                return QueuedIssue.this.articleIdList;
            }
        }).subscribeOn(io.reactivex.schedulers.Schedulers.computation());
    }
}
