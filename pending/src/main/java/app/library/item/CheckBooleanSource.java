package app.library.item;

import z0.b.f0.e.f.b;

public class CheckBooleanSource implements z0.b.z<Boolean> {
	public final DocumentDownloadManager owner;

	public CheckBooleanSource(DocumentDownloadManager owner) {
		this.owner = owner;
	}

	/**
	 * Calls owner.requestActivation(false) on the calling thread and passes its result to the
	 * emitter.
	 */
	@Override
	public void a(z0.b.x<Boolean> emitter) {
		((b.a) emitter).a(owner.requestActivation(false));
	}
}
