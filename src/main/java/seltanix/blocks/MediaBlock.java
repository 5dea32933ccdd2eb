/*
 * Holds one HubSection with view type 16, no token and the instance hashCode as item id.
 */
package seltanix.blocks;

import home.publications.hub.model.HubSection;

public final class MediaBlock implements FlowBlock {

    public final HubSection media;

    public MediaBlock(HubSection section) {
        media = section;
    }

    @Override
    public long getItemId() {
        return hashCode();
    }

    @Override
    public int getViewType() {
        return 16;
    }

    @Override
    public String getToken() {
        return null;
    }
}
