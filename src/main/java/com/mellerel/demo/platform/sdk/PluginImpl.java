/*
 * Implements the PlatformTmp hooks so that the tester picks each result. Init, exit and foreign
 * logout show a ListUtil pick list, and domestic exit and logout show a DialogUtil confirm; the
 * chosen item decides the code sent to PlatformCallback. Most hooks first make a "stats" "report"
 * call through BCoreModuleManager, with an extra field built by getExtra. Calls depend on order:
 * init sets activity and, after a success pick, isInited, which localLogin requires; a login
 * reported by the view sets isLogin, which turns on checkGameData's field checks used by pay and
 * the open*, role and level hooks. Login builds a token from PluginLogin2's stored fields and
 * verifies it with PlatformHttp, and pay asks PlatformHttp for an order id before opening
 * PlugPay's view.
 */
package com.mellerel.demo.platform.sdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.mellerel.bcore.platform.PlatformCallback;
import com.mellerel.bcore.platform.PlatformCallbackHandler;
import com.mellerel.bcore.platform.PlatformTmp;
import com.mellerel.bcore.platform.internal.PlatformData;
import com.mellerel.bcore.platform.internal.PlatformHttp;
import com.mellerel.bcore.platform.internal.callback.IOrderCallback;
import com.mellerel.bcore.platform.internal.callback.IVerifyCallback;
import com.mellerel.bcore.platform.internal.data.GameParams;
import com.mellerel.demo.platform.sdk.utils.DialogUtil;
import com.mellerel.demo.platform.sdk.utils.ListUtil;
import com.elvano.analysis.AnalysisSDK;
import com.elvano.android.framework.JsonUtils;
import com.elvano.android.framework.json.JSONObject;
import com.elvano.bcore.base.BCoreLog;
import com.elvano.bcore.base.BCoreModuleManager;
import com.elvano.bcore.base.BCoreUrls;
import com.elvano.bcore.module.config.ConfigHandler;
import com.elvano.bcore.utils.DeviceUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Results reach the game through PlatformCallback or PlatformCallbackHandler, mostly from a later
 * UI callback, so only the has* queries, isGuest, getLogoutType, otherTestReturn and
 * getPayFuncList hand a value back directly.
 */
public class PluginImpl extends PlatformTmp{

    /**
     * Set by the first getInstance call and never cleared, so the same object, with its activity
     * and flags, stays reachable from here afterwards.
     */
    private static PluginImpl instance = null;
    /**
     * Static, so login state is shared by every instance, not only the singleton.
     */
    private static boolean isLogin = false;
    /**
     * Null until init or setActivity assigns it; getExtra, every dialog and toast, the ToolBar and
     * the login and pay views all use it, so those paths depend on one of the two having run
     * first.
     */
    private Activity activity = null;
    /**
     * Written only on the UI thread inside init's result Runnable: true after either success pick,
     * false after the failure pick; localLogin reads it as its gate.
     */
    private boolean isInited = false;
    /**
     * Cleared by the "no paycallback" init choice to suppress pay results and login-cancel
     * results.
     */
    private boolean isPayCallBack = true;
    /**
     * Sent as event_label in every stats report this class makes, so all of them group under one
     * label.
     */
    private String eventLabel = "MelleRel_Mubao";

    /**
     * @return PluginImpl的单例对象
     */
    public static PluginImpl getInstance() {
        // The check and the assignment are not done under a lock, so this relies on the first call
        // happening on a single thread; later calls only read the field.
        if (instance == null) {
            instance = new PluginImpl();
        }
        return instance;
    }

    /**
     * Carries initSdk's result: both success picks deliver true, the failure pick false, and
     * nothing is delivered until the tester picks.
     */
    private interface localInitCallBack {
        public void onFinished(boolean isSuccess);
    }

    /**
     * Builds the "extra" field for every stats report: device info JSON from AnalysisSDK, overlaid
     * with the platform stats map, whose entries replace device keys of the same name.
     */
    private String getExtra() {
        // The map is iterated below without a null check, so getStatsData must return a map, even
        // an empty one.
        Map<String, String> mapP = PlatformData.getInstance().getStatsData();
        // Device info is fetched anew for the current activity on every call, so each report
        // carries the device fields as they are at that moment.
        String s_devInfo = AnalysisSDK.getInstance().getDeviceInfo(activity);
        JSONObject jobj = null;
        // Empty or null device info starts from an empty object so the stats entries are still
        // sent.
        if (!TextUtils.isEmpty(s_devInfo)) {
            jobj = JsonUtils.parseObject(s_devInfo);// 设备信息
        } else {
            jobj = new JSONObject();
        }
        // Example: device info {"os":"a","net":"wifi"} with stats {"os":"b","ch":"7"} yields an
        // object holding os "b", net "wifi" and ch "7"; key order in the text follows the JSON
        // library.
        Iterator<Entry<String, String>> _it = mapP.entrySet().iterator();
        while (_it.hasNext()) {
            Entry<String, String> _obj = _it.next();
            jobj.put(_obj.getKey(), _obj.getValue());
        }
        // Every caller stores this string as the report's extra value.
        return jobj.toJSONString();
    }

    /**
     * All three listeners are empty, so this dialog reports nothing back; dismissing it by any
     * means only closes it.
     */
    protected void dialog() {
        // Built against activity, so it needs init or setActivity to have run, and it has to be
        // shown from the UI thread.
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setMessage("mubao Confirm quit the game?");
        builder.setTitle("mubao prompt");
        builder.setPositiveButton("yes", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {}
        });

        builder.setNegativeButton("cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {}
        });
        builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {}
        });
        builder.create().show();
    }
    /**
     * Implemented by login and GuestLogin; both verify the token when code is 1 and otherwise
     * forward the message and code straight to loginResult.
     */
    private interface localLoginCallBack {
        public void onFinished(final String token, final int code);
    }

    /**
     * Gate for both login entry points: before a successful init it answers at once with -10310;
     * otherwise it opens PluginLogin2's view and turns the view's state into a localLoginCallBack
     * code later, inside the view's callback.
     */
    private void localLogin(final localLoginCallBack loginCallBack) {
        BCoreLog.d("mubao localLogin start");
        // Login is refused with -10310 until init's dialog reported success; isInited is only set
        // on the UI thread inside init's callback.
        if (isInited) {
            BCoreLog.d("mubao localLogin begin");

            // sp_url_type "0" (also the default when unset) selects debug mode; any other value is
            // treated as release.
            boolean isDebug = "0".equals(ConfigHandler.getInstance().getConfigInfo("sp_url_type", "0"));
            BCoreLog.d("isDebug: " + isDebug);
            // showLoginView returns before the user acts, so the "end" log below prints before any
            // login outcome, and localLogin itself hands back nothing.
            PluginLogin2.getInstance().showLoginView(activity, isDebug,
                    new IPlugLoginCallBack() {
                        @Override
                        public void onFinish(int state, String desc) {
                            switch (state) {
                                case 0:
                                    // On success the view's desc is only logged; the caller
                                    // receives the generated token instead.
                                    BCoreLog.d(desc);
                                    // The token is built from static fields of PluginLogin2, so it
                                    // reflects whatever that view last stored, not values passed
                                    // to this callback.
                                    String token = PlatformHttp.generateToken(PluginBase.assembleLoginPlatformParam(PluginLogin2.sUserName,
                                            PluginLogin2.sPassword, PluginLogin2.sGameId));
                                    BCoreLog.d("mubao localLogin token generated");
                                    // isLogin turns true as soon as the view reports state 0,
                                    // before loginVerify answers in the caller, so checkGameData
                                    // starts validating even if the server verify later fails.
                                    isLogin = true;
                                    // Code 1 means success; callers treat the first argument as a
                                    // token only when the code is 1, otherwise it is a message.
                                    loginCallBack.onFinished(token, 1);
                                    break;
                                // -10303 from the login view means cancel and is passed through
                                // unchanged; every other non-zero state is collapsed into -10301
                                // with the view's description.
                                case -10303:
                                    // A cancelled login is reported only while isPayCallBack is
                                    // true; otherwise the cancel is silent and the caller receives
                                    // no login result.
                                    if (isPayCallBack) {
                                        loginCallBack.onFinished("login cancel", state);
                                    }
                                    break;

                                default:
                                    // For example, a view state of -10302 with desc "wrong
                                    // password" reaches the caller as ("wrong password", -10301),
                                    // and the caller passes that pair to loginResult.
                                    loginCallBack.onFinished(desc, -10301);
                                    break;
                            }
                        }
                    });
            BCoreLog.d("end");
        } else {
            BCoreLog.d("mubao localLogin init failed");
            // The null check guards only this failure branch; the success path calls loginCallBack
            // without checking, so a null callback fails there.
            if (loginCallBack != null) {
                loginCallBack.onFinished("mubao no init", -10310);
            }
        }
    }

    /**
     * The map argument is ignored; otherFunction calls this with null.
     */
    public void GuestLogin(Map<String, Object> object){

        // Shares login's flow: stats report, localLogin, then loginVerify when the code is 1; the
        // added step is the GuestLogin other-function result after verify.
        BCoreLog.d("mubao loginMode2 start");

        GameParams gameData = PlatformData.getInstance().getGameData();

        // The first assignment is redundant; the branch below maps a null server name to "" so the
        // desc never contains "null".
        String serverName = gameData.getServerName();
        if (gameData.getServerName() != null) {
            serverName = gameData.getServerName();
        } else {
            serverName = "";
        }
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("event_label", eventLabel);
        params.put("event_id", "mubao_login");
        // desc is "server&roleCreateTime&label", e.g. "S1&1650000000&mubao login"; an absent
        // roleCreateTime leaves "S1&&mubao login".
        params.put("desc", serverName + "&"
                + gameData.getData("roleCreateTime", "") + "&mubao login");
        params.put("extra", getExtra());
        // The report is made before localLogin runs, so a login refused for lack of init still
        // leaves a mubao_login report behind.
        BCoreModuleManager.getInstance().invoke("stats", "report", params);

        // Fires later from the login view, after GuestLogin has returned, or straight away with
        // -10310 when init has not succeeded.
        localLogin(new localLoginCallBack() {
            @Override
            public void onFinished(String token, int code) {
                BCoreLog.d("mubao guest getToken ");
                if (code == 1) {
                    BCoreLog.d("mubao guest getToken success");
                    // loginVerify gets an empty first argument and the token assembled from
                    // PluginLogin2's name, password and game id; its answer is forwarded
                    // unchanged.
                    PlatformHttp.loginVerify("", token,
                            new IVerifyCallback() {
                                @Override
                                public void onFinish(int code, String desc) {
                                    PlatformCallback.getInstance().loginResult(desc, code);
                                    // Guest login reports the verify result twice: once as a
                                    // normal login result and once as the "GuestLogin"
                                    // other-function result.
                                    PlatformCallbackHandler.getInstance().callOtherFunctionResult("GuestLogin",desc,code);
                                    BCoreLog.d("mubao guest success and end");
                                }
                            });
                } else {
                    // A failed guest login is reported only through loginResult, not through
                    // callOtherFunctionResult.
                    PlatformCallback.getInstance().loginResult(token, code);
                }
            }
        });

    }

    /**
     * Only collects the tester's pick; the UI-thread hop and the isInited update happen in init's
     * callback, so the only state initSdk itself can change is isPayCallBack.
     */
    private void initSdk(final localInitCallBack initCallBack) {
        BCoreLog.d("mubao initSdk start");

        // The pick is matched by its text, not its position, so reordering these items changes
        // only how the list looks.
        List<String> itemList = new ArrayList<String>();
        itemList.add("success");
        itemList.add("success but no paycallback");
        itemList.add("failure");
        // The strings added above are matched with equals in onClick, so changing an item's text
        // means changing it in both places; a text with no branch delivers nothing.
        ListUtil.show(activity, "mubao init, success or failure?", itemList, new ListUtil.onItemsListener() {
            @Override
            public void onClick(String itemText) {
                if (itemText.equals("success")) {
                    initCallBack.onFinished(true);
                } else if (itemText.equals("success but no paycallback")) {
                    // This flag is set once and never set back to true by any code here, so a
                    // later successful init keeps pay and login-cancel callbacks suppressed.
                    isPayCallBack = false;
                    initCallBack.onFinished(true);
                } else if (itemText.equals("failure")) {
                    initCallBack.onFinished(false);
                }
            }
        });

        // Logged right after the list is shown, before any pick is made.
        BCoreLog.d("mubao initSdk call sdk init");
    }

    /**
     * Two steps in sequence: PlatformHttp.getOrderId, then, only when that answers state 1,
     * PlugPay's view; every outcome goes to the game through payResult.
     */
    private void localPay(final float amount, final String productId, final String productName, String productDesc, String pointRate, String pointName, String orderTitle, final String customData, int channelId, GameParams gameData) {
        BCoreLog.d("mubao localPay start");

        // The game fields are read once here and captured as finals, so game data changed while
        // the order is pending does not alter this order.
        final String accountId = gameData.getAccountId();
        final String zoneId = gameData.getServerId();
        final String roleId = gameData.getRoleId();
        final String roleName = gameData.getRoleName();
        // Timestamp is in whole seconds, e.g. 1700000000123 ms becomes 1700000000.
        final long timeStamp = System.currentTimeMillis() / 1000;
        // The device id is read for the current activity and sent with the order request.
        final String deviceId = DeviceUtil.getDeviceId(activity);

        BCoreLog.d("mubao localPay call getOrderId start");

        // orderTitle is the extraInfo passed from pay, following localPay's parameter order as
        // called from pay.
        PlatformHttp.getOrderId(amount,accountId, "0010000", zoneId, channelId,deviceId, productId ,productName, roleId, String.valueOf(timeStamp), customData, new IOrderCallback() {

            // state and desc here belong to the order request; the nested pay callback below
            // declares its own state and desc, which shadow these inside it.
            @Override
            public void onFinish(int state, String desc, String orderId) {
                // State 1 means the order id was issued; the id is reported to the game before the
                // pay view opens, so the game sees an order even if payment is later cancelled.
                if (state == 1) {
                    PlatformCallback.getInstance().orderIdResult(orderId);
                    BCoreLog.d("mubao localPay call getOrderId end");
                    // Debug mode is read again at pay time by localLogin's rule, so a config
                    // change between login and pay takes effect here.
                    boolean isDebug = "0".equals(ConfigHandler.getInstance().getConfigInfo("sp_url_type", "0"));

                    // orderTitle is not declared final but is never reassigned, so the anonymous
                    // class can capture it as effectively final.
                    PlugPay.getInstance().showPayView(activity, isDebug, amount, orderId, productId,
                            productName, productDesc, pointRate, pointName, orderTitle, new IPlugPayCallBack() {
                                @Override
                                public void onFinish(int state, String desc) {
                                    // When init chose "success but no paycallback", isPayCallBack
                                    // is false and no pay result is reported for any outcome, so
                                    // the game never receives a pay callback in that mode.
                                    if (isPayCallBack) {
                                        switch (state) {
                                            // Pay view state 0 is reported as 1, -10311 as cancel,
                                            // and every other state as -10304.
                                            case 0:
                                                PlatformCallback.getInstance().payResult("mubao pay success", 1);
                                                break;
                                            case -10311:
                                                PlatformCallback.getInstance().payResult("mubao pay cancel", -10311);
                                                break;
                                            default:
                                                PlatformCallback.getInstance().payResult("mubao pay failed", -10304);
                                                break;
                                        }
                                        BCoreLog.d("mubao localPay end");
                                    } else {
                                        BCoreLog.d("mubao localPay end but don't callback");
                                    }
                                }

                            });
                } else {
                    // An order failure forwards the server's desc and state unchanged as the pay
                    // result.
                    PlatformCallback.getInstance().payResult(desc, state);
                }
            }

        });
    }

    @Override
    public void appOnCreate(Context context) {
        // Only logs, at error level; no platform state is set up before init.
        BCoreLog.e("mubao applicationOnCreate");
    }

    @Override
    public void attachBaseContext(Context base) {
        // Only logs; the base context is not stored.
        BCoreLog.e("mubao attachBaseContext");
    }

    @Override
    public void closeFloatWindow() {
        // Hides the ToolBar shown by openFloatWindow; unlike openFloatWindow it reads no game data
        // and runs no check.
        BCoreLog.d("mubao closeFloatWindow start");
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("event_label", eventLabel);
        params.put("event_id", "mubao_closeFloatWindow");
        // With no game data read, desc keeps the three-part server&roleCreateTime&text layout by
        // leaving the first two parts empty.
        params.put("desc", "&&mubao closeFloatWindow");
        params.put("extra", getExtra());
        BCoreModuleManager.getInstance().invoke("stats", "report", params);
        ToolBar.getInstance().hide();
        BCoreLog.d("mubao closeFloatWindow end");
    }

    @Override
    public void exit() {
        // Reports mubao_exit, then leaves the decision to the tester; exit returns before any
        // choice is made, and the game hears the outcome only through exitResult.
        BCoreLog.d("mubao exit start");

        GameParams gameData = PlatformData.getInstance().getGameData();

        String serverName = gameData.getServerName();
        if (gameData.getServerName() != null) {
            serverName = gameData.getServerName();
        } else {
            serverName = "";
        }
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("event_label", eventLabel);
        params.put("event_id", "mubao_exit");
        params.put("desc", serverName + "&"
                + gameData.getData("roleCreateTime", "") + "&mubao exit");
        params.put("extra", getExtra());
        BCoreModuleManager.getInstance().invoke("stats", "report", params);

        // Foreign builds let the tester choose the exit outcome: 104 stay, 103 exit, 105 no exit
        // page; domestic builds show a confirm dialog reporting 103 or 104.
        if (BCoreUrls.getInstance().isForeign()) {
            // The three item texts are compared with equals in onClick, so editing one here needs
            // the same edit there.
            List<String> itemList = new ArrayList<String>();
            itemList.add("exit pages, but cancel to exit");
            itemList.add("exit pages, and exit");
            itemList.add("no exit pages");
            ListUtil.show(activity, "mubao exit game", itemList, new ListUtil.onItemsListener() {
                @Override
                public void onClick(String itemText) {
                    if (itemText.equals("exit pages, but cancel to exit")) {
                        PlatformCallback.getInstance().exitResult("mubao has exit pages, click don't exit", 104);
                    } else if (itemText.equals("exit pages, and exit")) {
                        PlatformCallback.getInstance().exitResult("mubao has exit pages, click exit", 103);
                    } else if (itemText.equals("no exit pages")) {
                        PlatformCallback.getInstance().exitResult("mubao no exit pages", 105);
                    }
                }
            });
            BCoreLog.d("exit end");
        } else {
            // Logged before the dialog appears, whereas the foreign branch logs after showing its
            // list; neither log marks a finished exit.
            BCoreLog.d("exit end");
            DialogUtil.show(activity, "mubao exit", "Do you want to exit game ?",
                    new DialogUtil.onDefineListener() {
                        @Override
                        public void onClick() {
                            // Confirm reports 103 and cancel 104, the same codes as the foreign
                            // branch's exit and stay picks.
                            PlatformCallback.getInstance().exitResult("mubao exit game confirm", 103);
                        }
                    }, new DialogUtil.onCancelListener() {
                @Override
                public void onClick() {
                    PlatformCallback.getInstance().exitResult("mubao exit game cancel", 104);
                }
            });
        }
    }

    @Override
    public int getLogoutType() {
        BCoreLog.d("mubao getLogoutType");
        // 115 is returned for domestic builds and 114 when BCoreUrls reports foreign.
        if(!BCoreUrls.getInstance().isForeign()){
            return 115;
        }else{
            return 114;
        }

    }

    @Override
    public boolean hasCustomerService() {
        // Reports a stats event and then answers true whatever happens; hasFloatWindow, hasForum
        // and hasUserCenter follow the same pattern.
        BCoreLog.d("mubao hasCustomerService");
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("event_label", eventLabel);
        params.put("event_id", "mubao_hasCustomerService");
        params.put("desc", "&&mubao hasCustomerService");
        params.put("extra", getExtra());
        BCoreModuleManager.getInstance().invoke("stats", "report", params);
        return true;
    }

    @Override
    public boolean hasFloatWindow() {
        BCoreLog.d("mubao hasFloatWindow");
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("event_label", eventLabel);
        params.put("event_id", "mubao_hasFloatWindow");
        params.put("desc", "&&mubao hasFloatWindow");
        params.put("extra", getExtra());
        BCoreModuleManager.getInstance().invoke("stats", "report", params);
        return true;
    }

    @Override
    public boolean hasForum() {
        BCoreLog.d("mubao hasForum");
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("event_label", eventLabel);
        params.put("event_id", "mubao_hasForum");
        params.put("desc", "&&mubao hasForum");
        params.put("extra", getExtra());
        BCoreModuleManager.getInstance().invoke("stats", "report", params);
        return true;
    }

    @Override
    public boolean hasUserCenter() {
        // The log and the event id both say hasPlatformCenter, so stats for this query appear
        // under mubao_hasPlatformCenter.
        BCoreLog.d("mubao hasPlatformCenter");
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("event_label", eventLabel);
        params.put("event_id", "mubao_hasPlatformCenter");
        params.put("desc", "&&mubao hasPlatformCenter");
        params.put("extra", getExtra());
        BCoreModuleManager.getInstance().invoke("stats", "report", params);
        return true;
    }

    @Override
    public void init(final Activity act) {
        // Sets activity, reports mubao_init, shows a toast, then posts initSdk to the UI thread;
        // init returns before the tester picks, and the outcome reaches the game only through
        // initResult.
        BCoreLog.d("mubao init start");
        // activity must be set before getExtra and the dialogs below, which all use it.
        activity = act;

        BCoreLog.d("mubao init call initSdk");

        Map<String, Object> params = new HashMap<String, Object>();
        params.put("event_label", eventLabel);
        params.put("event_id", "mubao_init");
        params.put("desc", "&&mubao init");
        params.put("extra", getExtra());
        BCoreModuleManager.getInstance().invoke("stats", "report", params);

        // Toast.makeText throws when called off a Looper thread; the fallback posts a hint to the
        // UI thread asking that init be called from the launch Activity's onCreate.
        try {
            Toast.makeText(act, "mubao init begin",
                    Toast.LENGTH_LONG).show();
        } catch (Exception e) {
            // The fallback toast still uses act; runOnUiThread goes through activity, which was
            // set to act at the top.
            activity.runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    Toast.makeText(act,
                            "please call init in onCreate in launch Activity",
                            Toast.LENGTH_LONG).show();
                }
            });
        }

        // The init choice dialog must be shown on the UI thread, and the result is posted back to
        // it again so isInited and initResult change on that thread.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Runs inside the posted Runnable, so initSdk and its list are created on the UI
                // thread.
                initSdk(new localInitCallBack() {
                    @Override
                    public void onFinished(final boolean isSuccess) {
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (!isSuccess) {
                                    BCoreLog.d("mubao init failed");
                                    // A failed init also clears isInited, so a second init attempt
                                    // can revoke login ability.
                                    isInited = false;
                                    PlatformCallback.getInstance().initResult("mubao init failed", -10300);
                                } else {
                                    BCoreLog.d("mubao init success");
                                    isInited = true;
                                    // Code 1 is the success code here, as it is for login, pay and
                                    // other-function results in this class.
                                    PlatformCallback.getInstance().initResult("mubao init success", 1);
                                }
                                BCoreLog.d("mubao init end");
                            }
                        });
                    }
                });
            }
        });
    }

    @Override
    public Boolean isGuest() {
        // Answers true without reading any state, so every session is reported as a guest whatever
        // login path was taken.
        BCoreLog.d("mubao isGuest");
        return true;
    }

    @Override
    public void login() {

        // Same flow as GuestLogin without the other-function result: stats report, localLogin,
        // then loginVerify when the code is 1.
        BCoreLog.d("mubao loginMode2 start");

        GameParams gameData = PlatformData.getInstance().getGameData();

        String serverName = gameData.getServerName();
        if (gameData.getServerName() != null) {
            serverName = gameData.getServerName();
        } else {
            serverName = "";
        }
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("event_label", eventLabel);
        params.put("event_id", "mubao_login");
        params.put("desc", serverName + "&"
                + gameData.getData("roleCreateTime", "") + "&mubao login");
        params.put("extra", getExtra());
        BCoreModuleManager.getInstance().invoke("stats", "report", params);

        // This callback can stay silent: when the view reports cancel while isPayCallBack is
        // false, localLogin calls nothing, so the game gets no loginResult.
        localLogin(new localLoginCallBack() {
            @Override
            public void onFinished(String token, int code) {
                BCoreLog.d("mubao loginMode2 getToken ");
                if (code == 1) {
                    BCoreLog.d("mubao loginMode2 getToken success");
                    PlatformHttp.loginVerify("", token,
                            new IVerifyCallback() {
                                @Override
                                public void onFinish(int code, String desc) {
                                    // The verify code and desc reach the game unchanged, so a
                                    // failed verify arrives as whatever PlatformHttp reports,
                                    // while isLogin is already true.
                                    PlatformCallback.getInstance().loginResult(desc, code);
                                    BCoreLog.d("mubao loginMode2 success and end");
                                }
                            });
                } else {
                    // Here token holds the message, for example ("mubao no init", -10310) before
                    // init succeeds.
                    PlatformCallback.getInstance().loginResult(token, code);
                }
            }
        });

    }

    @Override
    public void logout() {
        // Reads gameData with a null check, reports mubao_logout, then asks the tester; isLogin
        // changes only on the foreign picks.
        BCoreLog.d("mubao logout start");
        String serverName = "";
        // "0" is only kept when gameData is null; otherwise roleCreateTime comes from getData with
        // "" as default.
        String roleCreateTime = "0";

        GameParams gameData = PlatformData.getInstance().getGameData();
        if (gameData != null) {
            if (gameData.getServerName() != null) {
                serverName = gameData.getServerName();
            } else {
                serverName = "";
            }

            roleCreateTime = gameData.getData("roleCreateTime", "");
        }
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("event_label", eventLabel);
        params.put("event_id", "mubao_logout");
        // For example, a null gameData gives "&0&mubao logout", while server S1 with no
        // roleCreateTime gives "S1&&mubao logout".
        params.put("desc", serverName + "&" + roleCreateTime + "&mubao logout");
        params.put("extra", getExtra());
        BCoreModuleManager.getInstance().invoke("stats", "report", params);

        // The third logoutResult argument marks the login page choice: 109 for no login page and
        // 110 for opening it, and only the second foreign pick starts login again.
        if (BCoreUrls.getInstance().isForeign()) {
            List<String> itemList = new ArrayList<String>();
            itemList.add("success, no open login");
            itemList.add("success, open login page");
            ListUtil.show(activity, "mubao logout", itemList, new ListUtil.onItemsListener() {
                @Override
                public void onClick(String itemText) {
                    if (itemText.equals("success, no open login")) {
                        // Clearing isLogin puts checkGameData back into its pass-everything state
                        // until the next successful login.
                        isLogin = false;
                        PlatformCallback.getInstance().logoutResult("mubao logout success", 1, 109);
                    } else if (itemText.equals("success, open login page")) {
                        isLogin = false;
                        PlatformCallback.getInstance().logoutResult("mubao logout success", 1, 110);
                        // Logout with "open login page" reports 110 and then starts a fresh login,
                        // which runs again only if init had succeeded.
                        login();
                    }
                }
            });
        } else {
            // Domestic builds use a confirm dialog and report 109 on both buttons; confirm sends
            // code 1 and cancel sends -10105.
            DialogUtil.show(activity, "mubao logout", "Do you want to logout ?",
                    new DialogUtil.onDefineListener() {
                        @Override
                        public void onClick() {

                            PlatformCallback.getInstance().logoutResult("mubao logout success", 1, 109);

                        }
                    }, new DialogUtil.onCancelListener() {
                        @Override
                        public void onClick() {

                            // Cancelling the domestic logout dialog still reports with the "logout
                            // success" text but code -10105, and isLogin stays true on both
                            // domestic paths.
                            PlatformCallback.getInstance().logoutResult("mubao logout success", -10105, 109);

                        }
                    });
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Reports the lifecycle event with server and role-create-time, then passes all three
        // arguments unchanged to PluginLogin2; nothing here reads the codes.
        BCoreLog.d("mubao onActivityResult start");
        GameParams gameData = PlatformData.getInstance().getGameData();

        String serverName = gameData.getServerName();
        if (gameData.getServerName() != null) {
            serverName = gameData.getServerName();
        } else {
            serverName = "";
        }
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("event_label", eventLabel);
        params.put("event_id", "mubao_onActivityResult");
        params.put("desc", serverName + "&"
                + gameData.getData("roleCreateTime", "") + "&mubao lifecycle（onActivityResult）");
        params.put("extra", getExtra());
        BCoreModuleManager.getInstance().invoke("stats", "report", params);
        BCoreLog.d("mubao onActivityResult end");
        // The stats report is sent before forwarding the result to the login view.
        PluginLogin2.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Reports only: newConfig is not read and no game data is used, so desc starts with the
        // empty "&&" parts.
        BCoreLog.d("mubao onConfigurationChanged start");
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("event_label", eventLabel);
        params.put("event_id", "mubao_onConfigurationChanged");
        params.put("desc", "&&母包生命周期（onConfigurationChanged）");
        params.put("extra", getExtra());
        BCoreModuleManager.getInstance().invoke("stats", "report", params);
        BCoreLog.d("mubao onConfigurationChanged end");
    }

    @Override
    public void onCreateRole(){
        // Reports mubao_creatRole, then checks game data; a failed check only toasts the reasons
        // and sends no result to the game.
        BCoreLog.d("mubao onCreatRole start");

        GameParams gameData = PlatformData.getInstance().getGameData();

        String serverName = gameData.getServerName();
        if (gameData.getServerName() != null) {
            serverName = gameData.getServerName();
        } else {
            serverName = "";
        }
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("event_label", eventLabel);
        params.put("event_id", "mubao_creatRole");
        params.put("desc", serverName + "&"
                + gameData.getData("roleCreateTime", "") + "&mubao onCreatRole");
        params.put("extra", getExtra());
        BCoreModuleManager.getInstance().invoke("stats", "report", params);

        String checkResult = checkGameData(gameData);
        // Before login checkGameData returns "", so this branch is taken and only a log line
        // results.
        if (checkResult.equals("")){
            BCoreLog.d("mubao onCreatRole end");
        } else {
            Toast.makeText(activity, "mubao onCreatRole failed" + checkResult, Toast.LENGTH_SHORT)
                    .show();
        }


    }

    @Override
    public void onDestroy() {
        // Reports the lifecycle event, then holds the calling thread for the sleep below before
        // returning.
        BCoreLog.d("mubao onDestroy start");
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("event_label", eventLabel);
        // The event id is reported exactly as mubao_onDestory, so stats queries for this hook have
        // to use that spelling.
        params.put("event_id", "mubao_onDestory");
        params.put("desc", "&&mubao lifecycle（onDestroy）");
        params.put("extra", getExtra());
        BCoreModuleManager.getInstance().invoke("stats", "report", params);
        BCoreLog.d("mubao onDestroy end");

        // 阻塞当前线程3秒
        try {
            // Blocks the calling thread for 3 seconds after queuing the report, leaving time for
            // it to be sent before the process may end; on the main thread this freezes the UI for
            // that time.
            java.lang.Thread.sleep(3000);
        } catch (InterruptedException e) {
            // An interrupt ends the wait early and is only printed; the exception has already
            // cleared the thread's interrupt status, so callers do not see it.
            e.printStackTrace();
        }
    }

    @Override
    public void onEnterGame() {
        // Reports, then checks like onCreateRole; a toast appears only on failure.
        BCoreLog.d("mubao onEnterGame start");

        GameParams gameData = PlatformData.getInstance().getGameData();

        String serverName = gameData.getServerName();
        if (gameData.getServerName() != null) {
            serverName = gameData.getServerName();
        } else {
            serverName = "";
        }
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("event_label", eventLabel);
        params.put("event_id", "mubao_enterGame");
        params.put("desc", serverName + "&"
                + gameData.getData("roleCreateTime", "") + "&mubao enterGame");
        params.put("extra", getExtra());
        BCoreModuleManager.getInstance().invoke("stats", "report", params);

        String checkResult = checkGameData(gameData);
        if (checkResult.equals("")){
            BCoreLog.d("mubao onEnterGame end");
        } else {
            Toast.makeText(activity, "onEnterGame failed" + checkResult, Toast.LENGTH_SHORT)
                    .show();
        }


    }

    @Override
    public void onExitGame() {
        // Reports mubao_exitGame with no dialog and no result to the game, unlike exit, which asks
        // the tester and calls exitResult.
        BCoreLog.d("mubao onExitGame start");
        GameParams gameData = PlatformData.getInstance().getGameData();

        String serverName = gameData.getServerName();
        if (gameData.getServerName() != null) {
            serverName = gameData.getServerName();
        } else {
            serverName = "";
        }
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("event_label", eventLabel);
        params.put("event_id", "mubao_exitGame");
        params.put("desc", serverName + "&" + gameData.getData("roleCreateTime", "") + "&mubao exitGame");
        params.put("extra", getExtra());
        BCoreModuleManager.getInstance().invoke("stats", "report", params);

        // The check result is discarded here; it only adds a debug log line.
        checkGameData(gameData);

        BCoreLog.d("mubao onExitGame end");
    }

    @Override
    public void onLevelUp() {
        // Toasts on both outcomes; a success toast before login means no checks ran, not that the
        // data passed them.
        BCoreLog.d("mubao onLevelUp start");
        GameParams gameData = PlatformData.getInstance().getGameData();

        String serverName = gameData.getServerName();
        if (gameData.getServerName() != null) {
            serverName = gameData.getServerName();
        } else {
            serverName = "";
        }
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("event_label", eventLabel);
        params.put("event_id", "mubao_levelUp");
        params.put("desc", serverName + "&"
                + gameData.getData("roleCreateTime", "") + "&mubao roleLevel");
        params.put("extra", getExtra());
        BCoreModuleManager.getInstance().invoke("stats", "report", params);

        String checkResult = checkGameData(gameData);
        if (checkResult.equals("")) {
            Toast.makeText(activity, "mubao onLevelUp success", Toast.LENGTH_SHORT)
                    .show();
            BCoreLog.d("mubao onLevelUp end");
        } else {
            Toast.makeText(activity, "mubao onLevelUp failed" + checkResult,
                    Toast.LENGTH_SHORT).show();
        }

    }

    @Override
    public void onNewIntent(Intent intent) {
        // The log lines reuse the onConfigurationChanged wording; the event id reported is
        // mubao_onNewIntent.
        BCoreLog.d("mubao onConfigurationChanged start");
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("event_label", eventLabel);
        params.put("event_id", "mubao_onNewIntent");
        params.put("desc", "&&母包生命周期（onNewIntent）");
        params.put("extra", getExtra());
        BCoreModuleManager.getInstance().invoke("stats", "report", params);
        BCoreLog.d("mubao onConfigurationChanged end");
        // The new intent is forwarded to the login view after reporting.
        PluginLogin2.getInstance().onNewIntent(intent);
    }

    @Override
    public void onPause() {
        // The lifecycle hooks that read game data (onPause, onResume, onStart, onStop,
        // onActivityResult) put server and role-create-time into desc; onRestart,
        // onSaveInstanceState and onConfigurationChanged send the empty "&&" parts instead.
        BCoreLog.d("mubao onPauseGame start");

        GameParams gameData = PlatformData.getInstance().getGameData();

        String serverName = gameData.getServerName();
        if (gameData.getServerName() != null) {
            serverName = gameData.getServerName();
        } else {
            serverName = "";
        }
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("event_label", eventLabel);
        params.put("event_id", "mubao_onPauseGame");
        params.put("desc", serverName + "&"
                + gameData.getData("roleCreateTime", "") + "&mubao lifecycle（onPause）");
        params.put("extra", getExtra());
        BCoreModuleManager.getInstance().invoke("stats", "report", params);

        BCoreLog.d("mubao onPauseGame end");
    }

    @Override
    public void onRestart() {
        BCoreLog.d("mubao onRestartGame start");

        Map<String, Object> params = new HashMap<String, Object>();
        params.put("event_label", eventLabel);
        params.put("event_id", "mubao_onRestartGame");
        params.put("desc", "&&mubao lifecycle（onRestart）");
        params.put("extra", getExtra());
        BCoreModuleManager.getInstance().invoke("stats", "report", params);

        BCoreLog.d("mubao onRestartGame end");
    }

    @Override
    public void onResume() {
        BCoreLog.d("mubao onResumeGame start");
        GameParams gameData = PlatformData.getInstance().getGameData();

        String serverName = gameData.getServerName();
        if (gameData.getServerName() != null) {
            serverName = gameData.getServerName();
        } else {
            serverName = "";
        }
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("event_label", eventLabel);
        params.put("event_id", "mubao_onResumeGame");
        params.put("desc", serverName + "&"
                + gameData.getData("roleCreateTime", "") + "&mubao lifecycle（onResume）");
        params.put("extra", getExtra());
        BCoreModuleManager.getInstance().invoke("stats", "report", params);

        BCoreLog.d("mubao onResumeGame end");
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Reports only; outState is left untouched.
        BCoreLog.d("mubao onSaveInstanceState start");
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("event_label", eventLabel);
        params.put("event_id", "mubao_onSaveInstanceState");
        params.put("desc", "&&母包生命周期（onSaveInstanceState）");
        params.put("extra", getExtra());
        BCoreModuleManager.getInstance().invoke("stats", "report", params);
        BCoreLog.d("mubao onSaveInstanceState end");
    }

    @Override
    public void onStart() {
        BCoreLog.d("mubao onStartGame start");
        GameParams gameData = PlatformData.getInstance().getGameData();

        String serverName = gameData.getServerName();
        if (gameData.getServerName() != null) {
            serverName = gameData.getServerName();
        } else {
            serverName = "";
        }
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("event_label", eventLabel);
        params.put("event_id", "mubao_onStartGame");
        params.put("desc", serverName + "&"
                + gameData.getData("roleCreateTime", "") + "&mubao lifecycle（onStart）");
        params.put("extra", getExtra());
        BCoreModuleManager.getInstance().invoke("stats", "report", params);
        BCoreLog.d("mubao onStartGame end");
    }

    @Override
    public void onStop() {
        BCoreLog.d("mubao onStopGame start");

        GameParams gameData = PlatformData.getInstance().getGameData();

        String serverName = gameData.getServerName();
        if (gameData.getServerName() != null) {
            serverName = gameData.getServerName();
        } else {
            serverName = "";
        }
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("event_label", eventLabel);
        params.put("event_id", "mubao_onStopGame");
        params.put("desc", serverName + "&"
                + gameData.getData("roleCreateTime", "") + "&mubao lifecycle（onStop）");
        params.put("extra", getExtra());
        BCoreModuleManager.getInstance().invoke("stats", "report", params);

        BCoreLog.d("mubao onStopGame end");
    }

    @Override
    public void openCustomerService() {
        // The event id uses enterCustomerService, which matches the getPayFuncList key rather than
        // this method's name.
        BCoreLog.d("mubao enterCustomerService start");
        GameParams gameData = PlatformData.getInstance().getGameData();

        String serverName = gameData.getServerName();
        if (gameData.getServerName() != null) {
            serverName = gameData.getServerName();
        } else {
            serverName = "";
        }
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("event_label", eventLabel);
        params.put("event_id", "mubao_enterCustomerService");
        params.put("desc", serverName + "&"
                + gameData.getData("roleCreateTime", "") + "&mubao open customer service");
        params.put("extra", getExtra());
        BCoreModuleManager.getInstance().invoke("stats", "report", params);

        String checkResult = checkGameData(gameData);
        if (checkResult.equals("")) {
            Toast.makeText(activity, "mubao enterCustomerService success", Toast.LENGTH_SHORT)
                    .show();
            BCoreLog.d("mubao enterCustomerService end");
        } else {
            Toast.makeText(activity, "mubao enterCustomerService failed" + checkResult,
                    Toast.LENGTH_SHORT).show();
        }

    }

    @Override
    public void openFloatWindow() {
        BCoreLog.d("mubao openFloatWindow start");
        GameParams gameData = PlatformData.getInstance().getGameData();

        String serverName = gameData.getServerName();
        if (gameData.getServerName() != null) {
            serverName = gameData.getServerName();
        } else {
            serverName = "";
        }
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("event_label", eventLabel);
        params.put("event_id", "mubao_openFloatWindow");
        params.put("desc", serverName + "&"
                + gameData.getData("roleCreateTime", "") + "&mubao openFloatWindow");
        params.put("extra", getExtra());
        BCoreModuleManager.getInstance().invoke("stats", "report", params);

        // The float window opens whether or not the game data check passes.
        checkGameData(gameData);
        // The ToolBar is shown on the current activity; closeFloatWindow hides it again.
        ToolBar.getInstance().show(activity);
        BCoreLog.d("mubao openFloatWindow end");
    }

    @Override
    public void openForum() {
        // Toasts success or failure after the check, like openCustomerService and openUserCenter;
        // no forum view is opened here.
        BCoreLog.d("mubao openForum start");
        GameParams gameData = PlatformData.getInstance().getGameData();

        String serverName = gameData.getServerName();
        if (gameData.getServerName() != null) {
            serverName = gameData.getServerName();
        } else {
            serverName = "";
        }
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("event_label", eventLabel);
        params.put("event_id", "mubao_openForum");
        params.put("desc", serverName + "&"
                + gameData.getData("roleCreateTime", "") + "&mubao openForum");
        params.put("extra", getExtra());
        BCoreModuleManager.getInstance().invoke("stats", "report", params);

        String checkResult = checkGameData(gameData);
        if (checkResult.equals("")) {
            Toast.makeText(activity, "mubao openForum success", Toast.LENGTH_SHORT)
                    .show();
            BCoreLog.d("mubao openForum end");
        } else {
            Toast.makeText(activity, "mubao openForum failed" + checkResult, Toast.LENGTH_SHORT)
                    .show();
        }

    }

    @Override
    public void openLoginPage() {
        // Reports only, with no game data; the login view is shown by localLogin, not here.
        BCoreLog.d("mubao onEnterLoginView start");
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("event_label", eventLabel);
        params.put("event_id", "mubao_enterLoginView");
        params.put("desc", "&&mubao arrive login pages");
        params.put("extra", getExtra());
        BCoreModuleManager.getInstance().invoke("stats", "report", params);
        BCoreLog.d("mubao onEnterLoginView end");
    }

    @Override
    public void openMainPage() {
        // Reports, then checks; a failure toasts the reasons and a pass only logs.
        BCoreLog.d("mubao onOpenMainPage start");
        GameParams gameData = PlatformData.getInstance().getGameData();

        String serverName = gameData.getServerName();
        if (gameData.getServerName() != null) {
            serverName = gameData.getServerName();
        } else {
            serverName = "";
        }
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("event_label", eventLabel);
        params.put("event_id", "mubao_openMainPage");
        params.put("desc", serverName + "&"
                + gameData.getData("roleCreateTime", "") + "&mubao arrive game main pages");
        params.put("extra", getExtra());
        BCoreModuleManager.getInstance().invoke("stats", "report", params);

        String checkResult = checkGameData(gameData);
        if (checkResult.equals("")){
            BCoreLog.d("mubao onOpenMainPage end");
        } else {
            Toast.makeText(activity, "onOpenMainPage failed" + checkResult, Toast.LENGTH_SHORT)
                    .show();
        }

    }

    @Override
    public void openUserCenter() {
        // The event id mubao_enterPlatformCenter matches the enterPlatformCenter key in
        // getPayFuncList rather than this method's name.
        BCoreLog.d("mubao enterPlatformCenter start");
        GameParams gameData = PlatformData.getInstance().getGameData();

        String serverName = gameData.getServerName();
        if (gameData.getServerName() != null) {
            serverName = gameData.getServerName();
        } else {
            serverName = "";
        }
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("event_label", eventLabel);
        params.put("event_id", "mubao_enterPlatformCenter");
        params.put("desc", serverName + "&"
                + gameData.getData("roleCreateTime", "") + "&mubao open platform center");
        params.put("extra", getExtra());
        BCoreModuleManager.getInstance().invoke("stats", "report", params);

        String checkResult = checkGameData(gameData);
        if (checkResult.equals("")) {
            Toast.makeText(activity, "mubao enterPlatformCenter success",
                    Toast.LENGTH_SHORT).show();
            BCoreLog.d("mubao enterPlatformCenter end");
        } else {
            Toast.makeText(activity, "mubao enterPlatformCenter failed" + checkResult,
                    Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void otherFunction(String functionName, String functionParam) {
        // Dispatches by name; GuestLogin's results arrive later through callbacks, so the end log
        // prints before them.
        BCoreLog.d("mubao callOtherFunction start functionName="+functionName+" ,functionParam=" + functionParam);

        // Only "GuestLogin" is dispatched; any other name is echoed back with code 1 as a
        // successful result.
        if("GuestLogin".equals(functionName)){
            GuestLogin(null);
        } else {
            // For example, otherFunction("share", "x") answers callOtherFunctionResult("share",
            // "functionParam=x", 1), and a null param gives "functionParam=null".
            PlatformCallbackHandler.getInstance().callOtherFunctionResult(functionName, "functionParam=" + functionParam, 1);
        }
        BCoreLog.d("mubao callOtherFunction end");
    }

    /*子平台返回其他通信数据*/
    public void otherTestPrint(Map<String,Object> params){
        // The ternary logs "null" for a null map instead of calling toString on it.
        BCoreLog.e("mubao otherTestPrint: " + (params != null ? params.toString():params));
        // extraInfo and platFuncList are built but not passed; the callback receives null as its
        // last argument.
        org.json.JSONObject extraInfo = new org.json.JSONObject();
        try {
            extraInfo.put("aaa", "bbb");
            JSONArray platFuncList = new JSONArray();
            platFuncList.put(extraInfo);
            // Reported under the name otherTestPrint with code 1 and a fixed message.
            PlatformCallbackHandler.getInstance().callExtraResult("otherTestPrint", 1, "mubao otherTestPrint", null);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns a fixed string regardless of params; params are only logged.
     */
    public String otherTestReturn(Map<String,Object> params){
        // Logs with the same null handling as otherTestPrint.
        BCoreLog.e("mubao otherTestReturn: " + (params != null ? params.toString():params));
        return "other-otherTestReturn-return";
    }

    @Override
    public void pay(float amount, String productId,String productName, String productDesc, String pointRate, String pointName,
                    String extraInfo,String customData, int channelId) {
        // Reports mubao_pay, validates game data, then either starts localPay or fails at once;
        // the game learns the outcome only through payResult and, when an order is issued,
        // orderIdResult.
        BCoreLog.d("mubao pay start");
        GameParams gameData = PlatformData.getInstance().getGameData();

        String serverName = gameData.getServerName();
        if (gameData.getServerName() != null) {
            serverName = gameData.getServerName();
        } else {
            serverName = "";
        }
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("event_label", eventLabel);
        params.put("event_id", "mubao_pay");
        params.put("desc", serverName + "&"
                + gameData.getData("roleCreateTime", "") + "&mubao pay");
        params.put("extra", getExtra());
        BCoreModuleManager.getInstance().invoke("stats", "report", params);

        // Payment only starts when checkGameData passes; when logged in with missing fields the
        // game gets -10304 immediately without an order being requested.
        String checkResult = checkGameData(gameData);
        if (checkResult.equals("")) {
            // extraInfo is passed into the orderTitle slot of localPay.
            localPay(amount, productId, productName, productDesc, pointRate, pointName, extraInfo, customData, channelId, gameData);
            // Logged once localPay has been called, not when payment ends.
            BCoreLog.d("mubao pay end");

        } else {
            Toast.makeText(activity, "mubao pay failed" + checkResult, Toast.LENGTH_SHORT)
                    .show();
            // -10304 is also the code localPay sends when the pay view fails, so the game cannot
            // tell a data-check failure from a failed payment by code alone; this failure is sent
            // even in no-paycallback mode, since isPayCallBack is checked only in localPay's view
            // callback.
            PlatformCallback.getInstance().payResult("mubao pay failed", -10304);
        }
    }

    /**
     * Replaces the activity used by every dialog, toast and report afterwards, including those
     * from callbacks still pending.
     */
    @Override
    public void setActivity(Activity activity) {
        BCoreLog.d("mubao setActivity start");
        this.activity = activity;
        BCoreLog.d("mubao setActivity end");
    }

    @Override
    public void upGradeGuest() {
        BCoreLog.d("mubao upGradeGuest start");
        // Always reports success with code 1; no guest upgrade is performed.
        Toast.makeText(activity, "mubao upGradeGuest success", Toast.LENGTH_SHORT).show();

        // Sent whatever isPayCallBack holds; that flag is not consulted here.
        PlatformCallback.getInstance().upGradeGuestResult("mubao upGradeGuest success", 1);

        BCoreLog.d("mubao upGradeGuest end");
    }

    /**
     * Returns "" when the game data passes, otherwise the failed conditions concatenated with no
     * separator, so several failures arrive as one run-on string that callers append to a toast.
     */
    private String checkGameData(GameParams gameData) {
        String checkResult = "";

        // Validation runs only after a successful login has set isLogin; before login every field
        // check is skipped and the empty string (meaning "passed") is returned, so callers proceed
        // even with incomplete game data.
        if (isLogin) {
            // A null gameData counts as a failure only after login; before login it passes like
            // any other data.
            if (gameData != null) {
                // For example, an empty roleId and a null loginData give the roleId condition text
                // followed directly by "gameData.getLoginData()==null".
                if (gameData.getAccountId() == null
                        || gameData.getAccountId().equals("")) {
                    checkResult += "gameData.getAccountId()==null || gameData.getAccountId().equals(\"\")";
                }

                if (gameData.getRoleId() == null
                        || gameData.getRoleId().equals("")) {
                    checkResult += "gameData.getRoleId()==null || gameData.getRoleId().equals(\"\")";
                }
                if (gameData.getRoleName() == null
                        || gameData.getRoleName().equals("")) {
                    checkResult += "gameData.getRoleName()==null || gameData.getRoleName().equals(\"\")";
                }

                if (gameData.getRoleLevel() == null
                        || gameData.getRoleLevel().equals("")) {
                    checkResult += "gameData.getRoleLevel()==null || gameData.getRoleLevel().equals(\"\")";
                }

                if (gameData.getServerId() == null
                        || gameData.getServerId().equals("")) {
                    checkResult += "gameData.getServerId()==null || gameData.getServerId().equals(\"\")";
                }

                if (gameData.getServerName() == null
                        || gameData.getServerName().equals("")) {
                    checkResult += "gameData.getServerName()==null || gameData.getServerName().equals(\"\")";
                }

                // Only a null loginData fails; no emptiness check is made.
                if (gameData.getLoginData() == null) {
                    checkResult += "gameData.getLoginData()==null";
                }

                // roleCreateTime is checked for presence only; an empty string passes here even
                // though it yields an empty middle segment in the stats desc.
                if (gameData.getData("roleCreateTime", null) == null) {
                    checkResult += "gameData.getData(\"roleCreateTime\")==null";
                }

                // Logged even when empty, so a passing check shows "checkResult=" with nothing
                // after it.
                BCoreLog.d("checkGameData: checkResult=" + checkResult);
            } else {
                // A null gameData replaces the whole result rather than appending, since no field
                // checks can run.
                checkResult = "gameData is null";
            }
        }
        // Callers treat exactly "" as a pass, testing it with equals.
        return checkResult;

    }

    /**
     * 每款SDK需要载入的方法
     */
    public static org.json.JSONObject getPayFuncList() {
        // Starts as an empty object, so a parse failure still returns a non-null object with no
        // keys.
        org.json.JSONObject pay =  new org.json.JSONObject();
        try{
            // Each key names a hook and has the value 1; some keys use stats-style names
            // (enterPlatformCenter, enterCustomerService, onOpenMainPage, onCreatRole) rather than
            // this class's method names openUserCenter, openCustomerService, openMainPage and
            // onCreateRole.
            pay = new org.json.JSONObject("{\"openForum\":1,\"GuestLogin\":1,\"enterPlatformCenter\":1,\"enterCustomerService\":1,\"openFloatWindow\":1,\"closeFloatWindow\":1,\"exit\":1,\"onExitGame\":1,\"upGradeGuest\":1," +
                    "\"callOtherFunction\":1,\"onPauseGame\":1,\"onResumeGame\":1,\"onStopGame\":1,\"onStartGame\":1,\"onRestartGame\":1,\"onSaveInstanceState\":1,\"onConfigurationChanged\":1,\"onNewIntent\":1," +
                    "\"onActivityResult\":1,\"onDestroy\":1,\"onGameInitEnd\":1,\"onGameCheckVersionBegin\":1,\"onGameCheckVersionEnd\":1,\"onEnterLoginView\":1,\"onEnterGame\":1,\"onCreatRole\":1,\"onOpenMainPage\":1}");
            // Logged at error level even on success, like the end log below.
            BCoreLog.e("mubao parse payFunclist success");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        BCoreLog.e("mubao parse payFunclist end");
        return pay;
    }

}
