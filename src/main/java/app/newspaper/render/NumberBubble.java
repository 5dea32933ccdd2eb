/*
 * Draws a comment-count badge whose bottom sits on the top edge of the bounds and whose center
 * lies on the right edge. The badge is painted once into a cached bitmap and reused until the
 * scale or the count changes or no bitmap exists. The cache fields, paints, bounds and comment are
 * inherited from CommentBubble. The fill paint depends on whether dislikes outnumber likes.
 * drawHighlight returns null on every path.
 */
package app.newspaper.render;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;

import app.core.DimenRes;
import app.issue.page.Article;
import app.article.util.ArticleUtils;
import app.di.providers.PressApp;
import app.publications.flow.CommentBubble;

public class NumberBubble extends CommentBubble implements Highlightable {

    public NumberBubble(Article comment) {
        super(comment);
    }

    @Override
    public RectF drawHighlight(Canvas canvas, float dx, float dy, float scale,
                               float displayScale, boolean isPressed, float animationValue) {
        // A zero commentId draws nothing and leaves the cache untouched.
        if (commentId == 0) {
            return null;
        }

        if (ratio != scale || count != commentId || bitmap == null) {
            // This local ratio shadows the cached field. With scale 3 and displayScale 1.5 it is
            // 2, so bubbleSize is 8 × density.
            final float ratio = scale / displayScale;
            final float bubbleSize = 4 * ratio * ArticleUtils.density;
            // Equals bubbleSize / √2, the corner radius of the badge body.
            final float bubbleRadius = (float) Math.sqrt(bubbleSize * bubbleSize / 2F);

            final float textSize = PressApp.instance.appContext.getResources()
                    .getDimension(DimenRes.bubble_text_size);
            int textSizePx = (int) textSize;
            final float scaledTextSize = textSizePx * ratio;

            String count = String.valueOf(commentId);
            textPaint.setTextSize(scaledTextSize);
            Rect textBounds = new Rect();
            textPaint.getTextBounds(count, 0, count.length(), textBounds);
            // Widens the text box to at least a square, so a one-digit count gets a body no
            // narrower than it is tall.
            if (textBounds.width() < textBounds.height()) {
                textBounds.right = textBounds.left + textBounds.height();
            }

            // The extra bubbleSize in the height reserves a strip below the body for the tail.
            RectF targetBounds = new RectF(0, 0,
                textBounds.width() + bubbleSize * 2,
                textBounds.height() + bubbleSize * 2 + bubbleSize);

            if (bitmap != null) {
                bitmap.recycle();
                bitmap = null;
            }
            try {
                int bitmapWidth = (int) Math.ceil(targetBounds.width());
                int bitmapHeight = (int) Math.ceil(targetBounds.height());
                // The cache fields are updated only after a bitmap is allocated. A failed or
                // sub-pixel size leaves bitmap null, so the next call tries again.
                if (bitmapWidth >= 1 && bitmapHeight >= 1) {
                    bitmap = Bitmap.createBitmap(bitmapWidth, bitmapHeight, Bitmap.Config.ARGB_8888);
                    this.ratio = ratio;
                    this.count = this.commentId;
                } else {
                    return null;
                }
            } catch (Throwable e) {
                e.printStackTrace();
                return null;
            }
            Canvas c = new Canvas(bitmap);
            Path path = new Path();
            // The rounded body leaves out the bottom bubbleSize strip. The triangle that follows
            // forms the tail down the left edge, reaching the bitmap's bottom.
            path.addRoundRect(new RectF(0, 0, targetBounds.width(), targetBounds.height() - bubbleSize),
                    bubbleRadius, bubbleRadius, Path.Direction.CCW);
            path.moveTo(0, targetBounds.height() - bubbleSize * 2);
            path.lineTo(0, targetBounds.height());
            path.lineTo(bubbleSize, targetBounds.height() - bubbleSize);
            path.close();

            c.drawPath(path, comment.dislikeCount > comment.likeCount ? hatePaint : likePaint);
            // The text baseline sits bubbleSize below the text height, inside the body's top
            // padding.
            c.drawText(count, targetBounds.width() / 2f, textBounds.height() + bubbleSize, textPaint);

            c.save();
        }

        if (bitmap != null && bounds != null) {
            // Centers the bitmap horizontally on the right edge of the scaled bounds and places
            // its bottom on the scaled top edge.
            canvas.drawBitmap(bitmap, dx + bounds.right * scale - bitmap.getWidth() / 2,
                    dy + bounds.top * scale - bitmap.getHeight(), null);
        }

        return null;
    }

    @Override
    public Object getTarget() {
        return comment;
    }

    @Override
    public boolean hitTest(RectF rect, float ratio) {
        RectF bubbleRect = new RectF(
                bounds.left * ratio,
                bounds.top * ratio,
                bounds.right * ratio,
                bounds.bottom * ratio);
        return bubbleRect.intersect(rect);
    }

    @Override
    public RectF getBounds() {
        return bounds;
    }
}
