/*
 * Keeps the article being edited and drives an ArticleView through load, publish and error
 * outcomes. Load callbacks store the incoming draft, display it and hide progress. Completion
 * hides progress, shows completion and marks the draft finished. Errors print the trace, hide
 * progress and show the message. setContentBody writes the view's title and blocks into the held
 * draft, creating the draft and its body on first use.
 */
package app.article.viewer;

import app.article.model.ArticleData.ArticleBody;
import app.article.model.ArticleData.ContentBlock;
import app.article.model.ArticleData.TitleBlock;
import app.article.model.ArticleDraft;
import app.di.providers.AppComponentImpl;
import app.di.providers.PressApp;
import app.media.avatar.DisposableHolder;
import i.a.a.a.d.a.collectionsave.DraftRepository;

import java.util.List;

public class ArticlePresenter extends DisposableHolder implements ArticleNode {

    public ArticleDraft article;

    public void onError(Throwable th) throws Exception {
        th.printStackTrace();
        this.view.hideProgress();
        this.view.showMessage(th.getMessage());
    }

    public void onCompleted() throws Exception {
        this.view.hideProgress();
        this.view.showCompleted();
        // Needs an article already loaded or built; with none, this line throws
        // NullPointerException after the view has been told of completion.
        this.article.finished = true;
    }

    public void onArticleLoaded(ArticleDraft articleDraft) throws Exception {
        this.article = articleDraft;
        this.view.displayArticle(articleDraft);
        this.view.hideProgress();
    }

    public void onArticleReloaded(ArticleDraft articleDraft) throws Exception {
        this.article = articleDraft;
        this.view.displayArticle(articleDraft);
        this.view.hideProgress();
    }

    /** The post editor's names: publishing done or failed, the draft or the post to edit loaded. */
    public void onPublished() throws Exception {
        onCompleted();
    }

    public void onPublishFailed(Throwable th) throws Exception {
        onError(th);
    }

    public void onDraftLoaded(Object articleDraft) throws Exception {
        // An argument that is not an ArticleDraft makes this cast throw ClassCastException.
        onArticleLoaded((ArticleDraft) articleDraft);
    }

    public void onPostLoaded(Object articleDraft) throws Exception {
        onArticleReloaded((ArticleDraft) articleDraft);
    }

    public final void setContentBody(TitleBlock titleBlock, List<ContentBlock> list) {
        if (this.article == null) {
            this.article = new ArticleDraft();
        }
        if (this.article.content == null) {
            this.article.content = new ArticleBody();
        }
        this.article.content.title = titleBlock;
        // Stores the caller's list by reference, so later changes to that list show in the draft.
        this.article.content.paragraphs = list;
    }

    public static ContentBlock createImageBlock(String imageId) throws Exception {
        ContentBlock contentBlock = new ContentBlock();
        contentBlock.type = "image";
        contentBlock.imageId = imageId;
        return contentBlock;
    }

    public ArticleView view;
    /**
     * Resolved from the application's component during construction, so the application component
     * must exist before any presenter is created.
     */
    public DraftRepository draftRepository = ((AppComponentImpl) PressApp.instance.component).draftRepositoryProvider.get();

    public ArticlePresenter(ArticleView view) {
        this.view = view;
    }
}
