/*
 * Crops the top of the source to the target's aspect ratio and scales it into a pooled bitmap of
 * the requested size. It then stamps a white video icon in the centre. All instances are
 * interchangeable, since equals, hashCode and the disk cache key depend only on the class.
 */
package app.pdf.thumbnail.transform;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import app.article.util.ArticleUtils;
import app.core.DrawableIds;
import app.di.providers.PressApp;

import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.security.MessageDigest;

public class AddVideoLogoTransformation extends BitmapTransformation
{
  public static final byte[] idBytes = "GlideAddVideoLogoTransformation".getBytes(Key.CHARSET);

  @Override
  public boolean equals(Object obj)
  {
    return obj instanceof AddVideoLogoTransformation;
  }

  @Override
  public void updateDiskCacheKey(MessageDigest messageDigest)
  {
    messageDigest.update(idBytes);
  }

  @Override
  public int hashCode()
  {
    return 1139385075;
  }

  @Override
  public Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight)
  {
    final int width = toTransform.getWidth();
    // Source region from the top with the target's aspect ratio.
    final int height = (int) (1f * outHeight / outWidth * width);

    Bitmap result = pool.get(outWidth, outHeight, toTransform.getConfig() != null
      ? toTransform.getConfig() : Bitmap.Config.ARGB_8888);

    Canvas canvas = new Canvas(result);
    // Example: a 200x100 target from a 400-wide source takes the top 400x200 region and draws it
    // at half size.
    canvas.drawBitmap(toTransform, new Rect(0,0, width, height), new Rect(0,0,outWidth,outHeight), null);

    canvas.setBitmap(null);

    // mutate() keeps the white tint on this copy instead of the drawable state it shares with
    // others.
    Drawable drawable = androidx.core.content.ContextCompat.getDrawable(PressApp.instance.appContext, DrawableIds.ic_video).mutate();
    int logoSize = ArticleUtils.scaleToDensity(48);
    Bitmap logo = Bitmap.createBitmap(logoSize, logoSize, Bitmap.Config.ARGB_8888);
    canvas = new Canvas(logo);

    drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
    // SRC_IN keeps the icon's alpha shape but paints each visible pixel white.
    drawable.setColorFilter(new PorterDuffColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN));
    drawable.draw(canvas);

    canvas.setBitmap(null);

    canvas = new Canvas(result);

    // Centres the logo. A 200x100 result with a 48-pixel logo puts its top-left corner at (76,
    // 26).
    canvas.drawBitmap(
      logo,
      (canvas.getWidth() - logoSize) * 1f / 2,
      (canvas.getHeight() - logoSize) * 1f / 2,
      null);

    canvas.setBitmap(null);

    // The temporary logo is freed once it has been copied onto the result.
    logo.recycle();

    return result;
  }
}
