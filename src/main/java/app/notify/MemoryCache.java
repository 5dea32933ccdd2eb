/*
 * In-memory LRU cache whose entries can carry an expiry time; get and put both lock the LruCache,
 * so concurrent callers go through one at a time.
 */
package app.notify;

import java.util.Date;

import androidx.collection.LruCache;

public class MemoryCache<T> {
  /**
   * Capacity counts entries, since LruCache's default size for each entry is one.
   */
  public final LruCache<String, MemoryCache<T>.CacheEntry> entries;

  public MemoryCache(int maxSize) {
    this.entries = new LruCache<>(maxSize);
  }

  public T get(String key) {
    synchronized (this.entries) {
      CacheEntry cacheEntry = this.entries.get(key);
      T t = null;
      if (cacheEntry != null) {
        // An expiresAt of zero or less never expires; otherwise an entry past its time is dropped
        // on read. For example, a put with now + 60000 ms is returned for one minute and then
        // removed. A stored null value and a missing key both read as null.
        if (cacheEntry.expiresAt > 0 && cacheEntry.expiresAt < new Date().getTime()) {
          this.entries.remove(key);
          return null;
        }
        if (cacheEntry != null) {
          t = cacheEntry.value;
        }
        return t;
      }
      return null;
    }
  }

  public void put(String key, long expiresAt, T value) {
    synchronized (this.entries) {
      // Replaces any earlier entry for key and may evict the least recently used one.
      this.entries.put(key, new CacheEntry(expiresAt, value));
    }
  }

  public class CacheEntry {
    public final long expiresAt;
    public final T value;

    public CacheEntry(long expiresAt, T value) {
      this.expiresAt = expiresAt;
      this.value = value;
    }
  }
}
