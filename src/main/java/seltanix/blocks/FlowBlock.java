/*
 * The contract that every block class here implements: a view type for layout choice, an optional
 * token and a long item id.
 */
package seltanix.blocks;

public interface FlowBlock {
    int getViewType();
    String getToken();
    long getItemId();
}
