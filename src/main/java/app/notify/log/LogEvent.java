package app.notify.log;

/**
 * A mark written into the log, e.g. when the debug mode is switched.
 */
public class LogEvent {
    public final boolean enabled;

    public LogEvent(boolean enabled) {
        this.enabled = enabled;
    }

    @Override
    public String toString() {
        return "LogEvent enabled=" + enabled;
    }
}
