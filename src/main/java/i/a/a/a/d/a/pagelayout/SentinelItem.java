/*
 * An item with no source block. It returns fixed values instead of reading one: id -2, mode 2 and
 * getCount -2.
 */
package i.a.a.a.d.a.pagelayout;

public class SentinelItem extends ItemBase {

	public SentinelItem() {
		super(null);
	}

	@Override
	public long getItemId() {
		return -2L;
	}

	@Override
	public int getMode() {
		return 2;
	}

	@Override
	public int getCount() {
		return -2;
	}

}
