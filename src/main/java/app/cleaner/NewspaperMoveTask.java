/*
 * Moves one library item's cached files into a directory under the target storage, then deletes
 * the old directories and saves the item. It runs as a Completable body that completes in every
 * case, including skips, cancellations and failures, which are only logged.
 */
package app.cleaner;

import app.di.providers.PressApp;
import app.util.io.IoUtils;
import app.library.item.LibraryItem;
import i.a.a.a.h1.library.db.MyLibraryItemDbAdapter;
import app.notify.log.Logger;
import app.notify.StorageHelper;

import java.io.File;

public final class NewspaperMoveTask implements io.reactivex.CompletableOnSubscribe {
    public final LibraryItem item;
    public final File target;

    public NewspaperMoveTask(File file, LibraryItem np) {
        this.target = file;
        this.item = np;
    }

    @Override
    public void subscribe(io.reactivex.CompletableEmitter emitter) throws Exception {
        try {
            File targetDir = this.target;
            File currentStorage = PressApp.instance.getUserPreferences().selectedDir;
            // Only move when the target is still the selected storage
            if (currentStorage != null && targetDir != null ? !currentStorage.equals(targetDir) : currentStorage != null || targetDir != null) {
                return;
            }
            // A missing source directory is only logged and does not stop the task.
            if (!this.item.getCacheDir(true).exists()) {
                Logger.Logger.error("FileCleaner", "Newspaper is not available. Ignored. " + this.item.getCacheDir(true).getAbsolutePath(), new Object[0]);
            }
            LibraryItem updateNp = (LibraryItem) this.item.clone();
            // The clone's externalDir is set to the resolved issue directory only if the target
            // exists and is readable and writable; otherwise it stays null.
            updateNp.externalDir = null;
            if (this.target != null) {
                File issueDir = updateNp.resolveIssueDir(this.target, true);
                if (this.target.exists() && this.target.canRead() && this.target.canWrite()) {
                    updateNp.externalDir = issueDir;
                }
            }
            // Equal source and destination cache directories mean there is nothing to move.
            if (this.item.getCacheDir(false).equals(updateNp.getCacheDir(false))) {
                return;
            }
            boolean isDownloading = this.item.hasDownloadFlag();
            try {
                // Flagged items are marked busy during the move and passed to markNotDownloaded
                // afterwards.
                if (isDownloading) {
                    this.item.setBusy(true);
                }
                File[] files = this.item.getCacheDir(false).listFiles();
                if (files != null) {
                    // Only plain files are counted and moved, and subdirectories are left out.
                    long npContentBytes = 0;
                    for (File f : files) {
                        if (f.isFile()) {
                            npContentBytes += f.length();
                        }
                    }
                    // At least 104857600 bytes must stay free after the move: with 150 MiB
                    // available and 60 MiB of files, 90 MiB would remain, so the move is
                    // cancelled.
                    if (StorageHelper.getAvailableBytes(updateNp.getCacheDir(true)) - npContentBytes < 104857600) {
                        Logger.Logger.error("FileCleaner", "Canceled. Destination storage is full", new Object[0]);
                        return;
                    }
                    for (File file : files) {
                        if (file.isFile()) {
                            File dest = new File(updateNp.getCacheDir(true), file.getName());
                            Logger.Logger.debug("FileCleaner", "Move " + file.getAbsolutePath() + " TO " + dest.getAbsolutePath(), new Object[0]);
                            dest.delete();
                            try {
                                IoUtils.moveFile(file, dest, true);
                            } catch (Throwable e) {
                                e.printStackTrace();
                                Logger.Logger.error("FileCleaner", "Failed Move " + file.getAbsolutePath() + " TO " + dest.getAbsolutePath() + " " + e.toString(), new Object[0]);
                                // One failed move stops the task: files moved so far stay at the
                                // destination, the old directories are not deleted and the
                                // database is not updated.
                                return;
                            }
                            // The source file is deleted only after a successful move.
                            file.delete();
                        }
                    }
                }
                // This point is reached only when every file has moved; the item then adopts the
                // clone's externalDir and is saved.
                IoUtils.deleteRecursively(this.item.getIssueCacheDir());
                IoUtils.deleteRecursively(this.item.getCacheDir(false));
                this.item.externalDir = updateNp.externalDir;
                MyLibraryItemDbAdapter.updateItem(this.item);
            } finally {
                if (isDownloading) {
                    this.item.markNotDownloaded();
                }
            }
        } catch (Throwable error) {
            // Errors are logged and swallowed, and the outer finally still completes the emitter.
            Logger.Logger.error("FileCleaner", error.toString(), new Object[0]);
        } finally {
            emitter.onComplete();
        }
    }
}
