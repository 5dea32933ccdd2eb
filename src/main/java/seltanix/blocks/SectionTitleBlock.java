/*
 * A TextBlock whose text is the FeedSection's title, keeping the section as well and reporting
 * view type 10.
 */
package seltanix.blocks;

import app.library.model.FeedSection;

public class SectionTitleBlock extends TextBlock {

    public final FeedSection section;

    public SectionTitleBlock(FeedSection sec) {
        // sec must be non-null, because its title is read before the field is assigned.
        super(sec.title);
        section = sec;
    }

    @Override
    public int getViewType() {
        return 10;
    }
}
