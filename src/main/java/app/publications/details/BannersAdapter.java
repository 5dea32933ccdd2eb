/*
 * Two kinds of banner cell, built in code and not inflated from a layout. A TrialBanner item gets
 * view type 0, a text cell. Every other item gets type 1, an image cell. The text, image and click
 * listener are all set once when the cell is created, so binding has nothing to do. The item list
 * is read only for the count and the type.
 */
package app.publications.details;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evsanor.pressreader.android.publications.R;
import com.evsanor.pressreader.android.publications.model.HubItem;

import java.util.List;

import app.banners.FensaTorPresenter;
import app.core.ScreenNavigator;
import app.di.providers.PressApp;

/**
 * The banners of the hub's banner row: the trial offer (a tap starts the trial flow) and the
 * reopen-onboarding banner (a tap opens the onboarding).
 */
public final class BannersAdapter extends RecyclerView.Adapter<BannersAdapter.BannerHolder> {
    public final List<HubItem> items;

    public BannersAdapter(List<HubItem> items) {
        this.items = items;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Any HubItem that is not a TrialBanner falls through to the onboarding image, type 1.
        return items.get(position) instanceof HubItem.TrialBanner ? 0 : 1;
    }

    @Override
    public BannerHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        if (viewType == 0) {
            TextView text = new TextView(context);
            text.setText(R.string.go_premium_start_free_trial);
            text.setOnClickListener(v -> {
                // The trial flow needs an Activity, found from the tapped view's context. If no
                // Activity is found, the tap does nothing.
                Activity activity = findActivity(v.getContext());
                if (activity != null) {
                    new FensaTorPresenter(activity).start();
                }
            });
            return new BannerHolder(text);
        }
        ImageView image = new ImageView(context);
        image.setImageResource(R.drawable.open_onboarding);
        // The onboarding is pushed on the router found from the tapped view's context.
        image.setOnClickListener(v -> PressApp.getInstance().getNavigationController()
                .showOnboarding(ScreenNavigator.getCurrentRouter(v.getContext()), null, 0));
        return new BannerHolder(image);
    }

    @Override
    public void onBindViewHolder(BannerHolder holder, int position) {
    }

    /**
     * Unwraps ContextWrapper layers until one is an Activity. Returns null if the chain reaches a
     * context that is not a wrapper first.
     */
    private static Activity findActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    public static final class BannerHolder extends RecyclerView.ViewHolder {
        public BannerHolder(android.view.View view) {
            super(view);
            // Each banner spans the row's width and is only as tall as its content.
            view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
    }
}
