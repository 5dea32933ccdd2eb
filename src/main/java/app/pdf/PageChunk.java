/*
 * Describes one downloadable range of a library item's pages, with its page names, download job
 * and progress, and locates its cache file by name.
 */
package app.pdf;

import app.download.DownloadJob;
import app.library.item.LibraryItem;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class PageChunk {

  /**
   * Inclusive page range; the first page is 1, not 0.
   */
  public int startPage, endPage, progress;

  public List<String> pageNames = new ArrayList<>(6);

  public DownloadJob download;

  public File resolveFile(LibraryItem documentState) {
    File rootDir = documentState.getCacheDir(true);
    return new File(rootDir, toString());
  }

  @Override
  public String toString() {
    // Pages 1 to 10 give "pdf_1-10", the file name resolveFile looks up inside the item's cache
    // directory.
    return String.format("pdf_%s-%s", startPage, endPage);
  }
}
