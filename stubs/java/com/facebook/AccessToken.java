// Stand-in for the Facebook SDK's AccessToken: the token of the signed-in user, set by a login and cleared by
// LoginManager.logOut.
package com.facebook;

public final class AccessToken {
    private static volatile AccessToken current;

    private final String token;

    /**
     * Holds the token only; the SDK's AccessToken also carries the user id, app id and expiry.
     */
    public AccessToken(String token) {
        this.token = token;
    }

    public static AccessToken getCurrentAccessToken() {
        return current;
    }

    public static void setCurrentAccessToken(AccessToken token) {
        current = token;
    }

    public String getToken() {
        return token;
    }
}
