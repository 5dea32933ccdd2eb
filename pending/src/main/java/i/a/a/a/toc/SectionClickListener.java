package i.a.a.a.toc;

import android.view.View;

import app.core.layout.Section;

/**
 * Ties one section to the adapter's listener so each row reports its own section when tapped.
 */
public final class SectionClickListener implements View.OnClickListener {
    public final TocPopupAdapter.Listener listener;
    public final Section section;

    @Override
    public final void onClick(View view) {
        this.listener.onSectionClick(this.section);
    }

    public SectionClickListener(TocPopupAdapter.Listener listener, Section section) {
        this.listener = listener;
        this.section = section;
    }
}
