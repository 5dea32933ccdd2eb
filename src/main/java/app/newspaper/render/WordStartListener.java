/*
 * Handles each word element of the word index by appending a new PageWord built from its text
 * attribute; RectStartListener then adds rects to that last entry.
 */
package app.newspaper.render;

import android.sax.StartElementListener;

import java.util.List;

import org.xml.sax.Attributes;

import app.issue.page.PageWord;

public class WordStartListener implements StartElementListener {

    public final List words;

    public WordStartListener(WordHighlighter wordHighlighter, List words) {
        this.words = words;
    }

    @Override
    public void start(Attributes attributes) {
        String wordString = attributes.getValue("text");
        PageWord word = new PageWord(wordString);
        words.add(word);
    }
}
