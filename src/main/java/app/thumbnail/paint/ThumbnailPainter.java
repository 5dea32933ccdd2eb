/*
 * Builds the paints, pixel sizes and drawables that thumbnail drawing reads from this painter's
 * public final fields, all fixed in the constructor. Lengths are dp times ArticleUtils.density,
 * text sizes are sp converted by the display metrics, and text colours come from the theme's
 * primary and secondary text colours. Drawables sit in static fields that initDrawables loads once
 * per process under the volatile drawablesLoaded flag, so all painters share the same drawable
 * objects, taken from the first context used.
 */
package app.thumbnail.paint;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;
import android.util.TypedValue;

import app.article.util.ArticleUtils;
import app.library.item.LibraryItem;
import app.mylibrary.MyLibraryGroupItem;
import app.resources2.ColorRes;
import app.resources2.DrawableIds;
import app.resources2.FontResources;

import java.util.HashMap;
import java.util.LinkedHashMap;

import androidx.core.content.res.ResourcesCompat;

public final class ThumbnailPainter {
    public final int mediumPadding;
    public final int hairline;
    public final int shadowPadding;
    public final int shadowOffset;
    public final Paint titleBgPaint;
    public final Paint titleBorderPaint;
    public final Paint tintPaint;
    public final TextPaint titlePaint;
    public final TextPaint subtitlePaint;
    public final TextPaint dateTextPaint;
    public final TextPaint greyTextPaint;
    public final Paint secondaryTextPaint;
    public final float spacing;
    public final float halfSpacing;
    public final float tinySpacing;
    public final float largeSpacing;
    public final float titleTextHeight;
    public final TextPaint headlinePaint;
    public final TextPaint subheadlinePaint;
    public final TextPaint captionPaint;
    public final TextPaint shadowTextPaint;
    public final TextPaint shadowSubtextPaint;
    public final TextPaint shadowCaptionPaint;
    public final Paint darkPaint;
    public final TextPaint centeredBoldPaint;
    public final Drawable lockIcon;
    /**
     * Two rows of three fill paints; both rows hold E1E1E1 first, and FBFBFB and FAFAFA trade
     * places between row 0 and row 1.
     */
    public final Paint[][] shadowPaints;
    public final float coverWidth;
    public final float coverHeight;
    public final int smallSpacing;
    public final int smallPadding;
    /**
     * Built as a LinkedHashMap with initial capacity 2, so iteration keeps insertion order even
     * though the field type is HashMap.
     */
    public final HashMap<String, TextPaint> textPaintCache;
    public final MyLibraryGroupItem itemModel;

    /**
     * Volatile so the unlocked check in the constructor sees the true written at the end of
     * synchronized initDrawables, together with every drawable assigned before it.
     */
    public static volatile boolean drawablesLoaded;
    /**
     * Shared by every painter: setting bounds, alpha or a filter on one of these changes it for
     * all callers, while mutate() at load time keeps such changes off other drawables from the
     * same resource.
     */
    public static Drawable issueShadow;
    public static Drawable carouselShadow;
    public static Drawable shadow;
    public static Drawable ribbonFree;
    public static Drawable ribbonNew;
    public static Drawable ribbonFreeCut;
    public static Drawable ribbonNewCut;
    public static Drawable newsstandBase;
    public static Drawable newsstandGradient;
    public static Drawable newsstandShadow;
    public static Drawable selectedItemBackground;
    public static Drawable downloadIcon;
    public static Drawable plasticBag;
    public static Drawable smartLabel;
    public static Drawable smartLabelGray;
    public static Drawable logotypeStack;

    public ThumbnailPainter(Context context) {
        // Integer sizes truncate: at density 1.5, 6 dp gives 9 px and the 1 dp hairline 1 px, but
        // at density 0.75 the hairline becomes 0.
        smallPadding = (int) (6 * ArticleUtils.density);
        mediumPadding = (int) (9 * ArticleUtils.density);
        tinySpacing = 3 * ArticleUtils.density;
        spacing = 8 * ArticleUtils.density;
        halfSpacing = 5 * ArticleUtils.density;
        largeSpacing = 20 * ArticleUtils.density;
        hairline = (int) (1 * ArticleUtils.density);
        smallSpacing = (int) (7 * ArticleUtils.density);
        itemModel = new MyLibraryGroupItem(new LibraryItem());
        // The unlocked read skips the synchronized call once drawables are loaded; the locked
        // method checks the flag again.
        if (!drawablesLoaded) {
            initDrawables(context);
        }

        shadowPadding = (int) (8 * ArticleUtils.density);
        shadowOffset = (int) (8 * ArticleUtils.density);
        coverWidth = 64 * ArticleUtils.density;
        coverHeight = 40 * ArticleUtils.density;

        TypedValue outValue = new TypedValue();
        // Index 0 of the returned array is textColorPrimary and index 1 textColorSecondary,
        // matching the order of this attribute array.
        TypedArray a = context.getTheme().obtainStyledAttributes(outValue.data, new int[]{
                android.R.attr.textColorPrimary,
                android.R.attr.textColorSecondary
        });
        // Either colour falls back to opaque white when the attribute is not set in the theme.
        final int titleTextColor = a.getColor(0, 0xFFFFFFFF);
        final int subtitleTextColor = a.getColor(1, 0xFFFFFFFF);
        // recycle() must follow both reads; the TypedArray cannot be used after it.
        a.recycle();

        // Normal or larger screens get 12 sp subtitles and 16 sp dates; smaller ones get 10 sp and
        // 12 sp.
        final boolean largeScreen = ArticleUtils.isNormalOrLarger();
        final int subtitleTextSize = largeScreen ? 12 : 10;
        final int dateTextSize = largeScreen ? 16 : 12;

        int lockIconResId = DrawableIds.ic_lock_24dp;
        // mutate() gives this painter its own icon state, so the colour filter set next does not
        // tint other drawables loaded from the same resource.
        lockIcon = context.getResources().getDrawable(lockIconResId).mutate();
        lockIcon.setColorFilter(titleTextColor, PorterDuff.Mode.SRC_ATOP);

        titleBgPaint = new Paint();
        titleBgPaint.setAntiAlias(true);
        titleBgPaint.setColor(context.getResources().getColor(ColorRes.newspaper_item_view_title_bg));
        titleBgPaint.setStyle(Paint.Style.FILL);

        tintPaint = new Paint();
        tintPaint.setAntiAlias(true);
        tintPaint.setStyle(Paint.Style.FILL);
        tintPaint.setColor(context.getResources().getColor(ColorRes.newspaper_item_tint));

        titlePaint = new TextPaint();
        titlePaint.setAntiAlias(true);
        titlePaint.setColor(titleTextColor);
        titlePaint.setTypeface(ResourcesCompat.getFont(context, FontResources.roboto_medium));
        // applyDimension with COMPLEX_UNIT_SP scales by the display's scaled density, so this
        // follows the user's font size setting; at scaled density 2, 14 sp becomes 28 px.
        titlePaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14, context.getResources().getDisplayMetrics()));

        subtitlePaint = new TextPaint();
        subtitlePaint.setAntiAlias(true);
        subtitlePaint.setColor(subtitleTextColor);
        subtitlePaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, subtitleTextSize, context.getResources().getDisplayMetrics()));

        centeredBoldPaint = new TextPaint();
        centeredBoldPaint.setAntiAlias(true);
        centeredBoldPaint.setColor(Color.WHITE);
        centeredBoldPaint.setTypeface(Typeface.DEFAULT_BOLD);
        centeredBoldPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18, context.getResources().getDisplayMetrics()));
        // With CENTER alignment the x given to drawText marks the middle of the text.
        centeredBoldPaint.setTextAlign(Paint.Align.CENTER);

        // Copying subtitlePaint keeps its colour and antialiasing; greyTextPaint and
        // secondaryTextPaint copy this paint in turn, so all three share the date size.
        dateTextPaint = new TextPaint(subtitlePaint);
        dateTextPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, dateTextSize, context.getResources().getDisplayMetrics()));

        greyTextPaint = new TextPaint(dateTextPaint);
        greyTextPaint.setColor(context.getResources().getColor(ColorRes.grey_dark));

        secondaryTextPaint = new TextPaint(dateTextPaint);

        textPaintCache = new LinkedHashMap<>(2);

        // Text with ascenders and descenders gives the full line height of the title font
        Rect bounds = new Rect();
        // Measured after setTextSize so the height is in pixels for 14 sp; changing the title size
        // later would not update titleTextHeight.
        titlePaint.getTextBounds("WjqLDM", 0, 6, bounds);
        titleTextHeight = bounds.height();

        final TextPaint ignored = subtitlePaint;
        bounds = new Rect();
        ignored.getTextBounds("WjqLDM", 0, 6, bounds);

        // The three values serve only as text sizes below, 21, 17 and 14 sp in pixels, used at
        // index 0, 1 and 2 by the headline, subheadline and caption paints and their shadow
        // copies.
        float[] cornerRadius = {
                TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 21, context.getResources().getDisplayMetrics()),
                TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 17, context.getResources().getDisplayMetrics()),
                TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14, context.getResources().getDisplayMetrics()),
        };

        // Keeps titlePaint's theme colour and antialiasing but replaces the roboto_medium font
        // with Typeface.DEFAULT; subheadline and caption copy it and change only size.
        headlinePaint = new TextPaint(titlePaint);
        headlinePaint.setTypeface(Typeface.DEFAULT);
        headlinePaint.setTextSize(cornerRadius[0]);

        subheadlinePaint = new TextPaint(headlinePaint);
        subheadlinePaint.setTextSize(cornerRadius[1]);

        captionPaint = new TextPaint(headlinePaint);
        captionPaint.setTextSize(cornerRadius[2]);

        shadowTextPaint = new TextPaint(headlinePaint);
        // Shadow text drops the theme colour for fixed grey #CDC7C7 while reusing the three sizes.
        shadowTextPaint.setColor(Color.parseColor("#CDC7C7"));
        shadowTextPaint.setTextSize(cornerRadius[0]);

        shadowSubtextPaint = new TextPaint(shadowTextPaint);
        shadowSubtextPaint.setTextSize(cornerRadius[1]);

        shadowCaptionPaint = new TextPaint(shadowTextPaint);
        shadowCaptionPaint.setTextSize(cornerRadius[2]);

        darkPaint = new Paint();
        darkPaint.setAntiAlias(true);
        darkPaint.setColor(Color.parseColor("#3C3C3C"));
        darkPaint.setStyle(Paint.Style.FILL);

        titleBorderPaint = new Paint();
        titleBorderPaint.setAntiAlias(true);
        titleBorderPaint.setColor(context.getResources().getColor(ColorRes.newspaper_item_view_title_bg_border));
        titleBorderPaint.setStyle(Paint.Style.FILL);

        shadowPaints = new Paint[2][3];

        int[][] colors = new int[2][3];
        colors[0][0] = Color.parseColor("#E1E1E1");
        colors[0][1] = Color.parseColor("#FBFBFB");
        colors[0][2] = Color.parseColor("#FAFAFA");

        colors[1][0] = Color.parseColor("#E1E1E1");
        colors[1][1] = Color.parseColor("#FAFAFA");
        colors[1][2] = Color.parseColor("#FBFBFB");

        // Each cell gets its own Paint, so changing one never alters another; colors[i][j]
        // supplies the colour for shadowPaints[i][j].
        for (int i = 0; i < shadowPaints.length; i++) {
            for (int j = 0; j < shadowPaints[i].length; j++) {
                shadowPaints[i][j] = new Paint();
                shadowPaints[i][j].setAntiAlias(true);
                shadowPaints[i][j].setStyle(Paint.Style.FILL);
                shadowPaints[i][j].setColor(colors[i][j]);
            }
        }
    }

    /**
     * Double-checked loading: threads racing at start block on the class lock, and each one after
     * the first sees drawablesLoaded true and returns without loading again.
     */
    public static synchronized void initDrawables(Context context) {
        if (!drawablesLoaded) {
            issueShadow = context.getResources().getDrawable(DrawableIds.issue_shadow).mutate();
            carouselShadow = context.getResources().getDrawable(DrawableIds.carousel_shadow).mutate();
            shadow = context.getResources().getDrawable(DrawableIds.shadow2).mutate();
            newsstandBase = context.getResources().getDrawable(DrawableIds.newsstand_base).mutate();
            newsstandGradient = context.getResources().getDrawable(DrawableIds.newsstand_gradient).mutate();
            newsstandShadow = context.getResources().getDrawable(DrawableIds.newsstand_shadow).mutate();
            selectedItemBackground = context.getResources().getDrawable(DrawableIds.bg_mylibitem_selected).mutate();
            downloadIcon = context.getResources().getDrawable(DrawableIds.ic_download_84).mutate();
            plasticBag = context.getResources().getDrawable(DrawableIds.plasticbag).mutate();
            smartLabel = context.getResources().getDrawable(DrawableIds.i_label_smart).mutate();
            smartLabelGray = context.getResources().getDrawable(DrawableIds.i_label_smart_gray).mutate();
            // Only the smart labels and the four ribbons get bounds here, at intrinsic size from
            // the origin; the other drawables keep empty bounds, so callers set bounds before
            // drawing them.
            smartLabel.setBounds(0, 0, smartLabel.getIntrinsicWidth(), smartLabel.getIntrinsicHeight());
            smartLabelGray.setBounds(0, 0, smartLabelGray.getIntrinsicWidth(), smartLabelGray.getIntrinsicHeight());

            ribbonFree = context.getResources().getDrawable(DrawableIds.ribbon_free).mutate();
            ribbonFree.setBounds(0, 0, ribbonFree.getIntrinsicWidth(), ribbonFree.getIntrinsicHeight());
            logotypeStack = context.getResources().getDrawable(DrawableIds.logotype_stack_transparent).mutate();
            // Alpha 25 of 255 leaves the shared logotype about 10 percent opaque for every
            // painter.
            logotypeStack.setAlpha(25);

            ribbonNew = context.getResources().getDrawable(DrawableIds.ribbon_new).mutate();
            ribbonNew.setBounds(0, 0, ribbonNew.getIntrinsicWidth(), ribbonNew.getIntrinsicHeight());

            ribbonFreeCut = context.getResources().getDrawable(DrawableIds.ribbon_free_cut).mutate();
            ribbonFreeCut.setBounds(0, 0, ribbonFreeCut.getIntrinsicWidth(), ribbonFreeCut.getIntrinsicHeight());

            ribbonNewCut = context.getResources().getDrawable(DrawableIds.ribbon_new_cut).mutate();
            ribbonNewCut.setBounds(0, 0, ribbonNewCut.getIntrinsicWidth(), ribbonNewCut.getIntrinsicHeight());

            // Set last, so a thread reading true also sees every drawable above; if any load
            // throws, the flag stays false and the next call tries again.
            drawablesLoaded = true;
        }
    }
}
