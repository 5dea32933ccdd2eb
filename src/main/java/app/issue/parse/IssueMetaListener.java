/*
 * Copies three issue attributes into the ReadingState: two parsed integers, and a flag that is
 * true only when the value is exactly "1" and false if it is absent.
 */
package app.issue.parse;

import android.sax.StartElementListener;

import app.page.reader.ReadingState;

import org.xml.sax.Attributes;

public class IssueMetaListener implements StartElementListener {
	
	public final ReadingState issue;
	
	public IssueMetaListener(IssueFetcher fetcher, ReadingState issue) {
		this.issue = issue;
	}
	
	@Override
	public void start(Attributes attrs) {
		issue.startSection = Integer.parseInt(attrs.getValue("free-play-duration"));
		issue.startArticle = Integer.parseInt(attrs.getValue("free-articles"));
		
		final String noLimits = attrs.getValue("vote-disabled");
		issue.loaded = "1".equals(noLimits);
	}
	
}
