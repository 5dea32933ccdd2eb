/*
 * Rx consumer that ReadingStateLoader feeds one page at a time. It wraps each article in an
 * ArticleInfo and either starts a new ArticleSection for the page's section name or appends to the
 * existing one in the shared map.
 */
package app.page.reader;

import app.issue.page.Article;
import app.issue.page.Page;

import java.util.ArrayList;
import java.util.Map;

// Groups the articles of each page into sections keyed by section name.
public class SectionGrouper implements io.reactivex.functions.Consumer {
    public final Map sectionsByName;

    public SectionGrouper(ReadingStateLoader readingStateLoader, Map map) {
        this.sectionsByName = map;
    }

    @Override
    public void accept(Object value) throws Exception {
        Page page = (Page) value;
        ArrayList<ArticleInfo> articles = new ArrayList<>();
        // Looked up before the loop, so articles joining an existing section take that section's
        // name. Articles that start a new section keep the name from their own Article.
        ArticleSection articleSection = (ArticleSection) this.sectionsByName.get(page.section);
        // page.articles must be non-null; PageFilter upstream lets through only pages with
        // articles.
        for (Article article : page.articles) {
            ArticleInfo articleInfo = new ArticleInfo(article);
            if (articleSection != null) {
                articleInfo.sectionName = articleSection.name;
            }
            articles.add(articleInfo);
        }
        // A page that produced no ArticleInfo adds nothing, so empty sections never enter the map.
        if (articles.size() > 0) {
            if (articleSection == null) {
                String section = page.section;
                this.sectionsByName.put(section, new ArticleSection(section, articles));
                return;
            }
            articleSection.articles.addAll(articles);
        }
    }
}
