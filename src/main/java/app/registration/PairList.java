/*
 * A list of string pairs that is created holding one pair, ("only-address", "1").
 */
package app.registration;

import android.util.Pair;

import java.util.ArrayList;

public class PairList extends ArrayList<Pair<String, String>> {
    public PairList(MaskedFieldMap maskedFieldMap) {
        add(new Pair<String, String>("only-address", "1"));
    }
}
