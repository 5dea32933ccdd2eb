package app.media.avatar;

import z0.b.d0.a;

public class DisposableHolder {
    public a disposables = new a();

    /**
     * Disposes everything held; the field is public and may have been set to null.
     */
    public void dispose() {
        if (disposables != null) {
            disposables.a();
        }
    }
}
