/*
 * Data-less flow row with view type 1003, a null token and an id taken from its identity hash
 * code.
 */
package cards.items;

import seltanix.blocks.FlowBlock;

public final class HeaderItem implements FlowBlock {
    @Override
    public long getItemId() {
        return (long) hashCode();
    }

    @Override
    public int getViewType() {
        return 1003;
    }

    @Override
    public String getToken() {
        return null;
    }
}
