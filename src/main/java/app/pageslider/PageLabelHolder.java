/*
 * Sets a page label's visibility: gone when there is no page or its section is just its number
 * (page 5, section "5"), otherwise bound and shown unless the neighbouring page shares the
 * section.
 */
package app.pageslider;

import android.view.View;
import android.widget.TextView;

import app.issue.page.Page;

public class PageLabelHolder extends PageViewHolder {
    public PageLabelHolder(View view) {
        super(view);
    }

    @Override
    public void updateLabelVisibility(Page page, TextView textView) {
        if (page == null || String.valueOf(page.number).equals(page.section)) {
            textView.setVisibility(View.GONE);
            return;
        }
        PageViewHolder.bindText(page, textView);
        // Right-to-left spreads read the next page first, so it counts as the preceding one.
        Page previousPage = page.spread.rightToLeft ? page.nextPage() : page.previousPage();
        // Keep the space but hide the label when the neighbouring page shows the same section
        boolean sameSection = previousPage != null && previousPage.section.equals(page.section);
        textView.setVisibility(sameSection ? View.INVISIBLE : View.VISIBLE);
    }
}
