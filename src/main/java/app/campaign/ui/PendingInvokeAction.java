/*
 * A zero-argument Kotlin function object that stores an ArticleHolder, an article and a listener,
 * and passes them to ArticleHolder.handleArticleAction when invoked, returning Unit.
 */
package app.campaign.ui;

import app.issue.page.Article;
import pelridor.settings.FlowBlockListener;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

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
      // super(0) sets the Lambda's arity to zero, as Function0 requires.
      super(0);
      this.owner = owner;
      this.item = item;
      this.source = source;
   }
}
