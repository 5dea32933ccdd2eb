/*
 * Cleans cache storage in four steps: expired entries across the whole cache directory, files
 * older than seven days in the temp and store_thumbnail subdirectories, and old issue files.
 */
package app.notify;

import app.article.util.ArticleUtils;

import java.util.Calendar;

public final class ClearCacheTask extends TaskExecutor.CancellableTask {
  @Override
  public void run() {
    // Outside any try, so a failure here ends the run before the other steps.
    StorageHelper.deleteExpiredRecursively(StorageHelper.getCacheDirectory());
    // Each later step has its own catch, covering Error too, so one failing step does not stop the
    // next; the cutoff is now minus seven calendar days, in milliseconds.
    try {
      Calendar cutoff = Calendar.getInstance();
      cutoff.add(Calendar.DAY_OF_MONTH, -7);
      ArticleUtils.deleteStaleFiles(StorageHelper.getCacheSubdirectory("temp"), cutoff.getTimeInMillis());
    } catch (Exception | Error unused) {
    }
    try {
      ArticleUtils.clearOldIssueFiles();
    } catch (Exception | Error unused2) {
    }
    try {
      Calendar cutoff = Calendar.getInstance();
      cutoff.add(Calendar.DAY_OF_MONTH, -7);
      ArticleUtils.deleteStaleFiles(StorageHelper.getCacheSubdirectory("store_thumbnail"), cutoff.getTimeInMillis());
    } catch (Exception | Error unused3) {
    }
  }

  public ClearCacheTask(String name) {
    super(name);
  }
}
