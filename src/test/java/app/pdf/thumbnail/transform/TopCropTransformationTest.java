/*
 * Checks both cases of the top crop on a 50 by 100 bitmap: a 100 by 100 target yields a new 100 by
 * 100 bitmap, and a target equal to the source size returns the very same instance.
 */
package app.pdf.thumbnail.transform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.graphics.Bitmap;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPoolAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TopCropTransformationTest {

    @Test
    public void scalesToTargetWidthAndKeepsExactSizeSource() {
        TopCropTransformation crop = new TopCropTransformation();
        Bitmap source = Bitmap.createBitmap(50, 100, Bitmap.Config.ARGB_8888);

        Bitmap result = crop.transform(new BitmapPoolAdapter(), source, 100, 100);
        assertEquals(100, result.getWidth());
        assertEquals(100, result.getHeight());

        assertSame(source, crop.transform(new BitmapPoolAdapter(), source, 50, 100));
    }
}
