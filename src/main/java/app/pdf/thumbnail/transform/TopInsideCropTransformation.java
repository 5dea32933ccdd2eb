/*
 * Fills the target by even scaling from the top. Wide sources are cropped equally on both sides,
 * and tall sources are cropped at the bottom. Identity for equals, hashCode and caching is the
 * class alone.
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

public class TopInsideCropTransformation extends BitmapTransformation
{
  public static final byte[] idBytes = "GlideTopInsideCropTransformation".getBytes(Key.CHARSET);
  public static final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG | Paint.DITHER_FLAG);

  @Override
  public boolean equals(Object obj)
  {
    return obj instanceof TopInsideCropTransformation;
  }

  @Override
  public void updateDiskCacheKey(MessageDigest messageDigest)
  {
    messageDigest.update(idBytes);
  }

  @Override
  public int hashCode()
  {
    return 1204421253;
  }

  @Override
  public Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight)
  {
    if (toTransform.getWidth() == outWidth && toTransform.getHeight() == outHeight)
      return toTransform;

    // Wider sources are fitted to the height and centered horizontally, others fitted to the width from the top.
    Matrix matrix = new Matrix();
    float dx = 0f;
    float dy = 0f;

    float scaleX;
    float scaleY = outHeight / (float) toTransform.getHeight();

    // Compares aspect ratios by cross-multiplying instead of dividing. For 800x400 into 200x200,
    // 160000 > 80000, so the wider branch runs.
    if (toTransform.getWidth() * outHeight > outWidth * toTransform.getHeight())
    {
      scaleX = outHeight / (float) toTransform.getHeight();
      // Negative when the scaled width exceeds the target: 800 at scale 0.5 is 400, so dx is -100,
      // which trims 100 pixels from each side.
      dx = (outWidth - toTransform.getWidth() * scaleX) * 0.5f;
    }
    else
    {
      scaleX = outWidth / (float) toTransform.getWidth();
      // Example: 400x800 into 200x200 scales by 0.5 to 200x400, dropping the bottom 200 rows. dy
      // stays zero, so the top is kept.
      scaleY = scaleX;
    }

    matrix.setScale(scaleX, scaleY);
    matrix.postTranslate((int) (dx + 0.5f), (int) (dy + 0.5f));

    Bitmap result = pool.get(outWidth, outHeight, toTransform.getConfig() != null
            ? toTransform.getConfig() : Bitmap.Config.RGB_565);

    Canvas canvas = new Canvas(result);
    canvas.drawBitmap(toTransform, matrix, paint);
    canvas.setBitmap(null);

    return result;
  }
}
