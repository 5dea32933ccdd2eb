package app.viewcontroller;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.view.View;

import app.article.util.ArticleUtils;
import app.util2.AppUtils;

import java.util.ArrayList;
import java.util.List;

import kotlin.Metadata;
import kotlin.jvm.internal.Intrinsics;

@Metadata(bv = {1, 0, 3}, d1 = "\0G\n\u0002\u0018\u0002\n\u0002\u0010\0\n\u0002\b\u0002\n\u0002\u0010\u0007\n\u0002\b\u0003\n\u0002\u0010!\n\u0002\u0018\u0002\n\0\n\u0002\b\u0003\n\u0002\u0010\u0002\n\0\n\u0002\u0010\u000b\n\u0002\b\u0002\n\u0002\u0010\b\n\u0002\b\u0002\n\u0002\u0010\u0011\n\u0002\u0018\u0002\n\u0002\b\u0003*\u0001\u000b\u0018\u00002\u00020\u0001:\u0001\u0019B\u0005\u00a2\u0006\u0002\u0010\u0002JC\u0010\r\u001a\u00020\u000e2\u0006\u0010\u000f\u001a\u00020\u00102\u0006\u0010\u0011\u001a\u00020\u00042\u0006\u0010\u0012\u001a\u00020\u00132\u0006\u0010\u0014\u001a\u00020\u00132\u0016\u0010\u0015\u001a\f\u0012\b\b\u0001\u0012\u0004\u0018\u00010\u00170\u0016\"\u0004\u0018\u00010\u0017\u00a2\u0006\u0002\u0010\u0018R\u0014\u0010\u0003\u001a\u00020\u0004X\u0086D\u00a2\u0006\b\n\0\u001a\u0004\b\u0005\u0010\u0006R\u0014\u0010\u0007\u001a\b\u0012\u0004\u0012\u00020\t0\bX\u0082\u0004\u00a2\u0006\u0002\n\0R\u0010\u0010\n\u001a\u00020\u000bX\u0082\u0004\u00a2\u0006\u0004\n\u0002\u0010\f\u00a8\u0006\u001a", d2 = {"Lcom/evsanor/pressreader/android/viewcontroller/ToolbarCoordinator;",
        "", "()V", "COLLAPSE_FACTOR", "", "getCOLLAPSE_FACTOR", "()F", "mAnimationList", "",
        "Lcom/evsanor/pressreader/android/viewcontroller/ToolbarCoordinator$MyAnimation;",
        "mAutoExpandMenuRunnable",
        "com/evsanor/pressreader/android/viewcontroller/ToolbarCoordinator$mAutoExpandMenuRunnable$1",
        "Lcom/evsanor/pressreader/android/viewcontroller/ToolbarCoordinator$mAutoExpandMenuRunnable$1;",
        "onVerticalScroll", "", "forceShow", "", "dy", "navigationHeight", "", "height", "views", "",
        "Landroid/view/View;", "(ZFII[Landroid/view/View;)V", "MyAnimation", "publications_release"}, k = 1, mv = {1, 1,
        16})
public final class ToolbarAnimator {
    public final float COLLAPSE_FACTOR = 0.8F;
    public final List<ToolbarAnimator.ViewAnimation> mAnimationList = new ArrayList<>();
    public final Runnable mAutoExpandMenuRunnable = new Runnable() {
        @Override
        public void run() {
            AppUtils.getMainHandler().removeCallbacks(this);
            for (ToolbarAnimator.ViewAnimation v : ToolbarAnimator.this.mAnimationList) {
                float translateY = v.shown ? 0.0F : (float) (-v.distance);
                View view = v.view;
                float[] values = new float[]{view.getTranslationY(), translateY};
                v.animator = ObjectAnimator.ofFloat(view, "translationY", values);
                ValueAnimator animator = v.animator;
                if (animator == null) {
                    Intrinsics.throwNpe();
                    throw (RuntimeException) null;
                }

                animator.start();
            }

        }
    };

    public final void animateVerticalScroll(boolean forceShow, float dy, int navigationHeight, int height, View... views) {
        if (views == null) {
            Intrinsics.checkNotNullParameter(null, "views");
            throw (RuntimeException) null;
        } else {
            float distance = 1.0F * (float) ArticleUtils.scaleToDensity(56) / (float) navigationHeight / this.COLLAPSE_FACTOR * 1.25F;
            AppUtils.getMainHandler().removeCallbacks(this.mAutoExpandMenuRunnable);
            for (ToolbarAnimator.ViewAnimation it : this.mAnimationList) {
                ValueAnimator animator = it.animator;
                if (animator != null) {
                    animator.cancel();
                }

                it.animator = null;
            }

            this.mAnimationList.clear();

            for (View view : views) {
                if (view != null) {
                    float translationY = view.getTranslationY();
                    float toShow = translationY - dy * distance;
                    float limit = (float) (-height);
                    float translation = Math.min(0.0F, Math.max(limit, toShow));
                    if (forceShow) {
                        translation = 0.0F;
                    }

                    view.setTranslationY(translation);
                    if (translation != 0.0F && translation != limit) {
                        this.mAnimationList.add(new ToolbarAnimator.ViewAnimation(view, height, true));
                    }
                }
            }

            if (!this.mAnimationList.isEmpty()) {
                AppUtils.getMainHandler().postDelayed(this.mAutoExpandMenuRunnable, 500L);
            }
        }
    }

    public static final class ViewAnimation {
        public ValueAnimator animator;
        public final View view;
        public final int distance;
        public final boolean shown;

        public ViewAnimation(View view, int distance, boolean shown) {
            if (view == null) {
                Intrinsics.checkNotNullParameter(null, "view");
                throw (RuntimeException) null;
            }
            this.view = view;
            this.distance = distance;
            this.shown = shown;
        }
    }
}
