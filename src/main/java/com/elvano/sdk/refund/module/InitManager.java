/*
 * Runs SDK initialisation: validates the game and operator ids, posts them as a signed request to
 * the init endpoint, and stores the server's boolean result in SdkConfig as the flag for
 * requesting refund orders. The outcome reaches the caller's RefundInitCallback as onSuccess or
 * onFailed. The singleton keeps the latest context and callback, so a second init call replaces
 * the callback for any request still in flight.
 */
package com.elvano.sdk.refund.module;

import android.content.Context;
import android.text.TextUtils;

import com.elvano.android.framework.JsonUtils;
import com.elvano.android.framework.exception.HttpException;
import com.elvano.android.framework.http.RequestParams;
import com.elvano.android.framework.http.client.HttpRequest;
import com.elvano.sdk.refund.base.ConfigResponse;
import com.elvano.sdk.refund.callback.ProgressRequestCallback;
import com.elvano.sdk.refund.callback.RefundInitCallback;
import com.elvano.sdk.refund.common.RefundLog;
import com.elvano.sdk.refund.common.util.RefundHttp;
import com.elvano.sdk.refund.common.util.Tools;
import com.elvano.sdk.refund.config.RefundConfig;
import com.elvano.sdk.refund.config.SdkConfig;
import com.elvano.sdk.refund.constant.Constants;
import com.elvano.sdk.refund.constant.H;

/**
 * 初始化接口数据请求类
 * 
 */
public final class InitManager {

	private static InitManager sInitManager;
	private RefundHttp mHttpUtils;
	private RefundInitCallback mRefundInitCallback = null;
	private Context mContext;

	public static synchronized InitManager getInstance() {
		if (null == sInitManager) {
			sInitManager = new InitManager();
		}
		return sInitManager;
	}

	private InitManager() {
		mHttpUtils = new RefundHttp();
	}

	/** 退款补单初始化 */
	public void init(Context context, RefundConfig config, RefundInitCallback initCallback) {
		mContext = context;
		mRefundInitCallback = initCallback;
		// A missing config, game id or operator id fails at once with code -1 and no network
		// request.
		if (null == config || TextUtils.isEmpty(config.getGameId()) || TextUtils.isEmpty(config.getOpId())) {
			if (null != mRefundInitCallback) {
				mRefundInitCallback.onFailed(-1, "初始化失败,初始化需要的值为空");
			}
		} else {
			getConfig(context, config.getGameId(), config.getOpId());
		}

	}

	/** 请求服务端远程配置 */
	public void getConfig(Context context, String gameId, String opId) {
		RequestParams params = new RequestParams();
		params.addBodyParameter("game_id", gameId);
		params.addBodyParameter("op_id", opId);
		// Completes params via Tools with SIGN_KEY after the body fields are in place.
		Tools.completeRequest(context, params, Constants.SIGN_KEY);
		RefundLog.d("url = " + H.INIT + params);
		mHttpUtils.send(HttpRequest.HttpMethod.POST, H.INIT, params, new ProgressRequestCallback<ConfigResponse>(context) {

			@Override
			public void onSuccess(ConfigResponse response) {
				super.onSuccess(response);
				try {
					if (response != null && response.isSuccess()) {
						SdkConfig sdkConfig = SdkConfig.getInstance();
						// Stores the server's data boolean in the SdkConfig singleton before the
						// caller is told of success.
						sdkConfig.setRequestRefundOrder(response.isData());
						if (mRefundInitCallback != null) {
							mRefundInitCallback.onSuccess(response.getCode(), response.getMessage());
						}
					} else {
						if (mRefundInitCallback != null) {
							// A null response fails with -1; a non-success response passes the
							// server's own code and message.
							if (response == null) {
								mRefundInitCallback.onFailed(-1, "初始化失败,服务端返回结果为空");
							} else {
								mRefundInitCallback.onFailed(response.getCode(), response.getMessage());
							}
						}
					}
					RefundLog.d("退款sdk,init->loadConfig: " + JsonUtils.toJSONString(response));
				} catch (Exception err) {
					if (mRefundInitCallback != null) {
						// Any exception thrown above, including one from the caller's callback, is
						// reported through onFailed with the response's own code and message.
						mRefundInitCallback.onFailed(response.getCode(), response.getMessage());
					}
					RefundLog.d("退款sdk,init->loadConfig报错: " + err.toString());
					err.printStackTrace();
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				super.onFailure(error, msg);
				if (mRefundInitCallback != null) {
					// Transport failures and cancellation both report code -1, with the HTTP
					// layer's message or a fixed text.
					mRefundInitCallback.onFailed(-1, msg);
				}
				RefundLog.d("init->loadConfig失败:" + msg);
			}

			@Override
			public void onCancelled() {
				super.onCancelled();
				if (mRefundInitCallback != null) {
					mRefundInitCallback.onFailed(-1, "init请求取消");
				}
				RefundLog.d("init->loadConfig失败,请求取消");
			}
		});
	}

}
