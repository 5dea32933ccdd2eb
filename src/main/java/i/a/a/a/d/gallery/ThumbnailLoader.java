/*
 * Builds a thumbnail bitmap for one image slot as the source of an Rx Single. It caps the slot's
 * display size to the real screen, gets a cache file from the images view and decodes it. It then
 * scales and crops the bitmap to the slot size and emits it. A null, missing, empty or undecodable
 * file ends in an error instead. Disposal is checked before and after decoding, so no value is
 * emitted once the subscriber is gone.
 */
package i.a.a.a.d.gallery;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Point;
import android.media.ThumbnailUtils;

import com.evsanor.pressreader.android.reading.simple.ArticleImages;

import app.article.util.ArticleUtils;
import app.issue.page.Article2;

import java.io.File;

import io.reactivex.internal.operators.single.SingleCreate;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;

public class ThumbnailLoader implements SingleOnSubscribe<Bitmap> {

	public final ArticleImages images;
	public final ArticleImages.ImageSlot request;
	public final app.pdf.PdfDocumentController cache;

	public ThumbnailLoader(ArticleImages images, ArticleImages.ImageSlot request, app.pdf.PdfDocumentController cache) {
		this.images = images;
		this.request = request;
		this.cache = cache;
	}

	@Override
	public void subscribe(SingleEmitter<Bitmap> emitter) throws Exception {
		ArticleImages.ImageSlot item = request;
		Article2 article = item.image;
		Point point = ArticleUtils.getRealScreenSize(images.getContext());
		// The caps write back into the slot: width at most the screen width, height at most two
		// screen heights. For example, on a 1920 px tall screen a height of 2400 stays and 4000
		// becomes 3840.
		if (item.displayWidth > point.x) {
		    item.displayWidth = point.x;
        }
        if (item.displayHeight > 2 * point.y) {
            item.displayHeight = 2 * point.y;
        }
		File file = images.cacheFile(item, article, cache);
		io.reactivex.SingleEmitter<Bitmap> downstream =
		        emitter;
		if (downstream.isDisposed()) {
			return;
		}
		if (file != null && file.exists() && file.length() > 0) {
			Bitmap image = BitmapFactory.decodeFile(file.getAbsolutePath());
			if (downstream.isDisposed()) {
				return;
			}
			if (image == null) {
				// A file that exists but does not decode is deleted, and the code falls through to
				// the error.
				file.delete(); // delete corrupted file.
			}
			if (image != null) {
				// scale to cover the slot, then crop to its exact size
				int width = image.getWidth();
				int height = image.getHeight();
				Matrix matrix = new Matrix();
				// scale is the larger ratio, so the bitmap covers the slot. For example, a 400x200
				// image for a 100x100 slot scales by 0.5 to 200x100, then extractThumbnail crops
				// the middle 100x100 and recycles the scaled copy.
				float scale = Math.max((float) item.slotWidth / width, (float) item.slotHeight / height);
				matrix.postScale(scale, scale);
				downstream.onSuccess(ThumbnailUtils.extractThumbnail(
						Bitmap.createBitmap(image, 0, 0, width, height, matrix, false),
						item.slotWidth, item.slotHeight, ThumbnailUtils.OPTIONS_RECYCLE_INPUT));
				return;
			}
		}
		downstream.onError(new RuntimeException("Failed to load image"));
	}

}
