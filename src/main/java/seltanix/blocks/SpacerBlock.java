/*
 * A spacing block with view type 5, no token and the fixed item id 0, shared by every instance.
 */
package seltanix.blocks;

public class SpacerBlock implements FlowBlock {

    @Override
    public int getViewType() {
        return 5;
    }

    @Override
    public String getToken() {
        return null;
    }

    @Override
    public long getItemId() {
        return 0;
    }
}
