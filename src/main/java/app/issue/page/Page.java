package app.issue.page;

import android.database.Cursor;
import android.text.TextUtils;
import android.view.View;

import app.issue.page.annotation.Annotation;
import app.issue.page.db.provider.IContentProvider;
import app.library.item.LibraryItem;
import app.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Page-level info and utilities.
 */
public class Page {
    public ArticleIdList spread;
    public LibraryItem issue;
    /** page number, starting at 1 */
    public int number;
    public int[] numbers;
    public String label;
    public String section;
    public ArrayList<Annotation> annotations;
    public ImageSize bounds;
    public List<Hotspot> hotspots;

    public List<MediaPage> links;
    public List<Article> articles;

    /** @return the first of the articles that contain the point */
    public Article findArticleAt(float pdfX, float pdfY) {
        // Null articles give null. Coordinates are truncated to int before the hit test, and the
        // first match in list order wins.
        if (articles != null) for (Article candidate : articles) {
            if (candidate.bounds == null || candidate.bounds.isEmpty())
                continue;
            for (ImageSize rect : candidate.bounds) {
                if (rect.contains((int) pdfX, (int) pdfY)) {
                    return candidate;
                }
            }
        }
        return null;
    }

    public Page() {}

    public Page(int number) {
        this.number = number;
    }

    public Page previousPage() {
        // number is 1-based but getPageAt takes a 0-based index. LTR: page 3 gives index 1, which
        // is page 2. RTL goes the other way: page 3 gives index 3, which is page 4.
        int prev = spread.rightToLeft ?  number : number - 1 - 1;
        return getPageAt(prev);
    }

    public Page nextPage() {
        // Mirror of previousPage. LTR: page 3 gives index 3, which is page 4. RTL: page 3 gives
        // index 1, which is page 2.
        int next = spread.rightToLeft ? number - 2 :  number;
        return getPageAt(next);
    }

    public final Page getPageAt(int pageIndex) {
        // Out-of-range indexes give null, so the first and last pages have no neighbour on their
        // outer side.
        return pageIndex >= 0 &&  pageIndex < spread.getPages().size() ? spread.getPages().get(pageIndex) : null;
    }

    public String numbersString() {
        StringBuilder sb = new StringBuilder();
        boolean first = true;
        // For example, numbers {3,4} gives "3,4"; an empty array gives "".
        for (int i : numbers) {
            if (first) {
                first = false;
            } else {
                sb.append(',');
            }
            sb.append(i);
        }

        return sb.toString();
    }

    /** @return true if this page should be traversed as the first page on a left page (which is usually the last page number for RTL or 1 for LTR) */
    public boolean isLeftPage() {
        return spread.rightToLeft ? number == spread.getPages().size() : number == 1;
    }

    /** @return true if the current page is the last valid page (either on right side or left side based on RTL/LTR) */
    public boolean isRightPage() {
        return spread.rightToLeft ? number == 1 : number == spread.getPages().size();
    }

    /** @return true if there is either only 1 page in the document or if the page is an orphan as a result of traversing from right to left or reverse */
    public boolean isSingleOnSpread() {
        // With an even page count only the right page stands alone. With an odd count and LTR, the
        // last two pages both count as single. For example, with 5 pages, pages 4 and 5 do.
        return spread.getPages().size() % 2 == 0 ? isRightPage() : ( spread.rightToLeft ? isRightPage() : (isRightPage() || number + 1 == spread.getPages().size()));
    }

    /** @return true if the page counts as odd: for LTR the first page and odd numbers, for RTL even numbers other than 1 */
    public boolean isOddPage() {
        // LTR: pages 1, 3 and 5 are odd. RTL: pages 2 and 4 are odd, and page 1 never is.
        return !spread.rightToLeft ? number == 1 || number % 2 != 0 : number != 1 && number % 2 == 0;
    }

    // The page views call these under other names.
    public boolean isFirst() { return isLeftPage(); }
    public boolean isLast() { return isRightPage(); }
    public boolean isLastSpread() { return isSingleOnSpread(); }
    public boolean isPaired() { return isOddPage(); }
    public Page getNext() { return nextPage(); }
    public Page getPrevious() { return previousPage(); }

    public static ImageSize readPageSize(LibraryItem issue) {
        if (issue == null) {
            return null;
        }
        // The size comes only from the first row of the cursor. The result is null when there is
        // no issue, no cursor or no row.
        Cursor pages = IContentProvider.getPage(issue);
        if (pages == null) {
            return null;
        }
        // The finally block closes the cursor on the empty-row return as well.
        try {
            int widthCol = pages.getColumnIndex("width");
            int heightCol = pages.getColumnIndex("height");
            if (!pages.moveToNext())
                return null;
            // Width 600 and height 800 give "0 0 600 800", a rectangle at the origin.
            return ImageSize.parse("0 0 " + pages.getInt(widthCol) + " " + pages.getInt(heightCol));
        } finally {
            pages.close();
        }
    }

    /**
     * Picks the best rectangle from the specified rectangle list in this page, for the current scrolling offsets and scale.
     * @param canvas the canvas to which the rects are drawn to
     * @param rects the list of rects for the particular {@link Article} that may have more than one rects if multicolumn
     * @param scale the current scale of the canvas
     * @param offsetX the current scrolling offset X of the paragraph alignment in the canvas
     * @param offsetY the current scrolling offset Y of the paragraph alignment in the canvas
     * @return the best rectangle that is at or most closest to the point in PDF coordinates
     */
    public ImageSize pickBestRect(View canvas, List<ImageSize> rects, float scale, float offsetX, float offsetY) {
        ImageSize bestRect = null;
        for (ImageSize rect : rects) {
            // Rects wholly outside the visible area are skipped. Visible size in page units is the
            // view size divided by scale: a 1000 px tall view at scale 2 spans 500 units from
            // offsetY.
            if (rect.y + rect.height < offsetY || rect.y > offsetY + canvas.getHeight() / scale) {
                continue;
            }
            if (rect.x + rect.width < offsetX || rect.x >= offsetX + canvas.getWidth() / scale) {
                continue;
            }
            if (bestRect != null) {
                float xDistPair1, xDistPair2;
                // RTL compares right edges against the right side of the visible area; LTR
                // compares left edges with offsetX. Ties keep the earlier rect.
                if (spread.rightToLeft) {
                    float pageOffset = (canvas.getWidth() / scale);
                    xDistPair1 = Math.abs(rect.x + rect.width - offsetX - pageOffset);
                    xDistPair2 = Math.abs(bestRect.x + bestRect.width - offsetX - pageOffset);
                } else {
                    xDistPair1 = Math.abs(rect.x - offsetX);
                    xDistPair2 = Math.abs(bestRect.x - offsetX);
                }
                if (xDistPair1 < xDistPair2) {
                    bestRect = rect;
                }
            } else {
                bestRect = rect;
            }
        }
        // Null when rects is empty or none of them intersects the visible area.
        if (bestRect == null) return null;

        return bestRect;
    }

    @Override
    public String toString() {
        // The label is left out when it is empty or equals the number; for example, number 5 with
        // label "5" prints "Page 5 ".
        return StringUtils.newBuilder("Page ").append(number).append(" ")
                .append(TextUtils.isEmpty(label) || String.valueOf(number).equals(label) ? "" : label)
                .append(TextUtils.isEmpty(section) ? "" : StringUtils.newBuilder(" Section=").append(section).toString())
                .append(issue != null ? StringUtils.newBuilder(" From Issue: ").append(issue.title).toString() : "").toString();
    }
}
