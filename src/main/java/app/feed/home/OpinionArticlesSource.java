/*
 * Emits the first pages of an opinion feed from one opinion response. The first list holds the
 * LeadersBlock header built from the opinion, its Tags and its featured comment, and the second
 * holds either the first article page or a divider when there are no articles; then the stream
 * completes. It also records the opinion id and the next start index on the shared OpinionFeed,
 * which later page requests read.
 */
package app.feed.home;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import seltanix.blocks.DividerBlock;
import seltanix.blocks.FlowBlock;
import seltanix.blocks.LeadersBlock;
import app.library.model.Comment;
import app.opinion.Opinion;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

public class OpinionArticlesSource implements ObservableOnSubscribe<List<FlowBlock>> {
    public final OpinionResponseMapper parent;
    public final JsonElement json;

    public OpinionArticlesSource(OpinionResponseMapper opinionResponseMapper, JsonElement jsonElement) {
        this.parent = opinionResponseMapper;
        this.json = jsonElement;
    }

    @Override
    public void subscribe(ObservableEmitter<List<FlowBlock>> observableEmitter) throws Exception {
        List arrayList = new ArrayList();
        JsonObject asJsonObject = this.json.getAsJsonObject();
        this.parent.feed.opinionId = asJsonObject.get("OpinionId").getAsLong();
        Opinion opinion = new Opinion(asJsonObject);
        JsonArray asJsonArray = asJsonObject.getAsJsonArray("Tags");
        JsonElement jsonElement = asJsonObject.get("FeaturedComment");
        // FeaturedComment must be present in the response; a JSON null there means no comment.
        Comment comment = !jsonElement.isJsonNull() ? new Comment(jsonElement.getAsJsonObject()) : null;
        arrayList.add(new LeadersBlock(opinion, asJsonArray, comment, asJsonObject));
        observableEmitter.onNext(arrayList);
        JsonArray asJsonArray2 = asJsonObject.get("Articles").getAsJsonArray();
        if (asJsonArray2.size() > 0) {
            // With 20 articles the next start index becomes 21; OpinionPageMapper then adds each
            // later page's size.
            this.parent.feed.nextIndex = asJsonArray2.size() + 1;
            OpinionFeed feed = this.parent.feed;
            // blockingGet waits on the subscribing thread for the article lookup, so the header
            // page is always emitted before the articles.
            observableEmitter.onNext(feed.fetchPage(asJsonArray2, new OpinionFeed.OpinionParams(feed)).blockingGet());
        } else {
            // -1 is the end marker that isEndReached checks.
            this.parent.feed.nextIndex = -1L;
            arrayList = new ArrayList();
            arrayList.add(new DividerBlock());
            observableEmitter.onNext(arrayList);
        }
        observableEmitter.onComplete();
    }
}
