package app.article.util;

import app.notify.SubscriptionState;

import z0.b.e0.h;

public final class HeaderExtractor implements h {
	public static final HeaderExtractor INSTANCE = new HeaderExtractor();

	@Override
	public final Object apply(Object obj) {
		return ((SubscriptionState)obj).isRenewable;
	}

	private HeaderExtractor() {
		super();
	}
}
