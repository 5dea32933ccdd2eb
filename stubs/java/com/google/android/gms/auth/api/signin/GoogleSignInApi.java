// Stand-in for Google Play services' GoogleSignInApi (play-services-auth), which is not served from
// Maven Central. Without Play services no Google account can sign in: a silent sign-in finishes at
// once, unsuccessful, and so does any result coming back from the sign-in screen.
package com.google.android.gms.auth.api.signin;

import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.OptionalPendingResult;
import com.google.android.gms.common.api.Status;

public interface GoogleSignInApi {

    Intent getSignInIntent(GoogleApiClient client);

    OptionalPendingResult<GoogleSignInResult> silentSignIn(GoogleApiClient client);

    GoogleSignInResult getSignInResultFromIntent(Intent data);

    final class Unavailable implements GoogleSignInApi {
        static final Status NOT_AVAILABLE = new Status(17, "Google sign-in is not available");

        @Override
        public Intent getSignInIntent(GoogleApiClient client) {
            return new Intent("com.google.android.gms.auth.GOOGLE_SIGN_IN");
        }

        @Override
        public OptionalPendingResult<GoogleSignInResult> silentSignIn(GoogleApiClient client) {
            return OptionalPendingResult.immediate(new GoogleSignInResult(null, NOT_AVAILABLE));
        }

        @Override
        public GoogleSignInResult getSignInResultFromIntent(Intent data) {
            return new GoogleSignInResult(null, NOT_AVAILABLE);
        }
    }
}
