package app.issue.page;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Rect;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ImageSizeTest {

    @Test
    public void parsesFourNumbersAndRejectsOtherText() {
        ImageSize size = ImageSize.parse(" 10 20.5  300 400 ");
        assertEquals(10f, size.x, 0f);
        assertEquals(20.5f, size.y, 0f);
        assertEquals(300f, size.width, 0f);
        assertEquals(400f, size.height, 0f);
        assertNull(ImageSize.parse("10 20 300"));
        assertNull(ImageSize.parse("10 20 300 wide"));
        assertNull(ImageSize.parse(null));
    }

    @Test
    public void containsTheLeftAndTopEdgesOnly() {
        ImageSize size = ImageSize.parse("10 20 30 40");
        assertTrue(size.contains(10, 20));
        assertTrue(size.contains(39, 59));
        assertFalse(size.contains(40, 30));
        assertFalse(size.contains(20, 60));
        assertEquals(new Rect(10, 20, 40, 60), size.toRect());
    }
}
