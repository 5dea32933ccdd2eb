/*
 * Stores, as the issue's imageUrlFormat, what StringUtils.newBuilder returns for the element text
 * and a height-and-page format suffix.
 */
package app.issue.parse;

import android.sax.EndTextElementListener;

import app.page.reader.ReadingState;

import app.util.StringUtils;

public class PageImageUrlListener implements EndTextElementListener {
	
	public final ReadingState issue;
	
	public PageImageUrlListener(IssueFetcher fetcher, ReadingState issue) {
		this.issue = issue;
	}
	
	@Override
	public void end(String body) {
		issue.imageUrlFormat = StringUtils.newBuilder(body, "&height=%s&page=%s");
	}
	
}
