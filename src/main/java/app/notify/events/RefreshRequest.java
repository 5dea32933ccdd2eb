package app.notify.events;

import com.evsanor.pressreader.android.core.Service;

/**
 * Posted when an account's data must be dropped and loaded again, for example after the account
 * was removed.
 */
public class RefreshRequest {
	public final Service service;

	/**
	 * Whether the server is told too; listeners that act only then test it.
	 */
	public final boolean enabled;

	public RefreshRequest(Service service, boolean enabled) {
		this.service = service;
		this.enabled = enabled;
	}
}
