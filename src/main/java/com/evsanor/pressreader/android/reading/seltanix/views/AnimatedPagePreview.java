/*
 * Shows a page preview that loads a page image through Glide and either drops it in place or plays
 * a slide-and-fade swap between two stacked containers. loadPreview picks the model and skips keys
 * it has already requested: a PdfModel when a PDF controller and an issue record exist, else the
 * key string. The listener scales the result into a view-sized bitmap. It then either sets the
 * bitmap on both images and fades the view in, or puts it on the second image and starts the
 * slide-out and slide-in sets built by createSlideAnimation. The load listener, the animations and
 * animateVisibility all share the first container, the first image and the second container.
 */
package com.evsanor.pressreader.android.reading.seltanix.views;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bumptech.glide.load.engine.GlideException;

import app.core.LayoutRes;
import app.core.ResourceIds2;
import app.issue.page.Article;
import app.pdf.thumbnail.loader.PdfModel;
import app.reading.view.DrawableSwapAnimationListener;
import app.pdf.PdfDocumentController;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.request.FutureTarget;
import com.bumptech.glide.request.RequestListener;

public class AnimatedPagePreview extends FrameLayout {

    public View firstContainer;
    public View secondContainer;

    public ImageView firstPreview;
    public ImageView secondPreview;
    public PdfDocumentController pdfController;

    /**
     * The pending Glide request; loadPreview cancels it before starting another, so an older
     * request is not left running alongside the new one.
     */
    public FutureTarget loadTask;

    /**
     * Key of the page most recently requested. It is set before the image arrives, so repeated
     * calls for the same page while it loads start nothing, and it is cleared on failure so that
     * page can be requested again.
     */
    public String currentPageKey;

    /** The names the slide-out's end uses: the first page's container and image, and the second page's container. */
    public View previewView;
    public ImageView imageView;
    public View placeholderView;

    /**
     * Hands the preview to the slide-out's end, which puts the new image on the first page and hides the second.
     */
    public static class ImageCallback {
        public final AnimatedPagePreview preview;

        public ImageCallback(AnimatedPagePreview preview) {
            this.preview = preview;
        }
    }

    public AnimatedPagePreview(Context context) {
        super(context);
        initViews();
    }

    /**
     * Inflates the two stacked page containers into this view and caches them; every constructor
     * calls it, so the fields are set before loadPreview or animateVisibility run.
     */
    public final void initViews() {
        LayoutInflater.from(getContext()).inflate(LayoutRes.animated_page_preview, this);
        firstPreview = findViewById(ResourceIds2.page_preview_1);
        secondPreview = findViewById(ResourceIds2.page_preview_2);

        firstContainer = findViewById(ResourceIds2.page_preview_container_1);
        secondContainer = findViewById(ResourceIds2.page_preview_container_2);
        previewView = firstContainer;
        imageView = firstPreview;
        placeholderView = secondContainer;
    }

    public void setPdfDocumentController(PdfDocumentController pdfDocumentController) {
        this.pdfController = pdfDocumentController;
    }

    public AnimatedPagePreview(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public AnimatedPagePreview(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    public void loadPreview(Article article, String ncId, final boolean forward, final boolean animate) {
        // A null key, or the key already requested, does nothing.
        if (ncId != null && !ncId.equals(currentPageKey)) {
            if (loadTask != null) {
                loadTask.cancel(true);
            }
            currentPageKey = ncId;
            RequestManager requestManager = com.bumptech.glide.Glide.with(secondPreview.getContext());

            Object model = ncId;
            // With a PDF controller set and an issue record on the article, the image comes from a
            // PdfModel for the article's page; otherwise Glide loads the key string itself as the
            // model.
            if (pdfController != null && article != null && article.issue != null && article.issue.getRecord() != null) {
                model = new PdfModel(pdfController, article.page);
            }

            // Integer.MIN_VALUE passed to submit is Glide's original-size marker, so the image is
            // fetched unscaled and resized only in this listener.
            loadTask = requestManager.load(model).listener(new RequestListener() {
                @Override
                public boolean onResourceReady(Object resource, Object model1, com.bumptech.glide.request.target.Target target, com.bumptech.glide.load.DataSource dataSource, boolean isFirstResource) {
                    Drawable drawable = (Drawable) resource;

                    final int width = firstPreview.getWidth();
                    final int height = firstPreview.getHeight();

                    // Zero width or height means the preview is not laid out yet, and the drawable
                    // is then used unscaled.
                    if (width != 0 && height != 0) {
                        float scale;
                        BitmapDrawable bdrawable = (BitmapDrawable) drawable;
                        Bitmap bitmap = bdrawable.getBitmap();

                        Matrix matrix = new Matrix();
                        float dx = 0;
                        // Cross-multiplied aspect test. A bitmap relatively wider than the view is
                        // scaled to the view's height and shifted left by a negative dx, cropping
                        // both sides; otherwise it is scaled to the view's width, pinned to the
                        // top, and extra height is cut at the bottom. For a 400x600 view and an
                        // 800x600 bitmap, 800*600 > 600*400, so scale is 1 and dx is (400-800)/2 =
                        // -200, applied as (int)(-199.5) = -199.
                        if (bitmap.getWidth() * height > bitmap.getHeight() * width) {
                            scale = height / (float) bitmap.getHeight();
                            dx = (width - bitmap.getWidth() * scale) * 0.5f;
                        } else {
                            scale = width / (float) bitmap.getWidth();
                        }
                        matrix.setScale(scale, scale);
                        matrix.postTranslate((int) (dx + 0.5f), 0);

                        // The copy is exactly view-sized and keeps the source config, falling back
                        // to RGB_565 when the source reports none.
                        Bitmap bitmap2 = Bitmap.createBitmap(width, height, bitmap.getConfig() != null ? bitmap.getConfig() : Bitmap.Config.RGB_565);
                        Canvas canvas = new Canvas(bitmap2);
                        canvas.drawBitmap(bitmap, matrix, new Paint(Paint.FILTER_BITMAP_FLAG | Paint.DITHER_FLAG));
                        canvas.setBitmap(null);
                        drawable = new BitmapDrawable(firstPreview.getResources(), bitmap2);
                    }

                    // Without animation, both images get the new drawable on the UI thread, and a
                    // hidden preview fades from alpha 0 to 1 over 500 ms; returning true tells
                    // Glide the resource was handled here.
                    if (!animate) {
                        final Drawable finalDrawable = drawable;
                        firstPreview.post(() -> {
                            firstPreview.setImageDrawable(finalDrawable);
                            secondPreview.setImageDrawable(finalDrawable);
                            if (getVisibility() == View.GONE) {
                                animateVisibility(View.VISIBLE, 500, 0, 1);
                            }
                        });
                        return true;
                    }

                    // Both sets move by half the preview width. With forward true, the old page
                    // slides from 0 to -w/2 while fading out over 400 ms, and the new one enters
                    // from +w/2 while fading in over 266 ms; backward mirrors the signs.
                    int slideOffset = firstPreview.getWidth()/2;
                    final AnimationSet slideOutAnimationSet = createSlideAnimation(AnimatedPagePreview.this, 0, forward? -slideOffset : slideOffset, 1, 0, 400);
                    final AnimationSet slideInAnimationSet = createSlideAnimation(AnimatedPagePreview.this, forward? slideOffset : -slideOffset, 0, 0, 1, 266); //400*2/3
                    // The first page keeps the old image until the slide-out ends, when this
                    // listener swaps the drawable onto it.
                    slideOutAnimationSet.setAnimationListener(new DrawableSwapAnimationListener(new ImageCallback(AnimatedPagePreview.this), drawable));
                    final Drawable finalDrawable = drawable;
                    firstContainer.post(() -> {
                        // Drawable visible in the slideInAnimationSet
                        secondPreview.setImageDrawable(finalDrawable);
                        firstContainer.startAnimation(slideOutAnimationSet);
                        secondContainer.startAnimation(slideInAnimationSet);
                    });

                    return false;
                }

                @Override
                public boolean onLoadFailed(GlideException e, Object model, com.bumptech.glide.request.target.Target target, boolean isFirstResource) {
                    // Clearing the key lets a later call with the same key retry.
                    currentPageKey = null;
                    return false;
                }
            }).submit(Integer.MIN_VALUE, Integer.MIN_VALUE);
        }
    }

    /**
     * Combines a horizontal move in pixels with an alpha fade under one shared duration; the set
     * is returned unstarted.
     */
    public static AnimationSet createSlideAnimation(AnimatedPagePreview preview, float fromX, float toX, float fromAlpha, float toAlpha, int duration) {
        AnimationSet set = new AnimationSet(true);

        TranslateAnimation animation = new TranslateAnimation(fromX, toX, 0, 0);
        AlphaAnimation aplhaAnimation = new AlphaAnimation(fromAlpha, toAlpha);
        set.addAnimation(animation);
        set.addAnimation(aplhaAnimation);
        set.setDuration(duration);
        return set;
    }

    /**
     * Animates both containers' alpha through the given values, for example 0 then 1, with
     * ease-in-out. For VISIBLE the views are shown at the start so the fade-in can be seen; for
     * GONE they are hidden only at the end, after the fade-out. Any other visibility value changes
     * alpha only.
     */
    public final void animateVisibility(final int visibility, int duration, float... values) {
        ValueAnimator animator = ValueAnimator.ofFloat(values);
        animator.setDuration(duration).setInterpolator(new AccelerateDecelerateInterpolator());
        animator.addUpdateListener(animation -> {
            float alpha = (float) animation.getAnimatedValue();
            firstContainer.setAlpha(alpha);
            secondContainer.setAlpha(alpha);
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                if (visibility == View.VISIBLE) {
                    setVisibility(visibility);
                    firstContainer.setVisibility(visibility);
                    secondContainer.setVisibility(visibility);
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                if (visibility == View.GONE) {
                    firstContainer.setVisibility(visibility);
                    secondContainer.setVisibility(visibility);
                    setVisibility(visibility);
                }
            }
        });
        animator.start();
    }

}
