// Stand-in for the Facebook SDK (not served by the registry): only the members the app calls.
// Facebook cannot be reached from here: every login attempt ends in an error for the callback.
package com.facebook.login;

import android.app.Activity;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;

import java.util.Collection;

public class LoginManager {
    private static final LoginManager instance = new LoginManager();
    private FacebookCallback<LoginResult> callback;

    public static LoginManager getInstance() {
        return instance;
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        this.callback = callback;
    }

    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        fail();
    }

    public void logInWithPublishPermissions(Activity activity, Collection<String> permissions) {
        fail();
    }

    public void logOut() {
    }

    private void fail() {
        FacebookCallback<LoginResult> c = callback;
        callback = null;
        if (c != null) {
            c.onError(new FacebookException("Facebook sign-in is not available"));
        }
    }
}
