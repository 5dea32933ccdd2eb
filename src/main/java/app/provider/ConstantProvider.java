/*
 * Provider whose get returns the constructor's value on every call, null included.
 */
package app.provider;

// javax.inject.Provider-based provider
public final class ConstantProvider<T> implements ScopedProvider<T>, dagger.Lazy<T> {

  public final T value;

  static {
    new ConstantProvider<>(null);
  }

  public ConstantProvider(T value) {
    this.value = value;
  }

  @Override
  public T get() {
    return value;
  }
}
