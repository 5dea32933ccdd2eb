package app.notify.events;

import com.evsanor.pressreader.android.core.Service;

/**
 * Posted when an account becomes the current one, for example after sign-in; previous is the
 * account removed just before, or null.
 */
public class ResetRequest {
	public final Service service;
	public final Service previous;

	public ResetRequest(Service service, Service previous) {
		this.service = service;
		this.previous = previous;
	}
}
