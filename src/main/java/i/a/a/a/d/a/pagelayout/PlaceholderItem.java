/*
 * A sentinel variant whose id and getCount code are both -3.
 */
package i.a.a.a.d.a.pagelayout;

public class PlaceholderItem extends SentinelItem {

	public PlaceholderItem() {
	}

	@Override
	public long getItemId() {
		return -3L;
	}

	@Override
	public int getCount() {
		return -3;
	}

}
