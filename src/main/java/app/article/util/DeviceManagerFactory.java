/*
 * Dagger factory that builds a new AccountState from the provided Context on every get call,
 * keeping no instance of its own.
 */
package app.article.util;

import javax.inject.Provider;

import android.content.Context;

import dagger.internal.Factory;

public final class DeviceManagerFactory implements Factory {
	public final Provider<Context> contextProvider;
	@Override
	public Object get() {
		Context context = contextProvider.get();
		return new AccountState(context);
	}

	public DeviceManagerFactory(Provider<Context> contextProvider) {
		super();
		this.contextProvider = contextProvider;
	}
}
