/*
 * Keeps a ChannelViewHolder in sync with follow changes while its view is attached to the window.
 * On attach it subscribes to FollowChangedEvent on the event bus, delivers on the main thread, and
 * stores the subscription in the holder's loadDisposable. On detach it disposes that subscription
 * and removes the holder's attachListener from the view. An event whose name matches the bound
 * channel's title updates that channel's follow data. Other events only matter when the bound
 * channel is a leader.
 */
package app.campaign.ui;

import android.view.View;

import app.events.EventBus;
import app.library.model.IndexedList;
import app.social.FollowChangedEvent;
import pelridor.settings.FlowBlockListener;

import io.reactivex.android.schedulers.AndroidSchedulers;

public class AttachStateSubscriber implements View.OnAttachStateChangeListener {
    public final ChannelViewHolder subscriberHolder;
    public final FlowBlockListener callbacks;

    public AttachStateSubscriber(ChannelViewHolder holder, FlowBlockListener callbacks) {
        subscriberHolder = holder;
        this.callbacks = callbacks;
    }

    @Override
    public void onViewAttachedToWindow(View v) {
        // The Disposable is stored on the holder so that onViewDetachedFromWindow can end the
        // subscription.
        subscriberHolder.loadDisposable = EventBus.EventBus.observe(FollowChangedEvent.class)
                .observeOn(AndroidSchedulers.mainThread()).subscribe(stats -> {
                    // Matching uses exact string equality between the event name and the channel
                    // title, so the event name must be non-null.
                    if (stats.name.equals(subscriberHolder.channel.title)) {
                        subscriberHolder.channel.ranking.followInfo = stats.followInfo;
                        subscriberHolder.channel.ranking.socialInfo.followedByCurrentUser = stats.followInfo.isFollowing;

                        // Clears any busy state on the follow button before rebinding, so the view
                        // shows the new followInfo with a usable button.
                        subscriberHolder.followButton.setEnabled(true);
                        subscriberHolder.followButton.setProgressVisible(false);
                        subscriberHolder.bindState(callbacks);
                    } else {
                        if (subscriberHolder.channel.isLeader) {
                            // another channel's follow state changed: adjust the follower count
                            if (stats.followInfo.isFollowing) {
                                IndexedList followers = subscriberHolder.channel.ranking.followInfo.followers;
                                // limit moves by exactly one per event: up when the other channel
                                // was followed, down when it was unfollowed. The list is then
                                // emptied.
                                followers.limit++;
                                followers.clear();
                            } else {
                                IndexedList followers = subscriberHolder.channel.ranking.followInfo.followers;
                                followers.limit--;
                                followers.clear();
                            }

                            subscriberHolder.bindState(callbacks);
                        }
                    }
                });
    }

    @Override
    public void onViewDetachedFromWindow(View v) {
        if (subscriberHolder.loadDisposable != null) {
            subscriberHolder.loadDisposable.dispose();
        }
        // Unregisters the listener stored in the holder's attachListener field, so later attaches
        // of this view no longer run it.
        v.removeOnAttachStateChangeListener(subscriberHolder.attachListener);
    }
}
