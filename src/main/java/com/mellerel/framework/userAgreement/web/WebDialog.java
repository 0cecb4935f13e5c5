/*
 * Shows either the user service agreement or the privacy policy in a full-screen dialog built
 * around a WebLayout. The WebLayout is created in onCreate. For that reason showme calls show()
 * first, and only then sets the title and address. Tag 1 selects the service agreement and any
 * other value selects privacy. Each address comes from a preference with a fixed fallback. The
 * close text or a touch outside closes the dialog.
 */
package com.mellerel.framework.userAgreement.web;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.mellerel.framework.constant.PreferenceTools;

public class WebDialog extends AlertDialog{

    private WebLayout mLayout;
    private Activity mActivity;
    /**
     * Only services is compared in showme, so showme(2) and showme(0) both show the privacy page.
     */
    private int services=1;
    private int privacy=2;

    public WebDialog(Activity context) {
        super(context);
        mActivity = context;
        setOwnerActivity(context);
    }

    /**
     * Dismissal is skipped unless the dialog is showing and its owner activity exists and is not
     * finishing.
     */
    private void myDimiss() {
        if(isShowing()){
            Activity activity=getOwnerActivity();
            if(activity!=null&&!activity.isFinishing()){
                dismiss();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        mLayout = new WebLayout(mActivity);

        setContentView(mLayout);
        // A touch outside the content cancels the dialog, and a cancel also closes it.
        setCanceledOnTouchOutside(true);

        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);

        mLayout.setoncloseClickListenter(mCloseListener);
    }

    private View.OnClickListener mCloseListener=new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            myDimiss();
        }
    };

    public void showme(int webtag){
        // Dialog.show() runs onCreate on the first show, so mLayout exists by the time of the
        // check below.
        show();
        if(mLayout!=null&&mActivity!=null){
            String url = "";
            if(webtag==services){
                mLayout.setTitle("用户服务协议");
                url = PreferenceTools.getString(mActivity, "services");
                // TextUtils.isEmpty covers both a null and an empty preference, and either one
                // falls back to the fixed address.
                if(TextUtils.isEmpty(url)){
                    url="https://m.sdkvendor.example/about/services.html?noheader=1";
                }
            }else{
                mLayout.setTitle("隐私协议");
                url = PreferenceTools.getString(mActivity, "privacy");
                if(TextUtils.isEmpty(url)){
                    url="https://m.sdkvendor.example/about/privacy.html?noheader=1";
                }
            }
            mLayout.setUrl(url);
        }
    }


}
