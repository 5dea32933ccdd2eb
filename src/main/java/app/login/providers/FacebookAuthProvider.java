/*
 * Signs in through the Facebook SDK and exchanges the resulting access token with the server via
 * SocialAuthProvider.sendTokenToServer. signInWithOptions reuses a cached access token after
 * refreshing it, and otherwise falls back to loginWithFacebook, which asks for the email read
 * permission. signIn asks for a publish permission and sends the token with the sharing flow. The
 * hosting activity must forward onActivityResult so the SDK can deliver each login result to the
 * registered callback.
 */
package app.login.providers;

import android.app.Activity;
import android.content.Intent;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookAuthorizationException;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.evsanor.pressreader.android.core.Service;

import app.notify.log.Logger;
import app.di.providers.PressApp;
import app.externalauth.ExternalSystem;
import app.externalauth.ExternalSystem.ErrorListener;
import app.externalauth.ExternalSystemsManager.ExternalSystemFlow;
import app.login.Colors;
import app.login.Drawables;
import app.login.Strings;

import java.util.ArrayList;
import java.util.List;

public class FacebookAuthProvider implements ExternalSystem {
    /**
     * Created by signInWithOptions and signIn before a login callback is registered. The callbacks
     * in loginWithFacebook clear it once a result arrives, after which onActivityResult forwards
     * nothing.
     */
    public CallbackManager callbackManager;

    /**
     * Called only from signInWithOptions after it has created callbackManager. The callback is
     * registered before the login screen opens so the result can reach it through
     * onActivityResult.
     */
    public final void loginWithFacebook(final Activity activity, final Service service, final boolean linkToCurrentAccount, final String command, final ErrorListener callback) {
        LoginManager.getInstance().registerCallback(this.callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult res) {
                FacebookAuthProvider.this.callbackManager = null;
                // A fresh login is always sent with the signup flow, passing the caller's link
                // flag through.
                SocialAuthProvider.sendTokenToServer(service, "facebook", res.getAccessToken().getToken(), ExternalSystemFlow.signup, linkToCurrentAccount, callback);
            }

            @Override
            public void onCancel() {
                // Cancelling reports nothing to the callback; it only drops the manager.
                FacebookAuthProvider.this.callbackManager = null;
            }

            @Override
            public void onError(FacebookException error) {
                FacebookAuthProvider.this.callbackManager = null;
                Logger.instance.error("Facebook SDK", error);
                // An authorization error while a token is cached leads to logout and a restart.
                // With no token cached any more, the restart goes straight to loginWithFacebook
                // instead of the refresh path.
                if (error instanceof FacebookAuthorizationException) {
                    AccessToken token = AccessToken.getCurrentAccessToken();
                    if (token != null) {
                        LoginManager.getInstance().logOut();
                        FacebookAuthProvider.this.signInWithOptions(activity, service, linkToCurrentAccount, command, callback);
                        return;
                    }
                }
                callback.onError(error.getMessage());
            }
        });
        List<String> permissions = new ArrayList();
        permissions.add("email");
        LoginManager.getInstance().logInWithReadPermissions(activity, permissions);
    }

    @Override
    public int getPriority() {
        return Drawables.ic_facebook;
    }

    @Override
    public String getName() {
        return "facebook";
    }

    @Override
    public int getIconResId() {
        return Drawables.ic_facebook_icon;
    }

    @Override
    public int getSortOrder() {
        return Colors.white;
    }

    @Override
    public String getAccountType() {
        return PressApp.instance.context.getString(Strings.onboarding_authorization_facebook);
    }

    @Override
    public int getRequestCode() {
        return Colors.facebook_color;
    }

    @Override
    public int getLogoResId() {
        return Colors.fb_color_blue;
    }

    @Override
    public String getTitle() {
        return PressApp.instance.context.getString(Strings.auth_facebook);
    }

    @Override
    public int getDescriptionResId() {
        return Colors.fb_color_blue;
    }

    /**
     * Results arriving while no manager is set are dropped.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (this.callbackManager != null) {
            this.callbackManager.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void signInWithOptions(final Activity activity, final Service service, final boolean linkToCurrentAccount, final String command, final ErrorListener callback) {
        // SDK debug logging follows the app's debug setting on every call.
        FacebookSdk.setIsDebugEnabled(PressApp.instance.getSettings().isDebugMode());
        this.callbackManager = CallbackManager.Factory.create();
        // With a cached token, the token is refreshed and sent without any login screen. If the
        // refresh fails, the user is logged out and a normal login begins. Either way the method
        // returns before the fallback login below.
        if (AccessToken.getCurrentAccessToken() != null) {
            AccessToken.refreshCurrentAccessTokenAsync(new AccessToken.AccessTokenRefreshCallback() {
                @Override
                public void OnTokenRefreshed(AccessToken accessToken) {
                    SocialAuthProvider.sendTokenToServer(service, "facebook", accessToken.getToken(), ExternalSystemFlow.signup, linkToCurrentAccount, callback);
                }

                @Override
                public void OnTokenRefreshFailed(final FacebookException exception) {
                    LoginManager.getInstance().logOut();
                    FacebookAuthProvider.this.loginWithFacebook(activity, service, linkToCurrentAccount, command, callback);
                }
            });
            return;
        }
        loginWithFacebook(activity, service, linkToCurrentAccount, command, callback);
    }

    @Override
    public void signIn(final Activity activity, final Service service, final ErrorListener callback) {
        FacebookSdk.setIsDebugEnabled(PressApp.instance.getSettings().isDebugMode());
        // The callbacks registered here never clear this manager, so onActivityResult keeps
        // forwarding to it until the next sign-in replaces it.
        this.callbackManager = CallbackManager.Factory.create();
        LoginManager.getInstance().registerCallback(this.callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                // Tokens from this path go out with the sharing flow and are always linked to the
                // current account.
                SocialAuthProvider.sendTokenToServer(service, "facebook", loginResult.getAccessToken().getToken(), ExternalSystemFlow.sharing, true, callback);
            }

            @Override
            public void onCancel() {
            }

            @Override
            public void onError(FacebookException error) {
                Logger.instance.error("Facebook SDK", error);
                // As in loginWithFacebook, an authorization error with a cached token triggers
                // logout and a restart of signIn.
                if (error instanceof FacebookAuthorizationException) {
                    AccessToken token = AccessToken.getCurrentAccessToken();
                    if (token != null) {
                        LoginManager.getInstance().logOut();
                        FacebookAuthProvider.this.signIn(activity, service, callback);
                        return;
                    }
                }
                callback.onError(error.getMessage());
            }
        });
        List<String> permissions = new ArrayList();
        // Asks for publish_actions through the publish-permission login, unlike the email read
        // permission used for sign-up.
        permissions.add("publish_actions");
        LoginManager.getInstance().logInWithPublishPermissions(activity, permissions);
    }

    /**
     * Both hooks are empty: this provider keeps no primary state and requests no runtime
     * permission.
     */
    @Override
    public void setPrimary(boolean primary) {
    }

    @Override
    public void onRequestPermissionsResult(String[] permissions, int[] grantResults) {
    }
}
