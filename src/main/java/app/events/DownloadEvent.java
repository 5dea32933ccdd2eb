package app.events;

import app.library.item.LibraryItem;
import io.reactivex.Observable;

/**
 * News of a library item's download, on the event bus: type -1 when the item is stored, 128 when a
 * download is complete (payload: the page chunk, or null for the whole item); a flag bit of the
 * item's download flags for one part of it.
 */
public class DownloadEvent {
    public final LibraryItem documentState;
    public final LibraryItem issue;
    public final int type;
    public final Object payload;
    public final Object chunk;
    public final boolean isComplete;
    /** False for progress steps that screens need not redraw for. */
    public boolean notifyUi = true;

    public DownloadEvent(LibraryItem documentState, int type, Object payload) {
        this.documentState = documentState;
        this.issue = documentState;
        this.type = type;
        this.payload = payload;
        this.chunk = payload;
        this.isComplete = type == 128;
    }

    public static Observable<DownloadEvent> events() {
        return EventBus.instance.listen(DownloadEvent.class);
    }

    public static Observable<DownloadEvent> observe() {
        return events();
    }
}
