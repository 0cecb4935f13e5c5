/*
 * Builds the order page from a list passed in the launch Intent and loads the game's chosen
 * language for its text. It wires three actions: confirming one order or all of them hands them to
 * BillingManager to consume, and close finishes the activity. Once the page is set up, it appends
 * each listed product id to a comma-separated history in shared preferences and clears
 * Constants.isOpenOoapOrders.
 */
package com.mellerel.forgoogle.ooap;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;

import com.mellerel.forgoogle.BillingManager;
import com.mellerel.forgoogle.Constants;
import com.mellerel.forgoogle.LanguageReader;
import com.mellerel.forgoogle.PluginBase;
import com.mellerel.forgoogle.ooap.view.GoogleOOAPOrderLayout;
import com.elvano.sdk.gtarcade.ko.common.util.LayoutUtils;
import com.elvano.bcore.base.BCoreLog;

import java.util.List;

/**
 * OOAP 订单页: 列出未消费的谷歌奖励订单, 单个确认或全部确认后交给 BillingManager 补单, 关闭按钮关闭页面
 */
public class GoogleOOAPOrderActivity extends Activity {

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, because requestWindowFeature throws once content has
        // been set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        // The list is null when the extra is missing; the layout receives it as is, and the
        // history loop below skips it.
        List<OOAPOrdersInfo> list = (List<OOAPOrdersInfo>) getIntent().getSerializableExtra(Constants.KEY_LIST_PARAMETER);
        // 按游戏设置的语种显示
        LanguageReader.getInstance().clear();
        String languageDir = PluginBase.getSpString(this, Constants.PREFERENCE_NORMAL, Constants.KEY_LANGUAGE_DIR);
        // Without a stored language directory, the reader keeps its just-cleared state.
        if (!TextUtils.isEmpty(languageDir)) {
            LanguageReader.getInstance().setPath(languageDir);
        }

        GoogleOOAPOrderLayout layout = new GoogleOOAPOrderLayout(this, list, new ItemCallback() {
            @Override
            public void callPay(OOAPOrdersInfo info) {
                BillingManager.getInstece().consumeGoogleOrders(info);
            }
        });
        layout.setAllConfirmListener(new GoogleOOAPOrderLayout.onAllConfirmListener() {
            @Override
            public void onClick(View v, List<OOAPOrdersInfo> ooapOrdersInfo) {
                BillingManager.getInstece().consumeGoogleOrders(ooapOrdersInfo);
            }
        });
        layout.setCloseListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // A fixed window of 330 by 310 dp, centred on screen.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(LayoutUtils.dpToPx(this, 330), LayoutUtils.dpToPx(this, 310));
        params.gravity = Gravity.CENTER;
        setContentView(layout, params);

        // 记下本次登录已显示过的商品id, 轮询时不再为它们打开本页
        String history = PluginBase.getSpString(this, Constants.GOOGLE_OOAP_ORDER_HISTORY, Constants.GOOGLE_OOAP_ORDER);
        // The history only grows: a stored "a," plus products b and c becomes "a,b,c,", and
        // repeated ids are appended again.
        StringBuilder shown = new StringBuilder(history);
        if (list != null) {
            for (OOAPOrdersInfo info : list) {
                shown.append(info.getPurchase().getProductId()).append(',');
            }
        }
        PluginBase.saveSpString(this, Constants.GOOGLE_OOAP_ORDER_HISTORY, Constants.GOOGLE_OOAP_ORDER, shown.toString());
        // Resets the shared static flag only after the page content and history are in place.
        Constants.isOpenOoapOrders = false;
        BCoreLog.d("OOAP订单页显示的商品id : " + shown);
    }
}
