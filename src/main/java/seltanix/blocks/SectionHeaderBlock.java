/*
 * A header row tagged with a SectionType, with view type 1, no token and the instance hashCode as
 * item id. NewspaperBlock extends it and overrides only getViewType.
 */
package seltanix.blocks;

public class SectionHeaderBlock implements FlowBlock {

    public final SectionHeaderBlock.SectionType sectionType;

    @Override
    public long getItemId() {
        // The cast widens the int hash to long, so ids stay within int range.
        return (long)this.hashCode();
    }

    @Override
    public int getViewType() {
        return 1;
    }

    @Override
    public String getToken() {
        return null;
    }

    public SectionHeaderBlock(SectionHeaderBlock.SectionType type) {
        this.sectionType = type;
    }

    public static enum SectionType {
        NEWSPAPER,
        RSS,
        DOWNLOADED,
        BOOKMARKS,
        HEADER;

        private SectionType() {
        }
    }
}
