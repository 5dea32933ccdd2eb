package app.catalog;

import java.util.Locale;

/**
 * A publication language: its display name and ISO 639 code, with the number of titles in it when
 * read with a count.
 */
public class Language {

    public String name;
    public String isoCode;
    public int count;

    public Language(String name, String isoCode) {
        this.name = name;
        this.isoCode = isoCode;
    }

    public Language(String name, String isoCode, int count) {
        this(name, isoCode);
        this.count = count;
    }

    /**
     * Lowercases the code and maps the old codes that java.util.Locale still reports to the
     * current ones: "iw" to "he", "in" to "id", "ji" to "yi". Null stays null.
     */
    public static String normalize(String code) {
        if (code == null) {
            return null;
        }
        String lower = code.toLowerCase(Locale.US);
        switch (lower) {
            case "iw":
                return "he";
            case "in":
                return "id";
            case "ji":
                return "yi";
            default:
                return lower;
        }
    }

    @Override
    public String toString() {
        return name;
    }
}
