package com.mellerel.framework.platform;

import com.mellerel.bcore.platform.internal.PlatformHttp;
import com.mellerel.bcore.platform.internal.callback.IOrderCallback;
import com.mellerel.bcore.platform.internal.callback.IVerifyCallback;

/**
 * 平台SDK 的内部实现对象
 */
public class MelleRelComImpl {

	/**
	 * 生成token
	 * @param session_id 登陆时和平台交互的session_id
	 * @return token
	 */
	public static String generateToken(String session_id) {
		// Only delegates to generateTokenEx. Both return the same token.
		return generateTokenEx(session_id);
	}
	
	/**
	 * 生成token
	 * @param session_id 登陆时和平台交互的session_id
	 * @return token
	 */
	public static String generateTokenEx(String session_id) {
		return PlatformHttp.generateToken(session_id);
	}
	
	/**
	 * 接口: 登陆验证接口
	 *
	 * @param uid
	 *            用户id<br>
	 * @param token
	 *            token<br>
	 *
	 * @param callBack
	 *            IVerifyCallBack<br>
	 */
	public static void loginVerify(String uid, String token, final IVerifyCallBack callBack) {
		// Adapts the PlatformHttp result to the caller's IVerifyCallBack. A null callBack means
		// the result is dropped silently.
		PlatformHttp.loginVerify(uid, token, new IVerifyCallback() {
			public void onFinish(int status, String msg) {
				if (callBack != null) {
					callBack.callBack(status, msg);
				}
			}
		});
	}


	/**
	 * 接口: 订单接口
	 *
	 * @param amount
	 *            金额<br>
	 * @param productId
	 *           产品编码
	 * @param productName
	 *           产品名称
	 * @param roleId
	 *            角色Id<br>
	 * @param callBack
	 *            IGetOrderIdCallBack<br>
	 */
	public static void getOrderId(int amount, String userId, String paymentSdkId, String serverId, int channelId,
                                  String deviceId, String productId, String productName, String roleId, String time,
                                  String customData, String language, String region, String currency,
                                  final IGetOrderIdCallBack callBack) {
		// Forwards all order fields to PlatformHttp in the same order. The order id reaches the
		// callback only when callBack is non-null.
		PlatformHttp.getOrderId(amount, userId, paymentSdkId, serverId, channelId, deviceId, productId, productName,
                roleId, time, customData, language, region, currency, new IOrderCallback() {
			public void onFinish(int status, String msg,
								 String orderId) {
				if (callBack != null) {
					callBack.callBack(status, msg, orderId);
				}
			}
		});
	}
}
