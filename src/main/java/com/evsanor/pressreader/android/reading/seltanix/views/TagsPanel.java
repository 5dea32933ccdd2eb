/*
 * Lays out a list of article tags as a row of TextViews that wraps onto at most lineCount rows.
 * Each tag after the first can get a middle-dot prefix, and when the panel is clickable each tag's
 * name is tappable through a TagSpan that reports to OnTagClickListener. onMeasure does the main
 * work: it reuses existing children in order, takes extra views from the unusedTextViews pool,
 * sets each tag's text and fixed-size LayoutParams, and returns views that don't fit or aren't
 * needed to the pool. onLayout then places children from those LayoutParams, so it relies on a
 * prior measure pass. Setters that change content or style call requestLayout so the next measure
 * rebuilds the tags.
 */
package com.evsanor.pressreader.android.reading.seltanix.views;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.core.ColorRes;
import app.core.StyleableIds;
import app.publications.flow.ColoredClickableSpan;
import app.issue.page.ArticleTag;

import java.util.ArrayList;
import java.util.List;

import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;

public class TagsPanel extends ViewGroup {
	/**
	 * Pool of detached TextViews: onMeasure appends views it drops, and getUnusedTextView takes
	 * from the front before creating any new view.
	 */
	public List<TextView> unusedTextViews = new ArrayList<>();

	public int verticalSpacing;
	public int horizontalSpacing;
	public boolean needShowDots;

	public int tagTopPadding;
	public int tagBottomPadding;

	@Nullable
	public List<ArticleTag> tags;

	@Nullable
	public OnTagClickListener listener;

	/**
	 * Maximum number of rows; a tag that would need a further row is dropped, together with every
	 * tag after it.
	 */
	public int lineCount = 1;
	/**
	 * Zero means no limit; otherwise it caps how many tags from the list are considered.
	 */
	public int maxTagCount = 0;

	@Nullable
	public Drawable tagBackground;
	@Nullable
	public ColorStateList explicitTextColor;

	/**
	 * Pixel size; only values above zero override the 14sp default, in applyTextStyle.
	 */
	public float explicitTextSize;
	@Nullable
	public Typeface fontStyle;

	public TagsPanel(Context context) {
		super(context);
	}

	public TagsPanel(Context context, AttributeSet attrs) {
		super(context, attrs);

		TypedArray a = context.obtainStyledAttributes(attrs, StyleableIds.TagsPanel);

		verticalSpacing = a.getDimensionPixelOffset(StyleableIds.TagsPanel_verticalSpacing, verticalSpacing);
		horizontalSpacing = a.getDimensionPixelOffset(StyleableIds.TagsPanel_horizontalSpacing, horizontalSpacing);
		tagTopPadding = a.getDimensionPixelOffset(StyleableIds.TagsPanel_tagTopPadding, tagTopPadding);
		tagBottomPadding = a.getDimensionPixelOffset(StyleableIds.TagsPanel_tagBottomPadding, tagBottomPadding);
		lineCount = a.getInteger(StyleableIds.TagsPanel_lineCount, lineCount);
		maxTagCount = a.getInteger(StyleableIds.TagsPanel_maxTagCount, maxTagCount);
		// Unlike the other attributes, this falls back to true rather than to the field's current
		// value.
		needShowDots = a.getBoolean(StyleableIds.TagsPanel_needShowDots, true);
		tagBackground = a.getDrawable(StyleableIds.TagsPanel_tagBackground);

		a.recycle();
	}

	@Nullable
	private ColorStateList getTextColor() {
		// Both branches return a list, so callers can call getDefaultColor directly; without an
		// explicit color, a single-color list is built from the tags_panel_text_color resource.
		if (explicitTextColor == null) {
			return ColorStateList.valueOf(ContextCompat.getColor(getContext(), ColorRes.tags_panel_text_color));
		} else {
			return explicitTextColor;
		}
	}

	@Nullable
	public List<ArticleTag> getTags() {
		return tags;
	}

	@NonNull
	public TextView getUnusedTextView() {
		TextView textView;
		// Pooled views keep their earlier text, span and padding; only applyTextStyle below
		// refreshes them.
		if (unusedTextViews.size() > 0) {
			textView = unusedTextViews.remove(0);
		} else {
			textView = new TextView(getContext());
			ViewCompat.setLayerType(textView, LAYER_TYPE_NONE, null);
			textView.setPadding(0, tagTopPadding, 0, tagBottomPadding);
			textView.setTypeface(Typeface.create("sans-serif", Typeface.NORMAL));
			textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
			textView.setTypeface(fontStyle);
			textView.setTextColor(getTextColor().getDefaultColor());
			textView.setEllipsize(TextUtils.TruncateAt.END);
			// A transparent highlight hides the selection color that LinkMovementMethod would
			// paint while a tag is pressed.
			textView.setHighlightColor(Color.TRANSPARENT);

			if (tagBackground != null) {
				// Each view gets its own mutated copy of the background, so a state or tint change
				// on one tag does not affect the shared drawable or the other tags.
				textView.setBackground(tagBackground.getConstantState().newDrawable().mutate());
			}
		}

		// Runs for both new and pooled views, so text size, color and typeface always follow the
		// current settings.
		applyTextStyle(textView);

		return textView;
	}

	@Override
	public void onLayout(boolean changed, int l, int t, int r, int b) {
		int x = getPaddingLeft();
		int width = (r - l) - getPaddingRight();
		int y = getPaddingTop();
		int maxChildHeight = 0;
		int lineIndex = 0;

		// Children are placed left to right using the sizes onMeasure stored in their
		// LayoutParams; a child that would cross the right padding edge starts a new row, moved
		// down by verticalSpacing plus the row height.
		for (int i = 0; i < getChildCount(); ++i) {
			View child = getChildAt(i);
			int childWidth = child.getLayoutParams().width;
			int childHeight = child.getLayoutParams().height;

			maxChildHeight = Math.max(maxChildHeight, childHeight);

			if (x + childWidth > width) {
				++lineIndex;
				// Children past the last allowed row are left unplaced; onMeasure has normally
				// removed them already.
				if (lineIndex >= lineCount) {
					return;
				}

				x = getPaddingLeft();
				y += (maxChildHeight + verticalSpacing);
				maxChildHeight = 0;
			}

			child.layout(x, y, x + childWidth, y + childHeight);

			x += (childWidth + horizontalSpacing);
		}
	}

	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int usedChildCount = 0;

		int childCount = getChildCount();
		// Snapshot of the current children, so each can be reused once, in order, for the tag at
		// the same position; taken slots are nulled, and leftovers are pooled at the end.
		TextView[] usedTextViews = new TextView[childCount];
		for (int i = 0; i < getChildCount(); ++i) {
			usedTextViews[i] = (TextView) getChildAt(i);
		}

		int availableWidth = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
		int remainingWidth = availableWidth;
		// Tracks the smallest leftover width on any row, which shrinks the measured width to the
		// widest row. For example, with a spec width of 300, no padding, and rows using 250 and
		// 180, the leftovers are 50 and 120, so the measured width is 250.
		int serviceWidth = remainingWidth;
		int renderTagCount = getRenderTagCount();

		int lineIndex = 0;
		int currentLineHeight = 0;
		int bottomLineHeight = 0;
		int measuredHeight = 0;

		// With no width or no tags, the height stays 0 and every existing child is pooled below.
		if (remainingWidth > 0 && renderTagCount > 0) {
			for (int i = 0; i < renderTagCount; ++i) {
				ArticleTag tag = tags.get(i);

				TextView textView;
				if (usedChildCount < childCount) {
					textView = usedTextViews[usedChildCount];
					usedTextViews[usedChildCount] = null;
					++usedChildCount;
					applyTextStyle(textView);
				} else {
					textView = getUnusedTextView();
					// addViewInLayout attaches the view without requesting another layout during
					// this measure pass.
					addViewInLayout(textView, -1, generateDefaultLayoutParams(), true);
				}

				// The first tag never gets the dot separator.
				boolean needShowDot = needShowDots && i > 0;

				CharSequence oldText = textView.getText();
				String newText = tag.name;

				if (needShowDot) {
					newText = " · " + newText;
				}
				CharSequence tagText = newText;

				TagSpan span;
				// Text and span are rebuilt only when the string changes; otherwise the existing
				// span's color and click action are refreshed.
				if (oldText == null || !newText.equals(oldText.toString())) {
					if (isClickable()) {
						span = null;
						// When the old text already carries a TagSpan, that span object is reused
						// rather than allocated again.
						if (oldText instanceof SpannableString) {
							TagSpan[] spans = ((SpannableString) oldText).getSpans(0, oldText.length(), TagSpan.class);
							if (spans.length > 0) {
								span = spans[0];
							}
						}

						if (span == null) {
							span = new TagSpan();
						}

						ColorStateList textColor = getTextColor();
						if (textColor == null || !textColor.equals(span.colors)) {
							span.colors = textColor;
							span.color = textColor.getDefaultColor();
						}

						// The lambda captures this tag, so a recycled view reports the tag it now
						// shows; it reads listener at click time.
						span.clickAction = () -> {
							if (listener != null) {
								listener.onTagClick(tag);
							}
						};

						SpannableStringBuilder string = new SpannableStringBuilder(tagText);
						// The span starts after the dot prefix so only the name is colored and
						// clickable; in " · News" it covers offsets 3 to 7.
						string.setSpan(span, needShowDot ? " · ".length() : 0, string.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
						tagText = string;
					} else {
						span = null;
					}

					textView.setText(tagText);
					// LinkMovementMethod routes touches on the text to the ClickableSpan.
					textView.setMovementMethod(isClickable() ? LinkMovementMethod.getInstance() : null);

					LayoutParams layoutParams = textView.getLayoutParams();
					// Clears the fixed width left by the LayoutParams of an earlier pass.
					if (layoutParams.width != LayoutParams.WRAP_CONTENT) {
						layoutParams.width = LayoutParams.WRAP_CONTENT;
						textView.requestLayout();
					}
				} else if (oldText instanceof Spanned) {
					Spanned spanned = (Spanned) oldText;
					TagSpan[] spans = spanned.getSpans(0, spanned.length(), TagSpan.class);
					span = spans.length > 0 ? spans[0] : null;

					if (span != null) {
						ColorStateList textColor = getTextColor();
						if (textColor == null || !textColor.equals(span.colors)) {
							span.colors = textColor;
							span.color = textColor.getDefaultColor();
						}
						span.clickAction = () -> {
							if (listener != null) {
								listener.onTagClick(tag);
							}
						};
					}
				}

				// Each tag is measured at most as wide as a full row, with unconstrained height.
				textView.measure(MeasureSpec.makeMeasureSpec(availableWidth, MeasureSpec.AT_MOST),
						MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));

				// Spacing is counted before every tag except the first and a tag that starts a
				// wrapped line.
				int tagWidth = textView.getMeasuredWidth() + (i == 0 ? 0 : horizontalSpacing);
				// Example: availableWidth 300, remaining 40, and a tag 80 wide plus spacing 8
				// gives 88 > 40, so a new row starts with 300 remaining and the tag counted as 80.
				// If already on the last row, the view is pooled and all later tags are skipped.
				if (remainingWidth < tagWidth) {
					if (lineIndex + 1 >= lineCount) {
						unusedTextViews.add(textView);
						removeViewInLayout(textView);
						break;
					}

					++lineIndex;
					remainingWidth = availableWidth;
					tagWidth = textView.getMeasuredWidth();

					bottomLineHeight += currentLineHeight;
					currentLineHeight = 0;
				}

				currentLineHeight = Math.max(currentLineHeight, textView.getMeasuredHeight());
				// The fixed size stored here is what onLayout reads.
				textView.setLayoutParams(new LayoutParams(textView.getMeasuredWidth(), textView.getMeasuredHeight()));

				remainingWidth -= tagWidth;
				serviceWidth = Math.min(serviceWidth, remainingWidth);
			}

			// Example: two rows 40 px high with verticalSpacing 8 give bottomLineHeight 40,
			// currentLineHeight 40 and lineIndex 1, so the height is 88 plus vertical padding.
			measuredHeight = getPaddingTop() + (verticalSpacing * lineIndex + currentLineHeight) + getPaddingBottom() + bottomLineHeight;
		}

		// The width subtracts the smallest leftover from the spec size whatever the spec mode is.
		setMeasuredDimension((MeasureSpec.getSize(widthMeasureSpec) - serviceWidth), measuredHeight);

		// Children that were not reused for any tag in this pass go to the pool.
		for (TextView textView : usedTextViews) {
			if (textView != null) {
				unusedTextViews.add(textView);
				removeViewInLayout(textView);
			}
		}
	}

	public void setExplicitTextColor(@Nullable ColorStateList explicitTextColor) {
		// Setting an equal non-null color is a no-op; setting null always requests a layout.
		if (explicitTextColor != null && explicitTextColor.equals(this.explicitTextColor)) {
			return;
		}

		this.explicitTextColor = explicitTextColor;

		requestLayout();
	}

	public void setExplicitTextSize(float explicitTextSize) {
		if (this.explicitTextSize == explicitTextSize) {
			return;
		}

		this.explicitTextSize = explicitTextSize;

		requestLayout();
	}

	public void setFontStyle(@Nullable Typeface fontStyle) {
		// Compares by reference, not by typeface contents.
		if (this.fontStyle == fontStyle) {
			return;
		}

		this.fontStyle = fontStyle;

		requestLayout();
	}

	public void setLineCount(int lineCount) {
		if (this.lineCount == lineCount) {
			return;
		}

		this.lineCount = lineCount;

		requestLayout();
	}

	public void setListener(@Nullable OnTagClickListener listener) {
		// No relayout is needed, since each span's click lambda reads this field when clicked.
		this.listener = listener;
	}

	public void setMaxTagCount(int maxTagCount) {
		if (this.maxTagCount == maxTagCount) {
			return;
		}

		this.maxTagCount = maxTagCount;

		requestLayout();
	}

	public void setTags(@Nullable List<ArticleTag> tags) {
		// Requests a layout even for the same list, so changes made to it in place are picked up.
		this.tags = tags;

		requestLayout();
	}

	private int getRenderTagCount() {
		if (tags != null) {
			int tagMaxCount = maxTagCount;
			int tagCount = tags.size();
			// For example, maxTagCount 3 with 5 tags gives 3; maxTagCount 0 gives 5.
			return tagMaxCount != 0 ? Math.min(tagMaxCount, tagCount) : tagCount;
		}

		return 0;
	}

	public void applyTextStyle(@NonNull TextView textView) {
		if (explicitTextSize > 0) {
			textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, explicitTextSize);
		}
		textView.setTextColor(getTextColor().getDefaultColor());
		textView.setTypeface(fontStyle);
	}

	public interface OnTagClickListener {
		void onTagClick(@NonNull ArticleTag tag);
	}

	/**
	 * Clickable span whose click runs a replaceable Runnable, letting onMeasure retarget an
	 * existing span to a new tag without rebuilding the text.
	 */
	public static class TagSpan extends ColoredClickableSpan {

		public Runnable clickAction;

		@Override
		public void onClick(View widget) {
			if (clickAction != null) {
				clickAction.run();
			}
		}

		@Override
		public void updateDrawState(TextPaint ds) {
			// The base drawing state is applied first, so turning off the underline here takes
			// effect last.
			super.updateDrawState(ds);

			ds.setUnderlineText(false);
		}
	}
}
