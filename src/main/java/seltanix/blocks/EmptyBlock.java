/*
 * A placeholder block with no token and view type Integer.MAX_VALUE - 1. Its item id is the
 * instance's own hashCode.
 */
package seltanix.blocks;

public class EmptyBlock implements FlowBlock {

    @Override
    public long getItemId() {
        return hashCode();
    }

    @Override
    public String getToken() {
        return null;
    }

    @Override
    public int getViewType() {
        return Integer.MAX_VALUE-1;
    }
}
