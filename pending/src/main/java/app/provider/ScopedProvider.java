package app.provider;

/**
 * A {@code a1.a.a} sub-interface implemented by {@link ConstantProvider} and {@link SetFactory}.
 */
public interface ScopedProvider<T> extends a1.a.a<T> {}
