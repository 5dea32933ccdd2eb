/*
 * Image view that sizes itself to a given width and height and loads an issue's thumbnail into
 * itself through the request's Glide builder, top-cropped. loadThumbnail blanks the view and
 * clears its holder before each new load, and clearThumbnail undoes a load.
 */
package com.evsanor.pressreader.android.thumbnail;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;

import app.article.util.ArticleUtils;
import app.pdf.thumbnail.ImageLoader;
import app.pdf.thumbnail.IssueRequest;
import app.pdf.thumbnail.ThumbnailRequest;
import app.pdf.thumbnail.transform.TopCropTransformation;
import app.news.reader.core.images.JsonRequestHelper;

import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;

public class NewspaperThumbnailView extends AppCompatImageView
                                    implements JsonRequestHelper {
	
	public int width;
	public int height;
	public boolean fadeEnabled = true;
	public ThumbnailRequest request;
	
	public NewspaperThumbnailView(Context context) {
		super(context);
	}

	public NewspaperThumbnailView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public NewspaperThumbnailView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public void setImageBitmap(Bitmap bm, boolean fadeAllowed, Object resourceId) {
		setImageBitmapInternal(bm);
	}
	
	private void setImageBitmapInternal(Bitmap bm) {
		setImageBitmap(bm);
	}
	
	public void loadThumbnail(int width, int height, IssueRequest issueRequest) {
		String fc = issueRequest.issue.code;
		
		this.width = width;
		this.height = height;
		// Existing layout params are resized in place; a view without params gets new ones of
		// exactly this size.
		android.view.ViewGroup.LayoutParams lp = getLayoutParams();
		if(lp == null) {
			lp = new ViewGroup.LayoutParams(this.width, this.height);
			setLayoutParams(lp);
		} else {
			lp.width = this.width;
			lp.height = this.height;
		}
		
		request = issueRequest;
		
		setImageBitmapInternal(null);
		
		ArticleUtils.getHolderFromView(this).clear(this);
		
		RequestBuilder<Bitmap> builder = request.buildRequest(this);
		
		// A null builder leaves the view blank, since the bitmap was already cleared above.
		if (builder != null)
		{
			(builder.apply(RequestOptions.bitmapTransform(new TopCropTransformation()))).into(this);
		}
		invalidate();
	}
	
	public void clearThumbnail() {
		// An IllegalArgumentException from the holder is swallowed, so the ImageLoader binding and
		// the bitmap below are still reset.
		try {
			ArticleUtils.getHolderFromView(this).clear(this);
		} catch (IllegalArgumentException e) {
			// ignored
		}
		ImageLoader.bind(this, null);
		setImageBitmap(null);
	}
}
