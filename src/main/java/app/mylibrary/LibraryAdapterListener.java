package app.mylibrary;

/**
 * Informs if list selection has changed
 *
 */
public interface LibraryAdapterListener {

    /**
     * refresh passes true when the list has no items.
     */
    void onSelectionModeChanged(boolean selected);

    void onStateChanged(DownloadState state);
}
