/*
 * Data-less flow row with view type 1004, a null token and an id taken from its identity hash
 * code.
 */
package cards.items;

import seltanix.blocks.FlowBlock;

public final class SpacerItem implements FlowBlock {
    @Override
    public long getItemId() {
        return (long) hashCode();
    }

    @Override
    public int getViewType() {
        return 1004;
    }

    @Override
    public String getToken() {
        return null;
    }
}
