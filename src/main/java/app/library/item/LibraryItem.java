/*
 * Holds one My Library issue: the fields read from the catalog and the messages feed, its download
 * state as bits in stateFlags, and the files of its cache folder. The download code, setBusy,
 * requestDownload, cancelDownload and markNotDownloaded set and clear those bits.
 * verifyCachedFiles clears the bit of each part whose file fails its check, and updateStatusFlags
 * then recomputes the downloaded bit 1 and writes the state to the database. The is...Complete
 * checks read the same bits and look at the files under getCacheDir. Other methods load the
 * article list and its comment and like counts, build share links and image file names, report
 * progress, and delete the item from the catalog, the database and the disk.
 */
package app.library.item;

import android.content.ContentValues;
import app.article.model.PageSetIndex;
import app.util2.AppUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import app.di.providers.PressApp;
import app.events.EventBus;
import app.library.IssueEntry;
import app.notify.StorageHelper;
import app.notify.TaskExecutor;
import app.notify.advert.AdvertEntry;
import app.article.util.ArticleUtils;
import app.catalog.Publication;
import app.issue.page.Article;
import app.issue.page.ArticleIdList;
import app.issue.page.ContinuationType;
import app.issue.page.Issue;
import app.issue.page.Page;
import app.download.DownloadItemHolder;
import app.library.download.DownloadProgressHandler;
import app.pdf.thumbnail.ImageSizes;
import app.pdf.PageChunk;
import i.a.a.a.h1.library.db.MyLibraryItemDbAdapter;
import i.a.a.a.h1.library.db.MyLibraryStatsDbAdapter;
import app.notify.log.Logger;
import app.feed.net.ServiceSettings;
import app.offline.sync.OfflineActionSync;
import app.offline.sync.action.OfflineAction;
import app.offline.sync.action.PostAction;
import app.util.io.FileStamp;
import app.util.io.IoUtils;
import app.util.text.StringUtils;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.evsanor.pressreader.android.core.Service;

import ep.odyssey.PdfDocument;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;
import java.util.zip.ZipFile;

/**
 * Instances are also copied with clone, which is Object.clone and so shallow: the copy shares
 * stateFlags, progress, the lists, fileStamps and handle with the original.
 */
public class LibraryItem implements Cloneable, IssueEntry {
    // Fields.
    public Publication.Kind kind;
    public String name;
    public String sectionName;
    public String languageCode;
    public String issueKey;
    public String groupKey;
    public String description;
    public String title;
    public String summary;
    /**
     * buildShareUrl appends "&ver=" only when this is neither empty nor "0", so the default ""
     * adds nothing.
     */
    public String versionTag = "";
    public long libraryId;
    public long totalSize;
    public long downloadedSize;
    public ProgressListener progressListener;
    /** The page sets already shared from this issue; null until one is known. */
    public PageSetIndex pageSets;
    public boolean likesDisabled;
    public boolean commentsDisabled;
    public String code;
    public File externalDir;
    public boolean restricted;
    /**
     * Download percentage, 0 to 100; getDownloadProgress and setProgress report 100 once the item
     * is downloaded, whatever value is stored here.
     */
    public final AtomicInteger progress = new AtomicInteger();
    public long libraryItemId;
    public List<PageChunk> pageChunks = new ArrayList<>();
    public final List<String> keys = new ArrayList<>();
    public Issue issue;
    public ArticleIdList articleIdList;
    public boolean busy;
    public boolean advertisementBagDirty;
    public boolean adviceBagDirty;
    public boolean newstandBagDirty;
    public boolean newstandUnreadBagDirty;

    public boolean pdfPending;
    public boolean pagesPending;
    public boolean layoutPending;
    public boolean thumbnailPending;
    public boolean zoomsPending;
    public boolean smallPagesPending;
    public boolean metadataPending;
    public boolean indexPending;
    public boolean colorMastheadPending;
    public boolean whiteMastheadPending;
    public boolean hashPending;

    /**
     * Archives that isValidZip has already opened, keyed by the lower-cased absolute path, so an
     * unchanged file is not opened again; Hashtable makes each single get, put and remove
     * synchronized.
     */
    public final Hashtable<String, FileStamp> fileStamps = new Hashtable<>();
    public int mode = 2;
    /**
     * Bits as this class uses them: 1 downloaded, 2 queued for download, 4 thumbnail, 8 layout,
     * 0x10 pages, 0x20 zooms, 0x40 readable before the download ends (isReadable), 0x80 pdf, 0x800
     * small pages, 0x100 and 0x1000 busy; bit 0x200 is part of requiredFlags but is not read
     * elsewhere in this class.
     */
    public AtomicInteger stateFlags = new AtomicInteger();
    public boolean downloadStarted;
    public int cachedIndex = -1;
    /**
     * isOnlineReadable needs this to be exactly 1.
     */
    public int accessType = -1;
    /**
     * One-based; setCurrentPageNumber changes it and stores it.
     */
    public int currentPage = 1;
    public int pageCount;
    public int count;
    public int position;
    public Date openedDate;
    public Date completedDate;
    public boolean pinned;
    public boolean verified = false;
    public String issueId;
    public AdvertEntry advertEntry;
    public Integer pendingCount = null;
    public boolean enabled = true;
    public String defaultCode;
    public boolean favorite;
    public boolean hidden;
    public boolean deferred;
    public String serviceId;
    /**
     * setBusy(true) posts a DownloadItemHolder only while this is true and then clears it, so each
     * item object posts that event at most once.
     */
    public boolean listenerPending = true;
    /**
     * Passed to the Issue that getMetadata builds; isOnlineReadable needs it above 0.
     */
    public int version;
    public boolean syncNeeded;
    /**
     * Any value other than 0 makes isOnlineReadable false.
     */
    public int failureCount;
    // Status bits that must all be set for the issue to count as downloaded.
    public final int requiredFlags = (PdfDocument.isPDFSupported() ? 128 : 32) | 0xa5c;
    // Columns of my_library_items that the fields above do not hold, filled from the
    // get-messages feed and written back by MyLibraryItemDbAdapter.
    public String parentName;
    public String parentCid;
    /** The supplements of this issue's title, taken from the catalog when the list is built. */
    public List<Publication> children;
    public String supplementName;
    public String country;
    public String language;
    public String certificate;
    /** Raw texts of two message elements, kept by G0Listener and H0Listener; nothing registers those listeners or reads these. */
    public String g0Value;
    public String h0Value;
    public String serviceName;
    public String schedule;
    /** "0" until the server sends one; a change makes the downloaded parts stale. */
    public String expungeVersion = "0";
    public Date expirationDate;
    public Date openTime;
    public final List<String> licenseUrls = new ArrayList<>();
    /** Download servers for the issue files; one is picked at random per download. */
    public final List<String> baseUrls = new ArrayList<>();
    public int width;
    public int height;
    public int layoutVersion;
    public int encType;
    public int soundDisabled;
    /** -1 until read from the catalog. */
    public int languageSupport = -1;
    /** -1 until read from the catalog. */
    public int backgroundColor = -1;
    public int screenshotProtectionLevel;
    public int startPage;
    public long messageDate;
    public long sentTime;
    public long sequenceNumber;
    public Long sortRank = 0L;
    public boolean enableSmart;
    public boolean advice;
    public boolean rightToLeft;
    public boolean preventCleanup;
    public boolean catalogOnly;
    public boolean opened;
    public boolean locked;
    public boolean readable = true;
    public boolean unlimited;
    /** Downloading over mobile data was confirmed: open without asking again. */
    public boolean wifiConfirmed;
    public boolean excluded;
    public boolean isBlocked;
    public boolean isOwned;
    public boolean notifyOnComplete;
    public boolean notifyOnCompleteRequested;
    public boolean purchaseAdvise;
    public boolean requiresReload;
    public boolean canDownloadPages = true;
    public boolean isDisabled;
    public boolean allowOffline;
    /** Set on a record made for an issue that is not in the library. */
    public boolean detached;
    public boolean doubleSpread;
    public boolean reverseLayout;
    public boolean audioAvailable;
    public String downloadSource;
    /** How the articles of this issue continue across pages. */
    public ContinuationType continuationType;
    public boolean pelridorDisabled;
    public boolean bookmarksRestricted;
    public boolean pagePrintingDisabled;
    public boolean articlePrintingDisabled;
    public boolean articleEmailSharingDisabled;
    public boolean sharingDisabled;
    public boolean diggitDisabled;
    public boolean deliciousDisabled;
    public boolean facebookDisabled;
    public boolean twitterDisabled;
    public boolean livejournalDisabled;
    public boolean wordpressDisabled;
    public boolean evernoteDisabled;
    public boolean instapaperDisabled;
    public boolean onenoteDisabled;
    public boolean translationDisabled;
    public boolean copyArticleDisabled;
    public boolean voteDisabled;
    /** Taken out of the library by the user; the entry stays until its files are gone. */
    public boolean removed;
    /** The access to this issue has run out. */
    public boolean expired;
    /** May be opened before every part is downloaded. */
    public boolean openWhileDownloading;
    /** The item's hold on the page sets it has loaded. */
    public final Handle handle = new Handle();
    /** The download notification of this item while it downloads. */
    public Listener notifier;
    public final AtomicReference<State> state = new AtomicReference<>(State.idle);

    /**
     * Radio (text to speech) needs the sound of the issue to be allowed.
     */
    public boolean hasAudio() {
        // Only 0 counts as allowed; any other value turns the audio off.
        return soundDisabled == 0;
    }

    /**
     * The catalog entry of this issue's title, or null when the catalog has none.
     */
    public Publication getNewspaper() {
        // The key is getId(), the year field of getMetadata(), so this call also builds the
        // metadata when it is still missing.
        return PressApp.instance.getCatalog().findByCid(getId());
    }

    public boolean hasPendingState() {
        // Either one keeps isReadyToOpen false, even for a downloaded item.
        return downloadStarted || openedDate != null;
    }

    // Methods.
    public File getPagesDir() {
        // This path and those of the following part getters sit directly in getCacheDir(true), so
        // asking for a path creates the issue folder, though not the path itself; pages,
        // small_pages, layout and zooms are each checked as a single zip file by the is...Complete
        // methods.
        return new File(getCacheDir(true), "pages");
    }

    public File getSmallPagesDir() {
        return new File(getCacheDir(true), "small_pages");
    }

    public File getLayoutDir() {
        return new File(getCacheDir(true), "layout");
    }

    public File getZoomsDir() {
        return new File(getCacheDir(true), "zooms");
    }

    public File getThumbnailDir() {
        return new File(getCacheDir(true), "thumbnail");
    }

    public File getPdfDir() {
        return new File(getCacheDir(true), "pdf");
    }

    public File getColorMastheadFile() {
        return new File(getCacheDir(true), "color-masthead");
    }

    public File getWhiteMastheadFile() {
        return new File(getCacheDir(true), "white-masthead");
    }

    public File getAdvertisementBagFile() {
        return new File(getCacheDir(true), "advertisement_bag");
    }

    public File getAdviceBagFile() {
        return new File(getCacheDir(true), "advertisement_advice_bag");
    }

    public File getAdvertisementNewstandBagFile() {
        return new File(getCacheDir(true), "advertisement_newstand_bag");
    }

    public File getNewstandAdviceBagFile() {
        return new File(getCacheDir(true), "advertisement_newstand_advice_bag");
    }

    public File getAdvertisementNewstandUnreadBagFile() {
        return new File(getCacheDir(true), "advertisement_newstand_unread_bag");
    }

    public File getAdvertisementUnreadBagFile() {
        return new File(getCacheDir(true), "advertisement_unread_bag");
    }

    public File getIndexFile() {
        return new File(getCacheDir(true), "index");
    }

    public Issue getMetadata() {
        // Built once from issueId, title, code and version; later changes to those fields do not
        // reach an Issue that is already cached here.
        if (issue == null) {
            issue = new Issue(issueId, title, code, version);
        }
        return issue;
    }

    public void chooseCacheDir() {
        // Cleared first, so that when any check below fails getCacheDir falls back to the internal
        // data folder.
        externalDir = null;
        File dataDirectory = PressApp.instance.getSettings().selectedDir;

        if (dataDirectory != null) {
            dataDirectory.mkdirs();

            // 0x6400000 is 104,857,600 bytes (100 MiB); with less free space the selected folder
            // is not used.
            if (StorageHelper.getAvailableBytes(dataDirectory) >= 0x6400000L) {
                File issueDir = resolveIssueDir(dataDirectory, true);

                // resolveIssueDir has already tried mkdirs, but the folder is taken only if it
                // really exists and can be both read and written.
                if (issueDir.exists() && issueDir.canRead() && issueDir.canWrite()) {
                    externalDir = issueDir;
                }
            }
        }
    }

    public File getIssueCacheDir() {
        // A separate "cache" folder for derived files (getOrCreateSubDir, buildImageFile); if it
        // can be neither found nor created, StorageHelper's cache subdirectory "issue/<issueId>"
        // is used instead. deleteFiles and delete remove it along with the issue folder.
        if (externalDir != null) {
            File dir = new File(externalDir, "cache");
            if (dir.exists() || dir.mkdirs()) {
                return dir;
            }
        }

        return StorageHelper.getCacheSubdirectory(new StringBuilder()
            .append("issue/")
            .append(issueId)
            .toString());
    }

    public long getCacheSize() {
        // Sums File.length of the direct children only; a subfolder adds its own length, not the
        // size of what it holds.
        File dir = getCacheDir(true);
        long size = 0L;

        if (dir != null) {
            File[] files = dir.listFiles();
            if (files != null && files.length > 0) {
                for (File file : files) {
                    size += file.length();
                }
            }
        }

        return size;
    }

    public File getCacheDir(boolean createIfNotExist) {
        // The folder chosen by chooseCacheDir wins; otherwise the issue folder is resolved inside
        // the app data folder. With createIfNotExist false nothing is created, which is why the
        // checks and clearTempFiles pass false.
        if (externalDir != null) {
            if (createIfNotExist) externalDir.mkdirs();

            return externalDir;
        }

        File dataDirectory = StorageHelper.getDataDirectory(createIfNotExist);

        return resolveIssueDir(dataDirectory, createIfNotExist);
    }

    public File getAdvertisementBag(boolean isNewstand) {
        File adBagFile;

        // The newstand bag is used only when asked for, when the advert entry has a newstand URL
        // and when its file exists; in every other case the general bag path is returned, whether
        // or not that file exists.
        if (isNewstand && advertEntry != null
            && advertEntry.hasUrlNewstand()
        ) {
            adBagFile = getAdvertisementNewstandBagFile();

            if (adBagFile.exists()) {
                return adBagFile;
            }
        }

        adBagFile = getAdvertisementBagFile();
        return adBagFile;
    }

    public boolean hasLayoutFlag() {
        return (getStatusFlags() & 8) != 0;
    }

    public boolean hasPagesFlag() {
        return (getStatusFlags() & 16) != 0;
    }

    public boolean hasPdfFlag() {
        return (getStatusFlags() & 128) != 0;
    }

    public boolean hasThumbnailFlag() {
        return (getStatusFlags() & 4) != 0;
    }

    /**
     * requestDownload sets bit 2 when it only queues the item, and cancelDownload clears it;
     * updateStatusFlags leaves it out of the stored state but keeps it in memory.
     */
    public boolean hasDownloadFlag() {
        return (getStatusFlags() & 2) != 0;
    }

    public Long getLibraryId() {
        return libraryId;
    }

    @Override
    public String getId() {
        // The year field of the metadata serves as the title id: it is the key for catalog lookups
        // and the cid of the share link.
        return getMetadata().year;
    }

    @Override
    public Date getDate() {
        return getMetadata().date;
    }

    @Override
    public int getEdition() {
        // Parses the two characters at indexes 18 and 19 of issueId; "05" there gives 5. An
        // issueId shorter than 20 characters throws StringIndexOutOfBoundsException, and
        // non-digits throw NumberFormatException.
        return Integer.parseInt(issueId.substring(18, 20));
    }

    public int getStatusFlags() {
        return stateFlags.get();
    }

    public void updateStatusFlags() {
        // Example with PDF support: requiredFlags is 0xa5c | 0x80 = 0xadc. If every one of those
        // bits is set, bit 1 is added. If instead exactly 0xadc ^ 0x208 = 0x8d4 is present
        // (everything but 0x200 and layout 8) on an item that is not a favorite, or if the
        // thumbnail bit 4 is set on a restricted item, bit 1 is added as well. Bit 1 is never
        // cleared here.
        if ((getStatusFlags() & requiredFlags) == requiredFlags) {
            stateFlags.set(getStatusFlags() | 1);
        } else if (((getStatusFlags() & requiredFlags) == (requiredFlags ^ 0x208) && !favorite)
            || ((getStatusFlags() & 4) == 4 && restricted)
        ) {
            stateFlags.set(getStatusFlags() | 1);
        }

        // The stored value always leaves out bit 2, so being queued does not survive a reload from
        // the database.
        MyLibraryItemDbAdapter.updateState(libraryItemId, getStatusFlags() & ~2);
    }

    /** Not opened yet: My Library marks its section as new. */
    public boolean isNew() {
        return !opened;
    }

    public boolean isBusy() {
        // setBusy(false) still sets 0x100, so the item stays busy afterwards; markNotDownloaded is
        // the one method here that clears both bits.
        boolean t = (getStatusFlags() & 0x1000) != 0
            || (getStatusFlags() & 0x100) != 0;

        return t;
    }

    public void setBusy(boolean downloadPending) {
        // Bit 0x100 is set in both cases; 0x1000 is added for a pending download and removed
        // otherwise.
        if (downloadPending) {
            stateFlags.set(getStatusFlags() | 0x1000 | 0x100);
        } else {
            stateFlags.set((getStatusFlags() | 0x100) & ~0x1000);
        }

        if (downloadPending && listenerPending) {
            EventBus.instance.relay.post(new DownloadItemHolder(this));
            listenerPending = false;
        }

        // The state is stored before cancelDownload, which acts only when bit 2 is set and then
        // stores the state again.
        MyLibraryItemDbAdapter.updateState(libraryItemId, getStatusFlags());
        cancelDownload();
    }

    public boolean isReadable() {
        // 0x40 is 64, so this is a plain test of bit 0x40, which lets an unrestricted item be read
        // before it is downloaded.
        return !restricted
            && (isDownloaded() || (getStatusFlags() & 0x40) == 64);
    }

    /** Downloaded with every part in place. */
    public boolean isFullyDownloaded() {
        return isDownloaded() && isComplete();
    }

    /** A removed item whose files are still to be deleted. */
    public boolean isPendingDeletion() {
        return removed;
    }

    /** Deletes the issue folder and the separate issue cache folder. */
    public void deleteFiles() {
        // Removes the issue folder (getCacheDir(false)) and then the separate issue cache folder;
        // unlike delete, it leaves the catalog, the database rows and the search index untouched.
        clearTempFiles();
        IoUtils.deleteRecursively(getIssueCacheDir());
    }

    public boolean isDownloaded() {
        return !restricted && (getStatusFlags() & 1) != 0;
    }

    public boolean isReadyToOpen() {
        return isDownloaded() && !hasPendingState() && !restricted && !isBusy();
    }

    public boolean isOnlineReadable() {
        // Online reading needs the configuration to allow it, and a favorite with accessType 1, a
        // version above 0 and no failures.
        boolean serviceHasSignIn = !PressApp.instance.getConfiguration().features.offlineOnly
            && PressApp.instance.getConfiguration().reader.onlineReadingEnabled;
        boolean serviceSupportOnlineReading = serviceHasSignIn && favorite && accessType == 1
            && version > 0 && failureCount == 0;
        Service service = PressApp.instance.getServiceManager().getServiceOrDefault(serviceId);
        // Then either free access, or access through the item's service with no sync pending; the
        // service is only touched when free access is missing.
        boolean canOpenOnline = serviceSupportOnlineReading
            && (PressApp.instance.getSettings().hasFreeAccess()
            || (PressApp.instance.getSubscriptionManager().hasAccess(service) && !service.pendingSync));

        return canOpenOnline;
    }

    public void applyStats(boolean isOnline, List<Page> pages) throws Exception {
        // Online, the counts come from queued local actions: each PostAction of type 4 adds one to
        // its region id, so three actions for one region give that article a commentCount of 3.
        // Every action loaded this way must be a PostAction, or the cast throws, and regions with
        // no article in articleIdList are skipped.
        if (isOnline) {
            Service service = PressApp.instance.getServiceManager().getServiceOrDefault(serviceId);

            if (service != null && !service.pendingSync) {
                Map<String, Integer> counts = new HashMap<>();
                List<OfflineAction> list = OfflineActionSync.loadActions(service, 4);

                for (OfflineAction i: list) {
                    PostAction action = (PostAction) i;

                    if (counts.containsKey(action.getRegionId())) {
                        counts.put(action.getRegionId(), counts.get(action.getRegionId()) + 1);
                    } else {
                        counts.put(action.getRegionId(), 1);
                    }
                }

                for (Map.Entry<String, Integer> e: counts.entrySet()) {
                    Article a = articleIdList.findArticle(e.getKey());

                    if (a != null) {
                        a.commentCount = e.getValue();
                    }
                }
            }
        } else {
            // Offline, the page numbers are unboxed into an int array for the server request made
            // by loadArticleStats.
            ArrayList<Integer> pageNumbers = new ArrayList<>();
            for (Page p: pages) {
                pageNumbers.add(p.number);
            }

            int[] array = new int[pageNumbers.size()];

            for (int i = 0; i < pageNumbers.size(); i++) {
                array[i] = pageNumbers.get(i);
            }

            loadArticleStats(array);
        }
    }

    public int getDownloadProgress() {
        return isDownloaded() ? 100 : progress.get();
    }

    public void setCurrentPageNumber(final int pageNumber) {
        // The field changes at once on the calling thread; the database write and the open
        // statistic run later on the shared runner.
        currentPage = pageNumber;

        TaskExecutor.sharedRunner.execute(new TaskExecutor.CancellableTask("MyLibraryItem setCurrentPageNumber") {
            @Override
            public void run() {
                MyLibraryItemDbAdapter.updatePageNumber(libraryItemId, pageNumber);

                // The first-open record is written only when the reader moves past page 1 while
                // openedDate is null, and getOpenTime keeps it to one row per issue id. The time
                // is formatted "yyyy-MM-dd HH:mm" in the US locale and stored with reported 0;
                // insert errors are logged, not rethrown.
                if (pageNumber > 1 && openedDate == null) {
                    String id = issueId;
                    Date now = new Date();

                    // Record the first open time only once per issue.
                    if (MyLibraryStatsDbAdapter.getOpenTime(id) == null) {
                        ContentValues values = new ContentValues();
                        values.put("issue_id", id);
                        values.put("open_time", new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US).format(now));
                        values.put("reported", 0);
                        SQLiteDatabase db = PressApp.instance.nodeSource.getDatabase();

                        if (db != null) {
                            try {
                                db.insert("my_library_stats", null, values);
                            } catch (SQLiteException e) {
                                Logger.instance.error("MyLibraryStatsDbAdapter",
                                    "Inserting statistics for issue " + id + " into DB failed", new Object[]{e});
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            }
        });
    }

    public void markNotDownloaded() {
        // Clears both busy bits and stores them, then requestDownload(true) queues even a
        // downloaded item again, unless bit 2 is still set.
        stateFlags.set(getStatusFlags() & ~0x1000 & ~0x100);
        MyLibraryItemDbAdapter.updateState(libraryItemId, getStatusFlags());
        requestDownload(true);
    }

    public void requestDownload(boolean ignoreStateDownloaded) {
        // Nothing happens while the item is busy or already queued, or when it is downloaded and
        // ignoreStateDownloaded is false.
        if (!isBusy() && !hasDownloadFlag()
            && (!isDownloaded() || ignoreStateDownloaded)
        ) {
            // When deferred, when AppUtils.isMobileDataAllowed() is true, or when auto-download is off, the
            // item is only marked queued. Otherwise it is marked busy. The guard above ensured bit
            // 2 was clear, so the cancelDownload inside setBusy returns early.
            if (deferred || AppUtils.isMobileDataAllowed() || !PressApp.instance.getSettings().isIxnoTor()) {
                stateFlags.set(getStatusFlags() | 2);
            } else {
                setBusy(true);
            }

            // Both branches hand the item to the data store's queue.
            PressApp.instance.dataStore.enqueue(libraryItemId);
        }
    }

    public void cancelDownload() {
        // Acts only on a queued item: drops its progress listener, cancels it in the data store,
        // clears bit 2 and stores the state.
        if (!hasDownloadFlag()) {
            return;
        }

        progressListener = null;
        PressApp.instance.dataStore.cancel(libraryItemId);
        stateFlags.set(getStatusFlags() & ~2);
        MyLibraryItemDbAdapter.updateState(libraryItemId, getStatusFlags());
    }

    public void deletePdfRanges() {
        File cacheDir = getCacheDir(true);
        if (!cacheDir.exists()) return;

        // Only files directly in the issue folder whose names start with "pdf_"; each deletion is
        // logged with its result.
        File[] files = cacheDir.listFiles((dir, name) -> name.startsWith("pdf_"));

        for (File file : files) {
            String fileName = file.getName();
            boolean deleted = file.delete();
            String message = String.format("delete pdf range for issue: %s ; file name: %s ; deleted: %s",
                title, fileName, deleted);
            Logger.instance.debug("MyLibraryItem", message, new Object[0]);
        }
    }

    public void delete() {
        // Order: stop any queued download, remove the item from the in-memory list under the
        // catalog write lock, tell listeners, delete the database row, then clean up the rest in
        // the background. LibraryItem does not override equals, so remove finds this exact object.
        if (hasDownloadFlag()) {
            cancelDownload();
        }

        MyLibraryCatalog catalog = PressApp.instance.getLibraryCatalog();
        MyLibraryCatalog.catalogLock.writeLock().lock();
        try {
            if (catalog.items != null) {
                catalog.items.remove(this);
            }
        } finally {
            MyLibraryCatalog.catalogLock.writeLock().unlock();
        }

        EventBus.instance.relay.post(new MyLibraryCatalog.CatalogChangedEvent());
        MyLibraryItemDbAdapter.deleteItem(this);
        final LibraryItem item = this;

        TaskExecutor.sharedRunner.execute(new TaskExecutor.CancellableTask("MyLibraryItem delete") {
            @Override
            public void run() {
                // The background step deletes the page rows, the search index entries, the
                // statistics, both folders and the reading history entry of the item.
                SQLiteDatabase db = PressApp.instance.nodeSource.getDatabase();

                if (db != null) {
                    try {
                        // The where clause is built from the numeric libraryItemId only.
                        db.delete("pages", "my_library_item_id = " + item.libraryItemId, null);
                    } catch (SQLiteException e) {
                        e.printStackTrace();
                    }
                }

                PressApp.instance.getSearchDatabase().deleteIssue(item);
                MyLibraryStatsDbAdapter.deleteStatistics(issueId);
                clearTempFiles();
                IoUtils.deleteRecursively(getIssueCacheDir());
                PressApp.instance.getReadingHistory().remove(item);
            }
        });
    }

    public void verifyCachedFiles() {
        // For each part whose check fails, its path is deleted and its bit is cleared together
        // with the downloaded bit 1. File.delete on a folder succeeds only when the folder is
        // empty, and the return value is ignored.
        if (!isThumbnailComplete()) {
            File dir = getThumbnailDir();
            if (dir.exists()) {
                dir.delete();
            }

            stateFlags.set(getStatusFlags() & ~4 & ~1);
        }

        if (!isPagesComplete()) {
            File dir = getPagesDir();
            if (dir.exists()) {
                dir.delete();
            }

            stateFlags.set(getStatusFlags() & ~0x10 & ~1);
        }

        if (!isSmallPagesComplete()) {
            File dir = getSmallPagesDir();
            if (dir.exists()) {
                dir.delete();
            }

            stateFlags.set(getStatusFlags() & ~0x800 & ~1);
        }

        if (!isLayoutComplete()) {
            File dir = getLayoutDir();
            if (dir.exists()) {
                dir.delete();
            }

            stateFlags.set(getStatusFlags() & ~8 & ~1);
        }

        // Without PDF support the zoom archive is checked; with it the pdf part is checked
        // instead. Since isPdfComplete is false whenever bit 0x80 is clear, a PDF-capable item
        // without that bit always loses bit 1 here.
        if (!PdfDocument.isPDFSupported()) {
            if (!isZoomsComplete()) {
                File dir = getZoomsDir();
                if (dir.exists()) {
                    dir.delete();
                }

                stateFlags.set(getStatusFlags() & ~0x20 & ~1);
            }
        } else if (!isPdfComplete()) {
            File dir = getPdfDir();
            if (dir.exists()) {
                dir.delete();
            }

            stateFlags.set(getStatusFlags() & ~0x80 & ~1);
        }

        // May set bit 1 again from the bits that remain, and stores the state; progress restarts
        // from 0.
        updateStatusFlags();
        progress.set(0);
    }

    public void clearTempFiles() {
        // Passes false so that no folder is created just to be deleted; this removes the whole
        // issue folder, external or internal.
        File dir = getCacheDir(false);

        if (dir != null && dir.exists()) {
            IoUtils.deleteRecursively(dir);
        }
    }

    public boolean isSmallPagesComplete() {
        // A part whose bit is clear is not expected, so it counts as complete; with the bit set
        // the "small_pages" path must be a valid zip.
        if (((getStatusFlags() & 0x800) != 0)) {
            // Folder must exist.
            File dir = getCacheDir(false);
            if (dir == null) return false;

            // File must be a valid archive.
            dir = getSmallPagesDir();
            return dir.exists() && isValidZip(dir);
        }

        return true;
    }

    public boolean isLayoutComplete() {
        if (hasLayoutFlag()) {
            // Folder must exist.
            File dir = getCacheDir(false);
            if (dir == null) return false;

            // File must be a valid archive.
            dir = getLayoutDir();
            return dir.exists() && isValidZip(dir);
        }

        return true;
    }

    public boolean isPagesComplete() {
        if (hasPagesFlag()) {
            // Folder must exist.
            File dir = getCacheDir(false);
            if (dir == null) return false;

            // File must be a valid archive.
            dir = getPagesDir();
            return dir.exists() && isValidZip(dir);
        }

        return true;
    }

    public boolean isZoomsComplete() {
        // The check runs on every PDF-capable device, even without bit 0x20, and on other devices
        // only when that bit is set.
        if (isPdfSupportedOrFlag()) {
            // Folder must exist.
            File dir = getCacheDir(false);
            if (dir == null) return false;

            // File must be a valid archive.
            dir = getZoomsDir();
            return dir.exists() && isValidZip(dir);
        }

        return true;
    }

    public boolean isPdfComplete() {
        // Unlike the other checks, a clear bit gives false; with the bit set only the existence of
        // the "pdf" path is checked, not its content.
        if (hasPdfFlag()) {
            // Folder must exist.
            File dir = getCacheDir(false);

            if (dir == null) {
                return false;
            }

            // File must exist.
            dir = getPdfDir();
            return dir.exists();
        }

        return false;
    }

    public boolean isThumbnailComplete() {
        if (hasThumbnailFlag()) {
            // Folder must exist.
            File dir = getCacheDir(false);
            if (dir == null) return false;

            // Image must be decodable.
            File file = getThumbnailDir();
            // Decodes at a quarter of the size, only to prove the image can be read; the bitmap is
            // not kept.
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = 4;
            return file.exists() && BitmapFactory.decodeFile(file.getAbsolutePath(), options) != null;
        }

        return true;
    }

    public boolean isComplete() {
        // A break out of this labelled block falls through to the final return false.
        dropLockCompletely:
        {
            // The pdf part decides when its bit is set and PDF is supported; otherwise the zoom
            // archive decides. The other parts must then all pass.
            if (hasPdfFlag() && PdfDocument.isPDFSupported()) {
                if (!isPdfComplete()) break dropLockCompletely;
            } else if (!isZoomsComplete()) break dropLockCompletely;

            if (getCacheDir(false) != null && isThumbnailComplete()
                && isPagesComplete() && isLayoutComplete() && isSmallPagesComplete()
            ) {
                return true;
            }
        }

        return false;
    }

    public boolean isPdfSupportedOrFlag() {
        return PdfDocument.isPDFSupported() || ((getStatusFlags() & 0x20) != 0);
    }

    public boolean isValidZip(File file) {
        // Steps: a missing or empty file forgets its stamp and fails. A stamp that still matches
        // the length, modification time and path passes without opening the file. Otherwise the
        // stamp is dropped, the file is opened as a zip and closed, and a new stamp is stored. Any
        // Throwable while opening gives false.
        String key = file.getAbsolutePath().toLowerCase();

        if (!file.exists() || file.length() == 0) {
            fileStamps.remove(key);
            return false;
        }

        FileStamp stamp = fileStamps.get(key);

        if (!(stamp != null && (file.exists() && file.length() > 0 && file.isFile() && file.length() == stamp.length
            && file.lastModified() == stamp.modified
            && file.getAbsolutePath().equalsIgnoreCase(stamp.path)))
        ) {
            fileStamps.remove(key);
        } else {
            return true;
        }

        try {
            ZipFile zip = new ZipFile(file);
            zip.close();

            fileStamps.put(key, new FileStamp(file));
            return true;
        } catch (Throwable e) {
            e.printStackTrace();
            return false;
        }
    }

    public String formatDate(String key, Locale locale) {
        return getMetadata().formatDate(key, locale);
    }

    public File resolveIssueDir(File baseDir, boolean create) {
        // baseDir/issueId is used only if it holds at least one regular file with data. Example:
        // when that folder has only empty files, baseDir/issues/issueId is returned instead and
        // created when create is true.
        File result = new File(baseDir, issueId);
        if (result.exists()) {
            File[] files = result.listFiles();
            if (files != null && files.length > 0) {
                for (final File file : files) {
                    if (file.isFile() && file.length() > 0) {
                        return result;
                    }
                }
            }
        }

        result = new File(baseDir, new StringBuilder()
            .append("/issues/")
            .append(issueId)
            .toString());

        if (create) {
            result.mkdirs();
        }

        return result;
    }

    public File getOrCreateSubDir(String subDir) {
        // Sits under getIssueCacheDir, not under the issue folder, so clearTempFiles alone does
        // not remove it.
        File dir = new File(getIssueCacheDir(), subDir);
        dir.mkdirs();
        return dir;
    }

    public File getThumbnailFile(boolean highQuality, int page, int width, int height) {
        return buildImageFile("thumbnail", highQuality, page, width, height);
    }

    public final File buildImageFile(String imageDir, boolean highQuality, int page, int width,
        int height) {
        // Example: highQuality, page 3, 200 by 300 gives ".<issueId>_hq_pt_3_w200_h300.jpg"; the
        // name starts with a dot.
        String path = new StringBuilder()
            .append(".")
            .append(issueId)
            .append(highQuality ? "_hq" : "")
            .append("_pt_")
            .append(page)
            .append("_w")
            .append(width)
            .append("_h")
            .append(height)
            .append(".jpg")
            .toString();

        return new File(getOrCreateSubDir(imageDir), path);
    }

    /**
     * Synchronized on the item for the reference only; callers share the list itself.
     */
    public synchronized void setPageList(List<PageChunk> pages) {
        pageChunks = pages;
    }

    public synchronized List<PageChunk> getPageList() {
        return pageChunks;
    }

    public io.reactivex.Single<ArticleIdList> loadPagesAsync(final boolean force) {
        // Runs on the computation scheduler. Each call refreshes code from the catalog, falling
        // back to defaultCode when the catalog has no title or no code, but loads the article list
        // only when none is held or force is true. If ArticleIdList.load returns null, the Single
        // fails, since RxJava 2 does not accept a null value.
        return io.reactivex.Single.fromCallable(new Callable<ArticleIdList>() {
            @Override
            public ArticleIdList call() throws Exception {
                final Publication titleInfo = PressApp.instance.getCatalog().findByCid(getId());

                if (titleInfo != null && !StringUtils.isNullOrEmpty(titleInfo.code)) {
                    code = titleInfo.code;
                } else {
                    code = defaultCode;
                }

                if (articleIdList == null || force) {
                    articleIdList = ArticleIdList.load(LibraryItem.this);
                    pageCount = articleIdList != null ? articleIdList.getPages().size() : 0;
                }

                return articleIdList;
            }
        })
        .subscribeOn(io.reactivex.schedulers.Schedulers.computation());
    }

    public String getIssueHash() {
        // The metadata's date key, which buildShareUrl sends as the date parameter.
        return getMetadata().getDateKey();
    }

    @Override
    public int getPosition() {
        return position;
    }

    @Override
    public String getServiceId() {
        return serviceId;
    }

    /**
     * The title as it sorts, the catalog's way (Publication.getSortTitle): a leading,
     * case-sensitive "The " is dropped; no title sorts as "".
     */
    public String getSortName() {
        return TextUtils.isEmpty(title) ? "" : title.replaceFirst("^The ", "").trim();
    }

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public String getSummary() {
        return summary;
    }

    @Override
    public int getCount() {
        return count;
    }

    @Override
    public String getVersionTag() {
        return versionTag;
    }

    /**
     * Fixed answers: an issue has no link, is never reported as read and is never a preview.
     */
    @Override
    public String getLink() {
        return null;
    }

    @Override
    public boolean isFavorite() {
        return favorite;
    }

    @Override
    public boolean isRead() {
        return false;
    }

    @Override
    public boolean isPreview() {
        return false;
    }

    @Override
    public boolean isLocked() {
        return locked;
    }

    @Override
    public int getPageCount() {
        return pageCount;
    }

    /**
     * An issue has no author and no image address of its own; its pages are found from its
     * directories.
     */
    @Override
    public String getAuthor() {
        return null;
    }

    @Override
    public String getImageUrl() {
        return null;
    }

    @Override
    public String toString() {
        return String.format("%s (%s)", title, issueId);
    }

    // Cloneable.
    @Override
    public Object clone() {
        // Cannot fail, since the class implements Cloneable. The copy's handle is the original's,
        // so releasing it clears the original's pageSets.
        try {
            return super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }

        return null;
    }

    // Static types.
    public interface ProgressListener {
    }

    /** Shows the download progress of an item. */
    public interface Listener {
        void showNotification(int progress);
    }

    /** Lets go of the page sets loaded for the item, so that the next use loads them again. */
    public final class Handle {
        public void release() {
            // The next user of pageSets finds null and loads it again.
            pageSets = null;
        }
    }

    public enum State {
        idle
    }

    /**
     * Returns false when AppUtils.isNetworkConnected() is false, there is no article list or service, the
     * service is pending sync, or comments and likes are both disabled.
     */
    public boolean loadArticleStats(final int... pageNumbers) {
        // Works on local copies of the two disabled flags. The request blocks the calling thread
        // until the server answers.
        if (AppUtils.isNetworkConnected() && articleIdList != null) {
            boolean commentsDisabled = this.commentsDisabled;
            boolean likesDisabled = this.likesDisabled;
            Service service = PressApp.instance.getServiceManager().getServiceOrDefault(serviceId);
            if (service == null || service.pendingSync || commentsDisabled && likesDisabled) {
                return false;
            } else {
                try {
                    JsonElement element = ArticleUtils.getPagesMetadata(service, issueId, pageNumbers).blockingGet();

                    if (element != null && element.isJsonArray()) {
                        JsonArray pages = element.getAsJsonArray();

                        for (int i = 0; i < pages.size(); i++) {
                            JsonObject page = pages.get(i).getAsJsonObject();
                            JsonArray articles = page.getAsJsonArray("Articles");

                            for (int j = 0; j < articles.size(); j++) {
                                // If the list is cleared while the loop runs, the method stops
                                // with false; articles already handled keep their new values.
                                if (articleIdList == null) {
                                    return false;
                                }

                                JsonObject article = articles.get(j).getAsJsonObject();
                                // Each server article is matched to a local one by RegionId. A
                                // match gets its ArticleId, its comment count (0 when comments are
                                // off) and its like and dislike votes (all 0 when likes are off).
                                Article a = articleIdList.findArticle(article.getAsJsonPrimitive("RegionId").getAsString());

                                if (a != null) {
                                    a.articleId = article.getAsJsonPrimitive("ArticleId").getAsString();

                                    if (!commentsDisabled) {
                                        a.commentCount = article.getAsJsonPrimitive("Comments").getAsInt();
                                    } else {
                                        a.commentCount = 0;
                                    }

                                    if (!likesDisabled) {
                                        a.setVotes(0, article.getAsJsonPrimitive("LikeIt")
                                            .getAsInt(), article.getAsJsonPrimitive("HateIt").getAsInt());
                                    } else {
                                        a.setVotes(0, 0, 0);
                                    }
                                }
                            }
                        }

                        // true only after the whole array has been read; a missing key or a wrong
                        // type throws and ends in false.
                        return true;
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                }

                return false;
            }
        } else {
            return false;
        }
    }

    public String buildShareUrl(int width) {
        // Blocks on the service's base URL. Example: base B, edition 5 and tag "t" give
        // "B?cid=<id>&page=1&date=<hash>&v=5&width=<normalized width>&ver=t"; without a service or
        // a base URL the result is null.
        Service service = PressApp.instance.getServiceManager().getServiceOrDefault(serviceId);

        String baseServiceUrl = service != null
            ? ServiceSettings.getBaseUrl(service).blockingGet() : null;

        if (TextUtils.isEmpty(baseServiceUrl)) {
            return null;
        }

        String issueUrl = String.format(Locale.US, "?cid=%s&page=1&date=%s&v=%d&width=%d", getId(), getIssueHash(),
            Integer.parseInt(issueId.substring(18, 20)), ImageSizes.normalizeWidth(width));

        boolean hasVersionTag = !TextUtils.isEmpty(versionTag) && !"0".equals(versionTag);
        String finalIssueUrl = hasVersionTag
            ? new StringBuilder(issueUrl).append("&ver=").append(versionTag).toString()
            : issueUrl;

        return baseServiceUrl + finalIssueUrl;
    }

    public void setProgress(int value, boolean forceNotify) {
        // A downloaded item always reports 100. The listener and the notifier hear only a new
        // value or a forced one, and every ProgressListener set on the item must be a
        // DownloadProgressHandler, or the cast throws.
        int newProgress = isDownloaded() ? 100 : value;

        if (newProgress != progress.get() || forceNotify) {
            progress.set(newProgress);

            ProgressListener listener = progressListener;
            if (listener != null) {
                ((DownloadProgressHandler) listener).onProgress(progress.get());
            }
            if (notifier != null) {
                notifier.showNotification(progress.get());
            }
        }

        // The completion time is stamped and stored once, on the first call that sees the item
        // downloaded.
        if (isDownloaded() && completedDate == null) {
            completedDate = new Date();
            MyLibraryItemDbAdapter.updateDownloadDate(this);
        }
    }
}
