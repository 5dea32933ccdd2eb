/*
 * Holds a title and a list of integer-keyed text entries.
 */
package app.feed.net;

import android.util.Pair;

import java.util.List;

public class LabeledTextHolder {
    public String title;
    public List<Pair<Integer, String>> entries;
}
