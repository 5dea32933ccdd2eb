package app.opinion;

import android.view.View;

import app.article.util.ArticleUtils;
import app.events.EventBus;
import io.reactivex.android.schedulers.AndroidSchedulers;

/**
 * Wires the clicks of an opinion row (OpinionItemHolder): a click on the row selects its opinion,
 * the support button follows or unfollows it on the server. A finished follow change is broadcast
 * as a SearchEvent, so every list showing that opinion can swap in the returned one.
 */
public class OpinionItemBinder {

    /**
     * What a row reports. The lists name the two calls differently (onOpinionSelected/onChanged or
     * onResult/onCancel); each pair is one call, so either may be implemented.
     */
    public interface Callback {
        /** The row was clicked. */
        default void onOpinionSelected(Opinion opinion) {
            onResult(opinion);
        }

        default void onResult(Opinion opinion) {
        }

        /** The opinion's followed state changed on the server. */
        default void onChanged() {
            onCancel();
        }

        default void onCancel() {
        }
    }

    /** Posted with the opinion the server returned after a follow change. */
    public static class SearchEvent {
        public final Opinion opinion;

        public SearchEvent(Opinion opinion) {
            this.opinion = opinion;
        }
    }

    public static void bind(final OpinionItemHolder holder, final Callback callback) {
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (holder.opinion != null) {
                    callback.onOpinionSelected(holder.opinion);
                }
            }
        });
        if (holder.supportButton != null) {
            holder.supportButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final Opinion opinion = holder.opinion;
                    if (opinion == null) {
                        return;
                    }
                    holder.supportButton.setEnabled(false);
                    ArticleUtils.setOpinionFollowed(opinion, !opinion.followed)
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(result -> {
                                holder.supportButton.setEnabled(true);
                                holder.bind(result);
                                EventBus.instance.publisher.publish(new SearchEvent(result));
                                callback.onChanged();
                            }, error -> {
                                error.printStackTrace();
                                holder.supportButton.setEnabled(true);
                            });
                }
            });
        }
    }

    /** The feed cards' name for bind. */
    public static void bindClickListener(OpinionItemHolder holder, Callback callback) {
        bind(holder, callback);
    }
}
