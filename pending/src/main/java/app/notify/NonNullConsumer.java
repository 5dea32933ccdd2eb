package app.notify;

import z0.b.e0.e;

public final class NonNullConsumer<T> implements e {
	public final HotzoneController controller;

	/**
	 * The controller is refreshed only for a non-null value. Null is ignored.
	 */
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
