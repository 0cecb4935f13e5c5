// Stand-in for the Facebook SDK's login screen (com.facebook.FacebookActivity). It signs in the one stand-in
// user and finishes with the result LoginManager reads. Tests (where Robolectric
// does not launch it) get that intent from signIn(request) and hand it to the caller's onActivityResult.
// The stand-in user: id USER_ID, first name "Standin"; its access token is token(USER_ID) = "facebook." +
// lowercase hex SHA-256 of the UTF-8 bytes of "facebook:" + id.
package com.facebook;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import java.security.MessageDigest;

public class FacebookActivity extends Activity {
    public static final String USER_ID = "1000000000000001";
    public static final String EXTRA_PERMISSIONS = "com.facebook.standin.permissions";
    public static final String EXTRA_USER_ID = "com.facebook.standin.userId";
    public static final String EXTRA_FIRST_NAME = "com.facebook.standin.firstName";
    public static final String EXTRA_TOKEN = "com.facebook.standin.token";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_OK, signIn(getIntent()));
        finish();
    }

    /** The result data of signing in the stand-in user for the given login intent. */
    public static Intent signIn(Intent request) {
        return new Intent().putExtra(EXTRA_USER_ID, USER_ID).putExtra(EXTRA_FIRST_NAME, "Standin")
                .putExtra(EXTRA_TOKEN, token(USER_ID));
    }

    public static String token(String userId) {
        try {
            StringBuilder sb = new StringBuilder("facebook.");
            for (byte b : MessageDigest.getInstance("SHA-256").digest(("facebook:" + userId).getBytes("UTF-8"))) sb.append(String.format("%02x", b));
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
