/*
 * Shows one contract in a WebView titled with its name, reading the contract and the confirm
 * page's list from the intent. On back navigation it reports the page to return to, defaulting to
 * TreatyConfirmModel. When that page is the confirm page, it also returns the received list
 * unchanged, so the checkbox states made there can be restored.
 */
package com.elvano.sdk.gtarcade.ko.module.login;

import android.content.Intent;
import android.text.TextUtils;
import android.view.Gravity;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.elvano.sdk.gtarcade.ko.common.util.GtaLog;
import com.elvano.sdk.gtarcade.ko.common.util.LayoutUtils;
import com.elvano.sdk.gtarcade.ko.constant.Constants;
import com.elvano.sdk.gtarcade.ko.module.BaseModel;
import com.elvano.sdk.gtarcade.ko.module.SdkActivity;
import com.elvano.sdk.gtarcade.ko.module.base.ContractCheckBoxInfo;
import com.elvano.sdk.gtarcade.ko.module.login.view.TreatyDetailsLayout;

import java.util.ArrayList;
import java.util.List;

public class TreatyDetailsModel extends BaseModel {
    private TreatyDetailsLayout mLayout;
    private WebView mWebView;
    private ContractCheckBoxInfo contractInfo;
    private List<ContractCheckBoxInfo> mContractListInfo;
    private String goToPage;

    public TreatyDetailsModel(SdkActivity activity, Intent intent) {
        mSdkActivity = activity;
        Constants.TREATY_DETAILS_MODEL_EXIT = 0;
        // Required: a null contract_info extra makes the name and URL calls below throw.
        contractInfo = (ContractCheckBoxInfo) intent.getSerializableExtra("contract_info");
        mContractListInfo = (ArrayList<ContractCheckBoxInfo>) intent.getSerializableExtra("list_contract_info");
        if (null != mContractListInfo) {
            GtaLog.d("接收到条约确认页的list = " + mContractListInfo.size());
        } else {
            GtaLog.d("接收到条约确认页的list为空");
        }

        mLayout = new TreatyDetailsLayout(activity);
        mLayout.setTitleText(contractInfo.getName());
        mWebView = mLayout.getWebView();
        mWebView.loadUrl(contractInfo.getUrl());

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(LayoutUtils.dpToPx(mSdkActivity, 330), LayoutUtils.dpToPx(mSdkActivity, 310));
        params.gravity = Gravity.CENTER_VERTICAL;
        mSdkActivity.setContentView(mLayout, params);


        // Used only by the two back methods below.
        goToPage = intent.getStringExtra("go_to_page");
    }

    @Override
    protected List getBackList() {
        //返回条约确认页时带回条约列表
        if (!TextUtils.isEmpty(goToPage) && goToPage.equals(TreatyConfirmModel.class.getName())) {
            return mContractListInfo;
        }
        return super.getBackList();
    }

    @Override
    protected String getBackModel() {
        // Set each time the back target is requested.
        Constants.TREATY_DETAILS_MODEL_EXIT = 1;
        return TextUtils.isEmpty(goToPage) ? TreatyConfirmModel.class.getName() : goToPage;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
