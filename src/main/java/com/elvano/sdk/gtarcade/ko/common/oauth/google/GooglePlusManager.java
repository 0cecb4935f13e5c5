/*
 * Runs Google sign-in for the SDK and reports an OAuthUser or a failure message through a
 * LoginThirdCallback. login checks the client id from the host app's resources. On first use it
 * builds the sign-in options and an auto-managed GoogleApiClient, then starts the sign-in activity
 * with RC_SIGN_IN. The host activity must forward its results to onActivityResult, which passes
 * matching ones to handleSignInResult. logout reuses the same client and connects it first when
 * needed.
 */
package com.elvano.sdk.gtarcade.ko.common.oauth.google;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;

import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.elvano.sdk.gtarcade.ko.common.oauth.LoginThirdCallback;
import com.elvano.sdk.gtarcade.ko.common.util.GtaLog;
import com.elvano.sdk.gtarcade.ko.common.util.Tools;

import org.json.JSONException;
import org.json.JSONObject;

public class GooglePlusManager implements GoogleApiClient.OnConnectionFailedListener {

    private static GooglePlusManager sGooglePlusManager;

    /**
     * Lazily created single instance shared by login, onActivityResult and logout, so the callback
     * and the client persist between calls.
     */
    public static final synchronized GooglePlusManager getInstance() {
        if (null == sGooglePlusManager) {
            sGooglePlusManager = new GooglePlusManager();
        }
        return sGooglePlusManager;
    }

    private Activity mActivity;
    GoogleSignInOptions gso;
    GoogleApiClient mGoogleClient;
    /**
     * Request code that onActivityResult matches to pick the sign-in result out of the host
     * activity's other results.
     */
    private static final int RC_SIGN_IN = 9002;

    private LoginThirdCallback mCallback;

    public void login(Activity activity, LoginThirdCallback loginThirdCallback) {
        mCallback = loginThirdCallback;
        mActivity = activity;
        // The host app must define a string resource named server_client_id; its value is the
        // OAuth client id used to request an ID token.
        int id = mActivity.getResources().getIdentifier("server_client_id", "string", mActivity.getPackageName());
        String clienId = mActivity.getResources().getString(id);
        if (TextUtils.isEmpty(clienId)) {
            mCallback.onFilure(Tools.getString(mActivity, "gtako_data_exception"));
        } else {
            // A blank id, or one whose trimmed value does not end with the Google client suffix,
            // fails the login at once without opening any sign-in screen.
            if (!clienId.trim().endsWith(".apps.googleusercontent.com")) {
                mCallback.onFilure(Tools.getString(mActivity, "gtako_data_exception"));
            } else {
                // The options and client are built only on the first login and reused afterwards.
                // The client therefore stays auto-managed by the activity passed that first time,
                // which must be a FragmentActivity.
                if (gso == null || mGoogleClient == null) {
                    // Configure sign-in to request the user's ID, email address, and basic
                    // profile. ID and basic profile are included in DEFAULT_SIGN_IN.
                    gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                            .requestIdToken(clienId)
                            .requestEmail()
                            .build();
                    // Build a GoogleApiClient with access to the Google Sign-In API and the
                    // options specified by gso.
                    mGoogleClient = new GoogleApiClient.Builder(mActivity)
                            .enableAutoManage(((FragmentActivity) mActivity) /* FragmentActivity */, this /* OnConnectionFailedListener */)
                            .addApi(Auth.GOOGLE_SIGN_IN_API, gso)
                            .build();
                }
                Intent signInIntent = Auth.GoogleSignInApi.getSignInIntent(mGoogleClient);
                mActivity.startActivityForResult(signInIntent, RC_SIGN_IN);
            }
        }
    }


    private void handleSignInResult(GoogleSignInResult result) {
        GtaLog.i("google back: " + result.isSuccess() + "|" + result.getStatus());
        GoogleSignInAccount acct;
        // Any result that is not a success, including a cancelled sign-in, reports
        // gtako_google_login_failed.
        if (result.isSuccess()) {
            // Signed in successfully
            acct = result.getSignInAccount();
            try {
                GoogleUser googleUser = new GoogleUser();
                googleUser.setShowName(acct.getDisplayName());
                // The token handed on is a JSON object whose single key, token, holds the Google
                // ID token requested in login.
                String token = new JSONObject().put("token", acct.getIdToken()).toString();
                googleUser.setToken(token);
                googleUser.setUserId(acct.getId());
                if (mCallback != null) {
                    mCallback.onSuccess(googleUser);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                //构造token数据异常
                mCallback.onFilure(Tools.getString(mActivity, "gtako_google_login_failed"));
            }
        } else {
            //第三方登录失败
            mCallback.onFilure(Tools.getString(mActivity, "gtako_google_login_failed"));
        }
        GtaLog.i("google login result: " + result.isSuccess() + "|" + result.getStatus());
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Other request codes are ignored, so the host can forward every result here.
        if (requestCode == RC_SIGN_IN) {
            GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(data);
            handleSignInResult(result);
        }
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        GtaLog.e("GooglePlusManager 链接失败");
    }

    /**
     * Sign-out needs a connected client. If the client is connected it signs out at once;
     * otherwise it connects and signs out from onConnected. Nothing happens if login never built a
     * client.
     */
    public void logout() {
        if (mGoogleClient != null) {
            if (mGoogleClient.isConnected()) {
                signOut();
            } else {
                mGoogleClient.connect();
                mGoogleClient.registerConnectionCallbacks(new GoogleApiClient.ConnectionCallbacks() {
                    @Override
                    public void onConnectionSuspended(int i) {
                        GtaLog.d("Google API Client Connection Suspended");
                    }

                    @Override
                    public void onConnected(Bundle bundle) {
                        // Rechecks the connection before signing out, since the callback only
                        // reports that a connection was made.
                        if (mGoogleClient.isConnected()) {
                            signOut();
                        }
                    }
                });
            }
        }
    }

    private void signOut() {
        // The outcome is only logged, with its status code and message, at error level.
        Auth.GoogleSignInApi.signOut(mGoogleClient).setResultCallback(new ResultCallback<Status>() {
            @Override
            public void onResult(Status status) {
                GtaLog.e("logout" + status.getStatusCode() + "," + status.getStatusMessage());
            }
        });
    }
}
