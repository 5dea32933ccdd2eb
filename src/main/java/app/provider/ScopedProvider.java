package app.provider;

/**
 * A {@code javax.inject.Provider} sub-interface implemented by {@link ConstantProvider} and {@link SetFactory}.
 */
public interface ScopedProvider<T> extends javax.inject.Provider<T> {}
