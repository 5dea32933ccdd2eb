/*
 * RSS section header row that also holds a mutable enabled flag and reports view type 17.
 */
package cards.items;

import seltanix.blocks.SectionHeaderBlock;

public final class RssSettingsItem extends SectionHeaderBlock {
    public boolean enabled;

    public RssSettingsItem(boolean enabled) {
        super(SectionHeaderBlock.SectionType.RSS);
        this.enabled = enabled;
    }

    @Override
    public int getViewType() {
        return 17;
    }
}
