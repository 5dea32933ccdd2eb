/*
 * Draws one highlight over page content in a style picked by type: a rounded fill for LINE, a
 * MediaPage drawn over shadow-padded bounds for MEDIA_PAGE, or a padded drawable with an animated
 * outline for everything else. SEARCH uses the shadow nine-patch and the other types use the
 * gradient drawable. The paints and drawables are static and shared by every instance, and the
 * static blocks load them once from app resources. drawHighlight maps bounds from page space to
 * screen space and hands the result to drawSelection, which changes that rectangle in place.
 * Equality and hashing depend only on bounds.
 */
package app.newspaper.render;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.NinePatchDrawable;

import app.issue.page.MediaPage;
import app.news.reader.android.render.ResColor;
import app.article.util.ArticleUtils;
import app.di.providers.PressApp;
import app.util.StringUtils;

public class HighlightOverlay implements Highlightable {

	/**
	 * Type codes. Any value other than LINE or MEDIA_PAGE takes the drawable branch of
	 * drawSelection, and SEARCH is the only code that selects the shadow drawable there.
	 */
	static final int LINE = 1;
	static final int SEARCH = 2;
	static final int MEDIA_PAGE = 3;

	/**
	 * These drawables are shared across instances, and drawSelection overwrites their alpha and
	 * bounds on every call, so no per-instance state can be kept on them.
	 */
	public static final GradientDrawable highlightDrawable;
	public static final Rect highlightPadding = new Rect();
	public static final NinePatchDrawable shadowDrawable;
	public static final Rect shadowPadding = new Rect();
	public static final Paint fillPaint;
	public static final Paint strokePaint;

	static {
		fillPaint = new Paint();
		strokePaint = new Paint();
		// The static initializer reads resources through PressApp.instance, so that instance must
		// exist before this class is first touched.
		Resources resources = PressApp.instance.appContext.getResources();
		int borderColor = resources.getColor(ResColor.pressreader_main_green);
		// The AND keeps the border's RGB and masks its alpha byte with 0x17, so an opaque border
		// color gives a faint fill of the same hue.
		int fillColor = 0x17FFFFFF & borderColor;
		fillPaint.setColor(fillColor);

		strokePaint.setColor(borderColor);
		strokePaint.setStrokeWidth(ArticleUtils.scaleToDensity(2));

		highlightDrawable = (GradientDrawable) resources.getDrawable(ResDrawable.highlight_drawable);
		highlightDrawable.setColor(fillColor);
		// getPadding fills highlightPadding, and drawSelection later uses it to grow rectangles so
		// the drawable's content area matches the original bounds.
		highlightDrawable.getPadding(highlightPadding);
		shadowDrawable = (NinePatchDrawable) resources.getDrawable(ResDrawable.shadow_search);
		shadowDrawable.getPadding(shadowPadding);
	}

	public final static Paint borderPaint;
	static {
		borderPaint = new Paint();
		borderPaint.setColor(Color.GRAY);
		borderPaint.setStyle(Paint.Style.STROKE);
		borderPaint.setStrokeWidth(3);
	}
	public final int type;
	public RectF bounds;
	public Object data;

	public HighlightOverlay(RectF rect, int type, Object data) {
		bounds = rect;
		this.type = type;
		this.data = data;
	}

	/**
	 * Leaves bounds and data null, so bounds must be set before drawing, hit testing, comparing or
	 * hashing.
	 */
	public HighlightOverlay(int type) {
		this.type = type;
	}

	/**
	 * r is modified in place: it is grown by padding and clamped to the canvas. drawHighlight
	 * returns the same object, so callers see the adjusted rectangle.
	 */
	public void drawSelection(Canvas canvas, RectF r, float displayScale, float animationValue) {
		// Draw selection
		if (type == LINE) {
			// Each edge is clamped to at most one corner radius outside the canvas. For example,
			// displayScale 2 gives a radius of 6, so a left edge at -50 becomes -6.
			float lineRadius = 3 * displayScale;
			if (r.left < -lineRadius) {
				r.left = -lineRadius;
			}

			if (r.top < -lineRadius) {
				r.top = -lineRadius;
			}

			if (r.right > canvas.getWidth() + lineRadius) {
				r.right = (float) canvas.getWidth() + lineRadius;
			}

			if (r.bottom > canvas.getHeight() + lineRadius) {
				r.bottom = (float) canvas.getHeight() + lineRadius;
			}

			if (r.width() > 0 && r.height() > 0) {
				canvas.drawRoundRect(r, lineRadius, lineRadius, fillPaint);
			}
		} else if (type == HighlightOverlay.MEDIA_PAGE) {
			// For MEDIA_PAGE, data must be a MediaPage, or this cast throws.
			MediaPage mediaPage = (MediaPage) data;
			r.left -= HighlightOverlay.shadowPadding.left;
			r.right += HighlightOverlay.shadowPadding.right;
			r.top -= HighlightOverlay.shadowPadding.top;
			r.bottom += HighlightOverlay.shadowPadding.bottom;
			if (r.width() > 0 && r.height() > 0) {
				mediaPage.draw(canvas, null, displayScale, r);
			}
		} else {
			Drawable drawable;
			Rect padding;
			if (type != SEARCH) {
				drawable = HighlightOverlay.highlightDrawable;
				padding = HighlightOverlay.highlightPadding;
			} else {
				drawable = HighlightOverlay.shadowDrawable;
				padding = HighlightOverlay.shadowPadding;
			}

			// Grows the rectangle by the drawable's padding, then clamps it so it extends at most
			// that padding beyond each canvas edge.
			r.left -= padding.left;
			r.right += padding.right;
			r.top -= padding.top;
			r.bottom += padding.bottom;


			if (r.left < -padding.left) {
				r.left = (float) -padding.left;
			}

			if (r.top < -padding.top) {
				r.top = (float) -padding.top;
			}

			if (r.right > canvas.getWidth() + padding.right) {
				r.right = canvas.getWidth() + padding.right;
			}

			if (r.bottom > canvas.getHeight() + padding.bottom) {
				r.bottom = canvas.getHeight() + padding.bottom;
			}

			if (r.width() > 0 && r.height() > 0) {
				// Maps animationValue from 0..1 to an alpha of 0..255, so 0.5 gives 127.
				drawable.setAlpha((int) (animationValue * 255));
				drawable.setBounds((int) r.left, (int) r.top, (int) r.right, (int) r.bottom);
				drawable.draw(canvas);
				// The outline grows during the first half of the animation and fades during the
				// second. At 0.25, percent is 0.5 and alpha is 255. At 0.75, percent is 1 and
				// alpha is 255 - 0.5 * 255 = 127.
				float percent = Math.min(animationValue, 0.5f) * 2f;

				int alpha;
				if (animationValue > 0.5) {
					alpha = (int) (255 - (2 * animationValue - 1) * 255);
				} else {
					alpha = 255;
				}

				// Once animationValue reaches 1, no outline is drawn.
				if (animationValue < 1) {
					strokePaint.setAlpha(alpha);

					// Each line starts at a corner and runs along one edge for the fraction
					// percent. The first two grow from the bottom-left corner upward and from the
					// bottom-right corner leftward, and the last two get their end points from
					// StringUtils.scaleAndShift.
					canvas.drawLine(r.left, r.bottom, r.left, r.bottom - (r.bottom - r.top) * percent, strokePaint);
					canvas.drawLine(r.right, r.bottom, r.right - (r.right - r.left) * percent, r.bottom, strokePaint);
					canvas.drawLine(r.right, r.top, r.right, StringUtils.scaleAndShift(r.bottom, r.top, percent, r.top), strokePaint);
					canvas.drawLine(r.left, r.top, StringUtils.scaleAndShift(r.right, r.left, percent, r.left), r.top, strokePaint);
				}
			}
		}
	}

	@Override
	public RectF drawHighlight(Canvas canvas, float dx, float dy, float scale, float displayScale, boolean isPressed, float animationValue) {
		// Converts page coordinates to screen coordinates. With left 10, scale 2 and dx 5, the
		// screen left is 25.
		RectF scaledRect = new RectF(
				bounds.left * scale + dx,
				bounds.top * scale + dy,
				bounds.right * scale + dx,
				bounds.bottom * scale + dy);

		// scale, not displayScale, is passed as drawSelection's displayScale, so the LINE corner
		// radius follows the page zoom.
		drawSelection(canvas, scaledRect, scale, animationValue);

		if (isPressed) {
			// The pressed outline is drawn on the rectangle after drawSelection has padded and
			// clamped it.
			canvas.drawRect(scaledRect, borderPaint);
		}

		return scaledRect;
	}

	@Override
	public RectF getBounds() {
		return bounds;
	}

	@Override
	public Object getTarget() {
		return data;
	}

	@Override
	public boolean hitTest(RectF rect, float ratio) {
		// Scales bounds by ratio with no offset. intersect only changes this local copy, and the
		// result tells whether it overlaps rect.
		RectF highlightRect = new RectF(
				bounds.left * ratio,
				bounds.top * ratio,
				bounds.right * ratio,
				bounds.bottom * ratio);
		return highlightRect.intersect(rect);
	}

	@Override
	public boolean equals(Object o) {
		if (o instanceof HighlightOverlay) {
			// Only bounds are compared, so two overlays with different type or data are equal if
			// their bounds match. A non-overlay argument falls back to identity.
			return ((HighlightOverlay) o).bounds.equals(bounds);
		}

		return super.equals(o);
	}

	@Override
	public int hashCode() {
		return bounds.hashCode();
	}
}
