/*
 * Runs the Facebook login for the SDK and reports the result through a LoginThirdCallback. init
 * must run first, because it starts the Facebook SDK and a profile tracker. login records the
 * callback, clears isLoginCallbackSuccess and opens the Facebook dialog. The host activity must
 * forward its results to onActivityResult so the CallbackManager can deliver them to
 * facebookCallback. A successful result is only stored in result, and the user is built and
 * reported later from the tracker once the current profile changes. Cancel and error call onFilure
 * directly.
 */
package com.elvano.sdk.gtarcade.ko.common.oauth.facebook;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.Profile;
import com.facebook.ProfileTracker;
import com.facebook.login.DefaultAudience;
import com.facebook.login.LoginBehavior;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.elvano.sdk.gtarcade.ko.common.oauth.LoginThirdCallback;
import com.elvano.sdk.gtarcade.ko.common.oauth.OAuthUser;
import com.elvano.sdk.gtarcade.ko.common.util.GtaLog;
import com.elvano.sdk.gtarcade.ko.common.util.Tools;
import com.elvano.sdk.gtarcade.ko.config.GameConfig;
import com.elvano.sdk.gtarcade.ko.module.SdkManager;

import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;

public class FacebookManager {

    private static FacebookManager sFacebookManager;

    /**
     * Lazily created single instance; synchronized so that concurrent first calls share one
     * object.
     */
    public static final synchronized FacebookManager getInstance() {
        if (null == sFacebookManager) {
            sFacebookManager = new FacebookManager();
        }
        return sFacebookManager;
    }

    public void init(Context context) {
        FacebookSdk.sdkInitialize(context.getApplicationContext());
        // The tracker is the only place onSuccess is called. It needs a stored LoginResult for the
        // token, a registered callback and a non-null profile, and isLoginCallbackSuccess stops a
        // second profile change in the same login from reporting twice.
        new ProfileTracker() {
            @Override
            protected void onCurrentProfileChanged(Profile oldProfile,
                                                   Profile currentProfile) {
                if (mCallback != null && result != null && currentProfile != null && !isLoginCallbackSuccess) {
                    try {
                        //设置这个变量过滤掉同一次登录操作多次执行该方法的情况
                        isLoginCallbackSuccess = true;
                        //构造用户对象以及token对象
                        OAuthUser user = new FacebookUser();
                        user.setShowName(currentProfile.getFirstName());
                        user.setUserId(currentProfile.getId());
                        user.setType(2);
                        // The token handed on is a JSON object with the single key token, holding
                        // the Facebook access token string; type 2 matches FacebookUser.getType.
                        user.setToken(new JSONObject().put("token", result.getAccessToken().getToken()).toString());
                        mCallback.onSuccess(user);
                    } catch (Exception e) {
                        // The failure message here is looked up with the Context passed to init,
                        // not the one given to login.
                        e.printStackTrace();
                        //第三方登录，服务器放回的数据异常
                        mCallback.onFilure(Tools.getString(context, "gtako_data_exception"));
                    }
                }
            }
        };
    }

    private Context mActivity;
    private boolean isLoginCallbackSuccess = false;
    private CallbackManager callbackManager;
    private LoginResult result;
    private LoginThirdCallback mCallback;

    /**
     * 登录操作
     *
     * @param context  上下文
     * @param callback 回调
     */
    public void login(Context context, LoginThirdCallback callback) {
        // mActivity is only used to look up failure strings in facebookCallback; the context must
        // be an Activity, since it is cast for the login dialog.
        mActivity = context;
        isLoginCallbackSuccess = false;
        mCallback = callback;

        // A fresh CallbackManager is made on each login and becomes the one that onActivityResult
        // forwards to.
        callbackManager = CallbackManager.Factory.create();
        LoginManager.getInstance().registerCallback(callbackManager,
                facebookCallback);

        AccessToken accessToken = AccessToken.getCurrentAccessToken();
        // Logging out any cached token makes the dialog ask again instead of reusing an earlier
        // session.
        if (accessToken != null) {
            LoginManager.getInstance().logOut();
        }
        LoginManager loginManager = LoginManager.getInstance();
        loginManager.setDefaultAudience(DefaultAudience.FRIENDS);
        loginManager.setLoginBehavior(LoginBehavior.NATIVE_WITH_FALLBACK);
        List<String> permissionNeeds;
        GameConfig gameConfig = SdkManager.getInstance().getConfig();
        // When no config is loaded, user_friends is not requested.
        if (gameConfig != null && gameConfig.getFacebook_user_friends_flag()) {
            //拉取好友信息
            permissionNeeds = Arrays.asList("email", "public_profile", "user_friends");
            GtaLog.d("login: 有 user_friends");
        } else {
            //不拉取好友信息
            permissionNeeds = Arrays.asList("email", "public_profile");
            GtaLog.d("login: 无 user_friends");
        }
        loginManager.logInWithReadPermissions((Activity) context, permissionNeeds);
    }

    FacebookCallback<LoginResult> facebookCallback = new FacebookCallback<LoginResult>() {
        @Override
        public void onSuccess(LoginResult result) {
            // Only stores the result; the profile tracker in init turns it into an OAuthUser once
            // the profile is available.
            FacebookManager.this.result = result;
            GtaLog.d("FacebookManager onSuccess");
        }

        @Override
        public void onCancel() {
            GtaLog.d("FacebookManager onCancel");
            mCallback.onFilure(Tools.getString(mActivity, "gtako_facebook_login_failed"));
        }

        @Override
        public void onError(FacebookException error) {
            mCallback.onFilure(Tools.getString(mActivity, "gtako_facebook_login_failed"));
            GtaLog.e("FacebookManager onError" + error);
        }
    };

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results that arrive before any login has created the CallbackManager are dropped.
        if (callbackManager != null) {
            callbackManager.onActivityResult(requestCode, resultCode, data);
        }
    }

}
