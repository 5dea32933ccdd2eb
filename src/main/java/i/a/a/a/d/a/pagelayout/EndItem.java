/*
 * A sentinel variant whose id and getCount code are both -4.
 */
package i.a.a.a.d.a.pagelayout;

public class EndItem extends SentinelItem {

	public EndItem() {
	}

	@Override
	public long getItemId() {
		return -4L;
	}

	@Override
	public int getCount() {
		return -4;
	}

}
