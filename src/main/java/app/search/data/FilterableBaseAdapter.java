/*
 * Abstract list adapter base that also supplies a Filter, so one type can serve a filtered
 * drop-down list.
 */
package app.search.data;

import android.widget.BaseAdapter;
import android.widget.Filterable;

public abstract class FilterableBaseAdapter extends BaseAdapter implements Filterable {
}
