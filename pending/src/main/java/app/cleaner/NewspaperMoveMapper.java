package app.cleaner;

import app.library.item.LibraryItem;

import java.io.File;

import z0.b.e0.h;

public final class NewspaperMoveMapper implements h {
    public final File destination;

    public NewspaperMoveMapper(File file) {
        this.destination = file;
    }

    /**
     * Turns each LibraryItem into its own move task bound to destination.
     */
    @Override
    public Object apply(Object o) throws Exception {
        LibraryItem np = (LibraryItem) o;
        // Each move is subscribed on the z0.b.i0.a.c scheduler.
        return z0.b.b.a(new NewspaperMoveTask(this.destination, np)).b(z0.b.i0.a.c);
    }
}
