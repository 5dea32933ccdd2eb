/*
 * Turns each article start tag into an ArticleInfo and appends it to the section held in the Box
 * shared with SectionListener, so every article joins the most recently started section.
 */
package app.issue.parse;

import android.sax.StartElementListener;

import app.catalog.Publication;
import app.notify.Box;
import app.page.reader.ArticleInfo;
import app.page.reader.ArticleSection;

import org.xml.sax.Attributes;

public class ArticleListener implements StartElementListener {

	public final IssueFetcher fetcher;
	public final Publication articleSource;
	public final Box<ArticleSection> holder;

	public ArticleListener(IssueFetcher fetcher, Publication src, Box<ArticleSection> holder) {
		this.fetcher = fetcher;
		this.articleSource = src;
		this.holder = holder;
	}

	@Override
	public void start(Attributes attrs) {
		final ArticleInfo a = new ArticleInfo(attrs, articleSource, fetcher.issueDate);
		// Needs holder.value already set by SectionListener for the enclosing section.
		a.sectionName = holder.value.name;

		holder.value.articles.add(a);
	}

}
