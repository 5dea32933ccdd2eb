package app.utils.extensions

/**
 * A lazy value whose initializer runs once, guarded by the lazy holder's own lock.
 */
fun <T> lazySync(initializer: () -> T): Lazy<T> = lazy(LazyThreadSafetyMode.SYNCHRONIZED, initializer)
