package app.articles.details;

import android.view.View;
import android.widget.Toast;

import com.bluelinelabs.conductor.Controller;
import com.bluelinelabs.conductor.Router;
import com.bluelinelabs.conductor.RouterTransaction;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.mylibrary.NewspaperInfo;
import com.evsanor.pressreader.android.reading.seltanix.ArticleDetailsView;
import com.evsanor.pressreader.android.reading.seltanix.comments.AddCommentViewFlow;
import com.evsanor.pressreader.android.reading.seltanix.views.AnimatedPagePreview;
import com.evsanor.pressreader.android.reading.seltanix.views.ArticleToolsBlock;

import app.core.SleepTimerActivity;
import app.core.StringResourceIds;
import app.reader.article.ArticlePresenter;
import app.feed.home.ArticleSource;
import app.events.EventBus;
import app.notify.ServiceRegistry;
import app.library.item.LibraryItem;
import app.article.events.ArticleIdEvent;
import app.issue.page.Article;
import app.issue.page.Issue;
import app.issue.page.Page;
import app.article.util.ArticleUtils;
import app.di.providers.PressApp;
import app.mylibrary.IssueOpener;
import app.opinion.Opinion;
import app.search.data.SearchQuery;
import app.transition.anim.SlideVerticalTransition;
import app.viewcontroller.BaseDialogController;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.util.List;

import kotlin.Metadata;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

@Metadata(bv = {1, 0, 3}, d1 = "\0\u008a\u0001\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\b\u0005\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0005\n\u0002\u0010\u0002\n\u0002\b\u0003\n\u0002\u0010\b\n\u0002\b\u000b\n\u0002\u0018\u0002\n\0\n\u0002\u0010\u000b\n\u0002\b\u0004\n\u0002\u0018\u0002\n\u0002\b\u0004\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\b\u0003\n\u0002\u0018\u0002\n\u0002\b\u0007\n\u0002\u0018\u0002\n\u0002\b\u0003\b&\u0018\u00002\u00020\u0001BG\u0012\u0006\u0010\u0002\u001a\u00020\u0003\u0012\u000e\u0010\u0004\u001a\n\u0012\u0006\u0012\u0004\u0018\u00010\u00060\u0005\u0012\u000e\u0010\u0007\u001a\n\u0012\u0006\u0012\u0004\u0018\u00010\b0\u0005\u0012\b\u0010\t\u001a\u0004\u0018\u00010\n\u0012\u000e\u0010\u000b\u001a\n\u0012\u0006\u0012\u0004\u0018\u00010\f0\u0005\u00a2\u0006\u0002\u0010\rJ\u0012\u0010\u001c\u001a\u00020\u001d2\b\u0010\u001e\u001a\u0004\u0018\u00010\u000fH\u0016J\"\u0010\u001f\u001a\u00020\u001d2\u0006\u0010 \u001a\u00020!2\u0006\u0010\u001e\u001a\u00020\u000f2\b\u0010\u0016\u001a\u0004\u0018\u00010\u0017H\u0002J\b\u0010\"\u001a\u00020\u001dH\u0002J\u0006\u0010#\u001a\u00020\u001dJ\b\u0010$\u001a\u00020\u001dH\u0016J\b\u0010%\u001a\u00020\u001dH\u0016J\u0012\u0010&\u001a\u0004\u0018\u00010\u00172\u0006\u0010\u001e\u001a\u00020\u000fH\u0002J\b\u0010'\u001a\u00020\u001dH\u0016J\u0012\u0010(\u001a\u00020\u001d2\b\u0010\u001e\u001a\u0004\u0018\u00010\u000fH\u0016J4\u0010)\u001a\u00020\u001d2\b\u0010\u001e\u001a\u0004\u0018\u00010\u000f2\u0006\u0010*\u001a\u00020!2\u0006\u0010+\u001a\u00020!2\b\u0010,\u001a\u0004\u0018\u00010-2\u0006\u0010.\u001a\u00020/H\u0016J \u00100\u001a\u00020\u001d2\u0006\u00101\u001a\u00020!2\u0006\u00102\u001a\u00020!2\b\u00103\u001a\u0004\u0018\u000104J\u0010\u00105\u001a\u00020\u001d2\u0006\u0010\u001e\u001a\u00020\u000fH\u0016J\u000e\u00106\u001a\u00020\u001d2\u0006\u0010\u001e\u001a\u00020\u000fJ\u0012\u00107\u001a\u00020\u001d2\b\u00108\u001a\u0004\u0018\u000109H\u0016J\u0018\u0010:\u001a\u00020\u001d2\u0006\u0010\u001e\u001a\u00020\u000f2\b\u0010;\u001a\u0004\u0018\u00010<J\u0012\u0010=\u001a\u00020\u001d2\b\u0010\u001e\u001a\u0004\u0018\u00010\u000fH\u0016J\u0012\u0010>\u001a\u00020\u001d2\b\u0010?\u001a\u0004\u0018\u00010@H\u0016J\u0012\u0010A\u001a\u00020\u001d2\b\u0010\u001e\u001a\u0004\u0018\u00010\u000fH\u0016J\u0010\u0010B\u001a\u00020\u001d2\u0006\u0010C\u001a\u00020/H\u0016J\u001a\u0010D\u001a\u00020\u001d2\b\u0010\u001e\u001a\u0004\u0018\u00010\u000f2\b\u0010E\u001a\u0004\u0018\u00010-J\u0012\u0010F\u001a\u00020\u001d2\b\u0010G\u001a\u0004\u0018\u00010HH\u0016J\u0006\u0010I\u001a\u00020\u001dJ\u0006\u0010J\u001a\u00020\u001dR\u0016\u0010\u000b\u001a\n\u0012\u0006\u0012\u0004\u0018\u00010\f0\u0005X\u0082\u0004\u00a2\u0006\u0002\n\0R\u0016\u0010\u0004\u001a\n\u0012\u0006\u0012\u0004\u0018\u00010\u00060\u0005X\u0082\u0004\u00a2\u0006\u0002\n\0R\u0016\u0010\u0007\u001a\n\u0012\u0006\u0012\u0004\u0018\u00010\b0\u0005X\u0082\u0004\u00a2\u0006\u0002\n\0R\u001a\u0010\u000e\u001a\u00020\u000fX\u0086.\u00a2\u0006\u000e\n\0\u001a\u0004\b\u0010\u0010\u0011\"\u0004\b\u0012\u0010\u0013R\u0010\u0010\t\u001a\u0004\u0018\u00010\nX\u0082\u0004\u00a2\u0006\u0002\n\0R\u0010\u0010\u0014\u001a\u0004\u0018\u00010\u0015X\u0082\u000e\u00a2\u0006\u0002\n\0R\u001c\u0010\u0016\u001a\u0004\u0018\u00010\u0017X\u0086\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\b\u0018\u0010\u0019\"\u0004\b\u001a\u0010\u001bR\u000e\u0010\u0002\u001a\u00020\u0003X\u0082\u0004\u00a2\u0006\u0002\n\0\u00a8\u0006K", d2 = {"Lcom/evsanor/pressreader/android/reading/seltanix/ArticleDetailsViewListenerImpl;",
        "Lcom/evsanor/pressreader/android/reading/seltanix/ArticleDetailsView$Listener;", "viewController",
        "Lcom/evsanor/pressreader/android/viewcontroller/BaseViewController;", "articleDetailsView",
        "Lkotlin/Function0;", "Lcom/evsanor/pressreader/android/reading/seltanix/ArticleDetailsView;",
        "articleToolsBlock", "Lcom/evsanor/pressreader/android/reading/seltanix/views/ArticleToolsBlock;",
        "dataProvider", "Lcom/evsanor/pressreader/android/reading/seltanix/adapters/DataProvider;",
        "animatedPagePreview", "Lcom/evsanor/pressreader/android/reading/seltanix/views/AnimatedPagePreview;",
        "(Lcom/evsanor/pressreader/android/viewcontroller/BaseViewController;Lkotlin/jvm/functions/Function0;Lkotlin/jvm/functions/Function0;Lcom/evsanor/pressreader/android/reading/seltanix/adapters/DataProvider;Lkotlin/jvm/functions/Function0;)V",
        "currentArticle", "Lcom/evsanor/pressreader/android/core/layout/Article;", "getCurrentArticle",
        "()Lcom/evsanor/pressreader/android/core/layout/Article;", "setCurrentArticle",
        "(Lcom/evsanor/pressreader/android/core/layout/Article;)V", "popupPresenter",
        "Lcom/evsanor/pressreader/android/reading/seltanix/ArticlePopupPresenter;", "service",
        "Lcom/evsanor/pressreader/android/core/Service;", "getService",
        "()Lcom/evsanor/pressreader/android/core/Service;", "setService",
        "(Lcom/evsanor/pressreader/android/core/Service;)V", "addCommentsView", "", "article",
        "animatePreviewImage", "direction", "", "createPopupPresenter", "destroy", "dismissDown", "dismissUp",
        "getArticleService", "hideAddCommentView", "listen", "longPress", "x", "y", "anchor", "Landroid/view/View;",
        "topMenu", "", "onActivityResult", "requestCode", "resultCode", "data", "Landroid/content/Intent;",
        "onFullLoaded", "setArticle", "showAddCommentView", "view",
        "Lcom/evsanor/pressreader/android/reading/seltanix/comments/AddCommentViewFlow;", "showArticle",
        "topImage", "Lcom/evsanor/pressreader/android/core/layout/Image;", "showBookmarkDialog", "showOpinion",
        "opinion", "Lcom/evsanor/pressreader/android/opinion/Opinion;", "showPageView", "showProgressDialog",
        "show", "showTranslateMenu", "anchorView", "showUserProfile", "forUserProfile",
        "Lcom/evsanor/pressreader/android/search/SearchParams;", "stopListening", "updateToolsBlock",
        "core_release"}, k = 1, mv = {1, 1, 16})
public abstract class ArticleDetailsViewListenerImpl implements ArticleDetailsCallbacks {
    public Article currentArticle;
    public final BaseDialogController viewController;
    public final ArticleSource dataProvider;
    public final Function0<ArticleDetailsView> articleDetailsView;
    public final Function0<ArticleToolsBlock> articleToolsBlock;

    public final Function0<AnimatedPagePreview> animatedPagePreview;

    public ArticleMenuController popupPresenter;
    public Service service;

    public ArticleDetailsViewListenerImpl(BaseDialogController viewController, Function0<? extends ArticleDetailsView> articleDetailsView, Function0<? extends ArticleToolsBlock> articleToolsBlock, ArticleSource dataProvider, Function0<? extends AnimatedPagePreview> animatedPagePreview) {
        this.viewController = viewController;
        this.articleDetailsView = (Function0<ArticleDetailsView>) articleDetailsView;
        this.articleToolsBlock = (Function0<ArticleToolsBlock>) articleToolsBlock;
        this.dataProvider = dataProvider;
        this.animatedPagePreview = (Function0<AnimatedPagePreview>) animatedPagePreview;
        this.service = ServiceRegistry.getDefaultService();
        this.popupPresenter = new ArticleMenuController(this.viewController.getActivity());
        this.popupPresenter.service = ServiceRegistry.getDefaultService();

        ArticleMenuController articlePopupPresenter = this.popupPresenter;
        if (articlePopupPresenter != null) {
            articlePopupPresenter.host = new ArticleDetailsActions(this);
        }
    }

    @Override
    public void goBack() {
        this.viewController.getRouter().popCurrentController();
    }

    @Override
    public void dismissDialog() {
        ArticleMenuController articlePopupPresenter = this.popupPresenter;
        if (articlePopupPresenter != null) {
            ArticlePresenter articlePresenter = articlePopupPresenter.secondaryMenu;
            if (articlePresenter instanceof ContextPopup) {
                ((ContextPopup) articlePresenter).dismiss();
                articlePopupPresenter.secondaryMenu = null;
            }
        }
    }

    @Override
    public void replaceTopController() {
        // Pops the top controller using a vertical slide transition.
        Router router = this.viewController.getRouter();
        if (router.getBackstackSize() > 0) {
            List<RouterTransaction> backstack = router.getBackstack();
            int topIndex = router.getBackstackSize() - 1;
            Controller controller = backstack.get(topIndex).controller();
            controller.overridePopHandler(new SlideVerticalTransition());
            router.popController(controller);
        }
    }

    public final void destroy() {
        ArticleDetailsView detailsView = this.articleDetailsView.invoke();
        if (detailsView != null) {
            detailsView.setListener(null);
        }
        ArticleMenuController articlePopupPresenter = this.popupPresenter;
        if (articlePopupPresenter != null) {
            articlePopupPresenter.release();
        }
    }

    public final Article getCurrentArticle() {
        return this.currentArticle;
    }

    @Override
    public void showIssue(Article article) {
        if (article != null) {
            Issue issue = article.issue;
            if (issue != null) {
                NewspaperInfo info = NewspaperInfo.of(issue.year, issue.date);
                info.code = article.code;
                SleepTimerActivity activity = this.viewController.getActivityAsBase();
                IssueOpener.IssueRequest request = new IssueOpener.IssueRequest(info);
                request.isSelected = true;
                request.isDownloaded = true;
                ArticleUtils.fetchNewspaperInfo(activity, request, null);
            }
        }
    }

    @Override
    public void showArticle(Article article) {
        if (article != null) {
            ArticleMenuController articlePopupPresenter = this.popupPresenter;
            if (articlePopupPresenter != null) {
                articlePopupPresenter.secondaryMenu = articlePopupPresenter.createMenu(article, null);
                articlePopupPresenter.secondaryMenu.openArticleQuery(article, null);
            }
        }
    }

    public final void setArticle(Article article) {
        this.currentArticle = article;
        String serviceName = null;
        Issue issue = article.issue;
        if (issue != null && issue.getRecord() != null) {
            Issue issue2 = article.issue;
            if (issue2 != null) {
                LibraryItem record = issue2.getRecord();
                if (record != null) {
                    serviceName = record.serviceName;
                }
            }
        }
        PressApp locator = PressApp.instance;
        this.service = locator.getServiceManager().getServiceOrDefault(serviceName);
    }

    @Override
    public void updateToolsBlock(Article article) {
        ArticleMenuController articlePopupPresenter = this.popupPresenter;
        if (articlePopupPresenter != null) {
            articlePopupPresenter.openArticleOrIssue(article);
        }
    }

    @Override
    public void refreshArticle(Article article) {
        Article current = this.currentArticle;
        if (Intrinsics.areEqual(current.getId(), article.getId())) {
            animatePreviewImage(0, article, this.service);
        }
    }

    @Override
    public void longPress(Article article, int x, int y, View anchor, boolean topMenu) {
        ArticleDetailsView detailsView = this.articleDetailsView.invoke();
        ArticleMenuController articlePopupPresenter = this.popupPresenter;
        if (articlePopupPresenter != null) {
            articlePopupPresenter.showArticleMenu(article, x, y, anchor, topMenu, true);
        }
    }

    @Override
    public void showAddCommentView(AddCommentViewFlow addCommentViewFlow) {
        ArticleMenuController articlePopupPresenter = this.popupPresenter;
        if (articlePopupPresenter != null) {
            Article article = this.currentArticle;
            articlePopupPresenter.showTextMenu(article, null);
        }
    }

    @Override
    public void showProgressDialog(boolean show) {
        if (show) {
            ArticleMenuController articlePopupPresenter = this.popupPresenter;
            if (articlePopupPresenter != null) {
                articlePopupPresenter.showProgressDialog();
            }
        } else {
            ArticleMenuController articlePopupPresenter2 = this.popupPresenter;
            if (articlePopupPresenter2 != null) {
                articlePopupPresenter2.dismissProgressDialog();
            }
        }
    }

    public final void animatePreviewImage(int direction, Article article, Service service) {
        AnimatedPagePreview preview = this.animatedPagePreview.invoke();
        if (preview != null) {
            Issue issue = article.issue;
            boolean forward = false;
            if (issue == null || service == null) {
                preview.animateVisibility(8, 0, 1.0f, 0.0f);
                ArticleToolsBlock toolsBlock = this.articleToolsBlock.invoke();
                if (toolsBlock != null) {
                    toolsBlock.setPadding(toolsBlock.getPaddingLeft(), toolsBlock.getPaddingTop(), toolsBlock.getPaddingLeft(), toolsBlock.getPaddingBottom());
                }
                return;
            }
            boolean wasHidden;
            if (preview.getVisibility() == 8) {
                ArticleToolsBlock toolsBlock = this.articleToolsBlock.invoke();
                if (toolsBlock != null) {
                    toolsBlock.setPadding(toolsBlock.getPaddingLeft(), toolsBlock.getPaddingTop(), ArticleUtils.dpToPx(100), toolsBlock.getPaddingBottom());
                }
                wasHidden = true;
            } else {
                wasHidden = false;
            }
            boolean noAnimation = direction == 0 || wasHidden;
            if (direction > 0) {
                forward = true;
            }
            Page page = article.page;
            if (page != null) {
                preview.loadPreview(article, issue.buildPageUrl(service, page.number), forward, !noAnimation);
            }
        }
    }

    @Override
    public void bookmarkArticle(Article article) {
        Service defaultService = ServiceRegistry.getDefaultService();
        if (defaultService == null
                || (!defaultService.isRegisteredUser() && !PressApp.instance.getAppConfiguration().bookmarks.enabledForGuests)) {
            ArticleDetailsView detailsView = this.articleDetailsView.invoke();
            if (detailsView != null) {
                PressApp locator = PressApp.instance;
                locator.appSettings.showLogin(detailsView.getContext());
            }
        } else if (article != null) {
            Function0<Unit> onAdded = () -> {
                EventBus.INSTANCE.events.post(new ArticleIdEvent(article.getId()));
                return Unit.INSTANCE;
            };
            ArticleUtils.addArticleToReadLater(defaultService, article, onAdded)
                    .observeOn(AndroidSchedulers.mainThread()).subscribe(NoOpRunnable.INSTANCE, new Consumer<Throwable>() {

                        @Override
                        public void accept(Throwable th) {
                            EventBus.INSTANCE.events.post(new ArticleIdEvent(article.getId()));
                            ArticleDetailsView detailsView = ArticleDetailsViewListenerImpl.this.articleDetailsView.invoke();
                            if (detailsView != null) {
                                Toast.makeText(detailsView.getContext(), StringResourceIds.error_network_error, Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
        }
    }

    /** Shares with the listener's service, as the tools block's share button does. */
    @Override
    public void onArticleShared(Article article) {
        ArticleUtils.shareArticle(this.viewController.getActivity(), this.service, article);
    }

    @Override
    public void onFullLoaded(SearchQuery searchQuery) {
    }

    @Override
    public void onSearchResult(Opinion opinion) {
    }
}
