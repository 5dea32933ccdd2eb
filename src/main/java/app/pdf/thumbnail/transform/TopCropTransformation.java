/*
 * Scales the source evenly so its width matches the target width, then draws it from the top-left
 * into a pooled bitmap. Anything that falls below the target height is cut off. equals, hashCode
 * and the cache key depend only on the class.
 */
package app.pdf.thumbnail.transform;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;

import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.security.MessageDigest;

public class TopCropTransformation extends BitmapTransformation
{
  public static final byte[] idBytes = "GlideTopCropTransformation".getBytes(Key.CHARSET);
  public static final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG | Paint.DITHER_FLAG);

  @Override
  public boolean equals(Object obj)
  {
    return obj instanceof TopCropTransformation;
  }

  @Override
  public void updateDiskCacheKey(MessageDigest messageDigest)
  {
    messageDigest.update(idBytes);
  }

  @Override
  public int hashCode()
  {
    return 454066537;
  }

  @Override
  public Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight)
  {
    // A source already at the target size is returned unchanged, and no pooled bitmap is taken.
    if (toTransform.getWidth() == outWidth && toTransform.getHeight() == outHeight)
      return toTransform;

    Matrix matrix = new Matrix();
    // Example: 400x600 into 200x200 gives scale 0.5, which makes a 200x300 image whose lower 100
    // rows fall outside the result.
    float scale = outWidth / (float)toTransform.getWidth();
    matrix.setScale(scale, scale);

    Bitmap result = pool.get(outWidth, outHeight, toTransform.getConfig() != null
            ? toTransform.getConfig() : Bitmap.Config.RGB_565);

    Canvas canvas = new Canvas(result);
    canvas.drawBitmap(toTransform, matrix, paint);
    canvas.setBitmap(null);

    return result;
  }
}
