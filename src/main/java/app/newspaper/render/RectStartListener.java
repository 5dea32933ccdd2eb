/*
 * Handles each rect element of the word index by turning its x, y, w and h attributes into a Rect
 * on the most recently added PageWord.
 */
package app.newspaper.render;

import android.graphics.Rect;
import android.sax.StartElementListener;

import java.util.List;

import org.xml.sax.Attributes;

import app.issue.page.PageWord;

public class RectStartListener implements StartElementListener {

    public final List words;

    public RectStartListener(WordHighlighter wordHighlighter, List words) {
        this.words = words;
    }

    @Override
    public void start(Attributes attributes) {
        final List wordsList = words;
        // A word element must have been handled first; with an empty list, get(-1) throws.
        PageWord word = (PageWord)wordsList.get(wordsList.size() - 1);

        final int x = Integer.parseInt(attributes.getValue("x"));
        final int y = Integer.parseInt(attributes.getValue("y"));
        final int w = Integer.parseInt(attributes.getValue("w"));
        final int h = Integer.parseInt(attributes.getValue("h"));
        final Rect rect = new Rect(x, y, x + w, y + h);
        word.rects.add(rect);

        // The first rect sets the ratio of layout width to drawn text width: a 120-pixel rect for
        // text measuring 60 gives a scale of 2.0.
        if (word.rects.size() == 1) {
            float untransformedWidth = PageWord.paint.measureText(word.text);
            word.scale = word.rects.get(0).width() / untransformedWidth;
        }
    }
}
