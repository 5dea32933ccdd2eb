package app.campaign.ui;

import app.issue.page.Article;
import pelridor.settings.FlowBlockListener;

import n0.Unit;
import n0.w.b.Function0;
import n0.w.c.Lambda;

/**
 * Zero-argument callback that defers ArticleHolder.handleArticleAction with the captured holder,
 * article and listener, returning Unit.
 */
public final class PendingInvokeAction extends Lambda implements Function0 {

   public final ArticleHolder owner;
   public final Article item;
   public final FlowBlockListener source;

   @Override
   public Object invoke() {
      ArticleHolder.handleArticleAction(owner, item, source);
      return Unit.INSTANCE;
   }

   public PendingInvokeAction(ArticleHolder owner, Article item, FlowBlockListener source) {
      super(0);
      this.owner = owner;
      this.item = item;
      this.source = source;
   }
}
