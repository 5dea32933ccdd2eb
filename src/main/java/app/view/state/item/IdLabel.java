/*
 * Holds a mutable long key together with a label string.
 */
package app.view.state.item;

public class IdLabel {

    public long key;
    public String label;

    public IdLabel(long key, String label) {
        this.key = key;
        this.label = label;
    }
}
