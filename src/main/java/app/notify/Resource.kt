/*
 * Models the load state of paged data as a sealed hierarchy: not started, loading, loaded or
 * failed. Each state carries whether another page can be loaded. Loading and Error may keep
 * earlier data so it can still be shown. The to* helpers move between states and by default carry
 * over the current data and paging flag.
 */
package app.notify

sealed class Resource<T>(val canLoadNextPage: Boolean) {

    class Loading<T>(val data: T? = null, canLoadNextPage: Boolean = false) :
        Resource<T>(canLoadNextPage)

    class Uninitialized<T> : Resource<T>(false)

    class Loaded<T>(val data: T, canLoadNextPage: Boolean = false) :
        Resource<T>(canLoadNextPage)

    class Error<T>(val message: String, val canTryAgain: Boolean, val data: T? = null, canLoadNextPage: Boolean = false) :
        Resource<T>(canLoadNextPage)

    fun data(): T? =
        when (this) {
            is Loaded<T> -> data
            is Loading -> data
            is Error -> data
            else -> null
        }

    /**
     * Retypes the state around new data and keeps the message, retry and paging flags.
     * Uninitialized ignores the argument, and a null argument for Loaded throws at the non-null
     * assertion.
     */
    inline fun <R> copyWith(data: R?): Resource<R> {
        return when (this) {
            is Uninitialized<T> -> Uninitialized()
            is Loaded<T> -> Loaded(data!!, canLoadNextPage)
            is Loading<T> -> Loading(data, canLoadNextPage)
            is Error<T> -> Error(message, canTryAgain, data, canLoadNextPage)
        }
    }

    inline fun toLoaded(
        data: T,
        canLoadNextPage: Boolean = this.canLoadNextPage
    ) = Loaded(data, canLoadNextPage)

    inline fun toLoading(
        data: T? = this.data(),
        canLoadNextPage: Boolean = this.canLoadNextPage
    ) = Loading(data, canLoadNextPage)

    inline fun toError(
        message: String,
        canTryAgain: Boolean,
        data: T? = this.data(),
        canLoadNextPage: Boolean = this.canLoadNextPage
    ) = Error(message, canTryAgain, data, canLoadNextPage)
}
