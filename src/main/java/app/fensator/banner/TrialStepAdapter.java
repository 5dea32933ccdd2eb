/*
 * Supplies the three trial detail pages. Each holder is a TrialBannerFragment.StepViewHolder, and
 * binding fills it with the step layout that matches its position.
 */
package app.fensator.banner;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.resources2.LayoutRes;

public class TrialStepAdapter extends RecyclerView.Adapter {
    public TrialStepAdapter(TrialBannerFragment fragment) {}

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new TrialBannerFragment.StepViewHolder(parent);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        TrialBannerFragment.StepViewHolder stepHolder = (TrialBannerFragment.StepViewHolder) holder;
        // Each bind replaces the holder's content, because a recycled holder may still show
        // another step.
        switch (position) {
            case 0:
                stepHolder.setContentLayout(LayoutRes.trial_details_step_1);
                break;
            case 1:
                stepHolder.setContentLayout(LayoutRes.trial_details_step_2);
                break;
            case 2:
                stepHolder.setContentLayout(LayoutRes.trial_details_step_3);
                break;
        }
    }

    @Override
    public int getItemCount() {
        // Fixed at three, matching the dot indicator and the three positions bound above.
        return 3;
    }
}
