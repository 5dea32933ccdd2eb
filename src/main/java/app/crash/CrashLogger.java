/*
 * A single-method contract for reporting a throwable to a crash-reporting backend.
 */
package app.crash;

public interface CrashLogger {
    void log(Throwable throwable);
}
