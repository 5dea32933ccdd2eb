package app.download;

/**
 * Pauses or resumes the download identified by item id.
 */
public interface DownloadControl {
    void pause(long id);

    void resume(long id);
}
