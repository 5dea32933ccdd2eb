/*
 * Records each page element as a PageInfo keyed by its integer page-number attribute; a missing or
 * non-numeric number throws NumberFormatException.
 */
package app.issue.parse;

import android.sax.StartElementListener;

import app.page.reader.PageInfo;
import app.page.reader.ReadingState;

import org.xml.sax.Attributes;

public class PageListener implements StartElementListener {

	public final ReadingState issue;

	public PageListener(IssueFetcher fetcher, ReadingState issue) {
		this.issue = issue;
	}

	@Override
	public void start(Attributes attrs) {
		issue.pagesByNumber.put(Integer.parseInt(attrs.getValue("page-number")), new PageInfo(attrs));
	}

}
