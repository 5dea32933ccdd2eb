/*
 * Starts a new ArticleSection for each section element, appends it to the issue and publishes it
 * through the shared Box so that ArticleListener attaches later articles to it.
 */
package app.issue.parse;

import android.sax.StartElementListener;

import app.notify.Box;
import app.page.reader.ReadingState;
import app.page.reader.ArticleSection;

import org.xml.sax.Attributes;

public class SectionListener implements StartElementListener {
	
	public final ReadingState issue;
	public final Box<ArticleSection> holder;
	
	public SectionListener(IssueFetcher fetcher, Box<ArticleSection> holder, ReadingState issue) {
		this.holder = holder;
		this.issue = issue;
	}
	
	@Override
	public void start(Attributes attrs) {
		// Remove the previous section if it was created but has no articles
		if (holder.value != null && holder.value.articles.size() == 0) {
			// Only the previous section can be found empty here; IssueFetcher checks the final one
			// after parsing.
			issue.sections.remove(issue.sections.size() - 1);
		}
		
		holder.value = new ArticleSection(attrs);
		
		issue.sections.add(holder.value);
	}
	
}
