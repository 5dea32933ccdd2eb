/*
 * Fetches one issue by cid and date and builds a ReadingState while the response streams through
 * SAX listeners. call() registers one listener per response element and then sends the request,
 * and the listeners fill the shared ReadingState as elements arrive. SectionListener and
 * ArticleListener share one Box holding the current section, so each article joins the latest
 * section. After parsing, an empty trailing section is dropped, and an issue with no sections
 * throws.
 */
package app.issue.parse;

import android.sax.Element;

import com.evsanor.pressreader.android.core.Service;

import app.catalog.Publication;
import app.di.providers.PressApp;
import app.feed.net.HttpRequestHelper;
import app.notify.Box;
import app.page.reader.ReadingState;
import app.page.reader.ArticleSection;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.Callable;

/**
 * Downloads an issue's radio data and parses its pages, sections and articles into a {@link ReadingState}.
 */
public final class IssueFetcher implements Callable<ReadingState> {
	
	public final String cid;
	public final Date issueDate;
	public final Service service;
	
	public IssueFetcher(String cid, Date issueDate, Service service) {
		this.cid = cid;
		this.issueDate = issueDate;
		this.service = service;
	}
	
	@Override
	public ReadingState call() throws Exception {
		final ReadingState issue = new ReadingState();
		// Locale.US keeps the digits ASCII; the id is the cid followed by the eight-digit yyyyMMdd
		// form of the date.
		issue.issueId = cid + new SimpleDateFormat("yyyyMMdd", Locale.US).format(issueDate);
		issue.service = service;

		final Publication articleSource = PressApp.instance.getHSource().getPublication(cid);

		final HttpRequestHelper issueRequest = new HttpRequestHelper("get-newspaper-radio", false, false);
		issueRequest.extraParams = String.format("<cid>%s</cid><issueDate>%s</issueDate>",
				cid, new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(issueDate));
		
		issueRequest.responseElement
		.getChild("issue")
		.setStartElementListener(new IssueMetaListener(this, issue));
		
		issueRequest.responseElement
		.getChild("page-image-url")
		.setEndTextElementListener(new PageImageUrlListener(this, issue));
		
		issueRequest.responseElement
		.getChild("pages")
		.getChild("page")
		.setStartElementListener(new PageListener(this, issue));
		
		// Mutable slot: SectionListener replaces its value on each section start, and
		// ArticleListener reads it.
		final Box<ArticleSection> holder = new Box<ArticleSection>();
		final Element sections = issueRequest.responseElement.getChild("sections")
				.getChild("section");
		sections.setStartElementListener(new SectionListener(this, holder, issue));

		final Element articles = sections.getChild("articles").getChild("article");
		articles.setStartElementListener(new ArticleListener(this, articleSource, holder));

		// The checks below read the sections filled by the listeners, so they come after this
		// call.
		issueRequest.sendWithDefaults(service);
		
		// remove the last section if it was created but has no articles
		if (holder.value != null && holder.value.articles.size() == 0) {
			// SectionListener drops an empty section only when the next one starts, so the final
			// section is checked here.
			issue.sections.remove(issue.sections.size() - 1);
		}
		
		if (issue.sections.size() == 0) throw new RuntimeException("No data");
		
		return issue;
	}
	
}
