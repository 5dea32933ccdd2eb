/*
 * Click handler that flips the follow state of the opinion profile shown in an OpinionHolder. It
 * disables the support button and shows its progress, then asks ArticleUtils.setOpinionFollowed
 * for the opposite of the current followed flag. On the main thread it restores the button either
 * way. On success it also refreshes the support display and posts a SearchEvent carrying the
 * returned opinion.
 */
package app.campaign.ui;

import android.view.View;

import app.article.util.ArticleUtils;
import app.events.EventBus;
import app.opinion.Opinion;
import app.opinion.OpinionItemBinder;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

public class FollowToggleListener implements View.OnClickListener {
    public final OpinionHolder holder;

    public FollowToggleListener(OpinionHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        // Disabling the button first stops a second tap from sending another toggle while one is
        // pending.
        holder.supportButton.setEnabled(false);
        holder.supportButton.setProgressVisible(true);
        final Opinion opinion = holder.opinion.profile;
        ArticleUtils.setOpinionFollowed(opinion, !opinion.followed)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Opinion>() {
                    @Override
                    public void accept(Opinion opinion) throws Exception {
                        holder.supportButton.setEnabled(true);
                        holder.supportButton.setProgressVisible(false);
                        holder.updateSupport();
                        EventBus.EventBus.events.post(new OpinionItemBinder.SearchEvent(opinion));
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // On error the button is restored, but no event is posted and the support
                        // display is not refreshed.
                        throwable.printStackTrace();
                        holder.supportButton.setEnabled(true);
                        holder.supportButton.setProgressVisible(false);
                    }
                });
    }
}
