/*
 * Shows a centred, fixed-size dialog that lists the Google refund orders carried by the Session in
 * the launching intent. Choosing an order forwards it to LoginManager and closes the activity. A
 * click on the layout opens the customer service web page, throttled so that clicks less than two
 * seconds after the last accepted one are ignored.
 */
package com.elvano.sdk.gtarcade.ko.module.login;

import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.elvano.sdk.gtarcade.ko.callback.ItemCallback;
import com.elvano.sdk.gtarcade.ko.common.util.GtaLog;
import com.elvano.sdk.gtarcade.ko.common.util.LayoutUtils;
import com.elvano.sdk.gtarcade.ko.config.SdkConfig;
import com.elvano.sdk.gtarcade.ko.module.BaseModel;
import com.elvano.sdk.gtarcade.ko.module.SdkActivity;
import com.elvano.sdk.gtarcade.ko.module.SdkManager;
import com.elvano.sdk.gtarcade.ko.module.base.GoogleOrderInfo;
import com.elvano.sdk.gtarcade.ko.module.base.response.InitConfig;
import com.elvano.sdk.gtarcade.ko.module.base.response.Session;
import com.elvano.sdk.gtarcade.ko.module.login.view.GoogleRefundOrderLayout;
import com.elvano.sdk.gtarcade.ko.module.web.WebManager;

import java.util.List;

public class GoogleRefundOrderModel extends BaseModel {

	// 客服链接两次跳转的最小间隔，以及最后一次跳转的时间
	private long mTimeOut = 2000;
	/**
	 * Starts at 0, so the first click is always accepted because the current time is far above the
	 * 2000 ms window.
	 */
	private long mLastLinkTime = 0;
	/**
	 * Stays null when the intent carries no Session, and is passed to the layout as it is.
	 */
	private List<GoogleOrderInfo> listInfo;
	
	public GoogleRefundOrderModel(SdkActivity activity, Intent intent) {
		mSdkActivity = activity;
		Session session = (Session) intent.getSerializableExtra("googleRefundOrderInfo");
		if (session != null) {
			listInfo = session.getRefundOrders();
		}
		// Field initialisers run before this constructor body, so itemCallback and
		// mCustomerService are already set when handed to the layout.
		GoogleRefundOrderLayout mLayout = new GoogleRefundOrderLayout(activity, listInfo, itemCallback);
		mLayout.setOnClickListener(mCustomerService);
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.WRAP_CONTENT);
		// The fixed 330 x 378 dp size overrides the MATCH_PARENT and WRAP_CONTENT passed to the
		// constructor.
		params.width = LayoutUtils.dpToPx(mSdkActivity, 330);
		params.height = LayoutUtils.dpToPx(mSdkActivity, 378);
		params.gravity = Gravity.CENTER;
		mSdkActivity.setContentView(mLayout, params);
	}
	
	ItemCallback itemCallback = new ItemCallback() {
		
		@Override
		public void callPay(GoogleOrderInfo orderInfo) {
			// The order is handed to LoginManager before the activity finishes.
			LoginManager.getInstance().googleRefundCallback(orderInfo);
			paymentOrderFinish();
		}

      };
      
	/**
	 * 支付订单流程结束
	 */
	private void paymentOrderFinish() {
		if (mSdkActivity != null) {
			finish(mSdkActivity);
		}
	}

	/**
	 * 打开客服页面的点击事件
	 */
	private View.OnClickListener mCustomerService = new View.OnClickListener() {

		public void onClick(View v) {
			// Example: an accepted click at 10000 ms blocks a click at 11500 (difference 1500 <
			// 2000), and a click at 12100 is accepted; only accepted clicks move mLastLinkTime.
			if (System.currentTimeMillis() - mLastLinkTime < mTimeOut) {
				GtaLog.d("跳转需要时间,高抬贵手");
				return;
			}
			mLastLinkTime = System.currentTimeMillis();
			// 调用客服接口打开网页
			String gameId = SdkManager.getInstance().getConfig().getGameId();

			// 配置参数
			String configUrl = "";
			InitConfig initConfig = SdkConfig.getInstance().getSupportConfig();
			if (initConfig != null) {
				configUrl = initConfig.getValue();
			}
			// The page address carries the game id from SdkManager's config as its query value.
			String address = "https://support.vendor.example/search?gid=" + gameId;
			WebManager.getInstance().customerService(mSdkActivity, address);
		}
	};
      
      @Override
      public void onDestroy() {
      	super.onDestroy();
      }

}
