/*
 * Builds a cover cell from three children stacked in one FrameLayout: the thumbnail, a vertical
 * title-and-date column, and the download progress pinned bottom-end. setViewMode, setShadow and
 * setIsLastItemInRow set how the cell looks, and bind then fills it from a MyLibraryRequest: it
 * sizes the thumbnail, writes the texts, points the progress at the issue, and shows the cover
 * either from the shared LruCache or by handing a LoadMyLibraryThumbnailTask to ImageLoader.
 * Loaded covers come back through setImageBitmap, which stores them in the same cache. Call
 * setImageCache and setViewMode before bind: without a cache every bind starts a load, and the
 * list margin is only set while list mode is on.
 */
package com.evsanor.pressreader.android.thumbnail;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.text.format.DateFormat;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.collection.LruCache;

import app.article.util.ArticleUtils;
import app.localstore.list.ViewMode;
import app.mylibrary.ItemViewBinder;
import app.mylibrary.MyLibraryController;
import app.mylibrary.MyLibraryGroupItem;
import app.mylibrary.SortSettings;
import app.news.reader.core.images.JsonRequestHelper;
import app.pdf.thumbnail.ImageLoader;
import app.pdf.thumbnail.LoadMyLibraryThumbnailTask;
import app.pdf.thumbnail.MyLibraryRequest;
import app.thumbnail.paint.MyLibraryGroupItemOwner;

/**
 * One My Library issue: its cover thumbnail, the download button, and (in list mode) the title,
 * date and the expected date of the next issue.
 */
public class NewspaperItemView extends FrameLayout implements ItemViewBinder, MyLibraryGroupItemOwner, JsonRequestHelper {

	public final NewspaperThumbnailView thumbnailView;
	public final NewspaperDownloadProgress downloadProgress;
	public final LinearLayout itemInfo;
	public final TextView titleView;
	public final TextView dateView;
	public View root;
	public ViewMode viewMode = ViewMode.Grid;
	public boolean lastItemInRow;
	public int shadowRes;
	public LruCache<String, Bitmap> imageCache;
	public AsyncTask<?, ?, ?> loadTask;
	/**
	 * The issue from the last bind; getMyLibraryGroupItem returns it.
	 */
	public MyLibraryGroupItem item;

	public NewspaperItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		thumbnailView = new NewspaperThumbnailView(context);
		addView(thumbnailView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		itemInfo = new LinearLayout(context);
		itemInfo.setOrientation(LinearLayout.VERTICAL);
		titleView = new TextView(context);
		dateView = new TextView(context);
		itemInfo.addView(titleView);
		itemInfo.addView(dateView);
		// This starting gravity only holds until setViewMode replaces it.
		addView(itemInfo, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
		downloadProgress = new NewspaperDownloadProgress(context, null);
		addView(downloadProgress, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.END));
	}

	/** root: the row view that holds this item. */
	public void init(View root) {
		this.root = root;
	}

	public void setImageCache(LruCache<String, Bitmap> imageCache) {
		this.imageCache = imageCache;
	}

	/**
	 * List mode puts the title and dates beside the cover; the grid modes show the cover alone.
	 */
	public void setViewMode(ViewMode viewMode) {
		this.viewMode = viewMode;
		boolean list = ViewMode.List.equals(viewMode);
		itemInfo.setVisibility(list ? VISIBLE : GONE);
		// The cast holds because the constructor added itemInfo with FrameLayout params, and
		// gravity is only honoured through them.
		LayoutParams params = (LayoutParams) itemInfo.getLayoutParams();
		params.gravity = list ? Gravity.CENTER_VERTICAL : Gravity.BOTTOM;
		itemInfo.setLayoutParams(params);
	}

	/** The cover's shadow (a drawable id) is drawn behind it. */
	public void setShadow(int drawableRes) {
		shadowRes = drawableRes;
		thumbnailView.setBackgroundResource(drawableRes);
	}

	/** The last item of a grid row keeps no gap at its end. */
	public void setIsLastItemInRow(boolean last) {
		lastItemInRow = last;
		// setPaddingRelative makes the gap trail the cell in both left-to-right and right-to-left
		// layouts.
		setPaddingRelative(0, 0, last ? 0 : ArticleUtils.scaleToDensity(8), 0);
	}

	public View getDownloadProgress() {
		return downloadProgress;
	}

	public View getItemInfo() {
		return itemInfo;
	}

	public int getThumbnailWidth() {
		ViewGroup.LayoutParams params = thumbnailView.getLayoutParams();
		// Uses the width bind put into the params. Before bind, WRAP_CONTENT is negative, so it
		// falls back to the laid-out width, which is 0 before layout.
		return params != null && params.width > 0 ? params.width : thumbnailView.getWidth();
	}

	@Override
	public void bind(int width, int height, MyLibraryRequest request, MyLibraryController controller, SortSettings filter) {
		item = request.paper;
		// Changes the thumbnail's existing params in place; they are never null because the
		// constructor supplied them.
		ViewGroup.LayoutParams params = thumbnailView.getLayoutParams();
		params.width = width;
		params.height = height;
		thumbnailView.setLayoutParams(params);
		// The info column starts past the cover. For example, width 200 gives a left margin of 200
		// plus scaleToDensity(14). In grid mode the column is GONE, so its margin is not touched.
		if (ViewMode.List.equals(viewMode)) {
			LayoutParams infoParams = (LayoutParams) itemInfo.getLayoutParams();
			infoParams.leftMargin = width + ArticleUtils.scaleToDensity(14);
			itemInfo.setLayoutParams(infoParams);
		}
		titleView.setText(item.issue.title);
		// Produces "issue date → next date". Either part may be missing: with no issue date but a
		// shown next date, the text starts with the arrow; with neither, it is empty.
		StringBuilder dates = new StringBuilder();
		if (item.issue.getDate() != null) {
			dates.append(DateFormat.getMediumDateFormat(getContext()).format(item.issue.getDate()));
		}
		if (request.showNextIssueDate && request.nextIssueDate != null) {
			dates.append(" \u2192 ").append(DateFormat.getMediumDateFormat(getContext()).format(request.nextIssueDate));
		}
		dateView.setText(dates);
		// The refresh comes after the new issue is set, so the progress and the cell redraw for
		// this issue.
		downloadProgress.setMylibraryGroup(item);
		onRefresh();

		// The request URL is both the cache key and the key handed to thumbnailView, so the bitmap
		// that comes back through setImageBitmap is cached under it.
		String key = request.buildUrl();
		Bitmap cached = imageCache != null ? imageCache.get(key) : null;
		if (cached != null) {
			ImageLoader.bind(this, null);
			thumbnailView.setImageBitmap(cached, false, key);
		} else {
			request.memoryCache = imageCache;
			// Clears the cover left over from an earlier bind while the new one loads. The request
			// carries the cache so that the load can use it.
			thumbnailView.setImageBitmap(null, false, key);
			ImageLoader.getInstance().load(new LoadMyLibraryThumbnailTask(this, request));
		}
	}

	/** The loaded cover is kept in the shared cache under its URL. */
	@Override
	public void setImageBitmap(Bitmap bitmap, boolean fadeAllowed, Object key) {
		// A null bitmap is still passed on to the thumbnail but never cached, and keys that are
		// not strings are not cached either.
		if (bitmap != null && imageCache != null && key instanceof String) {
			imageCache.put((String) key, bitmap);
		}
		thumbnailView.setImageBitmap(bitmap, fadeAllowed, key);
	}

	@Override
	public MyLibraryGroupItem getMyLibraryGroupItem() {
		return item;
	}

	@Override
	public void onRefresh() {
		downloadProgress.onRefresh();
		invalidate();
	}
}
