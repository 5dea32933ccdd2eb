package com.evsanor.pressreader.android.vm;

import com.evsanor.pressreader.android.core.Service;

import app.di.providers.PressApp;
import app.events.EventBus;
import app.events.ServiceChangeEvent;
import app.notify.events.ResetRequest;
import app.notify.events.ServiceEvent;
import app.notify.events.UserInfoEvent;
import io.reactivex.Observable;

/**
 * The current account for the More screen, and the bus events after which it is shown again.
 */
public class AccountVM {

    /** The active service, or null when there is none. */
    public Service getService() {
        return PressApp.instance.getServiceManager().getActiveService();
    }

    /** The active service or its sign-in state changed: disabled, or made current (after sign-in). */
    public Observable<Object> getServiceUpdates() {
        return Observable.merge(EventBus.INSTANCE.listen(ServiceEvent.class), EventBus.INSTANCE.listen(ResetRequest.class));
    }

    /** An account's subscription or settings changed. */
    public Observable<ServiceChangeEvent> getAccountUpdates() {
        return EventBus.INSTANCE.listen(ServiceChangeEvent.class);
    }

    /** An account's user info changed. */
    public Observable<UserInfoEvent> getUserInfoUpdates() {
        return EventBus.INSTANCE.listen(UserInfoEvent.class);
    }
}
