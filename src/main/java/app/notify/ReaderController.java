package app.notify;

/**
 * Events of the reader screens.
 */
public class ReaderController {

    /** Asks for the reader picker to be shown anew. */
    public static class NewReaderSelectorEvent {
    }
}
