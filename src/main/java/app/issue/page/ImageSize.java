package app.issue.page;

import android.graphics.Rect;
import android.graphics.RectF;

/**
 * A rectangle in page coordinates: origin x, y and size width, height. Layout files write it as
 * four numbers separated by spaces, "x y w h".
 */
public class ImageSize {

    public float x;
    public float y;
    public float width;
    public float height;

    public ImageSize(float x, float y, float width, float height) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }

    public ImageSize(int x, int y, int width, int height) {
        this((float) x, (float) y, (float) width, (float) height);
    }

    /**
     * Each value is parsed as a number; a missing or malformed one throws NumberFormatException.
     */
    public ImageSize(String x, String y, String width, String height) {
        this(Float.parseFloat(x), Float.parseFloat(y), Float.parseFloat(width), Float.parseFloat(height));
    }

    public ImageSize(RectF bounds) {
        this(bounds.left, bounds.top, bounds.width(), bounds.height());
    }

    /**
     * Parses "x y w h". Returns null for null, or for a text that does not hold four numbers.
     */
    public static ImageSize parse(String text) {
        if (text == null) {
            return null;
        }
        String[] parts = text.trim().split("\\s+");
        if (parts.length != 4) {
            return null;
        }
        try {
            return new ImageSize(parts[0], parts[1], parts[2], parts[3]);
        } catch (NumberFormatException e) {
            return null;
        }
    }

    public static ImageSize parseRect(String text) {
        return parse(text);
    }

    /**
     * The left and top edges are inside, the right and bottom edges are not.
     */
    public boolean contains(int px, int py) {
        return px >= x && px < x + width && py >= y && py < y + height;
    }

    public RectF getRect() {
        return new RectF(x, y, x + width, y + height);
    }

    /**
     * Rounds each edge to the nearest whole number.
     */
    public Rect toRect() {
        return new Rect(Math.round(x), Math.round(y), Math.round(x + width), Math.round(y + height));
    }

    /**
     * Every edge multiplied by scale.
     */
    public RectF toRectF(float scale) {
        return new RectF(x * scale, y * scale, (x + width) * scale, (y + height) * scale);
    }

    public RectF scale(float scale) {
        return toRectF(scale);
    }

    public RectF scaled(float scale) {
        return toRectF(scale);
    }

    public RectF scaledBounds(float scale) {
        return toRectF(scale);
    }

    public RectF getScaledRect(float scale) {
        return toRectF(scale);
    }

    @Override
    public String toString() {
        return x + " " + y + " " + width + " " + height;
    }
}
