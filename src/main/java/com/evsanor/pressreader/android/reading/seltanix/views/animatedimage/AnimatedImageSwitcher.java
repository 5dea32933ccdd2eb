/*
 * Stacks two AnimatedImageViews that fill the frame, background below foreground, to crossfade
 * from one drawable to the next while the foreground's pan-and-zoom continues. setDrawableAnimated
 * pauses the foreground pan and copies its image onto the background. When the background has a
 * drawable and a size, it also carries over the foreground's scale and offset. It then fades the
 * background out over 500 ms and the new foreground in over 1000 ms, and resumes the pan from the
 * saved position when the fade-in ends. Detaching cancels both fades and clears both images.
 */
package com.evsanor.pressreader.android.reading.seltanix.views.animatedimage;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class AnimatedImageSwitcher extends FrameLayout {
	@NonNull
	public AnimatedImageView foregroundImage;
	@NonNull
	public AnimatedImageView backgroundImage;
	@Nullable
	public ObjectAnimator fadeOutAnimator;
	@Nullable
	public ObjectAnimator fadeInAnimator;

	{
		// Instance initializers run after super() in every constructor, so both images exist
		// whichever constructor is used.
		initViews();
	}

	public AnimatedImageSwitcher(Context context) {
		super(context);
	}

	public AnimatedImageSwitcher(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public AnimatedImageSwitcher(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	public final void initViews() {
		foregroundImage = new AnimatedImageView(getContext());
		backgroundImage = new AnimatedImageView(getContext());

		FrameLayout.LayoutParams layoutParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		// The order of addView sets drawing order: the background is added first, so it draws
		// beneath the foreground.
		addView(backgroundImage, layoutParams);
		addView(foregroundImage, layoutParams);
	}

	public void startAnimation() {
		foregroundImage.startAnimation();
	}

	public ImageView getBackgroundImage() {
		return backgroundImage;
	}

	public ImageView getForegroundImage() {
		return foregroundImage;
	}

	@Override
	public void onDetachedFromWindow() {
		if(fadeOutAnimator != null)
			fadeOutAnimator.cancel();
		if(fadeInAnimator != null)
			fadeInAnimator.cancel();

		// Clearing the images on detach drops this view's references to the bitmaps.
		foregroundImage.setImageBitmap(null);
		backgroundImage.setImageBitmap(null);

		super.onDetachedFromWindow();
	}

	public void setDrawable(Drawable d) {
		backgroundImage.setImageDrawable(d);
		foregroundImage.setImageDrawable(d);
	}

	public void setDrawableAnimated(Drawable d) {
		// pause the foreground pan animation and remember where it stopped
		if (foregroundImage.running) {
			ValueAnimator animator = foregroundImage.animator;
			if (animator != null) {
				// Saving the play time lets the fade-in listener resume the pan from this point
				// instead of from the start.
				foregroundImage.savedPlayTime = animator.getCurrentPlayTime();
				foregroundImage.running = false;
				foregroundImage.animator.cancel();
			}
		}
		// The background takes over the outgoing image; since the foreground fades in from alpha
		// 0, the old image stays visible at first.
		backgroundImage.setImageDrawable(foregroundImage.getDrawable());

		// carry the foreground's scale and translation over to the background
		float[] matrixValues = new float[9];
		foregroundImage.getImageMatrix().getValues(matrixValues);
		// Matrix values 0 and 4 are the foreground's x and y scale, and values 2 and 5 its x and y
		// translation.
		if (backgroundImage.isReadyToAnimate()) {
			Matrix matrix = backgroundImage.getMatrix();
			matrix.preScale(matrixValues[0], matrixValues[4]);
			matrix.postTranslate(matrixValues[2], matrixValues[5]);
			backgroundImage.setImageMatrix(matrix);
		}
		backgroundImage.invalidate();

		// The old image fades out in 500 ms, half the time the new one takes to fade in.
		fadeOutAnimator = ObjectAnimator.ofFloat(backgroundImage, "alpha", 1, 0).setDuration(500);
		fadeOutAnimator.start();

		// The new drawable is set after the fade-in animator is created but before it starts, so
		// it begins fully transparent.
		foregroundImage.setImageDrawable(d);

		fadeInAnimator = ObjectAnimator.ofFloat(foregroundImage, "alpha", 0, 1).setDuration(1000);
		fadeInAnimator.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationEnd(Animator animation) {
				super.onAnimationEnd(animation);
				// resume the paused pan animation from the saved position
				ValueAnimator animator = foregroundImage.animator;
				// Resumes only while still attached, since detaching the view cancels its pan.
				if (animator != null && foregroundImage.isAttachedToWindow()) {
					foregroundImage.running = true;
					animator.start();
					// start() restarts the animator from zero, then this seek jumps back to where
					// the pan was paused; running must already be true so the end listener keeps
					// chaining.
					foregroundImage.animator.setCurrentPlayTime(foregroundImage.savedPlayTime);
				}
			}
		});
		fadeInAnimator.start();
	}
}
