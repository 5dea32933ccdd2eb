/*
 * A HashSet that starts with the given id, which value also keeps.
 */
package app.idset;

import java.util.HashSet;

public final class IntIdSet extends HashSet<Integer> {
    public final int value;

    public IntIdSet(int value) {
        this.value = value;
        add(Integer.valueOf(value));
    }
}
