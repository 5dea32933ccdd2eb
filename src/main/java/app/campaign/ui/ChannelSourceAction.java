/*
 * A no-argument Kotlin function object. When invoked, it treats the stored FlowBlockListener as a
 * UserViewHolder2.UserClickListener, reports a user click with the channel id of the article's
 * source, and returns Unit.
 */
package app.campaign.ui;

import app.issue.page.Article;
import app.issue.page.ArticleSource;
import app.ui.dialogs.UserViewHolder2;
import pelridor.settings.FlowBlockListener;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class ChannelSourceAction extends Lambda implements Function0 {

   public final FlowBlockListener callbacks;
   public final Article item;

   @Override
   public Object invoke() {
      // This cast throws unless the listener also implements UserClickListener.
      UserViewHolder2.UserClickListener listener = (UserViewHolder2.UserClickListener)this.callbacks;
      ArticleSource source = this.item.source;
      listener.onUserClick(source.channelId);
      return Unit.INSTANCE;
   }

   public ChannelSourceAction(FlowBlockListener callbacks, Article item) {
      super(0);
      this.callbacks = callbacks;
      this.item = item;
   }
}
