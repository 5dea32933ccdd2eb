package app.settings;

import androidx.preference.Preference;

import java.util.List;

public final class ListItemClickListener implements Preference.d {
    private final List<?> items;
    private final w0.l.d.c activity;

    public ListItemClickListener(List list, w0.l.d.c activity) {
        this.items = list;
        this.activity = activity;
    }

    @Override
    public final boolean a(Preference preference) {
        // Passes each tap, with the stored list, to InfoFragment.handleVersionTap. Always returns
        // false, unlike the other listeners here.
        InfoFragment.handleVersionTap(this.items, activity, preference);
        return false;
    }
}
