/*
 * Consumer that refreshes the controller whenever a non-null value arrives. Null values are
 * ignored.
 */
package app.notify;

import io.reactivex.functions.Consumer;

public final class NonNullConsumer<T> implements Consumer {
	public final HotzoneController controller;

	@Override
	public void accept(Object o) {
		if ((SubscriptionState)o != null) {
			this.controller.refresh();
		}

	}

	public NonNullConsumer(HotzoneController controller) {
		this.controller = controller;
	}

}
