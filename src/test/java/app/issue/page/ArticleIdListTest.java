/*
 * Parses a small issue layout document into an ArticleIdList. It checks the page lookup, article
 * lookup by region id and by point, the article's title and issue data, and reading order across a
 * cross link.
 */
package app.issue.page;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import app.library.item.LibraryItem;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ArticleIdListTest {

    /**
     * Two pages: the first has a size, one titled article and a cross link to the second page's
     * only article; the second page has no width or height.
     */
    private static final String LAYOUT = "<issue>"
            + "<version ID='x20261215' title='Daily' language='en' version='2'/>"
            + "<page number='1' name='A1' section='News' width='1000' height='1400'>"
            + "<article AID='1b4e28ba-2fa1-11d2-883f-0016d3cca427' region-id='r1' article-key='k1'>"
            + "<rect>10 20 300 400</rect><title><text>Bridge reopens</text><rect>10 20 300 40</rect></title>"
            + "<toCrossLinkArticle AID='2b4e28ba-2fa1-11d2-883f-0016d3cca427'/>"
            + "</article></page>"
            + "<page number='2' name='A2' section='News'>"
            + "<article AID='2b4e28ba-2fa1-11d2-883f-0016d3cca427' region-id='r2'><rect>0 0 50 50</rect></article>"
            + "</page></issue>";

    @Test
    public void readsPagesArticlesAndTheirLinks() throws Exception {
        LibraryItem item = new LibraryItem();
        item.issueId = "dly12026121500000001";
        ArticleIdList list = new ArticleIdList(item);
        // Parsing fills the list from the stream; every lookup below depends on this call.
        list.parse(new ByteArrayInputStream(LAYOUT.getBytes(StandardCharsets.UTF_8)));

        assertEquals(2, list.getPages().size());
        Page first = list.getPage(1);
        assertEquals("A1", first.label);
        // The page height comes from the page's height attribute.
        assertEquals(1400f, first.bounds.height, 0f);
        Article article = list.findArticle("r1");
        assertSame(first, article.page);
        // The point lies inside the article's rectangle, so the page finds that article there.
        assertSame(article, first.findArticleAt(15, 25));
        assertEquals("Bridge reopens", article.getTitle().text);
        assertEquals("Daily", list.article.issue.title);
        assertEquals("dly1", article.issue.year);
        // The cross link leads to the article on page 2, which follows it in reading order.
        Article next = list.findArticle("r2");
        // With these flags, the list holds the article followed by the one its cross link points
        // to, so the count is 2.
        assertEquals(2, article.getArticles(false, true).size());
        assertSame(next, article.getArticles(false, true).get(1));
        // An unknown region id gives null rather than throwing.
        assertNull(list.findArticle("r3"));
        assertNull(list.getPageAt(2));
    }
}
