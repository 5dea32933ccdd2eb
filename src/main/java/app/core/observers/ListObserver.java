package app.core.observers;

import io.reactivex.functions.Consumer;

/**
 * Takes each new value of a list or item that it follows.
 */
public interface ListObserver extends Consumer<Object> {
}
