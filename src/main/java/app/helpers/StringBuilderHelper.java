package app.helpers;

/**
 * String concatenation as the compiled code spells it: a builder started from the first part, or
 * the joined text.
 */
public final class StringBuilderHelper {

    private StringBuilderHelper() {
    }

    public static StringBuilder concatBuilder(String first, String second) {
        StringBuilder builder = new StringBuilder();
        builder.append(first);
        builder.append(second);
        return builder;
    }

    public static String concatStrings(String first, String second) {
        return concatBuilder(first, second).toString();
    }

    public static String concatThreeStrings(String first, String second, String third) {
        return concatBuilder(first, second).append(third).toString();
    }
}
