/*
 * Holds a Campaign built by the factory together with its token, with view type 7.
 */
package seltanix.blocks;

import app.library.model.Campaign;

public class ContentBlock implements FlowBlock {

    public Campaign itemData;
    public String token;

    public ContentBlock(Campaign data, String t) {
        itemData = data;
        token = t;
    }

    @Override
    public String getToken() { return token; }

    @Override
    public long getItemId() {
        // The item id is the hash of campaignId, so itemData and its campaignId must be non-null.
        return itemData.campaignId.hashCode();
    }

    @Override
    public int getViewType() {
        return 7;
    }
}
