/*
 * Looks up a string pair by field id and reports the field as masked when the pair's second string
 * contains an asterisk. An id with no entry counts as unmasked.
 */
package app.registration;

import android.util.Pair;

import java.util.HashMap;
import java.util.Map;

public class MaskedFieldMap {
    public Map<Integer, Pair<String, String>> pairsById = new HashMap();

    public MaskedFieldMap() {
    }

    public final boolean isMasked(int fieldId) {
        Pair pair = (Pair) this.pairsById.get(Integer.valueOf(fieldId));
        if (pair != null) {
            return ((String) pair.second).contains("*");
        }
        return false;
    }
}
