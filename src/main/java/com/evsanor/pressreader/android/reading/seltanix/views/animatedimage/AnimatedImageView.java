/*
 * Grayscale image view that runs an endless pan-and-zoom loop by animating its image matrix.
 * setFrame records the view size and fits the drawable slightly enlarged. buildAnimations fills a
 * queue with five PanAnimation targets. animate tweens the matrix from its current scale and
 * offset toward one target, and when it ends, while running is true, it takes the next target.
 * getNextAnimation rotates the queue so the targets repeat in order. AnimatedImageSwitcher also
 * reads and sets running, animator and savedPlayTime to pause and resume the loop.
 */
package com.evsanor.pressreader.android.reading.seltanix.views.animatedimage;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import java.util.LinkedList;

public class AnimatedImageView extends AppCompatImageView {
	/**
	 * Scale that makes the image fill the view width; baseScaleY is raised further if that would
	 * leave the height short.
	 */
	public float baseScaleX;
	public float baseScaleY;
	public int viewWidth;
	public int viewHeight;
	public boolean running;
	@Nullable
	public ValueAnimator animator;
	public long savedPlayTime;
	/**
	 * Used as a ring: getNextAnimation moves each target from the head to the tail.
	 */
	public LinkedList<PanAnimation> animationQueue = new LinkedList<>();

	{
		// MATRIX scale type makes setImageMatrix alone control the image's scale and position.
		setScaleType(ImageView.ScaleType.MATRIX);

		ColorMatrix matrixGrayscale = new ColorMatrix(new float[]{
				0,0,0,0,0,
				0,0,0,0,0,
				0,0,1,0,0,
				0,0,0,1,0});
		// setSaturation(0) replaces the matrix with a zero-saturation transform, so the image is
		// drawn in grayscale.
		matrixGrayscale.setSaturation(0);
		setColorFilter(new ColorMatrixColorFilter(matrixGrayscale));
	}

	public AnimatedImageView(Context context) {
		super(context);
	}

	public final void updateBaseScale() {
		Drawable d = getDrawable();
		// Example: a view 1080 wide and an image 540 wide give baseScaleX 2; if the image is 300
		// high, 2 × 300 = 600 is below a view height of 800, so baseScaleY becomes 800 / 300 ≈
		// 2.67.
		baseScaleX = (1f * viewWidth) / d.getIntrinsicWidth();
		baseScaleY = baseScaleX;
		if (baseScaleY * d.getIntrinsicHeight() < viewHeight) {
			baseScaleY = (1f * viewHeight) / d.getIntrinsicHeight();
		}
	}

	public void buildAnimations() {
		float[] matrixArr = new float[9];
		getImageMatrix().getValues(matrixArr);

		float imageWidth = getDrawable().getIntrinsicWidth();
		float imageHeight = getDrawable().getIntrinsicHeight();
		final float maxImageScale = 1.4f;

		// Target scales are the base plus 1.4, added rather than multiplied; a base of 2 gives
		// 3.4.
		float scaleX = baseScaleX + maxImageScale;
		float scaleY = baseScaleY + maxImageScale;

		// The queue is rebuilt from scratch. Only the bottom-left target has its own duration,
		// 14000 ms; the others use animate's 12000 ms default. The final target returns to the
		// matrix scale captured at the start of this method.
		animationQueue.clear();

		// top-left
		animationQueue.add(new PanAnimation(0, 0, scaleX, scaleY));

		// top-right
		animationQueue.add(new PanAnimation(imageWidth * maxImageScale, 0, scaleX, scaleY));

		// bottom-left
		animationQueue.add(new PanAnimation(0, imageHeight * maxImageScale, scaleX, scaleY, 14000));

		// bottom-right
		animationQueue.add(new PanAnimation(imageWidth * maxImageScale, imageHeight * maxImageScale, scaleX, scaleY));

		// return to base
		animationQueue.add(new PanAnimation(imageWidth * 0.2f, imageHeight * 0.2f, matrixArr[0], matrixArr[4]));
	}

	public void startAnimation() {
		// Ignores repeat calls while the loop is already running.
		if(running)
			return;
		running = true;
		buildAnimations();
		this.animate(getNextAnimation());
	}

	@Override
	public void onDetachedFromWindow() {
		// running is cleared before cancel because cancelling also fires onAnimationEnd, which
		// would otherwise chain another segment.
		running = false;
		if(animator != null)
			animator.cancel();
		super.onDetachedFromWindow();
	}

	@Override
	public void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		if(running) {
			// Stopping the loop first keeps the cancelled animator's end listener from chaining
			// the next target before the base scale is recomputed for the new size.
			running = false;
			animator.cancel();

			updateBaseScale();
			buildAnimations();

			if(!running) {
				running = true;
				buildAnimations();
				this.animate(getNextAnimation());
			}
		}
	}

	@Override
	public boolean setFrame(int frameLeft, int frameTop, int frameRight, int frameBottom) {
		Drawable d = getDrawable();
		// The size is recorded before super.setFrame, because isReadyToAnimate and updateBaseScale
		// read it.
		viewWidth = frameRight-frameLeft;
		viewHeight = frameBottom-frameTop;

		if(isReadyToAnimate()) {
			updateBaseScale();

			// prescale to fit animation
			Matrix m = new Matrix();
			final float scaleNormalization = 0.2f;
			// The image is drawn 0.2 above the base scale and shifted back by a tenth of its
			// intrinsic size; for a 540-wide image the x shift is -54.
			m.preScale(baseScaleX + scaleNormalization, baseScaleY + scaleNormalization);
			m.postTranslate(
					-(d.getIntrinsicWidth() * scaleNormalization) / 2,
					-(d.getIntrinsicHeight() * scaleNormalization) / 2);
			setImageMatrix(m);
		}

		return super.setFrame(frameLeft, frameTop, frameRight, frameBottom);
	}

	private PanAnimation getNextAnimation() {
		// The head is returned and appended to the tail, so the targets cycle in the order they
		// were built.
		PanAnimation panAnimation = animationQueue.pollFirst();
		animationQueue.add(panAnimation);
		return panAnimation;
	}

	public final boolean isReadyToAnimate() {
		Drawable d = getDrawable();
		return (d != null && d.getIntrinsicWidth() > 0 && viewWidth > 0 && viewHeight > 0);
	}

	public final void animate(@NonNull PanAnimation animationConfig) {
		// A duration of 0 in the config means this 12000 ms default.
		final float MIN_TIME = 12000;

		ValueAnimator animator = ValueAnimator.ofFloat(0, 1).
				setDuration(animationConfig.duration != 0 ? animationConfig.duration : (long) MIN_TIME);

		float[] matrixArr = new float[9];
		getImageMatrix().getValues(matrixArr);

		float startScaleX = matrixArr[0];
		float startScaleY = matrixArr[4];

		float startX = matrixArr[2];
		float startY = matrixArr[5];

		float deltaScaleX = animationConfig.endScaleX - startScaleX;
		float deltaScaleY = animationConfig.endScaleY - startScaleY;

		// The translation moves from startX to startX - dX. Example: startX -54 and a target of
		// 756 give dX 702, so it ends at -756, shifted left by the target amount.
		final float dX = animationConfig.startX - Math.abs(startX);
		final float dY = animationConfig.startY - Math.abs(startY);

		animator.setInterpolator(new AccelerateDecelerateInterpolator());

		animator.addUpdateListener((ValueAnimator anim) -> {
			float val = (Float) anim.getAnimatedValue();

			// Frames are skipped while there is no drawable or no view size.
			if(isReadyToAnimate()) {
				// compute new scale
				// update imageMatrix via setImageMatrix()
				Matrix m = getMatrix();
				final float newScaleX = deltaScaleX * val + startScaleX;
				final float newScaleY = deltaScaleY * val + startScaleY;
				m.preScale(newScaleX, newScaleY);

				m.postTranslate(startX - dX * val, startY - dY * val);
				setImageMatrix(m);
			}
		});

		// Stored so detaching, relayout and AnimatedImageSwitcher can pause or cancel the current
		// segment.
		this.animator = animator;

		animator.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationEnd(Animator animation) {
				super.onAnimationEnd(animation);
				// Chains the next target only while the loop is running; cancelling after clearing
				// running ends the chain.
				if(running)
					AnimatedImageView.this.animate(getNextAnimationOf(AnimatedImageView.this));
			}
		});
		animator.start();
	}

	/**
	 * Static helper the anonymous end listener uses to reach the private getNextAnimation.
	 */
	public static PanAnimation getNextAnimationOf(AnimatedImageView image) {
		return image.getNextAnimation();
	}

	/**
	 * One target of the loop: animate uses startX and startY as the offset the translation ends
	 * at, the end scales as the final matrix scale, and a duration of 0 as the default.
	 */
	public class PanAnimation {
		public float startX;
		public float startY;
		public float endScaleX;
		public float endScaleY;
		public int duration;

		public PanAnimation(float startX, float startY, float endScaleX, float endScaleY) {
			this.startX = startX;
			this.startY = startY;
			this.endScaleX = endScaleX;
			this.endScaleY = endScaleY;
			this.duration = 0;
		}

		public PanAnimation(float startX, float startY, float endScaleX, float endScaleY, int duration) {
			this.startX = startX;
			this.startY = startY;
			this.endScaleX = endScaleX;
			this.endScaleY = endScaleY;
			this.duration = duration;
		}
	}
}
