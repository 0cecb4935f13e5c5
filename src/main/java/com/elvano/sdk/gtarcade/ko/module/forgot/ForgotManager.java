/*
 * Runs the account-recovery flows. One group of methods opens recovery screens by starting
 * SdkActivity with a class-name string under the "model" extra, plus the account name, email,
 * phone, reset token or return page. The other group posts form requests through one shared
 * GtarcadeHttp and reports the parsed reply to an OnRequestListener. Each request method builds
 * RequestParams, passes them to Tools.completeRequest, sends them with POST and, on success,
 * unwraps a typed payload from the response. Two screen launchers also store their return page in
 * fields of the lazily created singleton, where the getters can read it until the next launch
 * overwrites it.
 */
package com.elvano.sdk.gtarcade.ko.module.forgot;

import android.content.Context;
import android.content.Intent;

import com.elvano.android.framework.exception.HttpException;
import com.elvano.android.framework.http.RequestParams;
import com.elvano.android.framework.http.client.HttpRequest;
import com.elvano.sdk.gtarcade.ko.callback.ProgressRequestCallback;
import com.elvano.sdk.gtarcade.ko.common.util.GtarcadeHttp;
import com.elvano.sdk.gtarcade.ko.common.util.PreferenceTools;
import com.elvano.sdk.gtarcade.ko.common.util.ToastUtils;
import com.elvano.sdk.gtarcade.ko.common.util.Tools;
import com.elvano.sdk.gtarcade.ko.constant.H;
import com.elvano.sdk.gtarcade.ko.module.SdkActivity;
import com.elvano.sdk.gtarcade.ko.module.base.FindUserNameVerify;
import com.elvano.sdk.gtarcade.ko.module.base.OnRequestListener;
import com.elvano.sdk.gtarcade.ko.module.base.ResetPswTokenVerify;
import com.elvano.sdk.gtarcade.ko.module.base.SendEmailVerify;
import com.elvano.sdk.gtarcade.ko.module.base.SendSMSVerify;
import com.elvano.sdk.gtarcade.ko.module.base.UserBindVerify;
import com.elvano.sdk.gtarcade.ko.module.base.response.BaseResponse;
import com.elvano.sdk.gtarcade.ko.module.base.response.CheckBindResponse;
import com.elvano.sdk.gtarcade.ko.module.base.response.CheckEmailResponse;
import com.elvano.sdk.gtarcade.ko.module.base.response.CheckSMSResponse;
import com.elvano.sdk.gtarcade.ko.module.base.response.FindUserResponse;
import com.elvano.sdk.gtarcade.ko.module.base.response.ResetPswResponse;

/**
 * A singleton: the constructor is private, so every caller shares the one instance handed out by
 * getInstance, along with its HTTP client and stored return pages.
 */
public class ForgotManager {
	/**
	 * Created on the first getInstance call and kept in this static field afterwards, so the
	 * return-page fields below outlive the screens that set them.
	 */
	private static ForgotManager forgotManager;
	/**
	 * Built once in the constructor and reused by every request method below.
	 */
	private GtarcadeHttp mHttpUtils;

	// 使用哪个页面的账号验证
	private String pswByAccountReturnPage;

	/**
	 * Written only by forgotAccount and read through getForgotAccountReturnPage; it is null until
	 * forgotAccount has run at least once.
	 */
	private String forgotAccountReturnPage;

	private ForgotManager() {
		mHttpUtils = new GtarcadeHttp();
	}

	/**
	 * Being synchronized, two threads that race on the first call cannot each create an instance,
	 * so both get the same object and the same stored state.
	 */
	public synchronized static ForgotManager getInstance() {
		if (forgotManager == null) {
			forgotManager = new ForgotManager();
		}
		return forgotManager;
	}

	/**
	 * 复制邮箱链接发送成功页面
	 */
	public void copyEmailSuccess(Context context, String goToPage) {
		Intent gtAccountIntent = new Intent(context, SdkActivity.class);
		gtAccountIntent.putExtra("model", "com.elvano.sdk.gtarcade.ko.module.forgot.CopyEmailSuccessModel");
		// The Context passed in may not be an Activity, and Android rejects startActivity from a
		// non-Activity Context unless FLAG_ACTIVITY_NEW_TASK is set, so each launcher here sets
		// it.
		gtAccountIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(gtAccountIntent);
	}

	/**
	 * 找回密码邮件发送成功页面
	 */
	public void sendEmailSuccess(Context context, String goToPage) {
		Intent gtAccountIntent = new Intent(context, SdkActivity.class);
		gtAccountIntent.putExtra("model", "com.elvano.sdk.gtarcade.ko.module.forgot.EmailSuccessSendModel");
		gtAccountIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(gtAccountIntent);
	}

	/**
	 * 通过用户名找回
	 */
	public void forgotPswByAccountLayout(Context context, String name,
			String goToPage) {
		// The page is kept in the singleton before the launch and also sent as the go_to_page
		// extra, so it can be read later either from the intent or through
		// getPswByAccountReturnPage.
		pswByAccountReturnPage = goToPage;
		Intent gtAccountIntent = new Intent(context, SdkActivity.class);
		gtAccountIntent.putExtra("model",
				"com.elvano.sdk.gtarcade.ko.module.forgot.ForgotPswByAccountModel");
		gtAccountIntent.putExtra("account_name", name);
		gtAccountIntent.putExtra("go_to_page", goToPage);
		gtAccountIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(gtAccountIntent);
	}

	/**
	 * Returns the goToPage from the most recent forgotPswByAccountLayout call, or null if that
	 * method has never run.
	 */
	public String getPswByAccountReturnPage() {
		return pswByAccountReturnPage;
	}

	/**
	 * 找回用户
	 */
	public void forgotAccount(Context context, String goToPage) {
		// Mirrors forgotPswByAccountLayout but stores into its own field, so the two flows keep
		// separate return pages and do not overwrite each other.
		forgotAccountReturnPage = goToPage;
		Intent gtAccountIntent = new Intent(context, SdkActivity.class);
		gtAccountIntent.putExtra("model", "com.elvano.sdk.gtarcade.ko.module.forgot.ForgotAccountModel");
		gtAccountIntent.putExtra("go_to_page", goToPage);
		gtAccountIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(gtAccountIntent);
	}

	public String getForgotAccountReturnPage() {
		return forgotAccountReturnPage;
	}

	/**
	 * 找回密码
	 */
	public void forgotPassword(Context context, String name, String email,
			String phone, String goToPage) {
		// Unlike the two launchers above, this one keeps goToPage only in the intent and stores
		// nothing in the singleton.
		Intent gtAccountIntent = new Intent(context, SdkActivity.class);
		gtAccountIntent.putExtra("model", "com.elvano.sdk.gtarcade.ko.module.forgot.ForgotPasswordModel");
		gtAccountIntent.putExtra("account_name", name);
		gtAccountIntent.putExtra("email", email);
		gtAccountIntent.putExtra("phone", phone);
		gtAccountIntent.putExtra("go_to_page", goToPage);
		gtAccountIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(gtAccountIntent);
	}

	/**
	 * 重置密码
	 */
	public void resetPassword(Context context, String resetToken, String name,
			String goToPage) {
		Intent gtAccountIntent = new Intent(context, SdkActivity.class);
		gtAccountIntent.putExtra("model", "com.elvano.sdk.gtarcade.ko.module.forgot.ResetPasswordModel");
		gtAccountIntent.putExtra("go_to_page", goToPage);
		// The key is the camel-case "resetToken", while the other extras use snake case, so the
		// receiving screen must read this exact spelling.
		gtAccountIntent.putExtra("resetToken", resetToken);
		gtAccountIntent.putExtra("account_name", name);
		gtAccountIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(gtAccountIntent);
	}

	/**
	 * 验证号码邮箱是否有绑定过
	 * 
	 * @param type
	 *            类型 EMAIL(邮箱) MOBILE(手机)
	 * @param secure
	 *            邮箱或手机号码
	 * @param listener
	 */
	public void checkBind(final Context context, String type, String secure,
			final OnRequestListener<BaseResponse> listener) {
		// type and secure are sent exactly as given and are not checked here, so an unexpected
		// type value reaches the server unchanged.
		RequestParams params = new RequestParams();
		params.addBodyParameter("type", type);
		params.addBodyParameter("secure", secure);
		// Called after all body parameters are added and before send, so whatever it does to the
		// request works on the full parameter set.
		Tools.completeRequest(params);
		mHttpUtils.send(HttpRequest.HttpMethod.POST, H.CHECK_BIND, params,
				new ProgressRequestCallback<BaseResponse>(context, Tools.getString(
						context, "gtako_detecting")) {

					@Override
					public void onSuccess(BaseResponse data) {
						// The base class handles every reply first, before the null check,
						// including a null one.
						super.onSuccess(data);
						// A null reply only shows the localized gtako_data_exception toast and
						// returns, so in that case the caller gets neither onSuccess nor onFailed.
						if (data == null) {
							ToastUtils.show(context, Tools.getString(context,
									"gtako_data_exception"));
							return;
						}
						// isSuccess picks the branch; on failure the server's status code and desc
						// text are forwarded as they came.
						if (data.isSuccess()) {
							if (listener != null) {
								// This request passes the whole BaseResponse to the listener, not
								// a nested object as most other requests do.
								listener.onSuccess(data);
							}
						} else {
							listener.onFailed(data.getStatus(), data.getDesc());
						}
					}

				});
	}

	/**
	 * 校验邮箱是否正确
	 * 
	 * @param context
	 * @param email
	 *            邮箱
	 * @param listener
	 */
	public void sendEmailCodeVerify(final Context context, String email,
			final OnRequestListener<SendEmailVerify> listener) {
		RequestParams params = new RequestParams();
		params.addBodyParameter("email", email);
		Tools.completeRequest(params);
		mHttpUtils.send(HttpRequest.HttpMethod.POST, H.SEND_EMAIL_CODE_VERIFY, params,
				new ProgressRequestCallback<CheckEmailResponse>(context,
						Tools.getString(context, "gtako_detecting")) {

					@Override
					public void onSuccess(CheckEmailResponse data) {
						super.onSuccess(data);
						if (data == null) {
							ToastUtils.show(context, Tools.getString(context,
									"gtako_data_exception"));
							return;
						}
						if (data.isSuccess()) {
							if (listener != null) {
								// Only the SendEmailVerify object nested in the CheckEmailResponse
								// reaches the listener; the wrapper's status and desc are used
								// only on the failure path.
								listener.onSuccess(data.getSendEmailVerify());
							}
						} else {
							listener.onFailed(data.getStatus(), data.getDesc());
						}
					}

				});
	}

	/**
	 * 发送邮箱验证码
	 * 
	 * @param context
	 * @param email
	 *            邮箱
	 * @param email_token
	 *            发送邮箱验证码时返回
	 * @param listener
	 */
	public void sendEmailCode(final Context context, String type,
			String email, String email_token,
			final OnRequestListener<BaseResponse> listener) {
		RequestParams params = new RequestParams();
		params.addBodyParameter("email", email);
		// Besides the email and the token, the caller's type string is sent so the server can tell
		// which flow the code is for; it is passed through without checks.
		params.addBodyParameter("type", type);
		params.addBodyParameter("email_token", email_token);
		Tools.completeRequest(params);
		mHttpUtils.send(HttpRequest.HttpMethod.POST, H.SEND_EMAIL_CODE, params,
				new ProgressRequestCallback<BaseResponse>(context, Tools.getString(
						context, "gtako_detecting")) {

					@Override
					public void onSuccess(BaseResponse data) {
						super.onSuccess(data);
						if (data == null) {
							ToastUtils.show(context, Tools.getString(context,
									"gtako_data_exception"));
							return;
						}
						if (data.isSuccess()) {
							if (listener != null) {
								listener.onSuccess(data);
							}
						} else {
							listener.onFailed(data.getStatus(), data.getDesc());
						}
					}

				});
	}

	/**
	 * The SMS counterpart of sendEmailCodeVerify: posts the mobile number and, on success, hands
	 * the listener the SendSMSVerify object nested in CheckSMSResponse.
	 */
	public void sendSmsCodeVerify(final Context context, String mobile,
			final OnRequestListener<SendSMSVerify> listener) {
		RequestParams params = new RequestParams();
		params.addBodyParameter("mobile", mobile);
		Tools.completeRequest(params);
		mHttpUtils.send(HttpRequest.HttpMethod.POST, H.SEND_SMS_CODE_VERIFY, params,
				new ProgressRequestCallback<CheckSMSResponse>(context,
						Tools.getString(context, "gtako_detecting")) {

					@Override
					public void onSuccess(CheckSMSResponse data) {
						super.onSuccess(data);
						if (data == null) {
							ToastUtils.show(context, Tools.getString(context,
									"gtako_data_exception"));
							return;
						}
						if (data.isSuccess()) {
							if (listener != null) {
								listener.onSuccess(data.getSendSMSVerify());
							}
						} else {
							listener.onFailed(data.getStatus(), data.getDesc());
						}
					}

				});
	}

	/**
	 * 发送短信
	 * 
	 * @param context
	 * @param mobile
	 * @param sms_token
	 *            发送短信验证码时返回
	 * @param listener
	 */
	public void sendSMSCode(final Context context, String type, String mobile,
			String sms_token, final OnRequestListener<SendSMSVerify> listener) {
		RequestParams params = new RequestParams();
		params.addBodyParameter("mobile", mobile);
		params.addBodyParameter("type", type);
		params.addBodyParameter("sms_token", sms_token);
		Tools.completeRequest(params);
		// The reply parses as CheckSMSResponse, the same type sendSmsCodeVerify uses, so this
		// listener also receives a SendSMSVerify, not a BaseResponse as sendEmailCode's does.
		mHttpUtils.send(HttpRequest.HttpMethod.POST, H.SEND_SMS_CODE, params,
				new ProgressRequestCallback<CheckSMSResponse>(context,
						Tools.getString(context, "gtako_detecting")) {

					@Override
					public void onSuccess(CheckSMSResponse data) {
						super.onSuccess(data);
						if (data == null) {
							ToastUtils.show(context, Tools.getString(context,
									"gtako_data_exception"));
							return;
						}
						if (data.isSuccess()) {
							if (listener != null) {
								listener.onSuccess(data.getSendSMSVerify());
							}
						} else {
							listener.onFailed(data.getStatus(), data.getDesc());
						}
					}

				});
	}

	/**
	 * 验证短信验证码
	 * 
	 * @param context
	 * @param mobile
	 *            手机号码
	 * @param code
	 *            短信验证码
	 * @param sms_session_id
	 * @param listener
	 */
	public void findUserByPhone(final Context context, String mobile,
			String code, String sms_session_id,
			final OnRequestListener<FindUserNameVerify> listener) {
		RequestParams params = new RequestParams();
		// The mobile argument goes out under the body key "phone", not "mobile" as in the two
		// SMS-sending requests.
		params.addBodyParameter("phone", mobile);
		params.addBodyParameter("code", code);
		// sms_session_id is required here but has no email counterpart: findUserByEmail sends only
		// the address and the code.
		params.addBodyParameter("sms_session_id", sms_session_id);
		Tools.completeRequest(params);
		mHttpUtils.send(HttpRequest.HttpMethod.POST, H.FIND_USER_BY_PHONE, params,
				new ProgressRequestCallback<FindUserResponse>(context,
						Tools.getString(context, "gtako_detecting")) {

					@Override
					public void onSuccess(FindUserResponse data) {
						super.onSuccess(data);
						if (data == null) {
							ToastUtils.show(context, Tools.getString(context,
									"gtako_data_exception"));
							return;
						}
						if (data.isSuccess()) {
							if (listener != null) {
								// On success the listener receives the FindUserNameVerify nested
								// in FindUserResponse, which carries what the server returns for
								// the matched account.
								listener.onSuccess(data.getFindUserNameVerify());
							}
						} else {
							listener.onFailed(data.getStatus(), data.getDesc());
						}
					}

				});
	}

	/**
	 * 验证邮箱验证码
	 * 
	 * @param context
	 * @param email
	 *            邮箱
	 * @param code
	 *            邮箱验证码
	 * @param listener
	 */
	public void findUserByEmail(final Context context, String email,
			String code, final OnRequestListener<FindUserNameVerify> listener) {
		RequestParams params = new RequestParams();
		params.addBodyParameter("email", email);
		params.addBodyParameter("code", code);
		Tools.completeRequest(params);
		mHttpUtils.send(HttpRequest.HttpMethod.POST, H.FIND_USER_BY_EMAIL, params,
				new ProgressRequestCallback<FindUserResponse>(context,
						Tools.getString(context, "gtako_detecting")) {

					@Override
					public void onSuccess(FindUserResponse data) {
						super.onSuccess(data);
						if (data == null) {
							ToastUtils.show(context, Tools.getString(context,
									"gtako_data_exception"));
							return;
						}
						if (data.isSuccess()) {
							if (listener != null) {
								listener.onSuccess(data.getFindUserNameVerify());
							}
						} else {
							listener.onFailed(data.getStatus(), data.getDesc());
						}
					}

				});
	}

	/**
	 * 根据手机号码找回密码(重置密码)
	 * 
	 * @param context
	 * @param phone
	 *            手机号码
	 * @param code
	 *            短信验证码
	 * @param sms_session_id
	 * @param username
	 *            用户名
	 * @param listener
	 */
	public void findPswByPhone(final Context context, String phone,
			String code, String sms_session_id, String username,
			final OnRequestListener<ResetPswTokenVerify> listener) {
		RequestParams params = new RequestParams();
		params.addBodyParameter("phone", phone);
		params.addBodyParameter("code", code);
		params.addBodyParameter("sms_session_id", sms_session_id);
		// The username is sent along with the phone, code and session id, so the server resets the
		// password for that named account rather than for any account bound to the number.
		params.addBodyParameter("username", username);
		Tools.completeRequest(params);
		mHttpUtils.send(HttpRequest.HttpMethod.POST, H.FIND_PSW_BY_PHONE, params,
				new ProgressRequestCallback<ResetPswResponse>(context,
						Tools.getString(context, "gtako_detecting")) {

					@Override
					public void onSuccess(ResetPswResponse data) {
						super.onSuccess(data);
						if (data == null) {
							ToastUtils.show(context, Tools.getString(context,
									"gtako_data_exception"));
							return;
						}
						if (data.isSuccess()) {
							if (listener != null) {
								// The listener receives the ResetPswTokenVerify object unwrapped
								// from ResetPswResponse, not the response itself.
								listener.onSuccess(data.getResetPswTokenVerify());
							}
						} else {
							listener.onFailed(data.getStatus(), data.getDesc());
						}
					}

				});

	}

	/**
	 * 根据邮箱找回密码(重置密码)
	 * 
	 * @param context
	 * @param email
	 *            邮箱
	 * @param code
	 *            邮箱验证码
	 * @param username
	 *            用户名
	 * @param listener
	 */
	public void findPswByEmail(final Context context, String email,
			String code, String username,
			final OnRequestListener<ResetPswTokenVerify> listener) {
		RequestParams params = new RequestParams();
		params.addBodyParameter("email", email);
		params.addBodyParameter("code", code);
		// Same as findPswByPhone but keyed by email, and no session id is sent.
		params.addBodyParameter("username", username);
		Tools.completeRequest(params);
		mHttpUtils.send(HttpRequest.HttpMethod.POST, H.FIND_PSW_BY_EMAIL, params,
				new ProgressRequestCallback<ResetPswResponse>(context,
						Tools.getString(context, "gtako_detecting")) {

					@Override
					public void onSuccess(ResetPswResponse data) {
						super.onSuccess(data);
						if (data == null) {
							ToastUtils.show(context, Tools.getString(context,
									"gtako_data_exception"));
							return;
						}
						if (data.isSuccess()) {
							if (listener != null) {
								listener.onSuccess(data.getResetPswTokenVerify());
							}
						} else {
							listener.onFailed(data.getStatus(), data.getDesc());
						}
					}

				});

	}

	/**
	 * 获取用户绑定信息
	 * 
	 * @param context
	 * @param name
	 *            用户名
	 * @param listener
	 */
	public void getBind(final Context context, String name,
			final OnRequestListener<UserBindVerify> listener) {
		RequestParams params = new RequestParams();
		// The name argument is sent under the body key "username".
		params.addBodyParameter("username", name);
		Tools.completeRequest(params);
		mHttpUtils.send(HttpRequest.HttpMethod.POST, H.GET_BIND, params,
				new ProgressRequestCallback<CheckBindResponse>(context,
						Tools.getString(context, "gtako_detecting")) {

					@Override
					public void onSuccess(CheckBindResponse data) {
						super.onSuccess(data);
						if (data == null) {
							ToastUtils.show(context, Tools.getString(context,
									"gtako_data_exception"));
							return;
						}
						if (data.isSuccess()) {
							if (listener != null) {
								// The listener gets only the UserBindVerify nested in the
								// CheckBindResponse, whereas getBindByAccount passes the whole
								// CheckBindResponse.
								listener.onSuccess(data.getUserBindVerify());
							}
						} else {
							listener.onFailed(data.getStatus(), data.getDesc());
						}
					}

				});

	}
	
	
	/**
	 * 获取用户绑定信息
	 * 
	 * @param context
	 * @param listener
	 */
	public void getBindByAccount(final Context context,
			final OnRequestListener<CheckBindResponse> listener) {
		RequestParams params = new RequestParams();
		// The account is not a parameter: it is read from preferences under the key "uuid", so
		// this request uses whatever value is stored there at call time.
		String account = PreferenceTools.getString(context, "uuid");
		params.addBodyParameter("account", account);
		Tools.completeRequest(params);
		mHttpUtils.send(HttpRequest.HttpMethod.POST, H.GET_BIND_BY_ACCOUNT, params,
				new ProgressRequestCallback<CheckBindResponse>(context,
						false) {

					@Override
					public void onSuccess(CheckBindResponse data) {
						super.onSuccess(data);
						// Unlike the other requests, a null reply is reported to the listener as
						// onFailed(500, "error") instead of a toast, so the caller still gets a
						// callback.
						if (data == null) {
							listener.onFailed(500, "error");
							return;
						}
						if (data.isSuccess()) {
							if (listener != null) {
								listener.onSuccess(data);
							}
						} else {
							listener.onFailed(data.getStatus(), data.getDesc());
						}
					}
					
					// This is the only request that overrides onFailure. After the base handling
					// runs, the listener receives code 1 with the localized gtako_network_error
					// text. A caller can therefore tell a transport failure (1) from a missing
					// reply (500) or a server status.
					@Override
	                public void onFailure(HttpException error, String msg)
	                {
	                    super.onFailure(error, msg);
	                    listener.onFailed(1,
	                            Tools.getString(context, "gtako_network_error"));
	                }

				});

	}

}
