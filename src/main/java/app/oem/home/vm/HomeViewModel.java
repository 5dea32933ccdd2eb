package app.oem.home.vm;

/**
 * The OEM home screen's view model as its controller's buttons use it.
 */
public interface HomeViewModel {
    /** Loads the home screen's content again. */
    void reload();
}
