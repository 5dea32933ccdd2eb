/*
 * Turns each LibraryItem in a stream into a Completable that runs a NewspaperMoveTask, moving the
 * item to the one destination fixed at construction.
 */
package app.cleaner;

import app.library.item.LibraryItem;

import java.io.File;

import io.reactivex.functions.Function;

public final class NewspaperMoveMapper implements Function {
    public final File destination;

    public NewspaperMoveMapper(File file) {
        this.destination = file;
    }

    @Override
    public Object apply(Object o) throws Exception {
        // Any input that is not a LibraryItem throws ClassCastException here.
        LibraryItem np = (LibraryItem) o;
        // Each move is subscribed on the io.reactivex.schedulers.Schedulers.io() scheduler.
        return io.reactivex.Completable.create(new NewspaperMoveTask(this.destination, np)).subscribeOn(io.reactivex.schedulers.Schedulers.io());
    }
}
