/*
 * Wraps one article as a playlist with a single item. The constructor builds the item's
 * ArticleInfo and pushes an EmptyListener onto the state stream at once, so no asynchronous load
 * is involved. start publishes that item with action 0 through the base class, which also begins
 * loading its picture. The navigation calls do nothing and isLast is always true, so playback
 * never moves past this one item.
 */
package app.playlist;

import com.google.gson.JsonElement;

import app.issue.page.Article;
import app.page.reader.ArticleInfo;
import app.page.reader.Section2;
import app.page.ref.PageRef;

import java.util.List;

public final class ArticlePlaylist extends Playlist {
    public final ArticleInfo playable;
    public final Article article;

    public ArticlePlaylist(Article article) {
        super();

        this.article = article;
        playable = new ArticleInfo(article);

        // Emitted after playable is set, so a subscriber reacting to this state can call
        // getCurrent right away.
        stateSubject.onNext(new EmptyListener());
    }

    public ArticleInfo getCurrent() {
        return playable;
    }

    public List<ArticleInfo> getSection(int index) {
        return null;
    }

    public int getPosition() {
        return 0;
    }

    public void setPosition(int position) {
    }

    public String getTitle() {
        return null;
    }

    public boolean isSeekable(int seconds) {
        return false;
    }

    public int getSectionIndex() {
        return 0;
    }

    public JsonElement getJsonData() {
        // The JSON comes from the article passed to the constructor, not from the ArticleInfo
        // built from it.
        return article.jsonData;
    }

    public int getRowCount() {
        return 0;
    }

    public int getColumnCount() {
        return 0;
    }

    public String getLanguage() {
        String iso = playable.sourceArticle.language;
        return iso;
    }

    public String getOriginalLanguage() {
        String iso = playable.sourceArticle.originalLanguage;
        return iso;
    }

    public List<String> getOpenedArticles() {
        return null;
    }

    public List<Section2> getSections() {
        return null;
    }

    public boolean isLast() {
        return true;
    }

    public boolean isOnline() {
        return true;
    }

    public void save() {
    }

    public void start() {
        publish(new PageRef(playable, 0));
    }

    public void next() {
    }

    public void advance() {
    }

    public void nextSection() {
    }

    public void previous() {
    }

    public void previousSection() {
    }
}
