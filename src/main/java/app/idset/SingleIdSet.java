/*
 * A HashSet created holding just the given id, which is also stored in value.
 */
package app.idset;

import java.util.HashSet;

public final class SingleIdSet extends HashSet<Integer> {
    public final int value;

    public SingleIdSet(int id) {
        this.value = id;
        add(Integer.valueOf(id));
    }
}
