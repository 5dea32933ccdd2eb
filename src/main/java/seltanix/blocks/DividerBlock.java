/*
 * A separator block with view type 6, no token and the fixed item id 6, shared by every instance.
 */
package seltanix.blocks;

public class DividerBlock implements FlowBlock {

    @Override
    public int getViewType() {
        return 6;
    }

    @Override
    public String getToken() {
        return null;
    }

    @Override
    public long getItemId() {
        return 6;
    }
}
