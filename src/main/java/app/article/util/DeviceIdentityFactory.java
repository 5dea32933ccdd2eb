/*
 * Dagger factory that pulls a Context, UserPreferences and AccountState from its providers on each
 * get and builds a new DeviceIdentity. Each call repeats the constructor's preference reads,
 * package lookups, version detection and device-id resolution.
 */
package app.article.util;

import javax.inject.Provider;

import android.content.Context;

import dagger.internal.Factory;

public final class DeviceIdentityFactory implements Factory {
	public final Provider<Context> contextProvider;
	public final Provider<UserPreferences> prefsProvider;
	public final Provider<AccountState> deviceProvider;
	@Override
	public Object get() {
		Context context = this.contextProvider.get();
		UserPreferences prefs = this.prefsProvider.get();
		AccountState device = this.deviceProvider.get();
		return new DeviceIdentity(context, prefs, device);
	}

	public DeviceIdentityFactory(Provider<Context> context, Provider<UserPreferences> prefs, Provider<AccountState> device) {
		this.contextProvider = context;
		this.prefsProvider = prefs;
		this.deviceProvider = device; }

}
