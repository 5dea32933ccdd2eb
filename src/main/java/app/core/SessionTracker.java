package app.core;

/**
 * Whether one of the app's screens is in front: each screen reports its resume, and its
 * ActivityLifecycleListener reports its pause.
 */
public class SessionTracker {
    public boolean active;
    /** When a screen last came to the front (System.currentTimeMillis), 0 before the first. */
    public long lastResumeTime;

    public void resume() {
        active = true;
        lastResumeTime = System.currentTimeMillis();
    }

    public void pause() {
        active = false;
    }
}
