/*
 * Rx consumer that reads a response's reading direction and then binds a page set. It takes the
 * Newspaper.IsRightToLeft flag from the JSON and passes it to PageSetViewHolder.bindPages. It also
 * passes the bookmark, the callbacks and the page size calculator captured at construction.
 */
package app.campaign.ui;

import com.google.gson.JsonElement;

import app.library.model.Bookmark;
import app.reading.view.PageSizeCalculator;
import pelridor.settings.FlowBlockListener;

import io.reactivex.functions.Consumer;

public class RightToLeftConsumer implements Consumer {
    public final PageSetViewHolder holder;
    public final Bookmark feed;
    public final FlowBlockListener callbacks;
    public final PageSizeCalculator sessionInfo;

    public RightToLeftConsumer(PageSetViewHolder holder, Bookmark feed, FlowBlockListener callbacks, PageSizeCalculator sessionInfo) {
        this.holder = holder;
        this.feed = feed;
        this.callbacks = callbacks;
        this.sessionInfo = sessionInfo;
    }

    @Override
    public void accept(Object response) throws Exception {
        // Expects a JsonElement shaped like {"Newspaper":{"IsRightToLeft":true}}. If either key is
        // missing, Gson's get returns null, the chained call throws, and bindPages is never
        // reached.
        JsonElement element = (JsonElement)response;
        boolean isRightToLeft = element.getAsJsonObject().get("Newspaper")
                .getAsJsonObject().get("IsRightToLeft").getAsBoolean();
        holder.bindPages(feed, isRightToLeft, callbacks, sessionInfo);
    }
}
