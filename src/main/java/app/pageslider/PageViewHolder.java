/*
 * Holds the views of one slider spread and decides how each page's section label appears.
 * updateLabelVisibility chooses whether a page gets a label at all. bindText fills the label with
 * truncation and alignment that match the page's reading direction. PageSliderAdapter calls both
 * during binding and may then swap the two side labels for the combined one.
 */
package app.pageslider;

import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.article.util.ArticleUtils;
import app.issue.page.Page;
import app.newspaper.render.ViewIds;

import com.evsanor.pressreader.android.pageslider.PageSliderPageView;

public class PageViewHolder extends RecyclerView.ViewHolder {
    public final TextView leftSectionText;
    public final TextView rightSectionText;
    public final TextView doubleSectionText;
    public PageSliderPageView leftPageView;
    public PageSliderPageView rightPageView;
    public View leftSection;
    public View rightSection;
    public View leftDivider;
    public View rightDivider;
    public PageSpread item;

    public PageViewHolder(View view) {
        super(view);
        leftSectionText = view.findViewById(ViewIds.txtSection);
        rightSectionText = view.findViewById(ViewIds.txtSectionRight);
        doubleSectionText = view.findViewById(ViewIds.txtSectionDouble);
        leftPageView = view.findViewById(ViewIds.pageView);
        rightPageView = view.findViewById(ViewIds.pageViewRight);
        leftSection = view.findViewById(ViewIds.sectionLeft);
        rightSection = view.findViewById(ViewIds.sectionRight);
        leftDivider = view.findViewById(ViewIds.dividerLeft);
        rightDivider = view.findViewById(ViewIds.dividerRight);
    }

    /**
     * For right-to-left spreads the text aligns right and is cut at its start, unless it contains
     * any right-to-left character, in which case it is cut at the end; e.g. a Latin-only section
     * name in a right-to-left issue loses its beginning.
     */
    public static void bindText(Page page, TextView textView) {
        TextUtils.TruncateAt truncateAt = TextUtils.TruncateAt.END;
        int gravity = Gravity.NO_GRAVITY;

        if (page.spread.rightToLeft) {
            truncateAt = TextUtils.TruncateAt.START;
            gravity = Gravity.RIGHT;
        }

        String text = page.section;
        if (page.spread.rightToLeft) {
            //RTL language has priority
            boolean found = false;
            for (int i = 0; i < text.length(); i++) {
                byte dir = Character.getDirectionality(text.charAt(i));
                if (dir == Character.DIRECTIONALITY_RIGHT_TO_LEFT ||
                        dir == Character.DIRECTIONALITY_RIGHT_TO_LEFT_ARABIC ||
                        dir == Character.DIRECTIONALITY_RIGHT_TO_LEFT_EMBEDDING ||
                        dir == Character.DIRECTIONALITY_RIGHT_TO_LEFT_OVERRIDE) {
                    truncateAt = TextUtils.TruncateAt.END;
                    found = true;
                }
                if (found) {
                    break;
                }
            }
        }
        // Each setter runs only when its value changes, so rebinding a recycled view with the same
        // settings makes no redundant calls.
        if (textView.getGravity() != gravity) {
            textView.setGravity(gravity);
        }
        if (!truncateAt.equals(textView.getEllipsize())) {
            textView.setEllipsize(truncateAt);
        }
        textView.setText(text);
    }

    public void updateLabelVisibility(Page page, TextView sectionText) {
        // The label hides when isNormalOrLarger is false, when the slot is empty, and when the
        // section is just the page number as text, e.g. section "12" on page 12.
        if (!ArticleUtils.isNormalOrLarger() || page == null || String.valueOf(page.number).equals(page.section)) {
            sectionText.setVisibility(View.INVISIBLE);
            return;
        }

        bindText(page, sectionText);

        // Only the first page of a section in reading order gets a label; the sibling is the next
        // page for right-to-left spreads and the previous page otherwise, e.g. if pages 3 and 4
        // are both Sports, page 4 stays unlabelled.
        Page siblingPage = page.spread.rightToLeft ? page.nextPage() : page.previousPage();
        if (siblingPage != null && siblingPage.section.equals(page.section)) {
            sectionText.setVisibility(View.INVISIBLE);
        } else {
            sectionText.setVisibility(View.VISIBLE);
        }
    }
}
