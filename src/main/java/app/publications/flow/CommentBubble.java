/*
 * Holds drawing state for one comment marker on a page. Shared paints provide the like and hate
 * colours and centred white text, and each bubble has its own bounds, count, ratio and bitmap.
 * Bounds come from the first rect of the comment's text block, and equality compares only those
 * bounds.
 */
package app.publications.flow;

import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.TextPaint;

import app.core.ColorRes;
import app.di.providers.PressApp;
import app.issue.page.Article;
import app.issue.page.TextBlock;

public class CommentBubble {
    public static final Paint hatePaint;
    public static final TextPaint textPaint = new TextPaint();
    public static final Paint likePaint = new Paint();
    public final Article comment;
    public final int commentId;
    public int count;
    public RectF bounds;
    public float ratio;
    public Bitmap bitmap;

    static {
        likePaint.setColor(PressApp.instance.context.getResources().getColor(ColorRes.comment_bubble_like));
        likePaint.setAntiAlias(true);
        hatePaint = new Paint();
        hatePaint.setColor(PressApp.instance.context.getResources().getColor(ColorRes.comment_bubble_hate));
        hatePaint.setAntiAlias(true);
        // -1 is the colour int for opaque white.
        textPaint.setColor(-1);
        textPaint.setAntiAlias(true);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    public CommentBubble(Article comment) {
        this.comment = comment;
        // commentId is taken from the article's commentCount field.
        this.commentId = comment.commentCount;

        TextBlock textBlock = comment.getTextBlock(false);
        // With no rects, bounds stays null, and equals then matches only other bubbles whose
        // bounds are also null.
        if (textBlock.rects != null && textBlock.rects.size() > 0) {
            this.bounds = new RectF(textBlock.rects.get(0).getRect());
        }
    }

    @Override
    public boolean equals(Object obj) {
        // Two bubbles covering the same rect are equal even when they wrap different comments.
        return (obj instanceof CommentBubble) && (this.bounds == null ? ((CommentBubble) obj).bounds == null : this.bounds.equals(((CommentBubble) obj).bounds));
    }
}
