package app.viewcontroller;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.articlehtml.ArticleHtmlController.ViewMode;
import app.core.LayoutRes;
import app.core.ResourceIds2;
import app.core.ScreenNavigator;
import app.issue.page.Article;
import app.library.model.FeedSection;
import app.reader.article.ArticleTarget;

import com.evsanor.pressreader.android.reading.pelridor.ArticleHtmlWebViewRoot;
import com.evsanor.pressreader.android.reading.seltanix.NativePelriDor;

/**
 * One section of the news feed on a screen of its own: the feed flow, filtered to the section
 * picked in an article's details.
 */
public final class ModelController extends BaseDialogController {
    /**
     * Only the FeedSection constructor sets this; a controller restored without it shows the
     * unfiltered feed.
     */
    public FeedSection section;

    public ModelController() {
        super();
    }

    public ModelController(FeedSection section) {
        this();
        this.section = section;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(LayoutRes.newsfeed, container, false);
        NativePelriDor flow = view.findViewById(ResourceIds2.webview);
        flow.setListener(new ArticleHtmlWebViewRoot.Listener() {
            @Override
            public void onBack() {
                // Without an activity the back action is dropped.
                Activity activity = ScreenNavigator.getActivityFromContext(view.getContext());
                if (activity != null) {
                    activity.onBackPressed();
                }
            }

            @Override
            public void openArticle(Article article) {
                NativePelriDor.openArticleRequest(flow, article);
            }
        });
        flow.setup(ViewMode.TopNews, (ViewGroup) view, new ArticleTarget());
        if (section != null) {
            flow.onFilterChanged(section);
        }
        return view;
    }
}
