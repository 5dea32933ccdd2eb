/*
 * A mutable holder for one query string, left null by the no-argument constructor.
 */
package app.search.data;

public class QueryHolder {
    public String text;

    public QueryHolder() {
    }

    public QueryHolder(String text) {
        this.text = text;
    }
}
