/*
 * Hash set of Integer that starts out holding the single int given to its constructor, also kept
 * in value.
 */
package app.articles.details;

import java.util.HashSet;

public class SingleValueIntSet extends HashSet<Integer> {
    public final int value;

    public SingleValueIntSet(ContextPopup contextPopup, int value) {
        this.value = value;
        add(Integer.valueOf(this.value));
    }
}
