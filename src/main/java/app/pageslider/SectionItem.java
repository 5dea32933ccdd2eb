/*
 * Describes one section: its first page, a page-number range, and a title built once at
 * construction. The title uses the page label, falling back to the page number, and the section
 * name, falling back to a localized string when the name is empty or equals the number. The number
 * comes first for left-to-right spreads and last for right-to-left ones.
 */
package app.pageslider;

import android.text.TextUtils;

import app.core.StringResourceIds;
import app.di.providers.PressApp;
import app.issue.page.Page;
import app.util.StringUtils;

public class SectionItem {
    public Page page;
    public final int[] pageRange;
    public final String title;
    public boolean rtl;
    public int measuredSize;

    public SectionItem(Page page, int[] pageIndexes) {
        this.page = page;
        this.pageRange = pageIndexes;

        String displayPageNumber = page.label;
        String displaySection = page.section;

        if (TextUtils.isEmpty(displayPageNumber)) {
            displayPageNumber = String.valueOf(page.number);
        }

        if (TextUtils.isEmpty(page.section) || page.section.equals(String.valueOf(page.number))) {
            displaySection = PressApp.instance.appContext.getString(StringResourceIds.btn_page);
        }

        if (page.spread.rightToLeft) {
            title = StringUtils.newBuilder(displaySection, " ", displayPageNumber);
        } else {
            title = StringUtils.newBuilder(displayPageNumber, " ", displaySection);
        }
    }

    /**
     * Inclusive check against the first and last entries, so pageRange must be non-empty; e.g. {5,
     * 6, 7} contains page 6 but not page 8.
     */
    public boolean containsPage(Page currentPage) {
        return currentPage != null
                && currentPage.number >= this.pageRange[0] && currentPage.number <= this.pageRange[this.pageRange.length - 1];
    }

    @Override
    public String toString() {
        return !TextUtils.isEmpty(title) ? title : super.toString();
    }
}
