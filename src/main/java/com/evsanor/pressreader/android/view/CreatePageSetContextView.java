/*
 * Builds a context menu for saving pages of an issue to collections, or for acting on one existing
 * page set. The constructor inflates the layout and shows the action list. Without a page set it
 * also shows a page picker. It then runs one collections request per page set id
 * (v1/pagesets/{id}/collections/) alongside ArticleUtils.getCollections. When both finish, it
 * fills tag names, tag id sets and earliest dates into the page sets, and on the main thread calls
 * rebuildItems. That method puts page-set entries ahead of the fixed items the shared adapter
 * shows. The subscriptions live in disposables and are cleared on detach.
 */
package com.evsanor.pressreader.android.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.evsanor.pressreader.android.core.Service;

import app.core.StringResourceIds;
import app.core.DrawableIds;
import app.core.ResourceIds2;
import app.main.common.core.LayoutRes;
import app.library.model.CollectionTag;
import app.library.model.IssuePages;
import app.articles.details.CreatePageSetListener;
import app.article.util.ArticleUtils;
import app.issue.page.Issue;
import app.feed.net.RestRequest;
import app.main.common.core.ui.net.PageSetIdsFunction;
import app.publications.flow.PageSelectionSet;
import app.publications.flow.PagesSelectionListener;
import app.publications.flow.CurrentPageSet;
import app.publications.flow.IssueSelectConsumer;
import app.publications.flow.PagesDismissAction;
import app.publications.flow.PagesConfirmAction;
import app.feed.menu.PopupMenuItem;
import app.feed.menu.DefaultPopupMenuAdapter;
import app.feed.menu.BookmarkMenuItem;
import app.util2.AppUtils;
import app.util.StringUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import io.reactivex.functions.BiFunction;
import io.reactivex.Single;

public class CreatePageSetContextView extends FrameLayout
{
	public ListView actionsList;
	public Issue issue;
	public IssuePages pageSet;
	public int position;
	public Service service;
	public PagesView pagesView;
	public TextView titleView;
	public PageSetListener listener;
	/**
	 * Live list backing the adapter; rebuildItems clears and refills it in place, so the adapter
	 * must keep holding this same instance.
	 */
	public List<PopupMenuItem> items;
	/**
	 * Caller-supplied entries that rebuildItems appends after every generated page-set entry.
	 */
	public List<PopupMenuItem> fixedItems;
	public DefaultPopupMenuAdapter adapter;
	public io.reactivex.disposables.CompositeDisposable disposables;
	/**
	 * Static, so it is shared by all instances and reset by each constructor; dispatchDraw uses it
	 * as the clip radius.
	 */
	public static float cornerRadius;

	public CreatePageSetContextView(Context context, List<PopupMenuItem> popupItems, Issue issue, int position, IssuePages pageSet, PageSetListener listener, Service service)
	{
		super(context);
		this.issue = issue;
		this.position = position;
		this.pageSet = pageSet;
		this.listener = listener;
		this.service = service;

		// items starts as a copy of the fixed entries so the menu has content before any network
		// result arrives.
		this.fixedItems = popupItems;
		this.items = new ArrayList<>();
		this.items.addAll(this.fixedItems);
		this.disposables = new io.reactivex.disposables.CompositeDisposable();
		// Alias of items, not a copy: the adapter and the selection listener see every later
		// change rebuildItems makes.
		List<PopupMenuItem> imorPopuptems = items;

		((LayoutInflater) context.getSystemService("layout_inflater")).inflate(LayoutRes.create_pageset_context_view, this);

		cornerRadius = ArticleUtils.scaleToDensity(2);
		actionsList = (ListView) findViewById(ResourceIds2.context_menu_actions);
		pagesView = (PagesView) findViewById(ResourceIds2.page_set_view);
		titleView = (TextView) findViewById(ResourceIds2.title);
		// With an existing page set only the action list is visible; the title and page picker
		// frames are hidden.
		if (this.pageSet != null)
		{
			findViewById(ResourceIds2.title_frame).setVisibility(GONE);
			findViewById(ResourceIds2.page_set_view_frame).setVisibility(GONE);
			adapter = new DefaultPopupMenuAdapter(context, imorPopuptems);
			actionsList.setAdapter(adapter);
		}
		else
		{
			pagesView.setListener(new PagesSelectionListener(this, imorPopuptems));
			CurrentPageSet selectedPages = new CurrentPageSet(this);
			if (issue != null)
			{
				String issueId = issue.id;
				pagesView.setSelectedPages(selectedPages);
				pagesView.loadIssue(issueId);
				// The picker is enabled only if a network connection exists at construction time;
				// it is not re-checked here.
				pagesView.setEnabled(AppUtils.isNetworkConnected());
			}
			else
			{
				disposables.add(ArticleUtils.getPageSet(pageSet.service, pageSet.id).subscribe(new IssueSelectConsumer(this, selectedPages)));
			}
			adapter = new DefaultPopupMenuAdapter(context, imorPopuptems);
			actionsList.setAdapter(adapter);
		}

		// Ids to query: every page set on the issue record, or just the given one; the HashSet
		// drops duplicates so each id is requested once.
		Set<String> pageSetIds = new HashSet<>();
		if (pageSet == null)
		{
			if (issue.getRecord() != null && issue.getRecord().pageSets != null)
			{
				List<IssuePages> pageSets = issue.getRecord().pageSets.items;
				if (pageSets != null && pageSets.size() > 0)
				{
					for (IssuePages ps : pageSets)
					{
						pageSetIds.add(ps.id);
					}
				}
			}
		}
		else
		{
			pageSetIds.add(pageSet.id);
		}
		Single pageSetsSingle;
		// With no ids an already-completed empty map is used, so the zip below still emits and the
		// menu is still rebuilt.
		if (pageSetIds.isEmpty())
		{
			pageSetsSingle = Single.just(new HashMap<String, Set<CollectionTag>>());
		}
		else
		{
			// One GET per id in iteration order; Single.zip waits for all of them, fails as a
			// whole if any fails, and PageSetIdsFunction combines the results with the same id
			// set.
			Set<Single> requests = new LinkedHashSet<>(pageSetIds.size());
			for (String id : pageSetIds)
			{
				RestRequest helper = new RestRequest(service, String.format("v1/pagesets/%s/collections/", id));
				requests.add(helper.get());
			}
			pageSetsSingle = Single.zip((Iterable) requests, new PageSetIdsFunction(pageSetIds));
		}
		// Attach collection names and dates to the page sets, then rebuild the menu
		disposables.add(
				Single.zip(
						pageSetsSingle,
						ArticleUtils.getCollections(service),
						new BiFunction<HashMap<String, Set<CollectionTag>>, JsonElement, HashMap<String, Set<CollectionTag>>>() {
							// Runs once both sources have emitted. It needs the listener to be a
							// CreatePageSetListener, or the cast throws. For each page set it
							// names every tag from the id-to-name map and stores the tags and
							// their ids. It also sets publishDate to the earliest tag date.
							// Example: tags dated day 3 and day 10 give day 3; with no tags the
							// date stays at the current time.
							@Override
							public HashMap<String, Set<CollectionTag>> apply(HashMap<String, Set<CollectionTag>> collectionTags, JsonElement collections) throws Exception {

								((CreatePageSetListener)CreatePageSetContextView.this.listener).menu.response = collections;
								// The response must be a JSON array of objects with string id and
								// name fields; otherwise getAs calls throw and the error consumer
								// receives it.
								JsonArray colsArray = collections.getAsJsonArray();
								Map<String, String> namesMap = new HashMap<>();
								for (int i = 0; i < colsArray.size(); i++)
								{
									JsonObject collection = colsArray.get(i).getAsJsonObject();
									namesMap.put(collection.get("id").getAsString(), collection.get("name").getAsString());
								}
								for (IssuePages ps : getPageSets())
								{
									Set<CollectionTag> tags = collectionTags.get(ps.id);
									Date minDate = new Date();
									for (CollectionTag tag : tags)
									{
										tag.name = namesMap.get(tag.id);
										if (tag.getParsedDate().before(minDate))
										{
											minDate = tag.getParsedDate();
										}
									}
									ps.entries = tags;
									// Sized from entries and holding only tag ids, so later checks
									// can compare ids.
									ps.tags = new HashSet<>(ps.entries.size());
									for (CollectionTag tag : ps.entries)
									{
										ps.tags.add(tag.id);
									}
									ps.publishDate = minDate;
								}
								return collectionTags;
							}
						}).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new io.reactivex.functions.Consumer<HashMap<String, Set<CollectionTag>>>() {
					// Runs on the main thread because it touches the adapter; the page selection
					// passed in comes from PageSelectionSet.
					@Override
					public void accept(HashMap<String, Set<CollectionTag>> collectionTags) throws Exception {
						rebuildItems(new PageSelectionSet(CreatePageSetContextView.this));
					}
				}, new io.reactivex.functions.Consumer<Throwable>() {
					// A failed request or mapping is only printed; the menu keeps its initial
					// fixed items.
					@Override
					public void accept(Throwable throwable) throws Exception {
						throwable.printStackTrace();
					}
				}));
	}

	/**
	 * The single given page set, or every page set on the issue record; empty when neither is
	 * available.
	 */
	private List<IssuePages> getPageSets()
	{
		ArrayList<IssuePages> pageSets = new ArrayList<>();
		if (pageSet != null)
		{
			pageSets.add(pageSet);
		}
		else if (issue != null)
		{
			if (issue.getRecord() != null && issue.getRecord().pageSets != null)
			{
				pageSets.addAll(issue.getRecord().pageSets.items);
			}
		}
		return pageSets;
	}

	/**
	 * Regenerates the menu for a page selection. Each page set with collection entries gets a
	 * bookmark item at the top. Its text is "selected pages" on an exact match, or a page count,
	 * followed by its collection names. A save item is then added above those unless some page set
	 * matches the selection exactly.
	 */
	public void rebuildItems(Set<Integer> selectedPages)
	{
		items.clear();
		boolean savePages = true;
		boolean hasIntersection = false;
		List<IssuePages> pageSets = getPageSets();
		for (final IssuePages ps : pageSets)
		{
			// If we have some selection, we must skip page sets which doesn't have intersection
			if (
					(selectedPages.isEmpty() || Collections.disjoint(ps.pages, selectedPages) || ps.pages.isEmpty()) &&
					pageSet == null
			)
			{
				continue;
			}
			// Only page sets already saved to at least one collection produce an entry; entries is
			// filled by the constructor's zip.
			if (ps.entries != null && ps.entries.size() != 0)
			{
				// An exact match means the selection is already saved, so no save entry will be
				// offered.
				if (ps.hasSamePages(selectedPages))
				{
					savePages = false;
				}

				hasIntersection = true;

				String collectionsStr = CollectionTag.joinNames(ps.entries);

				String title = ps.hasSamePages(selectedPages) ? getContext().getString(StringResourceIds.selected_pages) :
						getContext().getString(StringResourceIds.count_pages, ps.pages.size());
				String description = new StringBuilder().append(title)
						.append(TextUtils.isEmpty(collectionsStr) ? "" : StringUtils.newBuilder(", ")
								.append(getContext().getString(StringResourceIds.collections)).append(": ")
								.append(collectionsStr).toString()
						).toString();

				BookmarkMenuItem item = new BookmarkMenuItem(0, DrawableIds.ic_bookmark,
						getContext().getString(StringResourceIds.page_set_saved, IssuePages.dateFormat.format(ps.publishDate)),
						description,
						new PagesDismissAction(this, null, ps, null));
				item.highlighted = true;
				item.updateBookmarkState(true);
				// Inserted at index 0, so later page sets appear above earlier ones.
				items.add(0, item);
			}
		}

		boolean foreignPageSet = false;
		if (pageSet != null)
		{
			// A page set is foreign when its section is missing or differs from the current user's
			// key.
			foreignPageSet = pageSet.section == null || !pageSet.section.equals(service.userInfo.userKey);
		}
		// In picker mode save appears unless a set matched exactly; for a given page set it
		// appears only if the set is foreign and has no collection entries. Example: own set gives
		// no save item; foreign set with no entries gives one for its pages.
		if (savePages && (pageSet == null || (foreignPageSet && !hasIntersection)))
		{
			PopupMenuItem item = new PopupMenuItem(0, DrawableIds.ic_bookmark, getContext().getString(StringResourceIds.save_to_collection),
					new PagesConfirmAction(this, null, pageSet, pageSet != null ? pageSet.pages : selectedPages));
			item.highlighted = true;
			// Enabled state reflects connectivity at the moment of rebuilding.
			item.enabled = AppUtils.isNetworkConnected();
			items.add(0, item);
		}
		items.addAll(fixedItems);

		// Skipped while no adapter is assigned.
		if (adapter != null)
		{
			adapter.notifyDataSetChanged();
			measureMenuHeight();
		}
	}

	/**
	 * Clips children to a rounded rectangle the size of the canvas; save and restoreToCount keep
	 * the clip from affecting later drawing on the same canvas.
	 */
	@Override
	public void dispatchDraw(Canvas canvas)
	{
		int savedCount = canvas.save();
		Path roundedPath = new Path();
		RectF bounds = new RectF(0, 0, canvas.getWidth(), canvas.getHeight());
		roundedPath.addRoundRect(bounds, cornerRadius, cornerRadius, Path.Direction.CW);
		canvas.clipPath(roundedPath);
		super.dispatchDraw(canvas);
		canvas.restoreToCount(savedCount);
	}

	/**
	 * Clearing disposes every pending request, so no callback runs against a detached view, while
	 * the container stays usable for new subscriptions.
	 */
	@Override
	public void onDetachedFromWindow()
	{
		super.onDetachedFromWindow();
		if (disposables != null)
		{
			disposables.clear();
		}
	}

	/**
	 * Sums the measured heights of freshly created item views at most the list width wide. It adds
	 * the list paddings plus one pixel, then the heights of the title and picker frames.
	 */
	private void measureMenuHeight()
	{
		final int actionsTopPadding = actionsList.getPaddingTop();
		final int actionsBottomPadding = actionsList.getPaddingBottom();
		// Measure menu items heights
		int actionsItemsHeight = 0;
		int widthMeasureSpec = MeasureSpec.makeMeasureSpec(actionsList.getWidth(), MeasureSpec.AT_MOST);
		ListAdapter listAdapter = actionsList.getAdapter();
		for (int i = 0; i < listAdapter.getCount(); ++i)
		{
			View view = listAdapter.getView(i, null, actionsList);
			if (view != null)
			{
				view.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
				// A height spec of 0 means UNSPECIFIED with size 0, so each item reports its
				// natural height.
				view.measure(widthMeasureSpec, 0);
				actionsItemsHeight += view.getMeasuredHeight();
			}
		}

		int actionsHeight = actionsItemsHeight + 1 + actionsTopPadding + actionsBottomPadding;

		int height = actionsHeight + findViewById(ResourceIds2.page_set_view_frame).getHeight() + findViewById(ResourceIds2.title_frame).getHeight();
	}

	/**
	 * Empty listener type; the constructor's zip casts the instance to CreatePageSetListener to
	 * reach its menu.
	 */
	public interface PageSetListener
	{
	}
}
