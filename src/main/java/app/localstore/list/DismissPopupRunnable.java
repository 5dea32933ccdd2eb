/*
 * Hides the host's filter popup when run. It is posted 100 ms after a popup row is tapped, and any
 * error thrown while hiding is ignored.
 */
package app.localstore.list;

public class DismissPopupRunnable implements Runnable {
    public final CategoryItemClickListener clickListener;
		
	public DismissPopupRunnable(CategoryItemClickListener clickListener) {
		this.clickListener = clickListener;
	}
		
	@Override
	public void run() {
		try {
			clickListener.adapter.host.catalogHelper.filterPopup.setShowPopup(false);
		} catch (Throwable e) {}
	}
}
