/*
 * Wraps a provider so that its first result is computed once and then returned by every later get,
 * using double-checked locking on the volatile value field. The delegate is dropped after that
 * first call. The static helpers wrap a provider only when it does not already cache or is not
 * already Lazy.
 */
package app.provider;

// javax.inject.Provider-based provider
// Memoizes the first result of the wrapped provider
public final class CachingProvider<T> implements javax.inject.Provider<T>, dagger.Lazy<T> {

  /**
   * Marks "not yet computed" by identity, so a null result is cached like any other value.
   */
  public static final Object UNINITIALIZED = new Object();
  public volatile javax.inject.Provider<T> delegate;
  public volatile Object value = UNINITIALIZED;

  public CachingProvider(javax.inject.Provider<T> delegate) {
    this.delegate = delegate;
  }

  @Override
  public T get() {
    Object result = value;
    if (result == UNINITIALIZED) {
      synchronized (this) {
        result = value;
        if (result == UNINITIALIZED) {
          result = delegate.get();
          // If delegate.get() re-entered this provider on the same thread and stored a value, a
          // different result here throws IllegalStateException, while the same result is kept.
          value = checkRecursion(value, result);
          delegate = null;  // the delegate is no longer needed once the value is stored
        }
      }
    }
    return (T) result;
  }

  public static Object checkRecursion(Object newValue, Object userValue) {
    if (newValue != UNINITIALIZED && newValue != userValue) {
      String format = "Scoped provider was invoked recursively returning "
          + "different results: %s & %s. This is likely due to a circular dependency.";
      throw new IllegalStateException(String.format(format, newValue, userValue));
    }

    return userValue;
  }

  public static <P extends javax.inject.Provider<T>, T> javax.inject.Provider<T> ensureCached(P delegate) {
    if (delegate == null) {
      throw null;
    }

    // Already caching, so it is returned as is rather than wrapped a second time.
    if (delegate instanceof CachingProvider) {
      return delegate;
    }

    return new CachingProvider<>(delegate);
  }


  public static <P extends javax.inject.Provider<T>, T> dagger.Lazy<T> lazy(P p) {
    if (p == null) {
      throw null;
    }
    //noinspection unchecked
    return p instanceof dagger.Lazy ? (dagger.Lazy<T>) p : new CachingProvider<T>(p);
  }
}
