/*
 * Wraps a Bookmark built from a block's data object and bookmark id, plus the block token, with
 * view type 8.
 */
package seltanix.blocks;

import com.google.gson.JsonObject;

import app.library.model.Bookmark;

import java.util.Random;

public class SocialBlock implements FlowBlock {
    public String token;
    public Bookmark content;

    public SocialBlock(String token, JsonObject data, String bookmarkId) {
        this.token = token;
        content = new Bookmark(data, bookmarkId);
    }

    @Override
    public String getToken() {
        return token;
    }

    @Override
    public long getItemId() {
        String contentId = content.bookmarkId;
        // With a bookmark id, the item id is its string hash. With none, each call draws a new
        // random value from 0 to Integer.MAX_VALUE - 1, so two calls may return different ids.
        return null != contentId ? contentId.hashCode() : new Random().nextInt(Integer.MAX_VALUE);
    }

    @Override
    public int getViewType() {
        return 8;
    }
}
