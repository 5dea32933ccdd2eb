package app.issue.page;

import android.sax.Element;
import android.sax.RootElement;
import android.sax.StartElementListener;
import android.util.Xml;

import app.issue.page.xml.ArticleParser;
import app.library.item.LibraryItem;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.xml.sax.Attributes;

/**
 * The layout of a downloaded issue: its pages in order and the articles on them, read from the
 * entry "layout.xml" of the issue's layout archive:
 * <pre>
 * &lt;issue&gt;
 *   &lt;version ID="..." title="..." language="..." version="1"/&gt;
 *   &lt;page number="1" name="A1" section="News" width="1000" height="1400"&gt;
 *     &lt;article AID="..." region-id="..." article-key="..."&gt;&lt;rect&gt;x y w h&lt;/rect&gt;&lt;title&gt;...&lt;/title&gt;...&lt;/article&gt;
 *   &lt;/page&gt;
 * &lt;/issue&gt;
 * </pre>
 */
public class ArticleIdList {

    /** The library item the layout belongs to. */
    public LibraryItem document;
    /** Holds the issue read from the version element. */
    public final Article article = new Article();
    public List<Page> pages = new ArrayList<>();
    /** The articles by their id ("AID"), in layout order. */
    public final Map<String, Article> articlesById = new LinkedHashMap<>();
    /** The ids of the articles, in layout order; filled by load(). */
    public List<String> ids;
    public boolean rightToLeft;
    public volatile boolean cancelled;

    public ArticleIdList(LibraryItem document) {
        this.document = document;
        this.rightToLeft = document != null && document.rightToLeft;
    }

    /**
     * Reads the layout of a downloaded issue. Returns null when the item has no readable layout
     * archive or the layout cannot be parsed.
     */
    public static ArticleIdList load(LibraryItem item) {
        ArticleIdList list = new ArticleIdList(item);
        File file = item.getLayoutDir();
        if (!file.exists()) {
            return null;
        }
        try (ZipFile zip = new ZipFile(file)) {
            ZipEntry entry = zip.getEntry("layout.xml");
            if (entry == null) {
                return null;
            }
            try (InputStream in = zip.getInputStream(entry)) {
                list.parse(in);
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return list.cancelled ? null : list;
    }

    /**
     * Parses the layout XML into pages and articles. Page elements are taken in document order.
     */
    public void parse(InputStream in) throws Exception {
        RootElement root = new RootElement("issue");
        root.getChild("version").setStartElementListener(new VersionStartListener(this));
        Element pageElem = root.getChild("page");
        final ArticleParser articleParser = new ArticleParser(this, pageElem.getChild("article"));
        pageElem.setStartElementListener(new StartElementListener() {
            @Override
            public void start(Attributes attributes) {
                if (cancelled) {
                    throw new IllegalStateException("cancelled");
                }
                Page page = new Page(Integer.parseInt(attributes.getValue("number")));
                page.spread = ArticleIdList.this;
                page.issue = document;
                page.label = attributes.getValue("name");
                page.section = attributes.getValue("section");
                String width = attributes.getValue("width");
                String height = attributes.getValue("height");
                if (width != null && height != null) {
                    page.bounds = ImageSize.parse("0 0 " + width + " " + height);
                }
                // The page's zoom levels in percent ("100,200"); the render views start at the
                // first. Without them the page is shown at its own size.
                String zooms = attributes.getValue("zooms");
                String[] levels = zooms != null ? zooms.split(",") : new String[]{"100"};
                page.numbers = new int[levels.length];
                for (int i = 0; i < levels.length; i++) {
                    page.numbers[i] = Integer.parseInt(levels[i].trim());
                }
                page.articles = new ArrayList<>();
                pages.add(page);
                articleParser.page = page;
            }
        });
        pageElem.setEndElementListener(() -> {
            if (articleParser.articles != null) {
                articleParser.page.articles.addAll(articleParser.articles);
                articleParser.articles = null;
            }
        });
        Xml.parse(in, Xml.Encoding.UTF_8, root.getContentHandler());
    }

    /**
     * Loads the layout of the document when no article is known yet, and returns all articles.
     */
    public List<Article> load() {
        if (articlesById.isEmpty() && document != null) {
            ArticleIdList loaded = load(document);
            if (loaded != null && !cancelled) {
                pages = loaded.pages;
                for (Page page : pages) {
                    page.spread = this;
                }
                articlesById.putAll(loaded.articlesById);
                article.issue = loaded.article.issue;
            }
        }
        ids = new ArrayList<>(articlesById.keySet());
        return getArticles();
    }

    /** Stops a load in progress; the load then gives no layout. */
    public void cancel() {
        cancelled = true;
    }

    public boolean isValid() {
        return !pages.isEmpty();
    }

    public List<Page> getPages() {
        return pages;
    }

    public List<Page> getAllPages() {
        return pages;
    }

    /**
     * The pages in reading order: for a right-to-left issue the order is reversed when
     * readingOrder is set.
     */
    public List<Page> getPageList(boolean readingOrder) {
        if (readingOrder && rightToLeft) {
            List<Page> list = new ArrayList<>(pages);
            Collections.reverse(list);
            return list;
        }
        return pages;
    }

    /** The page at a 0-based index, or null outside the pages. */
    public Page getPageAt(int index) {
        return index >= 0 && index < pages.size() ? pages.get(index) : null;
    }

    /** The page with a 1-based page number, or null when there is none. */
    public Page getPage(int number) {
        for (Page page : pages) {
            if (page.number == number) {
                return page;
            }
        }
        return null;
    }

    public List<Article> getArticles() {
        return new ArrayList<>(articlesById.values());
    }

    /**
     * The article whose id, article id, region id or key is the given key, or null.
     */
    public Article findArticle(String key) {
        if (key == null) {
            return null;
        }
        Article found = articlesById.get(key);
        if (found != null) {
            return found;
        }
        for (Article a : articlesById.values()) {
            if (key.equals(a.regionId) || key.equals(a.articleId) || key.equals(a.articleKey)) {
                return a;
            }
        }
        return null;
    }
}
