package app.util.lang;

/**
 * Object helpers.
 */
public class ObjectUtils {

    /** Equal, or both null. */
    public static boolean areEqual(Object first, Object second) {
        return first == null ? second == null : first.equals(second);
    }
}
