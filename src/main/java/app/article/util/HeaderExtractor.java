/*
 * Stateless Rx mapping function that turns a SubscriptionState into its isRenewable value, shared
 * through INSTANCE.
 */
package app.article.util;

import app.notify.SubscriptionState;

import io.reactivex.functions.Function;

public final class HeaderExtractor implements Function {
	public static final HeaderExtractor INSTANCE = new HeaderExtractor();

	@Override
	public final Object apply(Object obj) {
		return ((SubscriptionState)obj).isRenewable;
	}

	private HeaderExtractor() {
		super();
	}
}
