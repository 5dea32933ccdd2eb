/*
 * Wraps a FlowBlock as a list item. Its id and getCount come from the block's item id and view
 * type. mode starts at 2 and can be changed.
 */
package i.a.a.a.d.a.pagelayout;

import seltanix.blocks.FlowBlock;

public class ItemBase {

	public final FlowBlock source;
	public int mode;

	public ItemBase(FlowBlock source) {
		this.mode = 2;
		this.source = source;
	}

	public long getItemId() {
		return source.getItemId();
	}

	public int getMode() {
		return this.mode;
	}

	public int getCount() {
		return source.getViewType();
	}

	public void setMode(int mode) {
		this.mode = mode;
	}

}
