/*
 * Builds a playlist from the article blocks of a feed source. On construction it takes the
 * ArticleBlocks the source already holds, drops those whose article has no language, sets index to
 * the requested article and pushes a PageItemBase onto the state stream. Forward and backward
 * moves publish the neighbouring item. Near the end it loads another page from the source and
 * appends it. Near the start of a PrependingSource it fetches an earlier page and inserts it in
 * front, shifting index so the same item stays current.
 */
package app.playlist;

import android.text.TextUtils;

import com.google.gson.JsonElement;

import app.feed.home.ArticleSource;
import app.feed.home.PrependingSource;
import app.feed.home.TopNewsFeed;
import seltanix.blocks.ArticleBlock;
import seltanix.blocks.FlowBlock;
import app.page.reader.ArticleInfo;
import app.page.reader.PageItemBase;
import app.page.reader.Section2;
import app.page.ref.PageRef;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Single;

public class ProviderPlaylist extends Playlist {

    public ArticleSource source;
    /**
     * Position of the current article in items; items only grows, at either end.
     */
    public int index;
    public List<ArticleInfo> items = new ArrayList<>();

    public ProviderPlaylist(String articleUrl, ArticleSource source) {
        this.source = source;
        // Runs once with the first, language-filtered list. index becomes the first item whose
        // source article id equals articleUrl. If no item matches, index keeps its prior value, which
        // starts at 0.
        io.reactivex.functions.Consumer<List<ArticleInfo>> onItems = items -> {
            //find selected item
            int position = 0;
            // Positions are counted in the filtered list. It becomes this.items unchanged because
            // items is still empty here, so index lines up with it; a null articleUrl matches
            // nothing.
            for (ArticleInfo item : items) {
                if (item.sourceArticle.getId().equals(articleUrl)) {
                    index = position;
                    break;
                }
                position++;
            }

            this.items.addAll(items);
            if (this.items.isEmpty()) {
                stateSubject.onError(new RuntimeException("Empty provider!"));
            }
            PageItemBase item = new PageItemBase();
            stateSubject.onNext(item);
        };
        disposables.add(
                Single.fromCallable(() -> {
                    List<ArticleInfo> itemList = new ArrayList<>();
                    collectArticles(this.source.items, itemList);
                    return itemList;
                })
                        .map(items -> {
                            List<ArticleInfo> itemList = new ArrayList<>();
                            for (ArticleInfo articleInfo : items) {
                                // Example: blocks with languages en, empty and fr keep only the
                                // first and third, so an articleUrl naming the fr article sets
                                // index to 1.
                                if (!TextUtils.isEmpty(articleInfo.sourceArticle.language)) {
                                    itemList.add(articleInfo);
                                }
                            }
                            return itemList;
                        })
                        .subscribe(onItems)
        );
    }

    @Override
    public ArticleInfo getCurrent() {
        // Throws IndexOutOfBoundsException when items is empty; getJsonData and start read items
        // the same way.
        return items.get(index);
    }

    @Override
    public List<ArticleInfo> getSection(int index) {
        return null;
    }

    @Override
    public int getPosition() {
        return index;
    }

    @Override
    public void setPosition(int position) {
    }

    @Override
    public String getTitle() {
        return getCurrent().articleKey;
    }

    @Override
    public boolean isSeekable(int seconds) {
        return false;
    }

    @Override
    public int getSectionIndex() {
        return 0;
    }

    @Override
    public JsonElement getJsonData() {
        return items.get(index).sourceArticle.jsonData;
    }

    @Override
    public int getRowCount() {
        return 0;
    }

    @Override
    public int getColumnCount() {
        return 0;
    }

    @Override
    public String getLanguage() {
        // The language is fixed, while the original language falls back to an empty string
        // whenever getCurrent throws, as it does on an empty list.
        return "en";
    }

    @Override
    public String getOriginalLanguage() {
        String text;

        try {
            ArticleInfo item = getCurrent();
            text = item.sourceArticle.originalLanguage;
        } catch (Exception ex) {
            text = "";
        }

        return text;
    }

    @Override
    public List<String> getOpenedArticles() {
        return null;
    }

    @Override
    public List<Section2> getSections() {
        return null;
    }

    @Override
    public boolean isLast() {
        // With an empty list this compares 0 with -1 and returns false.
        return index == items.size() - 1;
    }

    @Override
    public boolean isOnline() {
        return true;
    }

    @Override
    public void start() {
        publish(new PageRef(items.get(index), 0));
    }

    @Override
    public void next() {
        // At the last item nothing is published. The pre-increment makes the published item the
        // new current one.
        if (index >= items.size() - 1) {
            return;
        }
        publish(new PageRef(items.get(++index), 1));

        // Triggers when the new index is one of the last two: with 10 items, moving to 8 or 9
        // starts a load. Each such move starts its own load, and results are appended in the order
        // they arrive.
        if (index >= items.size() - 2) {
            disposables.add(source.load()
                    .map(blocks -> collectArticles(blocks, new ArrayList<>()))
                    .subscribe(list -> {
                        items.addAll(list);
                    }, error -> {
                        // Nothing appended; a later move near the end loads again.
                    }));
        }
    }

    @Override
    public void advance() {
        // Same as next here, with no end-of-list publish.
        next();
    }

    @Override
    public void nextSection() {
    }

    @Override
    public void previous() {
        if (index == 0) {
            return;
        }
        ArticleInfo playable = items.get(--index);

        publish(new PageRef(playable, 2));

        // After moving back into positions 0 to 2, a PrependingSource fetches the page before its
        // first token. The cast throws ClassCastException for a PrependingSource that is not a
        // TopNewsFeed.
        if (index <= 2 && source instanceof PrependingSource) {
            PrependingSource prependingSource = (PrependingSource) source;
            TopNewsFeed feed = (TopNewsFeed) prependingSource;
            disposables.add(
                    feed.fetchItems(-1, feed.firstToken, false)
                            .map(prependingSource::prependPage)
                            .map(blocks -> prependingSource.recordArticles(false, blocks))
                            .map(blocks -> collectArticles(blocks, new ArrayList<>()))
                            .subscribe(list -> {
                                // Inserting at the front shifts the current item right by
                                // list.size(). Example: index 1 with three articles prepended
                                // moves that item to 4, and index becomes 4.
                                items.addAll(0, list);
                                index += list.size();
                            }, error -> {
                                // Nothing prepended; a later move near the start fetches again.
                            }));
        }
    }

    @Override
    public void previousSection() {
    }

    @Override
    public void save() {
    }

    public final List<ArticleInfo> collectArticles(List<FlowBlock> flowBlocks, List<ArticleInfo> list) {
        // Keeps only ArticleBlock entries, in order, appending to the given list and returning it.
        for (FlowBlock flowBlock : flowBlocks) {
            if (flowBlock instanceof ArticleBlock) {
                list.add(new ArticleInfo(((ArticleBlock) flowBlock).article));
            }
        }

        return list;
    }
}
