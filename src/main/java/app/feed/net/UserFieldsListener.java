/*
 * On a SAX start element, copies the first-name, last-name and user-name attributes into the
 * default values of matching registration fields, looked up by resource id. Fields absent from the
 * array are skipped.
 */
package app.feed.net;

import android.sax.StartElementListener;
import android.util.SparseArray;

import app.ResourceIds;
import app.registration.RegistrationField;

import org.xml.sax.Attributes;

public final class UserFieldsListener implements StartElementListener {
    public final SparseArray fields;

    public UserFieldsListener(SparseArray sparseArray) {
        this.fields = sparseArray;
    }

    @Override
    public void start(Attributes attributes) {
        RegistrationField firstNameField = (RegistrationField) this.fields.get(ResourceIds.user_first_name);
        if (firstNameField != null) {
            firstNameField.defaultValue = attributes.getValue("first-name");
        }
        RegistrationField lastNameField = (RegistrationField) this.fields.get(ResourceIds.user_last_name);
        if (lastNameField != null) {
            lastNameField.defaultValue = attributes.getValue("last-name");
        }
        RegistrationField emailField = (RegistrationField) this.fields.get(ResourceIds.user_email);
        if (emailField != null) {
            // The email field takes the user-name attribute, and a missing attribute sets the
            // default to null.
            emailField.defaultValue = attributes.getValue("user-name");
        }
    }
}
