package app.feed.net;

import android.sax.EndTextElementListener;

import app.registration.RegistrationField;

/**
 * SAX end-of-text callback that makes the element text the registration field's default value.
 */
public final class RegistrationFieldListener implements EndTextElementListener {
    public final RegistrationField field;

    public RegistrationFieldListener(RegistrationField field) {
        this.field = field;
    }

    @Override
    public void end(String text) {
        this.field.defaultValue = text;
    }
}
