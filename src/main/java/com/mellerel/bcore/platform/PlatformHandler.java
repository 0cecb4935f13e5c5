/*
 * Singleton that loads the channel SDKs named in the module config and passes each game call and
 * activity lifecycle event on to them. attachBaseContext fills two parallel lists, SDK objects and
 * their sdk_id strings, with index 0 being the login SDK, plus a per-id map of function flags.
 * callSdks always runs the index-0 SDK and runs another SDK only when its flag map has 1 for one
 * of the given keys. Login, logout and pay instead target a single SDK directly. The expected
 * order is attachBaseContext, appOnCreate, closeLogo, init, then game calls.
 */
package com.mellerel.bcore.platform;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;

import com.mellerel.bcore.platform.internal.PlatformData;
import com.mellerel.bcore.platform.internal.PlatformRequest;
import com.mellerel.bcore.platform.internal.api.pay.PayApi;
import com.mellerel.bcore.platform.internal.common.other.PlatformClass;
import com.mellerel.bcore.platform.internal.common.tools.PlatformUtils;
import com.mellerel.framework.constant.PreferenceTools;
import com.mellerel.framework.data.SdkConfig;
import com.mellerel.framework.userAgreement.UserAgreementDialog;
import com.mellerel.framework.userAgreement.web.WebDialog;
import com.elvano.android.framework.JsonUtils;
import com.elvano.android.framework.json.JSONArray;
import com.elvano.android.framework.json.JSONObject;
import com.elvano.bcore.base.BCoreConst;
import com.elvano.bcore.base.BCoreLog;
import com.elvano.bcore.base.BCoreModuleManager;
import com.elvano.bcore.base.BCoreUrls;
import com.elvano.bcore.module.stat.StatsInternal;
import com.elvano.bcore.utils.ClassUtils;
import com.elvano.bcore.utils.StringUtil;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * platform模块功能处理类: 按模块配置的 sdk_list 加载渠道SDK, 第一个为登录SDK, 其余SDK(支付SDK)
 * 只收到其 payFuncList 中标为 1 的调用
 */
public class PlatformHandler {

	private static final String SDK_LIST = "sdk_list";
	private static final String LOGO_FILE = "sdk_logo.png";

	/**
	 * Stays index-aligned with mSdkIds because the two lists are only appended together, so entry
	 * i of one matches entry i of the other.
	 */
	private final List<PlatformTmp> mSdks = new ArrayList<PlatformTmp>();
	private final List<String> mSdkIds = new ArrayList<String>();
	/**
	 * Keyed by sdk_id. registerPayFuncList keeps an existing entry, while setPayFuncList replaces
	 * it.
	 */
	private final Map<String, JSONObject> mPayFuncList = new HashMap<String, JSONObject>();
	/**
	 * Only closeLogo changes this, and init reads it.
	 */
	private boolean isShowLogo = true;

	private PlatformHandler() {
	}

	/**
	 * 获取实例
	 * @return PlatformHandler对象
	 */
	public static final PlatformHandler getInstance() {
		return InstanceImpl.mInstance;
	}

	/**
	 * The holder class is initialized on the first getInstance call, and class initialization
	 * makes that one-time creation thread-safe.
	 */
	private static class InstanceImpl {
		private static final PlatformHandler mInstance = new PlatformHandler();
	}

	/**
	 * Lets callSdks own the loop and filtering while each caller supplies the single SDK method to
	 * run.
	 */
	private interface SdkCall {
		void call(PlatformTmp sdk);
	}

	/**
	 * 调用SDK: 登录SDK总是调用, 其它SDK只在 payFuncList 含其中一个 key 时调用; 有界面时在UI线程执行
	 */
	private void callSdks(String[] keys, final SdkCall call) {
		Activity activity = PlatformModule.getInstance().getActivity();
		for (int i = 0; i < mSdks.size(); i++) {
			final PlatformTmp sdk = mSdks.get(i);
			// Example: with SDKs [A, B] and keys {"exit"}, A always runs, while B runs only if B's
			// flag map has exit set to 1. The login SDK is never filtered, even when its own flag
			// is 0.
			if (i != 0 && !hasPayFunc(mSdkIds.get(i), keys)) {
				continue;
			}
			PlatformClass.funcHandler(PlatformModule.getInstance(), sdk, new Runnable() {
				@Override
				public void run() {
					call.call(sdk);
				}
			}, activity != null);
		}
	}

	/**
	 * Returns true at the first key whose flag is 1, so keys act as alternatives, and an empty
	 * array gives false.
	 */
	private boolean hasPayFunc(String sdkId, String[] keys) {
		for (String key : keys) {
			if (getPayFunc(sdkId, key)) {
				return true;
			}
		}
		return false;
	}

	private PlatformTmp getLoginSdk() {
		// Null when nothing loaded, which is why every caller checks before use.
		return mSdks.isEmpty() ? null : mSdks.get(0);
	}

	private String getString(Map<String, Object> data, String key) {
		// A null map, a missing key or a null value all give "", so later parsing sees an empty
		// string rather than null.
		return data == null || data.get(key) == null ? "" : StringUtil.toString(data.get(key));
	}

	private void reportStats(String eventId, String desc) {
		StatsInternal.getInstance().report(eventId, desc, "", PlatformData.getInstance().getStatsData());
	}

	/**
	 * SDK的静态 getPayFuncList 登记为其 payFuncList (SDK自己登记过的除外)
	 */
	private void registerPayFuncList(PlatformTmp sdk, String sdkId) {
		// The config is registered and the SDK is constructed before this check, so a list the SDK
		// set during construction wins over its static method.
		if (mPayFuncList.containsKey(sdkId)) {
			return;
		}
		try {
			// getMethod finds only public methods, and invoke with a null target works only if the
			// method is static. Anything else throws and is logged as having no list.
			Method method = sdk.getClass().getMethod("getPayFuncList");
			Object list = method.invoke(null);
			if (list != null) {
				// The result's toString is parsed, so the method may return JSON text or any
				// object whose string form is JSON.
				setPayFuncList(sdkId, JsonUtils.parseObject(list.toString()));
			}
		} catch (Exception e) {
			BCoreLog.d("no payFuncList: " + sdk.getClass().getName());
		}
	}

	public void attachBaseContext(Context context, String moduleConfig) {
		BCoreLog.d("attachBaseContext");
		// A second call is ignored once any SDK is loaded. A call that loaded nothing can be
		// retried.
		if (!mSdks.isEmpty()) {
			return;
		}
		// An empty or missing sdk_list loads nothing, and every later callSdks then loops over an
		// empty list.
		JSONObject config = TextUtils.isEmpty(moduleConfig) ? null : JsonUtils.parseObject(moduleConfig);
		JSONArray sdkList = config == null ? null : config.getJSONArray(SDK_LIST);
		if (sdkList == null || sdkList.isEmpty()) {
			BCoreLog.w("platform sdk_list is empty");
			return;
		}
		for (Object obj : sdkList) {
			// Entries that are not JSON objects are skipped.
			if (!(obj instanceof JSONObject)) {
				continue;
			}
			JSONObject item = (JSONObject) obj;
			String className = item.getString("jar_name");
			// 先登记配置, SDK构造时会读取自己的 sdk_id
			SdkConfig.getInstance().addSdk(className, item);
			PlatformTmp sdk = ClassUtils.getInstance(className, PlatformTmp.class);
			// A class that cannot be created is skipped without adding its id, which keeps both
			// lists aligned. If the first entry fails, the next loaded SDK becomes the login SDK.
			if (sdk == null) {
				BCoreLog.w("platform sdk not found: " + className);
				continue;
			}
			String sdkId = item.getString("sdk_id");
			registerPayFuncList(sdk, sdkId);
			mSdks.add(sdk);
			mSdkIds.add(sdkId);
			BCoreLog.d("platform sdk loaded: " + className);
			// The SDK gets the base context only after it has been added to both lists.
			sdk.attachBaseContext(context);
		}
	}

	public void appOnCreate(Context context) {
		BCoreLog.d("appOnCreate");
		for (PlatformTmp sdk : mSdks) {
			sdk.appOnCreate(context);
		}
	}

	/**
	 * 由 PlatformModule.init 在 init 之前调用, params 中 closeLogo 为 "1" 时不显示闪屏
	 */
	public void closeLogo(Map<String, String> params) {
		// Only the exact string "1" hides the logo. A null map, a missing key or {"closeLogo":"0"}
		// all leave it shown.
		isShowLogo = params == null || !"1".equals(params.get("closeLogo"));
	}

	public void init(final Activity activity) {
		BCoreLog.d("init");
		// Reads the flag set by closeLogo, so closeLogo must already have run.
		PlatformUtils.showLogo(activity, LOGO_FILE, isShowLogo);
		PayApi.get().init();
		if (!BCoreUrls.getInstance().isForeign()) {
			PlatformRequest.getUserAgreementUrl(activity);
		}
		// Every SDK receives the activity, including those whose init is later skipped by the flag
		// filter.
		for (PlatformTmp sdk : mSdks) {
			sdk.setActivity(activity);
		}
		// Non-login SDKs run init only when their init flag is 1.
		callSdks(new String[] {"init"}, new SdkCall() {
			@Override
			public void call(PlatformTmp sdk) {
				sdk.init(activity);
			}
		});
	}

	/**
	 * Updates the activity on every SDK without running init again.
	 */
	public void resetActivity(Activity activity) {
		BCoreLog.d("resetActivity");
		for (PlatformTmp sdk : mSdks) {
			sdk.setActivity(activity);
		}
	}

	public String getLoginSdkId() {
		// Returns "" when nothing loaded.
		return mSdkIds.isEmpty() ? "" : mSdkIds.get(0);
	}

	public boolean getPayFunc(String sdkId, String func) {
		JSONObject list = mPayFuncList.get(sdkId);
		// A missing list for the id gives false, and otherwise the flag must be exactly 1.
		return list != null && list.getIntValue(func) == 1;
	}

	public void setPayFuncList(String sdkId, JSONObject list) {
		BCoreLog.d("setPayFuncList: " + sdkId);
		// A null id or list is ignored, and a repeat call for the same id replaces the earlier
		// list.
		if (sdkId != null && list != null) {
			mPayFuncList.put(sdkId, list);
		}
	}

	/**
	 * 有 key(Map) 方法的SDK对象, 供 PlatformModule 调用SDK的扩展函数
	 */
	public Object getFuncClass(String key) {
		// Scans SDKs in load order and returns the first object with a public method of that name
		// taking exactly one parameter declared as Map. The method is not returned, and a HashMap
		// parameter would not match.
		for (PlatformTmp sdk : mSdks) {
			for (Method method : sdk.getClass().getMethods()) {
				Class<?>[] types = method.getParameterTypes();
				if (method.getName().equals(key) && types.length == 1 && types[0] == Map.class) {
					return sdk;
				}
			}
		}
		BCoreLog.w("no sdk has function " + key);
		return null;
	}

	// ---------------- 游戏调用的功能 ----------------

	/**
	 * 国内版未同意用户协议时先弹出协议框, 同意后 loginReal
	 */
	public void login(Map<String, Object> data) {
		BCoreLog.d("login");
		final Activity activity = PlatformModule.getInstance().getActivity();
		// Applies only when isForeign is false and the isRead preference is false. login then
		// returns without calling loginReal, and the activity must be non-null for the dialog.
		if (!BCoreUrls.getInstance().isForeign() && !PreferenceTools.getBoolean(activity, "isRead")) {
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					new UserAgreementDialog(activity).show();
				}
			});
			return;
		}
		loginReal(data);
	}

	public void loginReal(Map<String, Object> data) {
		BCoreLog.d("loginReal");
		final PlatformTmp sdk = getLoginSdk();
		if (sdk == null) {
			// A missing SDK is reported through loginResult rather than thrown.
			PlatformCallback.getInstance().loginResult("no login sdk", -10301);
			return;
		}
		PlatformClass.funcHandler(PlatformModule.getInstance(), sdk, new Runnable() {
			@Override
			public void run() {
				sdk.login();
			}
		});
	}

	public void createRole(Map<String, Object> data) {
		BCoreLog.d("createRole");
		PlatformData.getInstance().updateGameData(data);
		reportStats("CreateRole", "\u521b\u5efa\u89d2\u8272");
		// The flag key is spelled onCreatRole as it stands, so an SDK's flag list must use this
		// exact spelling to receive onCreateRole.
		callSdks(new String[] {"onCreatRole"}, new SdkCall() {
			@Override
			public void call(PlatformTmp sdk) {
				sdk.onCreateRole();
			}
		});
	}

	public void enterGame(Map<String, Object> data) {
		BCoreLog.d("enterGame");
		PlatformData.getInstance().updateGameData(data);
		reportStats("EnterGame", "\u8fdb\u5165\u6e38\u620f");
		// PayApi.enterGame runs for every SDK setup, before and apart from the SDK fan-out.
		PayApi.get().enterGame();
		callSdks(new String[] {"onEnterGame"}, new SdkCall() {
			@Override
			public void call(PlatformTmp sdk) {
				sdk.onEnterGame();
			}
		});
	}

	public void levelUp(Map<String, Object> data) {
		BCoreLog.d("levelUp");
		PlatformData.getInstance().updateGameData(data);
		reportStats("LevelUp", "\u89d2\u8272\u5347\u7ea7");
		callSdks(new String[] {"onLevelUp"}, new SdkCall() {
			@Override
			public void call(PlatformTmp sdk) {
				sdk.onLevelUp();
			}
		});
	}

	/**
	 * 默认由登录SDK支付; changepay 为另一个SDK的 sdk_id 时由该SDK支付
	 */
	public void pay(Map<String, Object> data) {
		BCoreLog.d("pay");
		final float amount;
		try {
			// The price string is parsed as a float: "6.99" gives 6.99f, while a missing price
			// becomes "" and takes the error branch.
			amount = Float.parseFloat(getString(data, BCoreConst.platform.KEY_PRICE));
		} catch (NumberFormatException e) {
			PlatformCallback.getInstance().payResult("price error: " + getString(data, BCoreConst.platform.KEY_PRICE), -10304);
			return;
		}
		// Example: with ids ["a","b"], changepay "b" gives index 1 and SDK b, while "a" (index 0)
		// or a missing value (index -1) falls back to the login SDK. Pay flags are not consulted
		// here.
		int index = mSdkIds.indexOf(getString(data, BCoreConst.platform.KEY_CHANGE_PAY));
		final PlatformTmp sdk = index > 0 ? mSdks.get(index) : getLoginSdk();
		if (sdk == null) {
			PlatformCallback.getInstance().payResult("no pay sdk", -10304);
			return;
		}
		final String productId = getString(data, BCoreConst.platform.KEY_PRODUCT_ID);
		final String productName = getString(data, BCoreConst.platform.KEY_PRODUCT_NAME);
		final String productDesc = getString(data, BCoreConst.platform.KEY_PRODUCT_DESC);
		final String pointRate = getString(data, BCoreConst.platform.KEY_POINT_RATE);
		final String pointName = getString(data, BCoreConst.platform.KEY_POINT_NAME);
		final String orderTitle = getString(data, BCoreConst.platform.KEY_ORDER_TITLE);
		final String payExtra = getString(data, BCoreConst.platform.KEY_PAY_EXTRA);
		PlatformClass.funcHandler(PlatformModule.getInstance(), sdk, new Runnable() {
			@Override
			public void run() {
				sdk.pay(amount, productId, productName, productDesc, pointRate, pointName, orderTitle, payExtra, 0);
			}
		});
	}

	public void logout(Map<String, Object> data) {
		BCoreLog.d("logout");
		final PlatformTmp sdk = getLoginSdk();
		if (sdk == null) {
			BCoreLog.w("no login sdk");
			return;
		}
		PlatformClass.funcHandler(PlatformModule.getInstance(), sdk, new Runnable() {
			@Override
			public void run() {
				sdk.logout();
			}
		});
	}

	public boolean hasLogout(Map<String, Object> data) {
		// True only when a login SDK exists and reports a nonzero logout type.
		return getLoginSdk() != null && getLoginSdk().getLogoutType() != 0;
	}

	public void exit(Map<String, Object> data) {
		BCoreLog.d("exit");
		callSdks(new String[] {"exit"}, new SdkCall() {
			@Override
			public void call(PlatformTmp sdk) {
				sdk.exit();
			}
		});
	}

	/**
	 * 确认退出游戏时调用
	 */
	public void exitGame() {
		BCoreLog.d("exitGame");
		PayApi.get().exit();
		callSdks(new String[] {"onExitGame"}, new SdkCall() {
			@Override
			public void call(PlatformTmp sdk) {
				sdk.onExitGame();
			}
		});
	}

	public boolean hasPlatformPay(Map<String, Object> data) {
		// True whenever any SDK loaded, regardless of its pay flags.
		return !mSdks.isEmpty();
	}

	public void openHomePage(Map<String, Object> data) {
		// Either key enables a non-login SDK, and both lead to openMainPage.
		callSdks(new String[] {"openHomePage", "onOpenMainPage"}, new SdkCall() {
			@Override
			public void call(PlatformTmp sdk) {
				sdk.openMainPage();
			}
		});
	}

	public void openForum(Map<String, Object> data) {
		callSdks(new String[] {"openForum"}, new SdkCall() {
			@Override
			public void call(PlatformTmp sdk) {
				sdk.openForum();
			}
		});
	}

	public boolean hasForum(Map<String, Object> data) {
		return getLoginSdk() != null && getLoginSdk().hasForum();
	}

	public void openUserCenter(Map<String, Object> data) {
		callSdks(new String[] {"enterPlatformCenter"}, new SdkCall() {
			@Override
			public void call(PlatformTmp sdk) {
				sdk.openUserCenter();
			}
		});
	}

	public boolean hasUserCenter(Map<String, Object> data) {
		return getLoginSdk() != null && getLoginSdk().hasUserCenter();
	}

	public void openCustomerService(Map<String, Object> data) {
		callSdks(new String[] {"enterCustomerService"}, new SdkCall() {
			@Override
			public void call(PlatformTmp sdk) {
				sdk.openCustomerService();
			}
		});
	}

	public boolean hasCustomerService(Map<String, Object> data) {
		return getLoginSdk() != null && getLoginSdk().hasCustomerService();
	}

	public void openFloatWindow(Map<String, Object> data) {
		callSdks(new String[] {"openFloatWindow"}, new SdkCall() {
			@Override
			public void call(PlatformTmp sdk) {
				sdk.openFloatWindow();
			}
		});
	}

	public void closeFloatWindow(Map<String, Object> data) {
		callSdks(new String[] {"closeFloatWindow"}, new SdkCall() {
			@Override
			public void call(PlatformTmp sdk) {
				sdk.closeFloatWindow();
			}
		});
	}

	public boolean hasFloatWindow(Map<String, Object> data) {
		return getLoginSdk() != null && getLoginSdk().hasFloatWindow();
	}

	public boolean hasGuest(Map<String, Object> data) {
		// Boolean.TRUE.equals treats a null result from isGuest as false.
		return getLoginSdk() != null && Boolean.TRUE.equals(getLoginSdk().isGuest());
	}

	public void openLoginPage(Map<String, Object> data) {
		callSdks(new String[] {"onEnterLoginView"}, new SdkCall() {
			@Override
			public void call(PlatformTmp sdk) {
				sdk.openLoginPage();
			}
		});
	}

	public void guestUpgrade(Map<String, Object> data) {
		callSdks(new String[] {"upGradeGuest"}, new SdkCall() {
			@Override
			public void call(PlatformTmp sdk) {
				sdk.upGradeGuest();
			}
		});
	}

	public void otherFunction(Map<String, Object> data) {
		final String name = getString(data, BCoreConst.platform.KEY_OTHER_NAME);
		final String params = getString(data, BCoreConst.platform.KEY_OTHER_PARAMS);
		// name and params are read once and the same values go to every SDK called.
		callSdks(new String[] {"callOtherFunction"}, new SdkCall() {
			@Override
			public void call(PlatformTmp sdk) {
				sdk.otherFunction(name, params);
			}
		});
	}

	public void orderFinishCheck(Map<String, Object> data) {
		PlatformRequest.orderFinishCheck(PlatformModule.getInstance().getActivity(), data);
	}

	public void orderListCheck(Map<String, Object> data) {
		PlatformRequest.orderListCheck(PlatformModule.getInstance().getActivity(), data);
	}

	/**
	 * 消费模式(pay_mode 2)下立即拉取一次未消费订单, 结果以 purchases 回调
	 */
	public void purchases(Map<String, Object> data) {
		// Runs the same PayApi step that enterGame runs.
		PayApi.get().enterGame();
	}

	/**
	 * 消费模式下通知服务端订单已发货, orders 为 "|" 分隔的订单
	 */
	public void consume(Map<String, Object> data) {
		// The orders string is passed through unsplit, and it is "" when the key is missing.
		PayApi.get().consume(getString(data, BCoreConst.platform.KEY_ORDERS));
	}

	public void openPrivacy(Map<String, Object> data) {
		// openPrivacy passes 2 and openUserService passes 1 to WebDialog.showme.
		showWeb(2);
	}

	public void openUserService(Map<String, Object> data) {
		showWeb(1);
	}

	private void showWeb(final int tag) {
		final Activity activity = PlatformModule.getInstance().getActivity();
		// The activity must be non-null, and the dialog is built on the UI thread.
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				new WebDialog(activity).showme(tag);
			}
		});
	}

	public Object report(Map<String, Object> data) {
		// Delegates to the stats module through the module manager and returns its result
		// unchanged.
		return BCoreModuleManager.getInstance().invoke("stats", BCoreConst.stats.FUNC_REPORT, data);
	}

	public Object httpDNSParse(Map<String, Object> data) {
		return BCoreModuleManager.getInstance().invoke("stats", BCoreConst.stats.FUNC_GET_DNS_DATA, data);
	}

	public Object reportNetworkInfo(Map<String, Object> data) {
		return BCoreModuleManager.getInstance().invoke("stats", BCoreConst.stats.FUNC_REPORT_NETINFO_DATA, data);
	}

	// ---------------- 生命周期 ----------------

	public void onStart() {
		// Lifecycle flag keys such as onStartGame differ from the SDK method names, so flag lists
		// must use these exact keys.
		callSdks(new String[] {"onStartGame"}, new SdkCall() {
			@Override
			public void call(PlatformTmp sdk) {
				sdk.onStart();
			}
		});
	}

	public void onRestart() {
		callSdks(new String[] {"onRestartGame"}, new SdkCall() {
			@Override
			public void call(PlatformTmp sdk) {
				sdk.onRestart();
			}
		});
	}

	public void onResume() {
		callSdks(new String[] {"onResumeGame"}, new SdkCall() {
			@Override
			public void call(PlatformTmp sdk) {
				sdk.onResume();
			}
		});
	}

	public void onPause() {
		callSdks(new String[] {"onPauseGame"}, new SdkCall() {
			@Override
			public void call(PlatformTmp sdk) {
				sdk.onPause();
			}
		});
	}

	public void onStop() {
		callSdks(new String[] {"onStopGame"}, new SdkCall() {
			@Override
			public void call(PlatformTmp sdk) {
				sdk.onStop();
			}
		});
	}

	public void onDestroy() {
		// Only forwards the event. mSdks is not cleared, so the loaded SDKs stay registered
		// afterwards.
		callSdks(new String[] {"onDestroy"}, new SdkCall() {
			@Override
			public void call(PlatformTmp sdk) {
				sdk.onDestroy();
			}
		});
	}

	public void onNewIntent(final Intent intent) {
		callSdks(new String[] {"onNewIntent"}, new SdkCall() {
			@Override
			public void call(PlatformTmp sdk) {
				sdk.onNewIntent(intent);
			}
		});
	}

	public void onSaveInstanceState(final Bundle bundle) {
		callSdks(new String[] {"onSaveInstanceState"}, new SdkCall() {
			@Override
			public void call(PlatformTmp sdk) {
				sdk.onSaveInstanceState(bundle);
			}
		});
	}

	public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
		callSdks(new String[] {"onActivityResult"}, new SdkCall() {
			@Override
			public void call(PlatformTmp sdk) {
				sdk.onActivityResult(requestCode, resultCode, data);
			}
		});
	}

	public void onConfigurationChanged(final Configuration config) {
		callSdks(new String[] {"onConfigurationChanged"}, new SdkCall() {
			@Override
			public void call(PlatformTmp sdk) {
				sdk.onConfigurationChanged(config);
			}
		});
	}

	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		BCoreLog.d("onRequestPermissionsResult: " + requestCode);
	}
}
