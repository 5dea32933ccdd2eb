/*
 * Routes the outcome of an issues order to the article details view's page controller: success
 * opens the returned issues in the view's context, while a sign-up result pushes issues navigation
 * through the view's dialog router, passing false as the final flag.
 */
package app.articles.details;

import com.evsanor.pressreader.android.core.GetIssuesResponse;
import com.evsanor.pressreader.android.reading.seltanix.ArticleDetailsView;

import app.notify.OrderHelper;

public class IssuesResponseHandler implements OrderHelper.OrderResultListener {
    public final ArticleDetailsView detailsView;

    public IssuesResponseHandler(ArticleDetailsView articleDetailsView) {
        this.detailsView = articleDetailsView;
    }

    @Override
    public void onSuccess(GetIssuesResponse getIssuesResponse) {
        ArticleDetailsView.pageControllerOf(this.detailsView).openIssues(this.detailsView.getContext(), getIssuesResponse);
    }

    @Override
    public void onSignUp(GetIssuesResponse getIssuesResponse) {
        ArticleDetailsView.pageControllerOf(this.detailsView).pushIssuesNavigation(ArticleDetailsView.dialogRouterOf(this.detailsView), getIssuesResponse, false);
    }
}
