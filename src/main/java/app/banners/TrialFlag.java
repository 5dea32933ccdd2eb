package app.banners;

public interface TrialFlag {
    boolean isEnabled();
}
