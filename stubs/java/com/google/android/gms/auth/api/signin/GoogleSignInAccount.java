// Stand-in for Google Sign-In's GoogleSignInAccount: the signed-in user's id, name and ID token.
package com.google.android.gms.auth.api.signin;

/**
 * The Play services account also carries e-mail, photo URL and granted scopes, which this stub
 * lacks.
 */
public class GoogleSignInAccount {
    private final String id;
    private final String displayName;
    private final String idToken;

    GoogleSignInAccount(String id, String displayName, String idToken) {
        this.id = id;
        this.displayName = displayName;
        this.idToken = idToken;
    }

    public String getId() {
        return id;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getIdToken() {
        return idToken;
    }
}
