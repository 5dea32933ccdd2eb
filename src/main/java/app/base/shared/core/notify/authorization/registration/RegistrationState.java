package app.base.shared.core.notify.authorization.registration;

import com.evsanor.pressreader.android.core.Service;

/**
 * What one device registration run carries from unregistering the old account to registering the
 * new one: the service being registered, the access token kept from the account that was
 * unregistered, and the payload handed to the follow-up task.
 */
public class RegistrationState {
    public Service currentService;
    public String detachedAuth;
    public Object payload;
}
