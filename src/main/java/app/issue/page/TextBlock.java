/*
 * Holds one block of text with its page rectangles and a role code. A block is built from JSON, or
 * step by step by android.sax listeners in TextBlockElement. There, a fresh block is made when the
 * element starts, its text and rects are filled from child elements, and it is handed out only if
 * not empty.
 */
package app.issue.page;

import android.sax.Element;
import android.sax.EndTextElementListener;
import android.sax.StartElementListener;
import android.text.TextUtils;

import app.article.util.ArticleUtils;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;

public class TextBlock {
    public String text;
    public final List<ImageSize> rects = new ArrayList<>();
    public int role = 0; /* 0=text, 1=annotation, 2=heading */

    public TextBlock(String text) {
        this.text = text;
    }

    /**
     * A block with rects but no text is not empty; only a null or zero-length text with no rects
     * counts as empty.
     */
    public boolean isEmpty() {
        return TextUtils.isEmpty(text) && rects.size() == 0;
    }

    @Override
    public String toString() {
        return text;
    }

    public TextBlock() {
    }

    /**
     * JSON that is neither a primitive nor an object leaves text null and role 0.
     */
    public TextBlock(JsonElement json) {
        if (json.isJsonPrimitive()) {
            text = json.getAsString();
        } else if (json.isJsonObject()) {
            JsonObject elem = json.getAsJsonObject();
            this.text = ArticleUtils.getFirstNonNullString(elem, "", "Text", "text");
            String type;
            // Markups are only read when a role or type key is present; an unlisted type keeps
            // role 0.
            if ((type = ArticleUtils.getFirstNonNullString(elem, null, "Role", "type")) != null) {
                switch (type) {
                    case "annotation":
                        role = 1;
                        break;
                    case "title":
                    case "paratitle":
                        role = 2;
                        break;
                }
                JsonArray markups = ArticleUtils.getJsonArray(elem, "markups");
                if (markups != null) {
                    for (JsonElement markup : markups) {
                        if (!markup.isJsonObject())
                            continue;
                        int formatting = ArticleUtils.getIntOrDefault(markup, "formatting", 0);
                        // Any single markup with formatting 4 on a "text" block is enough to make
                        // it an annotation.
                        if ("text".equals(type) && formatting == 4) {
                            role = 1;
                        }
                    }
                }
            }
        }
    }

    /**
     * Registers listeners on the given element; block always refers to the block of the element
     * being parsed most recently.
     */
    public static class TextBlockElement {
        public TextBlock block;

        public TextBlockElement(Element textBlockElem) {
            textBlockElem.setStartElementListener(new StartElementListener() {
                @Override
                public void start(Attributes attributes) {
                    // A new block at each start keeps the text and rects of repeated elements
                    // apart; rect listeners would throw if a child fired before any start.
                    block = new TextBlock();
                }
            });

            textBlockElem.getChild("text").setEndTextElementListener(new EndTextElementListener() {
                @Override
                public void end(String body) {
                    block.text = body;
                }
            });

            textBlockElem.getChild("rect").setEndTextElementListener(new EndTextElementListener() {
                @Override
                public void end(String body) {
                    // Rect bodies that ImageSize.parse cannot read (null) are dropped.
                    ImageSize rect = ImageSize.parse(body);
                    if (rect != null)
                        block.rects.add(rect);
                }
            });
        }

        public TextBlock getBlock() {
            // Gives null if no element started or the block ended up empty, so callers can treat
            // null as absent.
            return block != null && !block.isEmpty() ? block : null;
        }
    }
}
