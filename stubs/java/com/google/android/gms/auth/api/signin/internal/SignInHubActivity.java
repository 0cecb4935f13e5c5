// Stand-in for Google Sign-In's sign-in screen. It signs in the one stand-in user and finishes with the result
// intent that GoogleSignInApi.getSignInResultFromIntent reads. Tests (where Robolectric does not launch it) get
// that intent from signIn(request) and hand it to the caller's onActivityResult.
// The stand-in user: id USER_ID, name "Stand-in User"; when an ID token was
// asked for, idToken(USER_ID) = "google." + lowercase hex SHA-256 of the UTF-8 bytes of "google:" + id.
package com.google.android.gms.auth.api.signin.internal;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import java.security.MessageDigest;

public class SignInHubActivity extends Activity {
    public static final String USER_ID = "100000000000000000001";
    static final String PREFIX = "com.google.android.gms.auth.standin.";
    public static final String EXTRA_SERVER_CLIENT_ID = PREFIX + "serverClientId";
    public static final String EXTRA_ID = PREFIX + "id";
    public static final String EXTRA_DISPLAY_NAME = PREFIX + "displayName";
    public static final String EXTRA_ID_TOKEN = PREFIX + "idToken";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_OK, signIn(getIntent()));
        finish();
    }

    /** The result data of signing in the stand-in user for the given sign-in intent. */
    public static Intent signIn(Intent request) {
        Intent data = new Intent().putExtra(EXTRA_ID, USER_ID).putExtra(EXTRA_DISPLAY_NAME, "Stand-in User");
        if (request.getStringExtra(EXTRA_SERVER_CLIENT_ID) != null) data.putExtra(EXTRA_ID_TOKEN, idToken(USER_ID));
        return data;
    }

    /**
     * A real Google ID token is a signed JWT; this one is a prefixed hex digest that tests can
     * recompute.
     */
    public static String idToken(String id) {
        return "google." + sha256Hex("google:" + id);
    }

    static String sha256Hex(String s) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-256").digest(s.getBytes("UTF-8"))) sb.append(String.format("%02x", b));
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
