// Stand-in for the app's server (tests and the start command only): writes the XML answers of the
// command API in the <nd><response>...</response></nd> envelope the app's parsers read.
package stubserver;

/** A small XML writer: open(name, attrs...), text, close, leaf. */
public final class Xml {
    private final StringBuilder out = new StringBuilder();
    private final java.util.ArrayDeque<String> open = new java.util.ArrayDeque<>();

    public static String esc(String s) {
        if (s == null) {
            return "";
        }
        StringBuilder b = new StringBuilder(s.length());
        for (char c : s.toCharArray()) {
            switch (c) {
                case '<': b.append("&lt;"); break;
                case '>': b.append("&gt;"); break;
                case '&': b.append("&amp;"); break;
                case '"': b.append("&quot;"); break;
                case '\'': b.append("&apos;"); break;
                // Non-ASCII as character references: the app reads some answers with the
                // platform's default charset.
                default:
                    if (c > 126) {
                        b.append("&#").append((int) c).append(';');
                    } else {
                        b.append(c);
                    }
            }
        }
        return b.toString();
    }

    /** Starts an element; attrs are name/value pairs, null values are left out. */
    public Xml open(String name, Object... attrs) {
        out.append('<').append(name);
        appendAttrs(attrs);
        out.append('>');
        open.push(name);
        return this;
    }

    public Xml close() {
        out.append("</").append(open.pop()).append('>');
        return this;
    }

    /** An element with attributes and no content. */
    public Xml empty(String name, Object... attrs) {
        out.append('<').append(name);
        appendAttrs(attrs);
        out.append("/>");
        return this;
    }

    /** An element holding text. */
    public Xml leaf(String name, Object text) {
        out.append('<').append(name).append('>').append(esc(String.valueOf(text))).append("</").append(name).append('>');
        return this;
    }

    public Xml raw(String xml) {
        out.append(xml);
        return this;
    }

    private void appendAttrs(Object[] attrs) {
        for (int i = 0; i + 1 < attrs.length; i += 2) {
            if (attrs[i + 1] != null) {
                out.append(' ').append(attrs[i]).append("=\"").append(esc(String.valueOf(attrs[i + 1]))).append('"');
            }
        }
    }

    /** The whole answer: the response content wrapped in the envelope. */
    public String envelope() {
        return envelope(null);
    }

    /**
     * The whole answer with elements also directly under <nd>, next to <response>: some commands'
     * readers listen there (get-issues' issue and products, get-user-profile's account-status).
     */
    public String envelope(Xml besideResponse) {
        while (!open.isEmpty()) {
            close();
        }
        return "<?xml version=\"1.0\" encoding=\"UTF-8\"?><nd version=\"1.0\"><response>" + out + "</response>"
                + (besideResponse == null ? "" : besideResponse.envelopeless()) + "</nd>";
    }

    private String envelopeless() {
        while (!open.isEmpty()) {
            close();
        }
        return out.toString();
    }

    /** An error answer, read by HttpRequestHelper as error-code / error-message. */
    public static String error(int code, String message) {
        return new Xml().leaf("error-code", code).leaf("error-message", message).envelope();
    }

    @Override
    public String toString() {
        return out.toString();
    }
}
