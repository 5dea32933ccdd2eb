package app.issue.page.xml;

import android.sax.Element;
import android.sax.EndElementListener;
import android.sax.EndTextElementListener;
import android.sax.StartElementListener;

import app.issue.page.Article;
import app.issue.page.Article2;
import app.issue.page.ArticleIdList;
import app.issue.page.ImageSize;
import app.issue.page.IssueFinder;
import app.issue.page.Page;
import app.issue.page.PageZone;
import app.issue.page.TextBlock;
import app.library.model.FeedSection;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

import org.xml.sax.Attributes;

public class ArticleParser {
   /**
    * Set by the caller; copied into every article started afterwards.
    */
   public Page page;
   /**
    * Stays null until the first article ends, so it is null when the document had none.
    */
   public List<Article> articles = null;
   /**
    * The article currently being parsed; every child listener writes into it and so relies on the
    * start listener having run.
    */
   public Article article;
   /**
    * Running index across all articles parsed by this instance; nothing here resets it.
    */
   public int articleCount = 0;

   public ArticleParser(final ArticleIdList articleIds, final Element articleElem) {
      // Each helper registers its own listeners on its child element; their blocks are only
      // collected in the end listener.
      final TextBlock.TextBlockElement titleParser = new TextBlock.TextBlockElement(articleElem.getChild("title"));
      final TextBlock.TextBlockElement subtitleParser = new TextBlock.TextBlockElement(articleElem.getChild("subtitle"));
      final TextBlock.TextBlockElement copyrightParser = new TextBlock.TextBlockElement(articleElem.getChild("copyright"));
      final TextBlock.TextBlockElement bylineParser = new TextBlock.TextBlockElement(articleElem.getChild("byline"));
      final TextBlock.TextBlockElement subsectionParser = new TextBlock.TextBlockElement(articleElem.getChild("subsection"));
      final TextBlock.TextBlockElement annotationParser = new TextBlock.TextBlockElement(articleElem.getChild("annotation"));
      // Image children are parsed into this helper, which learns its owning article at each
      // article start.
      final Article2.ArticleParser imageParser = new Article2.ArticleParser(articleElem.getChild("image"));

      articleElem.setStartElementListener(new StartElementListener() {
         @Override
         public void start(Attributes ab) {
            article = new Article();
            // Post-increment: the first article gets index 0 and the count becomes 1.
            article.index = articleCount++;
            article.articleIds = articleIds;
            article.page = page;
            article.id = ab.getValue("AID");
            article.regionId = ab.getValue("region-id");
            article.articleKey = ab.getValue("article-key");
            // Needs articleIds.document to be non-null, as does the end listener.
            article.issue = articleIds.document.getMetadata();
            article.addSection(new FeedSection(page.section));

            String articleRate = ab.getValue("article-rate");
            // An empty or missing rate leaves rate unchanged. The Canada locale reads "4.5" as
            // 4.5. A parse error is printed and the rate stays unchanged.
            if (articleRate != null && articleRate.length() > 0) {
               try {
                  article.rate = NumberFormat.getInstance(Locale.CANADA).parse(articleRate).doubleValue();
               } catch (Exception e) {
                  e.printStackTrace();
               }
            }
            // The key is String.valueOf(id), so a missing AID is stored under "null"; an article
            // with the same key replaces the earlier entry.
            articleIds.articlesById.put(String.valueOf(article.id), article);
            // Later image elements attach to this article until the next start.
            imageParser.issueRef = article;
         }
      });

      articleElem.getChild("text").setStartElementListener(new StartElementListener() {
         @Override
         public void start(Attributes ab) {
            article.file = ab.getValue("file");
         }
      });

      articleElem.getChild("rect").setEndTextElementListener(new EndTextElementListener() {
         @Override
         public void end(String body) {
            // Each readable rect is added to the article's bounds; unreadable ones are skipped.
            ImageSize rect = ImageSize.parse(body);
            if (rect != null)
               article.bounds.add(rect);
         }
      });

      Element toCrossElem = articleElem.getChild("toCrossLinkArticle");
      toCrossElem.setStartElementListener(new StartElementListener() {
         @Override
         public void start(Attributes ab) {
            // A missing or malformed AID makes UUID.fromString throw, which stops the parse.
            article.toCrossLinkArticle = new IssueFinder(article, UUID.fromString(ab.getValue("AID")));
         }
      });
      toCrossElem.getChild("rect").setEndTextElementListener(new EndTextElementListener() {
         @Override
         public void end(String body) {
            ImageSize rect = ImageSize.parse(body);
            if (rect != null) {
               // Written into the link made at its start; if several rects follow, the last one
               // wins.
               article.toCrossLinkArticle.bounds = rect;
            }
         }
      });

      Element fromCrossElem = articleElem.getChild("fromCrossLinkArticle");
      fromCrossElem.setStartElementListener(new StartElementListener() {
         @Override
         public void start(Attributes ab) {
            article.fromCrossLinkArticle = new IssueFinder(article, UUID.fromString(ab.getValue("AID")));
         }
      });
      fromCrossElem.getChild("rect").setEndTextElementListener(new EndTextElementListener() {
         @Override
         public void end(String body) {
            ImageSize rect = ImageSize.parse(body);
            if (rect != null) {
               article.fromCrossLinkArticle.bounds = rect;
            }
         }
      });

      Element toCrossPageElem = articleElem.getChild("toCrossLinkPage");
      toCrossPageElem.setStartElementListener(new StartElementListener() {
         @Override
         public void start(Attributes ab) {
            // PageNo is read with Integer.parseInt, so a missing or non-numeric value throws.
            article.toCrossLinkPage = new PageZone(article, Integer.parseInt(ab.getValue("PageNo")));
         }
      });
      toCrossPageElem.getChild("rect").setEndTextElementListener(new EndTextElementListener() {
         @Override
         public void end(String body) {
            ImageSize rect = ImageSize.parse(body);
            if (rect != null) {
               article.toCrossLinkPage.bounds = rect;
            }
         }
      });

      articleElem.setEndElementListener(new EndElementListener() {
         @Override
         public void end() {
            // Clearing each helper's block after reading it stops the next article from picking up
            // this article's title or byline when its own element is absent.
            article.title = titleParser.getBlock();
            titleParser.block = null;
            article.subtitle = subtitleParser.getBlock();
            subtitleParser.block = null;
            article.copyright = copyrightParser.getBlock();
            copyrightParser.block = null;
            article.byline = bylineParser.getBlock();
            bylineParser.block = null;
            article.subsection = subsectionParser.getBlock();
            subsectionParser.block = null;
            article.annotation = annotationParser.getBlock();
            annotationParser.block = null;
            // The image list is handed over and reset so the next article starts with none.
            article.images = imageParser.articles;
            imageParser.articles = null;
            if (articles == null) {
               articles = new ArrayList<>();
            }
            // After end the title is never null; an empty TextBlock stands in when none was
            // parsed.
            if (article.title == null) {
               article.title = new TextBlock();
            }
            // Both continuation fields start from the document-wide continuation type.
            article.continuationType = article.nextContinuationType = articleIds.document.continuationType;

            articles.add(article);
         }
      });
   }
}
