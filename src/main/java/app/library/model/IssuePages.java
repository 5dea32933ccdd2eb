/*
 * Holds a set of page numbers within one issue, built from an id, from a bookmark, or from JSON
 * with "id", "issue" and "pages". Two instances are equal when both have the same non-null issue
 * and equal page sets, so page order and repeats in the JSON do not matter.
 */
package app.library.model;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.evsanor.pressreader.android.core.Service;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

public class IssuePages
{
	public static SimpleDateFormat dateFormat = new SimpleDateFormat("d MMM yyyy", Locale.US);
	public String id;
	public String issue;
	public Date publishDate;
	public String section;
	public Set<Integer> pages;
	public List<IssuePage> items;
	public Service service;
	public Set<CollectionTag> entries;
	public Set<String> tags;

	public IssuePages(String id, Service service)
	{
		this.id = id;
		this.service = service;
	}

	/**
	 * The bookmark's fallbackId, ownerAccountNumber, pageNumbers and pages fill id, section, pages
	 * and items; issue stays null, so such objects never equal anything.
	 */
	public IssuePages(Bookmark bookmark, Service service)
	{
		this.id = bookmark.fallbackId;
		this.section = bookmark.ownerAccountNumber;
		this.pages = bookmark.pageNumbers;
		this.items = bookmark.pages;
		this.service = service;
	}

	public IssuePages(JsonElement json)
	{
		JsonObject jsonObject = json.getAsJsonObject();

		this.id = jsonObject.get("id").getAsString();
		this.issue = jsonObject.get("issue").getAsString();

		JsonArray jsonPages = jsonObject.get("pages").getAsJsonArray();
		// An empty pages array leaves pages null, which also makes equals return false.
		if (jsonPages.size() > 0)
		{
			this.pages = new HashSet<>();
			for (int i = 0; i < jsonPages.size(); i++)
			{
				this.pages.add(jsonPages.get(i).getAsInt());
			}
		}
	}


	public boolean hasSamePages(Set<Integer> newSet)
	{
		// Same size plus containment means the sets are equal: {1,2} matches {2,1} but not {1,3}.
		return this.pages.size() == newSet.size() && newSet.containsAll(this.pages);
	}

	@Override
	public boolean equals(Object o)
	{
		if (o instanceof IssuePages)
		{
			IssuePages other = (IssuePages) o;
			if (other.issue != null && other.issue.equals(this.issue) && this.pages != null && other.pages != null)
			{
				return hasSamePages(other.pages);
			}
		}
		return false;
	}
}
