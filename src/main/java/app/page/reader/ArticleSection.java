package app.page.reader;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;

/**
 * A section read from an issue's article list; the same thing as Section2, whose name and articles
 * it fills.
 */
public class ArticleSection extends Section2 {

    public ArticleSection(Attributes attributes) {
        this.name = attributes.getValue("name");
    }

    /**
     * The articles are copied into this section's own list, so later changes to the source list
     * don't affect it.
     */
    public ArticleSection(String name, List<ArticleInfo> articles) {
        this.name = name;
        this.articles.addAll(articles);
    }
}
