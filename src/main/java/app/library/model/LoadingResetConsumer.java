/*
 * RxJava error callback, shared as one instance, that clears ImageServerConfig's static loading
 * flag and ignores the error itself.
 */
package app.library.model;

public final class LoadingResetConsumer implements io.reactivex.functions.Consumer<Throwable> {
    public static final LoadingResetConsumer INSTANCE = new LoadingResetConsumer();

    @Override
    public final void accept(Throwable th) {
        ImageServerConfig.loading = false;
    }

    private LoadingResetConsumer() {}
}
