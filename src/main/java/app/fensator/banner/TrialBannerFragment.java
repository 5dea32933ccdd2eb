/*
 * Shows the trial details as a dialog of three horizontally snapping step pages. Page changes are
 * tracked, mirrored on the dot indicator and animated by fading the root view while its background
 * is swapped. The Yes button starts a new FensaTorPresenter whose success and finish callbacks
 * cancel this dialog. The presenter's disposables are cleared when it is replaced or when the view
 * is destroyed.
 */
package app.fensator.banner;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evsanor.pressreader.android.view.DotPager;

import app.core.ScreenNavigator;
import app.banners.FensaTorPresenter;
import app.article.util.ArticleUtils;
import app.di.providers.PressApp;
import app.resources2.DimenRes;
import app.resources2.DrawableIds;
import app.resources2.LayoutRes;
import app.resources2.ViewIds;
import app.ui.paging.PageSnapScrollListener;
import app.viewcontroller.BaseDialogController;

import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.SnapHelper;

public class TrialBannerFragment extends BaseDialogController {
    public TrialBannerFragment(Bundle args) {
        super(args);
    }

    public TrialBannerFragment() {
        super(null);
    }

    /**
     * Replaced on each Yes tap and kept so its disposables can be cleared on the next tap or in
     * onDestroyView.
     */
    public FensaTorPresenter presenter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container) {
        // Creating the view tracks this event and, further down, the first page, because the page
        // callback fires only on changes.
        trackEvent("/fensator/premiumvaluedetails/try7days");

        View view = inflater.inflate(LayoutRes.trial_banner_details, container, false);
        // rootView is what animateBanner fades and gives a new background, so it must be found
        // before any page change.
        rootView = view.findViewById(ViewIds.main_root_view);
        View cancelButton = view.findViewById(ViewIds.btn_cancel);
        cancelButton.setOnClickListener(v -> {
            trackEvent("/fensator/premiumvaluedetails/nothanks");
            cancel();
        });

        View yesButton = view.findViewById(ViewIds.btn_yes);
        yesButton.setOnClickListener(v -> {
            Activity activity = ScreenNavigator.getActivityFromContext(view.getContext());
            if (presenter != null) {
                // Clearing the old presenter first stops its requests and bus listeners, so
                // repeated taps do not stack up flows.
                presenter.disposables.clear();
                presenter = null;
            }
            presenter = new FensaTorPresenter(activity);
            // Both success and a finished outcome close this dialog. A declined confirmation runs
            // neither, so the dialog stays open.
            presenter.onSuccessAction = () -> cancel();
            presenter.onFinishAction = () -> cancel();
            presenter.start();
        });

        final DotPager pager = view.findViewById(ViewIds.dotPager);
        // Three dots, matching TrialStepAdapter's fixed count of three pages.
        pager.setPageCount(3, 0);

        RecyclerView viewPager = view.findViewById(ViewIds.viewPager);
        viewPager.setLayoutManager(new LinearLayoutManager(view.getContext(), RecyclerView.HORIZONTAL, false));
        // PagerSnapHelper settles the list on one page at a time, so the recycler acts as a pager.
        SnapHelper snapHelper = new PagerSnapHelper();
        snapHelper.attachToRecyclerView(viewPager);
        viewPager.setAdapter(new TrialStepAdapter(this));
        RecyclerView.Adapter adapter = viewPager.getAdapter();

        // Fires with the page left and the page reached. Equal positions mean the scroll settled
        // back on the same page, so nothing changes.
        PageSnapScrollListener.PageChangeCallback callback = (fromPosition, toPosition) -> {
            if (fromPosition == toPosition) {
                return;
            }
            switch (toPosition) {
                case 0:
                    trackEvent("/fensator/premiumvaluedetails/1");
                    animateBanner(toPosition, DrawableIds.trial_banner_background_1);
                    break;
                case 1:
                    trackEvent("/fensator/premiumvaluedetails/2");
                    animateBanner(toPosition, DrawableIds.trial_banner_background_2);
                    break;
                case 2:
                    trackEvent("/fensator/premiumvaluedetails/3");
                    animateBanner(toPosition, DrawableIds.trial_banner_background_3);
                    break;
            }
            // Positions outside 0 to 2 skip tracking and animation but still move the dots.
            pager.setCurrentItem(toPosition);
        };
        viewPager.addOnScrollListener(new PageSnapScrollListener(snapHelper, RecyclerView.SCROLL_STATE_IDLE, adapter, callback));

        trackEvent("/fensator/premiumvaluedetails/1");
        return view;
    }

    @Override
    public void onDestroyView(View view) {
        super.onDestroyView(view);

        if (presenter != null) {
            // Stops pending requests and bus listeners once the view is gone.
            presenter.disposables.clear();
            presenter = null;
        }
    }

    public final void trackEvent(String eventName) {
        // Tracks through the app-wide tracker on PressApp, not through the presenter's tracker.
        PressApp.instance.cSource.track(eventName);
    }

    public View rootView;

    public final void animateBanner(int index, int drawableId) {

        // Fades out for 200 ms, swaps background and placement while hidden, then fades back in
        // for 300 ms, 500 ms in all per page change.
        ObjectAnimator bannerHideAnimator = ObjectAnimator.ofFloat(rootView, "alpha", 1f, 0f).setDuration(200);
        bannerHideAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);

                rootView.setBackgroundResource(drawableId);

                // Only tablets move the root: page 0 to the left, page 1 to full width, page 2 to
                // the right. Its layout params must be FrameLayout params.
                if (ArticleUtils.isTablet()) {
                    FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) rootView.getLayoutParams();
                    switch (index) {
                        case 0:
                            layoutParams.gravity = Gravity.LEFT;
                            break;
                        case 1:
                            layoutParams.gravity = Gravity.FILL_HORIZONTAL;
                            break;
                        case 2:
                            layoutParams.gravity = Gravity.RIGHT;
                            break;
                    }
                    rootView.setLayoutParams(layoutParams);
                }

                ObjectAnimator bannerBringUpAnimator = ObjectAnimator.ofFloat(rootView, "alpha", 0f, 1f).setDuration(300);
                bannerBringUpAnimator.start();
            }
        });
        bannerHideAnimator.start();
    }

    public static class StepViewHolder extends RecyclerView.ViewHolder {
        public StepViewHolder(ViewGroup parent) {
            super(createLayout(parent));
        }

        private static FrameLayout createLayout(ViewGroup parent) {
            FrameLayout layout = new FrameLayout(parent.getContext());

            int width;
            try {
                width = (int) parent.getResources().getDimension(DimenRes.trial_banner_item_width);
            } catch (Resources.NotFoundException e) {
                // If the resource cannot be read as a dimension, it is read as a string and parsed
                // as a whole pixel count.
                width = Integer.parseInt(parent.getResources().getString(DimenRes.trial_banner_item_width));
            }

            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(width, ViewGroup.LayoutParams.MATCH_PARENT);
            // A 50 dp margin on every side of each page.
            int margin = ArticleUtils.dpToPx(50);
            layoutParams.setMargins(margin, margin, margin, margin);
            layout.setLayoutParams(layoutParams);
            return layout;
        }

        public void setContentLayout(int contentLayout) {
            FrameLayout layout = (FrameLayout) this.itemView;
            // Holders are recycled, so old content is removed before the step layout is inflated
            // into it.
            layout.removeAllViews();
            LayoutInflater.from(layout.getContext()).inflate(contentLayout, layout);
        }
    }
}
