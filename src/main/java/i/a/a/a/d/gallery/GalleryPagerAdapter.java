/*
 * Feeds article images to the gallery's ViewPager, one page per entry of pages, and each entry
 * must be an Article2. instantiateItem inflates a page, fills its counter, byline and caption, and
 * starts a Glide load whose target hides the progress bar when done. The page View itself is the
 * key, so isViewFromObject compares identity and destroyItem removes that view. Tapping a page
 * flips the gallery's shared swipeEnabled flag through GalleryTapListener, and each newly built
 * page reads that flag for its info layout.
 */
package i.a.a.a.d.gallery;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.evsanor.pressreader.android.reading.simple.ArticleGallery;
import com.evsanor.pressreader.android.view.TouchImageView;

import app.core.LayoutRes;
import app.core.ResourceIds2;
import app.core.StringResourceIds;
import app.article.util.ArticleUtils;
import app.issue.page.Article2;
import app.di.providers.PressApp;

import java.util.List;

import androidx.viewpager.widget.PagerAdapter;

public class GalleryPagerAdapter extends PagerAdapter {

	public final ArticleGallery gallery;
	public final List pages;
	public final app.pdf.PdfDocumentController itemCache;

	public GalleryPagerAdapter(ArticleGallery gallery,
	                    List pages, app.pdf.PdfDocumentController itemCache) {
		this.gallery = gallery;
		this.pages = pages;
		this.itemCache = itemCache;
	}

	@Override
	public int getCount() {
		return pages.size();
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		LayoutInflater inflater = LayoutInflater.from(gallery.getContext());
		View view = inflater.inflate(LayoutRes.article_gallery_item, container, false);
		Article2 article = (Article2) pages.get(position);
		container.addView(view);

		TouchImageView image = view.findViewById(ResourceIds2.image);
		image.setOnDoubleTapListener(new GalleryTapListener(this, view));

		TextView title = view.findViewById(ResourceIds2.title);
		TextView index = view.findViewById(ResourceIds2.index);
		TextView author = view.findViewById(ResourceIds2.author);
		ProgressBar progressBar = view.findViewById(ResourceIds2.progressBar);
		View layout = view.findViewById(ResourceIds2.dataLayout);
		// The info layout is hidden while swipeEnabled is true, as GalleryTapListener also sets it
		// on a tap.
		int visible = gallery.swipeEnabled ?
				View.INVISIBLE : View.VISIBLE;
		layout.setVisibility(visible);

		// The counter uses indexOf plus 1 rather than position. For example, the third of five
		// pages is formatted with 3 and 5.
		String indexTitle = PressApp.instance.appContext.getString(
				StringResourceIds.title_page, 1 + pages.indexOf(article), getCount());
		index.setText(indexTitle);
		// A one-page gallery hides the counter.
		visible = getCount() > 1 ? View.VISIBLE : View.INVISIBLE;
		index.setVisibility(visible);

		// Byline and caption text are cleared first, so a missing one shows as empty instead of
		// stale text.
		author.setText("");
		if (article.byline != null) {
			author.setText(article.byline.text);
		}

		title.setText("");
		if (article.caption != null) {
			title.setText(article.caption.text);
		}

		progressBar.setVisibility(View.VISIBLE);
		// Integer.MIN_VALUE in both override dimensions is Glide's original-size value, so the
		// image loads at its source size rather than the view's size.
		ArticleUtils.getHolderFromView(image)
				.load(ArticleUtils.getSizedArticleImageModel(itemCache, article,
						ArticleGallery.maxWidthOf(gallery)))
				.override(Integer.MIN_VALUE, Integer.MIN_VALUE)
				.into(new GalleryImageTarget(this, progressBar, image));

		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

}
