/*
 * Holds a text string with no token and the instance hashCode as item id; NoteBlock and
 * SectionTitleBlock extend it.
 */
package seltanix.blocks;

public class TextBlock implements FlowBlock {
    
    public String text;
    public int viewType;

    public TextBlock(int viewType, String text) {
        this.viewType = viewType;
        this.text = text;
    }

    public TextBlock(String text) {
        this.text = text;
    }

    @Override
    public long getItemId() {
        return this.hashCode();
    }

    /**
     * Returns 1, the same value as SectionHeaderBlock; subclasses change the view type by
     * overriding this method.
     */
    @Override
    public int getViewType() {
        return 1;
    }

    @Override
    public String getToken() {
        return null;
    }
}
