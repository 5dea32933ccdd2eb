/*
 * Listener that turns each animation frame's value, read as a packed color Int, into a one-color
 * background tint on the given button.
 */
package app.oem.onboarding.decoration

import android.animation.ValueAnimator
import android.content.res.ColorStateList
import android.widget.Button
import androidx.core.view.ViewCompat

class ButtonTintUpdater(private val button: Button) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animator: ValueAnimator) {
        // The cast needs an Int-valued animator, such as one built with ofArgb; any other value
        // type throws here.
        val colorList = ColorStateList.valueOf(animator.animatedValue as Int)
        ViewCompat.setBackgroundTintList(button, colorList)
    }
}
