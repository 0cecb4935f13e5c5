// Stand-in for Google Sign-In's GoogleSignInApi (Auth.GoogleSignInApi). The sign-in intent opens the stand-in
// sign-in screen (internal.SignInHubActivity), which signs in the one stand-in user; its result intent comes
// back here through getSignInResultFromIntent.
package com.google.android.gms.auth.api.signin;

import android.content.Intent;

import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.internal.SignInHubActivity;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;

/**
 * A concrete class here; in Play services GoogleSignInApi is an interface.
 */
public class GoogleSignInApi {
    public static final int SIGN_IN_CANCELLED = 12501;

    public Intent getSignInIntent(GoogleApiClient client) {
        GoogleSignInOptions options = (GoogleSignInOptions) client.getApiOptions(Auth.GOOGLE_SIGN_IN_API);
        if (options == null) throw new IllegalStateException("Auth.GOOGLE_SIGN_IN_API was not added to the client");
        return new Intent(client.getContext(), SignInHubActivity.class)
                .setAction("com.google.android.gms.auth.GOOGLE_SIGN_IN")
                .putExtra(SignInHubActivity.EXTRA_SERVER_CLIENT_ID, options.getServerClientId());
    }

    public GoogleSignInResult getSignInResultFromIntent(Intent data) {
        if (data == null || data.getStringExtra(SignInHubActivity.EXTRA_ID) == null) {
            return new GoogleSignInResult(null, new Status(SIGN_IN_CANCELLED, "sign-in cancelled"));
        }
        GoogleSignInAccount account = new GoogleSignInAccount(data.getStringExtra(SignInHubActivity.EXTRA_ID),
                data.getStringExtra(SignInHubActivity.EXTRA_DISPLAY_NAME), data.getStringExtra(SignInHubActivity.EXTRA_ID_TOKEN));
        return new GoogleSignInResult(account, new Status(0, null));
    }

    public PendingResult<Status> signOut(GoogleApiClient client) {
        if (!client.isConnected()) return new PendingResult<>(new Status(4, "SIGN_IN_REQUIRED"));
        return new PendingResult<>(new Status(0, "signed out"));
    }
}
