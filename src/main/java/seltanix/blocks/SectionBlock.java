/*
 * Holds one FeedSection with view type 11. Its item id is the instance hashCode, not derived from
 * the section.
 */
package seltanix.blocks;

import app.library.model.FeedSection;

public class SectionBlock implements FlowBlock {

    public final FeedSection section;

    public SectionBlock(FeedSection fs) {
        section = fs;
    }

    @Override
    public long getItemId() {
        return hashCode();
    }

    @Override
    public int getViewType() {
        return 11;
    }

    @Override
    public String getToken() {
        return null;
    }
}
