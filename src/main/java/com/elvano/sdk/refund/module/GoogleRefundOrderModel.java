/*
 * Builds the refund order page inside RefundSdkActivity from the RefundOrderData carried in the
 * launching intent, and routes its events back through RefundOrderManager. Choosing an order
 * forwards it to the host callback and finishes the activity; the customer-service button passes a
 * support URL through the extension callback. The static flag Constants.GOOGLE_ORDER_MODEL_EXIT is
 * reset here and set to 1 only on the payment path, so onDestroy can tell a payment exit from any
 * other close.
 */
package com.elvano.sdk.refund.module;

import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.elvano.sdk.refund.RefundSdkActivity;
import com.elvano.sdk.refund.RefundSdkManager;
import com.elvano.sdk.refund.base.RefundOrderData;
import com.elvano.sdk.refund.base.RefundOrderDetailsInfo;
import com.elvano.sdk.refund.callback.ItemCallback;
import com.elvano.sdk.refund.common.RefundLog;
import com.elvano.sdk.gtarcade.ko.common.util.LayoutUtils;
import com.elvano.sdk.refund.constant.Constants;
import com.elvano.sdk.refund.module.view.GoogleRefundOrderLayout;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GoogleRefundOrderModel extends BaseModel {
	/** 是否强制显示 */
	private boolean isForceShow = true;
	/** 补单信息列表 */
	private List<RefundOrderDetailsInfo> listInfo;

	public GoogleRefundOrderModel(RefundSdkActivity sdkActivity, Intent intent) {
		mSdkActivity = sdkActivity;
		// Reset for each new page so onDestroy reports an abnormal close unless paymentOrderFinish
		// runs first.
		Constants.GOOGLE_ORDER_MODEL_EXIT = 0;
		RefundOrderData orderData = (RefundOrderData) intent.getSerializableExtra(Constants.GOOGLE_REFUND_ORDER_INFO);
		if (orderData != null) {
			isForceShow = orderData.isForceShow();
			listInfo = orderData.getRefundOrders();
		} else {
			RefundLog.d("orderData为空");
		}
		RefundLog.d("是否强制显示 = " + isForceShow);
		GoogleRefundOrderLayout mLayout = new GoogleRefundOrderLayout(sdkActivity, listInfo, isForceShow, itemCallback);
		mLayout.setBottomOnClickListener(mCustomerService);
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
		// Width and height override the MATCH_PARENT/WRAP_CONTENT given above, giving a fixed 330
		// by 310 dp box centred on screen.
		params.width = LayoutUtils.dpToPx(mSdkActivity, 330);
		params.height = LayoutUtils.dpToPx(mSdkActivity, 310);
		params.gravity = Gravity.CENTER;
		mSdkActivity.setContentView(mLayout, params);
	}

	@Override
	public boolean onBackPressed() {
		return this.isForceShow;
	}

	ItemCallback itemCallback = new ItemCallback() {

		@Override
		public void callPay(RefundOrderDetailsInfo orderInfo) {
			RefundOrderManager.getInstance().googleRefundOrderCallback(orderInfo);
			paymentOrderFinish();
		}

	};

	@Override
	public void onDestroy() {
		if (Constants.GOOGLE_ORDER_MODEL_EXIT == 0
				&& Constants.EXIT_TYPE == Constants.GOOGLE_ORDER_MODEL_EXIT) {
			RefundLog.d("异常关闭了谷歌订单页");
			// A force-shown page reports onFailed; otherwise the flow ends via onFinish with this
			// message.
			if (this.isForceShow) {
				RefundOrderManager.getInstance().googleOrderFailedCallback();
			} else {
				RefundOrderManager.getInstance().googleOrderFinishCallback("异常关闭了谷歌订单页");
			}
		}
		super.onDestroy();
	}

	private void paymentOrderFinish() {
		if (mSdkActivity != null) {
			// Set before finish() so the onDestroy that follows sees 1 and skips the
			// abnormal-close callbacks.
			Constants.GOOGLE_ORDER_MODEL_EXIT = 1;
			mSdkActivity.finish();
		}
	}

	private View.OnClickListener mCustomerService = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			String gameId = RefundSdkManager.getInstance().getConfig().getGameId();
			Map<String, Object> maps = new HashMap<>();
			maps.put("url", "https://support.gamesdk.example/search?gid=" + gameId);
			RefundOrderManager.getInstance().googleOrderOtherCallback("customerService", maps);
		}
	};

}
