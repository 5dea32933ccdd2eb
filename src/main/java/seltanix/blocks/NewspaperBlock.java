/*
 * A section header for one newspaper. It adds title, cid, latest issue date and a premium flag to
 * the SectionType kept by its parent, and changes only the view type, to 15; item id and token
 * come from SectionHeaderBlock.
 */
package seltanix.blocks;

import java.util.Date;

public final class NewspaperBlock extends SectionHeaderBlock {

    public final String title;
    public final String cid;
    public final Date latestIssueDate;
    public final boolean isPremium;

    public NewspaperBlock(SectionType type, String title, String cid, Date latestIssueDate, boolean isPremium) {
        super(type);

        this.title = title;
        this.cid = cid;
        this.latestIssueDate = latestIssueDate;
        this.isPremium = isPremium;
    }

    @Override
    public int getViewType() {
        return 15;
    }
}
