/*
 * Animates a view's scale down while it shows the pressed drawable state, and back to full size
 * once it stops. updatePressState reads view.drawableState, so it has to be called whenever that
 * state may have changed. It starts at most one AnimatorSet at a time. The nested listener clears
 * that animator on end and reads the state again, so a press or release that came in mid-animation
 * is still applied afterwards.
 */
package app.onboarding

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.view.View
import android.view.animation.DecelerateInterpolator
import android.view.animation.OvershootInterpolator

class PressScaleEffect(@JvmField val view: View, val pressedScale: Float = 0.9f) {
    /**
     * Press state of the last animation started; it changes only when a new animator starts.
     */
    @JvmField var pressed = false
    @JvmField var animator: AnimatorSet? = null

    fun updatePressState() {
        val states = view.drawableState
        var pressed = false
        for (state in states) {
            if (state == android.R.attr.state_pressed) {
                pressed = true
            }
        }

        // Skipped while an animation runs; for example, a release 100 ms into the press animation
        // waits for onAnimationEnd.
        if (this.pressed != pressed && animator == null) {
            val newPivotX = (view.measuredWidth / 2f).toFloat()
            val newPivotY = (view.measuredHeight / 2f).toFloat()
            if (view.pivotX != newPivotX) {
                view.pivotX = newPivotX
            }
            if (view.pivotY != newPivotY) {
                view.pivotY = newPivotY
            }

            this.pressed = pressed

            val scaleStart = view.scaleX
            val scaleEnd = if (pressed) pressedScale else 1f
            animator = AnimatorSet().apply {
                duration = 200L
                // Pressing eases into pressedScale (0.9 by default). Releasing returns to 1 with
                // an overshoot of tension 3, so the view briefly grows past full size.
                interpolator = if (pressed) DecelerateInterpolator() else OvershootInterpolator(3f)
                play(ObjectAnimator.ofFloat(view, View.SCALE_X, scaleStart, scaleEnd)).with(
                    ObjectAnimator.ofFloat(view, View.SCALE_Y, scaleStart, scaleEnd)
                )
                duration = 200L
            }
            animator?.addListener(app.onboarding.ScaleAnimatorListener(this))
            animator?.start()
        }
    }

    class ScaleAnimatorListener(val parent: PressScaleEffect) : Animator.AnimatorListener {
        override fun onAnimationRepeat(animation: Animator) { }
        override fun onAnimationEnd(animation: Animator) {
            parent.animator = null
            parent.updatePressState()
        }
        override fun onAnimationCancel(animation: Animator) { }
        override fun onAnimationStart(animation: Animator) { }
    }
}
