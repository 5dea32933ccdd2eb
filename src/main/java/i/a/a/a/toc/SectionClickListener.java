/*
 * A click listener bound to one section; each click passes that section to the adapter listener's
 * onSectionClick.
 */
package i.a.a.a.toc;

import android.view.View;

import app.page.reader.Section2;

public final class SectionClickListener implements View.OnClickListener {
    public final TocPopupAdapter.Listener listener;
    public final Section2 section;

    @Override
    public final void onClick(View view) {
        this.listener.onSectionClick(this.section);
    }

    public SectionClickListener(TocPopupAdapter.Listener listener, Section2 section) {
        this.listener = listener;
        this.section = section;
    }
}
