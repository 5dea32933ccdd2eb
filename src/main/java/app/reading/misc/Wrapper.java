/*
 * Declares a class whose constructor takes an IssuePages and keeps nothing from it.
 */
package app.reading.misc;

import app.library.model.IssuePages;

public class Wrapper {
	public Wrapper(IssuePages bookmark) {
	}
}
