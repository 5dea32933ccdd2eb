package app.article.util;

import a1.a.a;

import android.content.Context;

import app.provider.b;

public final class DeviceManagerFactory implements b {
	public final a<Context> contextProvider;
	@Override
	public Object get() {
		Context context = contextProvider.get();
		return new AccountState(context);
	}

	public DeviceManagerFactory(a<Context> contextProvider) {
		super();
		this.contextProvider = contextProvider;
	}
}
