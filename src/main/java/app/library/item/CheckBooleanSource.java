/*
 * Wraps the owner's requestActivation(false) call as an RxJava Single source: each subscription
 * calls it once and emits its Boolean result as success.
 */
package app.library.item;

import io.reactivex.internal.operators.single.SingleCreate;

public class CheckBooleanSource implements io.reactivex.SingleOnSubscribe<Boolean> {
	public final DocumentDownloadManager owner;

	public CheckBooleanSource(DocumentDownloadManager owner) {
		this.owner = owner;
	}

	@Override
	public void subscribe(io.reactivex.SingleEmitter<Boolean> emitter) {
		((io.reactivex.SingleEmitter) emitter).onSuccess(owner.requestActivation(false));
	}
}
