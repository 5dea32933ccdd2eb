/*
 * Every logging method funnels into write, which formats the message, prints it to logcat and
 * then, under the Logger.class lock, appends a timestamped line to the file chosen by init. Before
 * init runs, lines reach logcat only. The file is deleted and started again once it passes
 * MAX_LOG_SIZE, and a failed file write is swallowed, so logging never throws an IOException to
 * its caller.
 */
package app.notify.log;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The app's log: every line goes to logcat and, once {@link #init} has run, to the log file
 * that {@link LogPacker} packs for a feedback e-mail.
 */
public class Logger {
    /**
     * All three names hold one object and every method is static, so they only give callers
     * different ways to reach the class.
     */
    public static final Logger instance = new Logger();
    public static final Logger INSTANCE = instance;
    public static final Logger Logger = instance;

    /** The log file is started afresh when it grows past this size. */
    static final long MAX_LOG_SIZE = 512 * 1024;

    /**
     * Null until init; write returns after the logcat step while it is null, and is set and read
     * under the same Logger.class lock.
     */
    static File logFile;

    /**
     * Being static synchronized, it holds the Logger.class lock that guards write's file step, so
     * no line is appended while the file is being switched.
     */
    public static synchronized void init(Context context) {
        File dir = new File(context.getFilesDir(), "logs");
        dir.mkdirs();
        logFile = new File(dir, "app.log");
    }

    /**
     * Read without the lock; LogPacker uses it to find the file to zip, and gets null before init.
     */
    public static File getLogFile() {
        return logFile;
    }

    public static void log(LogEvent event) {
        write(Log.INFO, "Logger", event.toString(), null);
    }

    /**
     * Arguments are applied with String.format only when at least one is given, e.g. log("Net",
     * "got %d items", 3) writes "got 3 items".
     */
    public static void log(String tag, String message, Object... args) {
        write(Log.INFO, tag, message, args);
    }

    public static void log(String tag, String message, Throwable error) {
        write(Log.INFO, tag, message + "\n" + stackTrace(error), null);
    }

    public static void log(String tag, Throwable error) {
        write(Log.INFO, tag, stackTrace(error), null);
    }

    public static void info(String tag, String message, Object... args) {
        write(Log.INFO, tag, message, args);
    }

    public static void verbose(String tag, String message, Object... args) {
        write(Log.VERBOSE, tag, message, args);
    }

    public static void debug(String tag, String message, Object... args) {
        write(Log.DEBUG, tag, message, args);
    }

    public static void debug(String tag, Throwable error) {
        write(Log.DEBUG, tag, stackTrace(error), null);
    }

    public static void d(String tag, String message, Object... args) {
        write(Log.DEBUG, tag, message, args);
    }

    public static void d(String tag, Throwable error) {
        write(Log.DEBUG, tag, stackTrace(error), null);
    }

    public static void warn(String tag, String message, Object... args) {
        write(Log.WARN, tag, message, args);
    }

    public static void warning(String tag, String message, Object... args) {
        write(Log.WARN, tag, message, args);
    }

    public static void warnException(String tag, Throwable error) {
        write(Log.WARN, tag, stackTrace(error), null);
    }

    public static void error(String tag, String message, Object... args) {
        write(Log.ERROR, tag, message, args);
    }

    public static void error(String tag, String message, Throwable error) {
        write(Log.ERROR, tag, message + "\n" + stackTrace(error), null);
    }

    public static void error(String tag, Throwable error) {
        write(Log.ERROR, tag, stackTrace(error), null);
    }

    public static void e(String tag, String message, Object... args) {
        write(Log.ERROR, tag, message, args);
    }

    public static void e(String tag, Throwable error) {
        write(Log.ERROR, tag, stackTrace(error), null);
    }

    /**
     * A null error yields the text "null" rather than throwing, so the Throwable overloads still
     * write a line.
     */
    static String stackTrace(Throwable error) {
        if (error == null) {
            return "null";
        }
        StringWriter out = new StringWriter();
        error.printStackTrace(new PrintWriter(out));
        return out.toString();
    }

    static void write(int priority, String tag, String message, Object[] args) {
        // Without arguments the message is written as is, so a literal "%" survives;
        // String.valueOf turns a null message into "null". Locale.US keeps numbers such as 1.5
        // from becoming "1,5".
        String text = args != null && args.length > 0 ? String.format(Locale.US, message, args) : String.valueOf(message);
        Log.println(priority, String.valueOf(tag), text);
        synchronized (Logger.class) {
            if (logFile == null) {
                return;
            }
            // Checked before each append: past 512 KiB (524288 bytes) the file is deleted, and the
            // append-mode FileWriter below creates it anew, so it restarts with this line and the
            // older lines are gone.
            if (logFile.length() > MAX_LOG_SIZE) {
                logFile.delete();
            }
            try (FileWriter writer = new FileWriter(logFile, true)) {
                // The level letter is the priority used as an index into the string: Log.VERBOSE 2
                // gives V, DEBUG 3 D, INFO 4 I, WARN 5 W, ERROR 6 E, and Math.min maps ASSERT 7 to
                // E.
                writer.write(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).format(new Date())
                        + " " + "  VDIWE".charAt(Math.min(priority, 6)) + "/" + tag + ": " + text + "\n");
            } catch (IOException ignored) {
                // the log never fails its caller
            }
        }
    }
}
