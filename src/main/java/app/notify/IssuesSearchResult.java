/*
 * Deferred issue search run as a Callable: the parameters are fixed at construction and passed to
 * PublicationsHubController.searchIssues when call runs.
 */
package app.notify;

import app.notify.net.PublicationsHubController;

import java.util.Date;
import java.util.concurrent.Callable;

public final class IssuesSearchResult<V> implements Callable {
   public final Date date;
   public final int code;
   public final SubscriptionPurchaseHandler handler;
   public final String token;

   public IssuesSearchResult(SubscriptionPurchaseHandler handler, int code, String token, Date date) {
      this.handler = handler;
      this.code = code;
      this.token = token;
      this.date = date;
   }

   @Override
   public Object call() throws Exception {
      // handler.service is read here, not in the constructor, so changing that mutable field
      // before call runs changes which account is searched.
      return PublicationsHubController.searchIssues(handler.service, code, token, date);
   }
}
