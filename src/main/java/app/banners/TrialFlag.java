package app.banners;

public interface TrialFlag {
    boolean isEnabled();

    /** The hub's name for isEnabled. */
    default boolean getValue() {
        return isEnabled();
    }
}
