package cards.items;

import seltanix.blocks.SectionHeaderBlock;

public final class RssSettingsItem extends SectionHeaderBlock {
    public boolean enabled;

    public RssSettingsItem(boolean z) {
        super(SectionHeaderBlock.SectionType.RSS);
        this.enabled = z;
    }

    @Override
    public int getViewType() {
        return 17;
    }
}
