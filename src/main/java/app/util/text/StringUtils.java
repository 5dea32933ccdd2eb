/*
 * Static helpers in small groups: null-tolerant emptiness and equality tests, lenient number
 * parsing that falls back to a default, membership tests, resource id lookup, and Rx helpers that
 * log errors or subscribe on the io scheduler. Many methods are aliases forwarding to a single
 * implementation.
 */
package app.util.text;

import android.content.Context;

import app.notify.log.Logger;
import app.xml.node.XmlNode;
import io.reactivex.Single;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

/**
 * Small text, parsing and Rx helpers shared by the whole app.
 */
public class StringUtils {

    /** Logs an Rx error and lets it go. */
    public static final Consumer<Throwable> errorLogger = error -> Logger.error("Rx", error);
    /**
     * Same instance as errorLogger, under a second name.
     */
    public static final Consumer<Throwable> errorConsumer = errorLogger;

    /** A builder that starts with the given text. */
    public static StringBuilder newBuilder(String start) {
        // The StringBuilder constructor throws on a null start.
        return new StringBuilder(start);
    }

    public static boolean isEmpty(CharSequence text) {
        return text == null || text.length() == 0;
    }

    public static boolean isNullOrEmpty(CharSequence text) {
        return isEmpty(text);
    }

    public static boolean isBlank(CharSequence text) {
        // Whitespace is whatever String.trim removes, so "  \t" counts as blank.
        return text == null || text.toString().trim().isEmpty();
    }

    public static boolean areEqual(Object first, Object second) {
        return first == null ? second == null : first.equals(second);
    }

    /** "true" (any case) and "1" are true; anything else, null included, is false. */
    public static boolean toBoolean(String value) {
        // Not trimmed: " 1" and "yes" are false.
        return "true".equalsIgnoreCase(value) || "1".equals(value);
    }

    public static int toInt(String value, int radix, int defaultValue) {
        if (value == null) {
            return defaultValue;
        }
        try {
            // Trims, parses as a long and keeps the low 32 bits: "ff" in radix 16 gives 255, and
            // "4294967295" gives -1 rather than the default.
            return (int) Long.parseLong(value.trim(), radix);
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    public static int toInt(String value, int defaultValue) {
        return toInt(value, 10, defaultValue);
    }

    public static int parseIntOrDefault(String value, int defaultValue) {
        return toInt(value, 10, defaultValue);
    }

    public static long parseLong(String value, long defaultValue) {
        if (value == null) {
            return defaultValue;
        }
        try {
            // Decimal only; text that is trimmed but still not a number gives the default.
            return Long.parseLong(value.trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    public static double parseDouble(String value, double defaultValue) {
        if (value == null) {
            return defaultValue;
        }
        try {
            // Also accepts what Double.parseDouble does, such as "NaN" or "1e3".
            return Double.parseDouble(value.trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    /** The node's attribute, or defaultValue when the node lacks it. */
    public static String optGetValue(XmlNode node, String attribute, String defaultValue) {
        // A lookup returning null, whether absent or mapped to null, gives defaultValue.
        String value = node.attributes.get(attribute);
        return value != null ? value : defaultValue;
    }

    public static boolean contains(int value, int[] values) {
        // Linear scan; an empty array gives false.
        for (int v : values) {
            if (v == value) {
                return true;
            }
        }
        return false;
    }

    public static <T> boolean isOneOf(T value, T[] values) {
        for (T v : values) {
            // Compared through areEqual, so a null value matches a null element.
            if (areEqual(v, value)) {
                return true;
            }
        }
        return false;
    }

    /** The id of a resource of the app's package by type ("id", "string", ...) and name; 0 if none. */
    public static int resolveId(Context context, String type, String name) {
        // A null name returns 0 without a lookup; getIdentifier also returns 0 when nothing
        // matches.
        if (name == null) {
            return 0;
        }
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    public static int getResourceId(Context context, String type, String name) {
        return resolveId(context, type, name);
    }

    public static <T> Single<T> subscribeOnIo(Single<T> single) {
        // The work runs on an io thread, and results arrive there too unless observeOn is added
        // downstream.
        return single.subscribeOn(Schedulers.io());
    }

    public static <T> Single<T> subscribeInBackground(Single<T> single) {
        return subscribeOnIo(single);
    }
}
