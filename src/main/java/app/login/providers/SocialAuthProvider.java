/*
 * Base for providers that authenticate through a server-hosted page shown in ExternalAuthDialog.
 * Both signInWithOptions and signIn go through startAuthFlow. It fetches an auth token on an IO
 * thread, builds the requestauthorization URL with the provider name, a random key and the flow
 * options, and opens the dialog on the main thread with an AuthResultListener bound to that key.
 * The dialog's completion action sets profileCompleted, which decides whether a cancelled or
 * closed dialog still counts as a finished sign-in. sendTokenToServer serves the SDK-based
 * providers.
 */
package app.login.providers;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.evsanor.pressreader.android.core.Service;

import app.article.util.ArticleUtils;
import app.feed.net.RestRequest;
import app.resource.download.ResourceEntry;
import app.di.providers.PressApp;
import app.externalauth.ExternalAuthDialog;
import app.externalauth.ExternalSystem;
import app.externalauth.ExternalSystem.ErrorListener;
import app.externalauth.ExternalSystem.PrimaryToggleListener;
import app.externalauth.ExternalSystem.SignInCallback;
import app.externalauth.ExternalSystemsManager.ExternalSystemFlow;

import java.util.UUID;

import io.reactivex.Single;

public abstract class SocialAuthProvider implements ExternalSystem {
    /**
     * Collects each token-fetch subscription that startAuthFlow starts.
     */
    public io.reactivex.disposables.CompositeDisposable disposables = new io.reactivex.disposables.CompositeDisposable();
    public String providerName;
    /**
     * Set by the dialog's completion action. AuthResultListener and the cancel handler read it to
     * treat a cancelled dialog as a successful sign-in.
     */
    public boolean profileCompleted;
    public String title;
    public String description;

    public SocialAuthProvider(String name, String title, String description, boolean isReserved) {
        this.providerName = name;
        this.title = title;
        this.description = description;
    }

    @Override
    public void signInWithOptions(final Activity activity, final Service service, final boolean linkToCurrentAccount, final String command, final ErrorListener callback) {
        startAuthFlow(activity, service, linkToCurrentAccount, ExternalSystemFlow.signup, command, callback);
    }

    @Override
    public String getName() {
        return this.providerName;
    }

    @Override
    public String getAccountType() {
        return this.description;
    }

    @Override
    public String getTitle() {
        return this.title;
    }

    @Override
    public void signIn(final Activity activity, final Service service, final ErrorListener callback) {
        // Sharing always links to the current account and sends no command.
        startAuthFlow(activity, service, true, ExternalSystemFlow.sharing, null, callback);
    }

    public final void startAuthFlow(final Activity activity, final Service service, final boolean linkToCurrentAccount, final ExternalSystemFlow authType, final String command, final ErrorListener callback) {
        io.reactivex.disposables.Disposable subscription = Single.fromCallable(() -> ArticleUtils.getAuthToken(service)).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(authToken -> {
            // The token arrives asynchronously, so the dialog opens only if the activity is not
            // finishing by then. Otherwise the result is dropped without calling back.
            if (!activity.isFinishing()) {
                // A new random key per request is sent in the URL, and AuthResultListener passes
                // it to callback.onMessage on success.
                String key = UUID.randomUUID().toString();
                Uri.Builder uriBuilder = Uri.parse(ResourceEntry.ONLINE_VIEW.buildUrl(service, authToken, "externalauth/requestauthorization")).buildUpon();
                uriBuilder.appendQueryParameter("provider", this.providerName);
                uriBuilder.appendQueryParameter("key", key);
                // authtype uses the flow's string value, and linkToCurrentAccount is sent as true
                // or false.
                uriBuilder.appendQueryParameter("authtype", String.valueOf(authType));
                uriBuilder.appendQueryParameter("linkToCurrentAccount", String.valueOf(linkToCurrentAccount));
                // A null or empty command leaves the parameter out.
                if (!TextUtils.isEmpty(command)) {
                    uriBuilder.appendQueryParameter("command", command);
                }
                ExternalAuthDialog authDialog = new ExternalAuthDialog(activity, uriBuilder.build().toString(), new AuthResultListener(this, callback, key));
                // Each branch installs a cancel listener, and a dialog keeps only one. So when
                // callback implements both interfaces, the PrimaryToggleListener handler replaces
                // the sign-in one.
                if (callback instanceof SignInCallback) {
                    authDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialog) {
                            // Cancelling counts as a successful sign-in only for the "library"
                            // provider after its profile was completed; otherwise this handler
                            // does nothing.
                            if (providerName.equals("library") && SocialAuthProvider.this.profileCompleted) {
                                PressApp.instance.getUserService().refresh();
                                ((SignInCallback) callback).onSuccess();
                            }
                        }
                    });
                }
                if (callback instanceof PrimaryToggleListener) {
                    authDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialog) {
                            ((PrimaryToggleListener) callback).onPrimaryChanged(false);
                        }
                    });
                }
                // Given to the dialog together with the "CompleteProfile" completion URL; it only
                // sets profileCompleted.
                Runnable completionAction = new Runnable() {
                    @Override
                    public void run() {
                        SocialAuthProvider.this.profileCompleted = true;
                    }
                };
                authDialog.completionUrl = "CompleteProfile";
                authDialog.completionAction = completionAction;
                authDialog.setCanceledOnTouchOutside(false);
                authDialog.show();
            }
        }, throwable -> {
            // A failed token fetch is logged and reported to the callback with its message, and no
            // dialog is shown.
            PressApp.instance.errorReporter.log(throwable);
            callback.onError(throwable.getMessage());
        });
        this.disposables.add(subscription);
    }

    /**
     * Posts the provider token to ExternalAuth/AuthorizeToken and reports on the main thread. A
     * non-null authKey goes to onMessage, a null response or JSON-null key gives onError(null),
     * and a failed request gives the exception message. Returns the subscription so a caller can
     * cancel the request.
     */
    public static io.reactivex.disposables.Disposable sendTokenToServer(Service service, String provider, String token, ExternalSystemFlow signup, boolean linkToCurrentAccount, final ErrorListener callback) {
        // The flow constant's name is sent, for example signup or sharing.
        String authType = signup.name();
        JsonObject postData = new JsonObject();
        postData.addProperty("provider", provider);
        postData.addProperty("token", token);
        postData.addProperty("linkToCurrentAccount", Boolean.valueOf(linkToCurrentAccount));
        postData.addProperty("authType", authType);
        RestRequest request = new RestRequest(service, "ExternalAuth/AuthorizeToken");
        request.setBody(postData);
        return request.execute().observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(response -> {
            if (response != null) {
                JsonElement authKey = response.getAsJsonObject().get("authKey");
                if (!authKey.isJsonNull()) {
                    callback.onMessage(authKey.getAsString());
                    return;
                }
            }
            callback.onError(null);
        }, throwable -> {
            throwable.printStackTrace();
            callback.onError(throwable.getMessage());
        });
    }

    /**
     * Web-dialog providers keep no primary state and need no activity results or runtime
     * permissions, so these hooks are empty.
     */
    @Override
    public void setPrimary(boolean isPrimary) {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    @Override
    public void onRequestPermissionsResult(String[] permissions, int[] grantResults) {
    }
}
