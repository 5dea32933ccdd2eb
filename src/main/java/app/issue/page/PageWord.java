package app.issue.page;

import android.graphics.Paint;
import android.graphics.Rect;

import java.util.ArrayList;
import java.util.List;

/**
 * A word of a page's text layer with the rectangles it covers on the page. scale relates the
 * width of the word drawn with paint to its width on the page, so parts of the word can be
 * located by measuring them with paint.
 */
public class PageWord {

    /** Measures words; shared by all words. */
    public static final Paint paint = new Paint();

    public final String text;
    public final List<Rect> rects = new ArrayList<>();
    public float scale = 1f;

    public PageWord(String text) {
        this.text = text;
    }

    @Override
    public String toString() {
        return text;
    }
}
