/*
 * Animator listener that sets the text view's color to each animated value, so the animator must
 * produce Integer values. The BillingInfoView argument is not kept.
 */
package i.a.a.a.b.m.listeners;

import android.animation.ValueAnimator;
import android.widget.TextView;

import com.evsanor.pressreader.android.accounts.payment.view.BillingInfoView;

public class TextColorUpdater implements ValueAnimator.AnimatorUpdateListener {

    public final TextView textView;

    public TextColorUpdater(BillingInfoView billingView, TextView textView) {
        this.textView = textView;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        textView.setTextColor((Integer) animation.getAnimatedValue());
    }
}
