/*
 * RxJava error callback that flips an article's local read-later membership and ignores the error
 * itself. A non-empty collection set is cleared and syncId set to null. An empty set gets the
 * read-later collection id and a fresh random UUID as syncId.
 */
package app.library.model;

import com.evsanor.pressreader.android.reading.seltanix.model.Collection;

import app.issue.page.Article;
import kotlin.jvm.internal.Intrinsics;

import java.util.Set;
import java.util.UUID;

public final class ReadLaterToggleConsumer<T> implements io.reactivex.functions.Consumer<Throwable> {
    public final Article $article;
    public final Collection $readLaterCollection;

    public ReadLaterToggleConsumer(Article article, Collection collection) {
        this.$article = article;
        this.$readLaterCollection = collection;
    }

    @Override
    public void accept(Throwable th) {
        java.util.Collection<String> collection = this.$article.collections;
        Intrinsics.checkExpressionValueIsNotNull(collection, "article.collections");
        // Any collection present, not only read-later, sends the article down the clearing branch.
        if (!collection.isEmpty()) {
            this.$article.collections.clear();
            this.$article.syncId = null;
            return;
        }
        Set<String> set = this.$article.collections;
        Collection readLaterCollection = this.$readLaterCollection;
        Intrinsics.checkExpressionValueIsNotNull(readLaterCollection, "readLaterCollection");
        set.add(readLaterCollection.id);
        this.$article.syncId = UUID.randomUUID().toString();
    }
}
