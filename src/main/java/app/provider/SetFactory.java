package app.provider;

import app.article.util.ArticleUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * A {@link javax.inject.Provider} that aggregates single-value providers and collection providers. The result is
 * an unmodifiable, unordered {@link Set} of {@code T} values.
 *
 * Create a {@link Builder} using {@link #builder(int, int)}, passing the counts of
 * {@code javax.inject.Provider<T>}s and {@code javax.inject.Provider<Collection<T>>}s respectively.
 *
 * @param <T> the type of the elements in the returned set
 */
public final class SetFactory<T> implements ScopedProvider {

  static {
    Set<Object> empty = Collections.emptySet();
    ArticleUtils.checkNotNull(empty, "instance cannot be null");
    new ConstantProvider<>(empty);
  }

  public final List<javax.inject.Provider<T>> providers;
  public final List<javax.inject.Provider<Collection<T>>> providerCollections;

  private SetFactory(List<javax.inject.Provider<T>> providers,
      List<javax.inject.Provider<Collection<T>>> providerCollections) {
    this.providers = providers;
    this.providerCollections = providerCollections;
  }

  /** Returns a new {@link Builder} object. */
  public static <T> Builder<T> builder(int individualProviderSize, int collectionProviderSize) {
    return new Builder<>(individualProviderSize, collectionProviderSize);
  }

  /**
   * Returns an unmodifiable, unordered set containing the union of the elements in all provided
   * one-off and collection {@link javax.inject.Provider}s.
   */
  @Override
  public Object get() {
    int size = providers.size();
    // Collection providers are called only once, before the set is built. Their results are kept
    // so their sizes can size the set and the same collections are iterated below.
    List<Collection<T>> providedCollections = new ArrayList<>(providerCollections.size());
    for (javax.inject.Provider<Collection<T>> provider : providerCollections) {
      Collection<T> providedCollection = provider.get();
      // Duplicates are counted too. For example, 4 single providers plus collections of 5 and 3
      // give 12, so the set starts at 12/0.75+1 = 17. Below 3 the capacity is size+1, and from
      // 2^30 up it is Integer.MAX_VALUE.
      size += providedCollection.size();
      providedCollections.add(providedCollection);
    }
    // Initial capacity large enough to hold all elements without rehashing
    Set<T> result = new HashSet<T>(size < 3 ? size + 1
        : size < 1073741824 ? (int) (size / 0.75F + 1.0F) : Integer.MAX_VALUE);
    for (javax.inject.Provider<T> provider : providers) {
      T providedValue = provider.get();
      ArticleUtils.checkNotNull(providedValue);
      // Equal values from different providers collapse to one element.
      result.add(providedValue);
    }
    for (Collection<T> providedCollection : providedCollections) {
      for (T providedElement : providedCollection) {
        ArticleUtils.checkNotNull(providedElement);
        result.add(providedElement);
      }
    }
    // A new set is built on every call. Callers cannot modify it.
    return Collections.unmodifiableSet(result);
  }

  /**
   * A builder for the {@link SetFactory} class.
   *
   * @param <T> the type of the instances in the set
   */
  public static final class Builder<T> {
    public final List<javax.inject.Provider<T>> providers;
    public final List<javax.inject.Provider<Collection<T>>> providerCollections;

    /**
     * Creates a new {@link Builder} with initial capacity for the number of single-value
     * providers and collection providers.
     */
    private Builder(int individualProviderSize, int collectionProviderSize) {
      // A zero count shares the immutable empty list, so adding to it throws
      // UnsupportedOperationException.
      this.providers =
          individualProviderSize == 0
              ? Collections.<javax.inject.Provider<T>>emptyList()
              : new ArrayList<javax.inject.Provider<T>>(individualProviderSize);
      this.providerCollections =
          collectionProviderSize == 0
              ? Collections.<javax.inject.Provider<Collection<T>>>emptyList()
              : new ArrayList<javax.inject.Provider<Collection<T>>>(collectionProviderSize);
    }

    /** Adds a provider whose whole collection goes into the set. */
    @SuppressWarnings("unchecked")
    public Builder<T> addCollectionProvider(
        javax.inject.Provider<? extends Collection<? extends T>> collectionProvider) {
      providerCollections.add((javax.inject.Provider<Collection<T>>) (javax.inject.Provider<?>) collectionProvider);
      return this;
    }

    public SetFactory<T> build() {
      return new SetFactory<T>(providers, providerCollections);
    }
  }
}
