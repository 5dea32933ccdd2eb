/*
 * Flow row of view type 1002 that carries a DownloadedViewModel. Its id is the identity hash code,
 * so each new instance usually gets a new id, and its token is null.
 */
package cards.items;

import app.library.downloaded.model.DownloadedViewModel;
import seltanix.blocks.FlowBlock;

public final class ModelItem implements FlowBlock {
    public final DownloadedViewModel model;

    public ModelItem(DownloadedViewModel downloadedViewModel) {
        this.model = downloadedViewModel;
    }

    @Override
    public long getItemId() {
        return (long) hashCode();
    }

    @Override
    public int getViewType() {
        return 1002;
    }

    @Override
    public String getToken() {
        return null;
    }
}
