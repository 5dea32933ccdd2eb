package app.article.util;

import a1.a.a;

import android.content.Context;

import app.provider.b;

public final class DeviceIdentityFactory implements b {
	public final a<Context> contextProvider;
	public final a<UserPreferences> prefsProvider;
	public final a<AccountState> deviceProvider;
	@Override
	public Object get() {
		Context context = this.contextProvider.get();
		UserPreferences prefs = this.prefsProvider.get();
		AccountState device = this.deviceProvider.get();
		return new DeviceIdentity(context, prefs, device);
	}

	public DeviceIdentityFactory(a<Context> context, a<UserPreferences> prefs, a<AccountState> device) {
		this.contextProvider = context;
		this.prefsProvider = prefs;
		this.deviceProvider = device; }

}
