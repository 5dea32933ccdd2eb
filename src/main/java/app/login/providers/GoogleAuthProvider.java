/*
 * Runs Google sign-in through the Play services GoogleApiClient and posts the account profile to
 * the server's ExternalAuth/AuthPerson endpoint. signInWithOptions stores the activity, service,
 * callback and link flag in fields and checks that GET_ACCOUNTS is granted. It then tries a silent
 * sign-in and otherwise opens the sign-in screen. Results arrive through the pending-result
 * callback or through onActivityResult with request code 3215, and both paths end in
 * handleSignInResult. The signInInProgress and resolutionPending flags stop overlapping attempts,
 * and getActivity drops the weak reference once the activity is finishing.
 */
package app.login.providers;

import android.accounts.Account;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.widget.Toast;

import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.OptionalPendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.evsanor.pressreader.android.core.Service;

import app.feed.net.RestRequest;
import app.di.providers.PressApp;
import app.externalauth.ExternalSystem;
import app.externalauth.ExternalSystem.ErrorListener;
import app.externalauth.ExternalSystemsManager.ExternalSystemFlow;
import app.login.Colors;
import app.login.Drawables;
import app.login.Strings;

import java.lang.ref.WeakReference;

public class GoogleAuthProvider implements ExternalSystem {
    /**
     * Rebuilt on every attempt and set to null once a successful result is sent to the server,
     * which makes onActivityResult ignore any later result.
     */
    public GoogleApiClient apiClient;
    /**
     * Held weakly so the provider does not keep a closed activity alive; it is read only through
     * getActivity.
     */
    public WeakReference<Activity> activityRef;
    /**
     * Together with service and linkToCurrentAccount, this is kept so onRequestPermissionsResult
     * can restart sign-in with the same arguments.
     */
    public ErrorListener callback;
    public boolean linkToCurrentAccount;
    /**
     * Set when a client is built. It is cleared when a result is handled, when the activity is
     * gone or when a connection error is shown. While it is true, a new signInWithOptions call
     * returns early.
     */
    public boolean signInInProgress;
    /**
     * True while a connection-error resolution screen is open, so a second failure does not launch
     * another one.
     */
    public boolean resolutionPending;
    public Service service;

    @Override
    public void signInWithOptions(final Activity activity, Service service, boolean linkToCurrentAccount, String command, ErrorListener callback) {
        this.activityRef = new WeakReference<>(activity);
        this.service = service;
        this.callback = callback;
        this.linkToCurrentAccount = linkToCurrentAccount;
        // GET_ACCOUNTS has to be granted at runtime from API 23 on
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && androidx.core.content.ContextCompat.checkSelfPermission(activity, "android.permission.GET_ACCOUNTS") != PackageManager.PERMISSION_GRANTED) {
            // Without the permission, the runtime request is made and this attempt ends;
            // onRequestPermissionsResult calls back in once the user answers.
            Activity activityCandidate = getActivity();
            if (activityCandidate != null) {
                activityCandidate.requestPermissions(new String[]{"android.permission.GET_ACCOUNTS"}, 124);
            }
            return;
        }
        if (this.signInInProgress) {
            return;
        }
        // Any previous client is disconnected before a new one replaces it, and errors from
        // disconnecting are ignored.
        if (this.apiClient != null) {
            try {
                this.apiClient.disconnect();
            } catch (Throwable th) {
            }
        }
        this.signInInProgress = true;
        GoogleSignInOptions options = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN).requestEmail().build();
        GoogleApiClient.Builder clientBuilder = new GoogleApiClient.Builder(activity);
        clientBuilder.addApi(Auth.GOOGLE_SIGN_IN_API, options);
        GoogleApiClient.OnConnectionFailedListener connectionFailedListener = new GoogleApiClient.OnConnectionFailedListener() {
            @Override
            public void onConnectionFailed(ConnectionResult connectionResult) {
                // If the activity is gone, the client is shut down and both flags are reset so a
                // later attempt can start.
                if (GoogleAuthProvider.this.getActivity() == null) {
                    GoogleAuthProvider.this.activityRef = null;
                    if (GoogleAuthProvider.this.apiClient != null) {
                        try {
                            GoogleAuthProvider.this.apiClient.disconnect();
                        } catch (Throwable th) {
                        }
                    }
                    GoogleAuthProvider.this.signInInProgress = false;
                    GoogleAuthProvider.this.resolutionPending = false;
                    return;
                }
                // Only the first resolvable failure opens the resolution screen. Its result also
                // returns with request code 3215, which resets resolutionPending in
                // onActivityResult.
                if (!GoogleAuthProvider.this.resolutionPending && connectionResult.hasResolution()) {
                    try {
                        GoogleAuthProvider.this.resolutionPending = true;
                        activity.startIntentSenderForResult(connectionResult.getResolution().getIntentSender(), 3215, null, 0, 0, 0);
                    } catch (IntentSender.SendIntentException e) {
                        // If the resolution intent cannot be sent, the flag is cleared and the
                        // client reconnects, which may reach this listener again.
                        GoogleAuthProvider.this.resolutionPending = false;
                        GoogleAuthProvider.this.apiClient.connect();
                    } catch (Throwable e2) {
                        GoogleAuthProvider.this.resolutionPending = false;
                        e2.printStackTrace();
                    }
                } else {
                    // An unresolvable error, or a failure while a resolution is already open, ends
                    // the attempt with a toast.
                    GoogleAuthProvider.this.showToast(connectionResult.getErrorMessage());
                    GoogleAuthProvider.this.signInInProgress = false;
                }
            }
        };
        clientBuilder.addOnConnectionFailedListener(connectionFailedListener);
        GoogleApiClient client = clientBuilder.build();
        this.apiClient = client;
        // A saved sign-in that is still valid is handed back at once; otherwise the sign-in screen
        // is opened and the result comes through the callback or onActivityResult.
        OptionalPendingResult<GoogleSignInResult> pendingResult = Auth.GoogleSignInApi.silentSignIn(client);
        if (pendingResult.isDone()) {
            handleSignInResult(pendingResult.get());
        } else {
            ResultCallback<GoogleSignInResult> resultCallback = new ResultCallback<GoogleSignInResult>() {
                @Override
                public void onResult(GoogleSignInResult signInResult) {
                    GoogleAuthProvider.this.handleSignInResult(signInResult);
                }
            };
            pendingResult.setResultCallback(resultCallback);
            GoogleApiClient currentClient = this.apiClient;
            activity.startActivityForResult(Auth.GoogleSignInApi.getSignInIntent(currentClient), 3215);
        }
    }

    @Override
    public void signIn(final Activity activity, final Service service, final ErrorListener callback) {
        // Sharing sign-in reuses the same path with linking forced on and no command.
        signInWithOptions(activity, service, true, null, callback);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Handles results from both the sign-in screen and a resolution screen. A null client
        // means the attempt already finished or never started.
        if (requestCode == 3215 && this.apiClient != null) {
            this.resolutionPending = false;
            GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(data);
            if (result != null) {
                handleSignInResult(result);
            } else {
                // Without a parsable result the attempt ends and the callback is not called.
                this.signInInProgress = false;
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(String[] permissions, int[] grantResults) {
        Activity activity = getActivity();
        // Rechecks the permission instead of reading grantResults, and retries only while the
        // activity is alive.
        if (activity != null && (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || androidx.core.content.ContextCompat.checkSelfPermission(activity, "android.permission.GET_ACCOUNTS") == PackageManager.PERMISSION_GRANTED)) {
            signInWithOptions(activity, this.service, this.linkToCurrentAccount, null, this.callback);
        }
    }

    public final void handleSignInResult(GoogleSignInResult result) {
        // A finished activity ends the attempt silently, with the same cleanup as the
        // connection-failure path and no callback.
        if (getActivity() == null) {
            this.activityRef = null;
            if (this.apiClient != null) {
                try {
                    this.apiClient.disconnect();
                } catch (Throwable th) {
                }
            }
            this.signInInProgress = false;
            this.resolutionPending = false;
            return;
        }
        this.signInInProgress = false;
        // On success the profile goes to the server. On failure only a toast shows the status
        // message, and the callback is not called.
        if (result.getStatus().isSuccess()) {
            GoogleSignInAccount acct = result.getSignInAccount();
            JsonObject postData = new JsonObject();
            postData.addProperty("Provider", "google");
            ExternalSystemFlow flow = ExternalSystemFlow.signup;
            // AuthType is always signup, whichever path started the sign-in.
            postData.addProperty("AuthType", "signup");
            postData.addProperty("Id", acct.getId());
            postData.addProperty("Email", acct.getEmail());
            postData.addProperty("FirstName", acct.getGivenName());
            postData.addProperty("LastName", acct.getFamilyName());
            postData.addProperty("DisplayName", acct.getDisplayName());
            Uri photoUri = acct.getPhotoUrl();
            if (photoUri != null) {
                postData.addProperty("ProfileImageUrl", photoUri.toString());
            }
            // The link flag is sent only when true; otherwise the property is absent from the
            // body.
            if (this.linkToCurrentAccount) {
                postData.addProperty("linkToCurrentAccount", Boolean.valueOf(true));
            }
            // Clearing the client makes any later onActivityResult for this attempt do nothing.
            this.apiClient = null;
            // Captured now so the response reaches this attempt's caller even if a later call
            // replaces the field.
            final ErrorListener errorListener = this.callback;
            RestRequest restRequest = new RestRequest(this.service, "ExternalAuth/AuthPerson");
            restRequest.setBody(postData);
            restRequest.execute().observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(response -> {
                // A non-null authKey goes to onMessage. A null response or a JSON-null key gives
                // onError with no message, and a failed request gives the exception message.
                if (response != null) {
                    JsonElement authKey = response.getAsJsonObject().get("authKey");
                    if (!authKey.isJsonNull()) {
                        errorListener.onMessage(authKey.getAsString());
                        return;
                    }
                }
                errorListener.onError(null);
            }, throwable -> {
                throwable.printStackTrace();
                errorListener.onError(throwable.getMessage());
            });
            return;
        }
        showToast(result.getStatus().getStatusMessage());
    }

    /**
     * Shows nothing when the activity is gone or finishing, or when the text is null or empty.
     */
    public final void showToast(String text) {
        Activity activity = getActivity();
        if (activity != null && !activity.isFinishing() && !TextUtils.isEmpty(text)) {
            Toast.makeText(activity, text, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Returns the live activity, or null when it was collected or is finishing. A finishing
     * activity also clears activityRef so later calls skip the check.
     */
    public final Activity getActivity() {
        Activity activity = null;
        Activity referencedActivity = this.activityRef != null ? this.activityRef.get() : null;
        if (referencedActivity != null && referencedActivity.isFinishing()) {
            this.activityRef = null;
        } else {
            activity = referencedActivity;
        }
        return activity;
    }

    /**
     * These getters return fixed ids taken from Drawables, Colors and Strings.
     */
    @Override
    public int getIconResId() {
        return Drawables.ic_google_icon;
    }

    @Override
    public int getSortOrder() {
        return Colors.google_plus_signin_text;
    }

    @Override
    public int getPriority() {
        return Drawables.ic_logo_googleg_48_dp;
    }

    @Override
    public String getName() {
        return "google";
    }

    @Override
    public String getAccountType() {
        return PressApp.instance.context.getString(Strings.onboarding_authorization_google);
    }

    @Override
    public int getRequestCode() {
        return Colors.google_color;
    }

    @Override
    public int getLogoResId() {
        return Colors.google_plus_signin_border;
    }

    @Override
    public String getTitle() {
        return PressApp.instance.context.getString(Strings.auth_google);
    }

    @Override
    public int getDescriptionResId() {
        return Colors.google_plus_signin_bg;
    }

    /**
     * No primary state is kept, so this does nothing.
     */
    @Override
    public void setPrimary(boolean isPrimary) {
    }
}
