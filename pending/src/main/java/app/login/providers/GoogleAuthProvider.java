package app.login.providers;

import android.accounts.Account;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.widget.Toast;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.internal.GoogleSignInOptionsExtensionParcelable;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.internal.BasePendingResult;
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
import i.f.a.b.c.a.d.c.g;
import i.f.a.b.c.a.d.c.h;
import i.f.a.b.e.j.j.h0;
import i.f.a.b.e.j.j.j;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import w0.y.t;

public class GoogleAuthProvider implements ExternalSystem {
    public i.f.a.b.e.j.c apiClient;
    public WeakReference<Activity> activityRef;
    public ErrorListener callback;
    public boolean linkToCurrentAccount;
    public boolean signInInProgress;
    public boolean resolutionPending;
    public Service service;

    @Override
    public void signInWithOptions(final Activity activity, Service service, boolean linkToCurrentAccount, String command, ErrorListener callback) {
        this.activityRef = new WeakReference<>(activity);
        this.service = service;
        this.callback = callback;
        this.linkToCurrentAccount = linkToCurrentAccount;
        // GET_ACCOUNTS has to be granted at runtime from API 23 on
        if (Build.VERSION.SDK_INT >= 23 && androidx.core.content.ContextCompat.checkSelfPermission(activity, "android.permission.GET_ACCOUNTS") != 0) {
            Activity activityCandidate = getActivity();
            if (activityCandidate != null) {
                activityCandidate.requestPermissions(new String[]{"android.permission.GET_ACCOUNTS"}, 124);
            }
            return;
        }
        if (this.signInInProgress) {
            return;
        }
        if (this.apiClient != null) {
            try {
                this.apiClient.d();
            } catch (Throwable th) {
            }
        }
        this.signInInProgress = true;
        GoogleSignInOptions defaultOptions = GoogleSignInOptions.t_2;
        new HashSet<>();
        new HashMap<>();
        t.a(defaultOptions);
        HashSet scopes = new HashSet<>(defaultOptions.g);
        Map<Integer, GoogleSignInOptionsExtensionParcelable> extensions = GoogleSignInOptions.a(defaultOptions.n);
        scopes.add(GoogleSignInOptions.p);
        if (scopes.contains(GoogleSignInOptions.s) && scopes.contains(GoogleSignInOptions.r)) {
            scopes.remove(GoogleSignInOptions.r);
        }
        if (defaultOptions.i && (defaultOptions.h == null || !scopes.isEmpty())) {
            scopes.add(GoogleSignInOptions.q);
        }
        GoogleSignInOptions options = new GoogleSignInOptions(3, new ArrayList<>(scopes), defaultOptions.h, defaultOptions.i, defaultOptions.j, defaultOptions.k, defaultOptions.l, defaultOptions.m, extensions);
        i.f.a.b.e.j.c.a clientBuilder = new i.f.a.b.e.j.c.a(activity);
        clientBuilder.a(i.f.a.b.c.a.a.e, options);
        i.f.a.b.e.j.c.c_2 connectionFailedListener = new i.f.a.b.e.j.c.c_2() {
            @Override
            public void a(ConnectionResult connectionResult) {
                if (GoogleAuthProvider.this.getActivity() == null) {
                    GoogleAuthProvider.this.activityRef = null;
                    if (GoogleAuthProvider.this.apiClient != null) {
                        try {
                            GoogleAuthProvider.this.apiClient.d();
                        } catch (Throwable th) {
                        }
                    }
                    GoogleAuthProvider.this.signInInProgress = false;
                    GoogleAuthProvider.this.resolutionPending = false;
                    return;
                }
                if (!GoogleAuthProvider.this.resolutionPending && connectionResult.c()) {
                    try {
                        GoogleAuthProvider.this.resolutionPending = true;
                        activity.startIntentSenderForResult(connectionResult.h.getIntentSender(), 3215, null, 0, 0, 0);
                    } catch (IntentSender.SendIntentException e) {
                        GoogleAuthProvider.this.resolutionPending = false;
                        GoogleAuthProvider.this.apiClient.c();
                    } catch (Throwable e2) {
                        GoogleAuthProvider.this.resolutionPending = false;
                        e2.printStackTrace();
                    }
                } else {
                    GoogleAuthProvider.this.showToast(connectionResult.i);
                    GoogleAuthProvider.this.signInInProgress = false;
                }
            }
        };
        t.a((Object) connectionFailedListener, (Object) "Listener must not be null");
        clientBuilder.m.add(connectionFailedListener);
        i.f.a.b.e.j.c client = clientBuilder.a();
        this.apiClient = client;
        h0 clientImpl = (h0) client;
        Context context = clientImpl.g;
        i.f.a.b.e.j.a.g<g> clientKey = i.f.a.b.c.a.a.b_4;
        i.f.a.b.e.j.a.f connectedApi = clientImpl.p.get(clientKey);
        t.a((Object) connectedApi, (Object) "Appropriate Api was not requested.");
        GoogleSignInOptions requestedOptions = ((g) connectedApi).E;
        h.a.a("silentSignIn()");
        h.a.a("getEligibleSavedSignInResult()");
        t.a(requestedOptions);
        GoogleSignInOptions savedOptions = i.f.a.b.c.a.d.c.n.a(context).c();
        // A saved sign-in is reused only if it matches the requested options and expires in more than five minutes
        i.f.a.b.c.a.d.b savedResult = null;
        if (savedOptions != null) {
            Account savedAccount = savedOptions.h;
            Account requestedAccount = requestedOptions.h;
            if ((savedAccount == null ? requestedAccount == null : savedAccount.equals(requestedAccount)) && !requestedOptions.j
                    && (!requestedOptions.i || savedOptions.i && requestedOptions.l.equals(savedOptions.l))
                    && new HashSet<>(savedOptions.c()).containsAll(new HashSet<>(requestedOptions.c()))) {
                GoogleSignInAccount account = i.f.a.b.c.a.d.c.n.a(context).b();
                if (account != null && System.currentTimeMillis() / 1000L < account.m - 300L) {
                    savedResult = new i.f.a.b.c.a.d.b(account, Status.j);
                }
            }
        }
        j pendingResult;
        if (savedResult != null) {
            h.a.a("Eligible saved sign in result found");
            t.a((Object) savedResult, (Object) "Result must not be null");
            BasePendingResult result = new i.f.a.b.e.j.f<>(client);
            result.a(savedResult);
            pendingResult = new j<>(result);
        } else {
            h.a.a("trySilentSignIn()");
            i.f.a.b.e.j.j.b silentSignIn = client.a(new i.f.a.b.c.a.d.c.i_2(client, context, requestedOptions));
            pendingResult = new j<>(silentSignIn);
        }
        if (pendingResult.a.d()) {
            if (!pendingResult.a.d()) {
                throw new IllegalStateException("Result is not available. Check that isDone() returns true before calling get().");
            }
            TimeUnit unit = TimeUnit.MILLISECONDS;
            handleSignInResult((i.f.a.b.c.a.d.b) pendingResult.a.a(0L, unit));
        } else {
            i.f.a.b.e.j.i_2 resultCallback = new i.f.a.b.e.j.i_2() {
                @Override
                public void a(i.f.a.b.e.j.h signInResult) {
                    GoogleAuthProvider.this.handleSignInResult((i.f.a.b.c.a.d.b) signInResult);
                }
            };
            pendingResult.a.a(resultCallback);
            i.f.a.b.e.j.c currentClient = this.apiClient;
            activity.startActivityForResult(h.a(currentClient.e(), currentClient.a(i.f.a.b.c.a.a.b_4).E), 3215);
        }
    }

    @Override
    public void signIn(final Activity activity, final Service service, final ErrorListener callback) {
        signInWithOptions(activity, service, true, null, callback);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 3215 && this.apiClient != null) {
            this.resolutionPending = false;
            handleSignInResult(h.a(data));
        }
    }

    @Override
    public void onRequestPermissionsResult(String[] permissions, int[] grantResults) {
        Activity activity = getActivity();
        if (activity != null && (Build.VERSION.SDK_INT < 23 || androidx.core.content.ContextCompat.checkSelfPermission(activity, "android.permission.GET_ACCOUNTS") == 0)) {
            signInWithOptions(activity, this.service, this.linkToCurrentAccount, null, this.callback);
        }
    }

    public final void handleSignInResult(i.f.a.b.c.a.d.b result) {
        if (getActivity() == null) {
            this.activityRef = null;
            if (this.apiClient != null) {
                try {
                    this.apiClient.d();
                } catch (Throwable th) {
                }
            }
            this.signInInProgress = false;
            this.resolutionPending = false;
            return;
        }
        this.signInInProgress = false;
        if (result.f.c()) {
            GoogleSignInAccount acct = result.g;
            JsonObject postData = new JsonObject();
            postData.addProperty("Provider", "google");
            ExternalSystemFlow flow = ExternalSystemFlow.signup;
            postData.addProperty("AuthType", "signup");
            postData.addProperty("Id", acct.g);
            postData.addProperty("Email", acct.i_3);
            postData.addProperty("FirstName", acct.p);
            postData.addProperty("LastName", acct.q);
            postData.addProperty("DisplayName", acct.j);
            Uri photoUri = acct.k;
            if (photoUri != null) {
                postData.addProperty("ProfileImageUrl", photoUri.toString());
            }
            if (this.linkToCurrentAccount) {
                postData.addProperty("linkToCurrentAccount", Boolean.valueOf(true));
            }
            this.apiClient = null;
            final ErrorListener errorListener = this.callback;
            RestRequest restRequest = new RestRequest(this.service, "ExternalAuth/AuthPerson");
            restRequest.setBody(postData);
            restRequest.execute().observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(response -> {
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
        showToast(result.f.h);
    }

    public final void showToast(String text) {
        Activity activity = getActivity();
        if (activity != null && !activity.isFinishing() && !TextUtils.isEmpty(text)) {
            Toast.makeText(activity, text, 1).show();
        }
    }

    public final Activity getActivity() {
        Activity activity = null;
        Activity activity2 = this.activityRef != null ? (Activity) this.activityRef.get() : null;
        if (activity2 != null && activity2.isFinishing()) {
            this.activityRef = null;
        } else {
            activity = activity2;
        }
        return activity;
    }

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

    @Override
    public void setPrimary(boolean isPrimary) {
    }
}
