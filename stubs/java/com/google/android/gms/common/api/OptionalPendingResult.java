// Stand-in for Google Play services' OptionalPendingResult (play-services-base), which is not
// served from Maven Central: a result that may already be there; a callback set later hears it.
package com.google.android.gms.common.api;

public abstract class OptionalPendingResult<R extends Result> {

    public abstract boolean isDone();

    public abstract R get();

    public abstract void setResultCallback(ResultCallback<? super R> callback);

    /** A result that is there at once. */
    public static <R extends Result> OptionalPendingResult<R> immediate(final R result) {
        return new OptionalPendingResult<R>() {
            @Override
            public boolean isDone() {
                return true;
            }

            @Override
            public R get() {
                return result;
            }

            @Override
            public void setResultCallback(ResultCallback<? super R> callback) {
                callback.onResult(result);
            }
        };
    }
}
