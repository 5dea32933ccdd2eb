/*
 * Defers one call to CommentsRepository.applyComment. The constructor stores all seven arguments
 * in final fields, and call passes them on unchanged and in the same order.
 */
package i.a.a.a.d.a.collectionsave;

import app.library.model.ArticleComments;
import app.library.model.Comment;
import app.opinion.Opinion;

import java.util.ArrayList;
import java.util.concurrent.Callable;

/**
 * Callable that fills the given ArticleComments through CommentsRepository.applyComment and returns
 * that same instance, so the caller gets back the object it passed in.
 */
public final class CollectionSaveTask implements Callable {
    private final boolean isPublic;

    private final Comment source;

    private final String label;

    private final Opinion options;

    private final ArrayList bookmarks;

    private final ArticleComments result;

    private final Long collectionId;

    @Override
    public final Object call() throws Exception {
        // Any exception from applyComment propagates out of call, and result is not returned in
        // that case.
        CommentsRepository.applyComment(isPublic, source, label, options, bookmarks, result, collectionId);
        return result;
    }

    public CollectionSaveTask(boolean isPublic, Comment source, String string, Opinion options, ArrayList bookmarks, ArticleComments result, Long collectionId) {
        this.isPublic = isPublic;
        this.source = source;
        // The parameter named string is stored as label and passed as the third argument.
        this.label = string;
        this.options = options;
        this.bookmarks = bookmarks;
        this.result = result;
        this.collectionId = collectionId;
    }
}
