/*
 * Drives the up and down vote controls inside an article's view. The constructor wires the two
 * buttons to castVote, draws the current state with refreshCounts, and listens on the EventBus for
 * NamedArray events whose name equals the article id. Such an event applies its three values
 * through setVotes and redraws. Every subscription goes into the caller's CompositeDisposable,
 * which the caller must dispose. castVote either sends the vote, stores it locally or does
 * nothing, depending on connectivity.
 */
package app.reading.view;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evsanor.pressreader.android.core.Service;

import app.article.util.ArticleUtils;
import i.a.a.a.d.a.collectionsave.NoOpAction;
import i.a.a.a.d.a.collectionsave.PostVoteUpdater;
import app.core.ColorRes;
import app.core.ResourceIds2;
import app.core.StringResourceIds;
import app.di.providers.AppComponentImpl;
import app.di.providers.PressApp;
import app.events.EventBus;
import app.feed.net.VoteTargetConsumer;
import app.issue.page.Article;
import app.notify.ServiceRegistry;
import app.reading.misc.NamedArray;
import app.util2.AppUtils;

import io.reactivex.Completable;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.internal.operators.completable.CompletableFromSingle;
import io.reactivex.Single;

public class VoteController {

    public PostVoteUpdater voteStore;
    public final View view;
    public final Article opinion;
    /**
     * When true and the user has not voted, both controls stay fully opaque.
     */
    public final boolean allowNeutral;
    public final CompositeDisposable disposables;

    public VoteController(Article opinion, View view, CompositeDisposable disposables, boolean allowNeutral){
        this.opinion = opinion;
        this.view=view;
        this.allowNeutral = allowNeutral;
        this.disposables = disposables;
        voteStore = ((AppComponentImpl) PressApp.instance.component).voteStoreProvider.get();

        // An up vote is sent as 1 and a down vote as -1.
        view.findViewById(ResourceIds2.vote_up).setOnClickListener(v -> castVote(opinion, 1, disposables));

        view.findViewById(ResourceIds2.vote_down).setOnClickListener(v -> castVote(opinion, -1, disposables));

        // Draws the initial state before any event arrives.
        refreshCounts();

        disposables.add(EventBus.instance.observe(NamedArray.class)
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(namedArray -> {
                    if (opinion.getId().equals(namedArray.name)) {
                        int[] arr = namedArray.values;
                        // The first three values go to setVotes in order, so the array needs at
                        // least three entries.
                        opinion.setVotes(arr[0], arr[1], arr[2]);
                        refreshCounts();
                    }
                }));
    }

    public final void castVote(Article article, int vote, CompositeDisposable disposables) {
        final Service defaultService = ServiceRegistry.getDefaultService();

        Completable single = null;
        // The vote is sent only when the device is connected and reachability is not limited.
        // After a successful send, VoteTargetConsumer receives the result for this article.
        if (AppUtils.isNetworkConnected() && !PressApp.instance.getReachability().isLimited()) {

            Single call = ArticleUtils.sendVote(ServiceRegistry.getDefaultService(), article.getId(), vote).doAfterSuccess(new VoteTargetConsumer(article));
            // The response value is discarded; only completion matters.
            single = new CompletableFromSingle<>(call);
        } else {
            // offline: the vote is only stored locally when it differs from the current one
            boolean notSupported = AppUtils.isNetworkConnected();
            boolean canVote = article.userVote != vote;
            // Example: offline with userVote 1 and a vote of 1 does nothing, while a vote of -1 is
            // stored through voteOnPost.
            if (notSupported || !canVote) {
                single = Completable.fromAction(NoOpAction.instance);
            } else {
                single = Completable.fromAction(() -> PostVoteUpdater.voteOnPost(article, vote, defaultService));
            }
        }
        // Errors are swallowed, and adding the subscription lets disposal cancel a pending send.
        disposables.add(single.onErrorComplete().subscribe());

    }

    public void refreshCounts() {
        final Context context = view.getContext();
        ImageView upImage = (ImageView) view.findViewById(ResourceIds2.vote_up_image);
        ImageView downImage = (ImageView) view.findViewById(ResourceIds2.vote_down_image);
        TextView upCount = (TextView) view.findViewById(ResourceIds2.vote_up_count);
        TextView downCount = (TextView) view.findViewById(ResourceIds2.vote_down_count);
        View bumpNumber = view.findViewById(ResourceIds2.vote_bar_up);
        View dumpNumber = view.findViewById(ResourceIds2.vote_bar_down);

        // With no likes the plain label is shown and the bar is made INVISIBLE, which keeps its
        // space in the layout.
        if (opinion.likeCount>0) {
            upCount.setText(context.getString(StringResourceIds.bump_it_counter, opinion.likeCount));
            bumpNumber.setVisibility(View.VISIBLE);
        } else {
            upCount.setText(view.getContext().getString(StringResourceIds.bump_it));
            bumpNumber.setVisibility(View.INVISIBLE);
        }
        if (opinion.dislikeCount>0) {
            downCount.setText(context.getString(StringResourceIds.dump_it_counter, opinion.dislikeCount));
            dumpNumber.setVisibility(View.VISIBLE);
        } else {
            downCount.setText(view.getContext().getString(StringResourceIds.dump_it));
            dumpNumber.setVisibility(View.INVISIBLE);
        }
        Resources resources = context.getResources();

        Resources.Theme theme = context.getTheme();
        // The theme's secondary text colour is read, falling back to 0, and the typed array is
        // recycled in the finally block.
        TypedArray sec = theme.obtainStyledAttributes(new int[]{
                android.R.attr.textColorSecondary});
        int defaultColor = 0;
        try {
            defaultColor = sec.getColor(0, defaultColor);
        } finally {
            sec.recycle();
        }
        // The up icon is green after an up vote and the down icon red after a down vote; otherwise
        // both use the theme colour.
        upImage.setColorFilter((opinion.userVote > 0)
                ? resources.getColor(ColorRes.green)
                : defaultColor);
        downImage.setColorFilter((opinion.userVote < 0)
                ? resources.getColor(ColorRes.red)
                : defaultColor);

        // Example: userVote 0 with allowNeutral false gives both sides alpha 128, half opacity.
        boolean highlightUp = opinion.userVote > 0 || (allowNeutral && (opinion.userVote == 0));
        int alphaUp = highlightUp?255:128;
        boolean highlightDown = opinion.userVote < 0 || (allowNeutral && (opinion.userVote == 0));
        int alphaDown = highlightDown?255:128;

        upImage.setAlpha(alphaUp);
        // The alpha replaces the top byte of the colour: 128 with 0xFF123456 gives 0x80123456.
        upCount.setTextColor(alphaUp << 24 | 0xffffff & defaultColor);
        downImage.setAlpha(alphaDown);
        downCount.setTextColor(alphaDown << 24 | 0xffffff & defaultColor);
        LinearLayout.LayoutParams upParams = (LinearLayout.LayoutParams) bumpNumber.getLayoutParams();
        // Each bar's layout weight is set to its raw count, for example 3 likes and 1 dislike.
        upParams.weight = opinion.likeCount;
        bumpNumber.setLayoutParams(upParams);
        LinearLayout.LayoutParams downParams = (LinearLayout.LayoutParams) dumpNumber.getLayoutParams();
        downParams.weight = opinion.dislikeCount;
        dumpNumber.setLayoutParams(downParams);
    }

}
