/*
 * Shows a screen inside the SDK activity that tells the user which support email to contact and
 * offers a button to copy that address. The constructor builds a SuccessLayout and fills its text
 * from a string resource formatted with the configured support email. It then sets the layout as
 * the activity's content at 330 by 180 dp and wires two listeners. Both the close control and the
 * copy button end by calling finish on the activity; the copy button first shows a toast and puts
 * the address on the system clipboard.
 */
package com.elvano.sdk.gtarcade.ko.module.forgot;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.RelativeLayout;

import com.elvano.sdk.gtarcade.ko.common.util.LayoutUtils;
import com.elvano.sdk.gtarcade.ko.common.util.ToastUtils;
import com.elvano.sdk.gtarcade.ko.common.util.Tools;
import com.elvano.sdk.gtarcade.ko.common.view.SuccessLayout;
import com.elvano.sdk.gtarcade.ko.config.SdkConfig;
import com.elvano.sdk.gtarcade.ko.constant.Constants;
import com.elvano.sdk.gtarcade.ko.module.BaseModel;
import com.elvano.sdk.gtarcade.ko.module.SdkActivity;
import com.elvano.sdk.gtarcade.ko.module.base.response.InitConfig;

public class CopyEmailSuccessModel extends BaseModel {

    private SuccessLayout         mLayout;

    /**
     * Support address shown in the text and copied by mCopyListener; set once in the constructor.
     */
    private String                email;

    /**
     * Close control handler: ends the screen without copying anything.
     */
    private View.OnClickListener  mCloseListener             = new View.OnClickListener() {

                                                                 @Override
                                                                 public void onClick(View v) {
                                                                     finish(mSdkActivity);
                                                                 }
                                                             };

    private View.OnClickListener  mCopyListener              = new View.OnClickListener() {
                                                                 
                                                                 @Override
                                                                 public void onClick(View v) {
                                                                     // The toast is shown before the clipboard write, so
                                                                     // the message appears before the address is actually
                                                                     // placed on the clipboard.
                                                                     ToastUtils.show(mSdkActivity, Tools.getString(mSdkActivity, "gtako_copy_success"));
                                                                     ClipboardManager cm = (ClipboardManager) mSdkActivity.getSystemService(Context.CLIPBOARD_SERVICE);
                                                                     // The clip label is null; the clip carries only the
                                                                     // email text.
                                                                     cm.setPrimaryClip(ClipData.newPlainText(null, email));
                                                                     if (cm.hasPrimaryClip()) {
                                                                         ClipData cdText = cm.getPrimaryClip();
                                                                         ClipData.Item item = cdText.getItemAt(0);
                                                                         item.getText();
                                                                     }
                                                                     
                                                                     // Copying also closes the screen, so the button acts
                                                                     // once per visit.
                                                                     finish(mSdkActivity);
                                                                 }
                                                             };

    public CopyEmailSuccessModel(SdkActivity activity, Intent intent) {
        this.mSdkActivity = activity;
        // Resets this shared static flag to 0 each time the screen is built.
        Constants.COPY_EMAIL_SUCCESS_EXIT = 0;

        mLayout = new SuccessLayout(activity, 38, 100, "gtako_copy_email");
        
        // Email comes from the SDK's support-email config entry; when that entry is null, the
        // fixed fallback address below is used instead.
        InitConfig config = SdkConfig.getInstance().getSupportEmail();
        if (config != null) {
            email = config.getValue();
        } else {
            email = "support@service.example";
        }
        
        // The resource is formatted with the email as its argument, e.g. a format of "Contact %s"
        // yields "Contact " followed by the address.
        String text = String.format(Tools.getString(mSdkActivity, "gtako_contact_service"), email);
        
        mLayout.setContentText(text);
        // Shows the button row, which carries the copy action wired below.
        mLayout.setBtnLayoutVisibility(true);

        // Content size is a fixed 330 by 180 dp, converted to pixels for the current screen
        // density.
        RelativeLayout.LayoutParams paramsParent = new RelativeLayout.LayoutParams(LayoutUtils.dpToPx(mSdkActivity, 330), LayoutUtils.dpToPx(mSdkActivity, 180));
        paramsParent.addRule(RelativeLayout.START_OF);
        mSdkActivity.setContentView(mLayout, paramsParent);

        mLayout.setCloseViewListener(mCloseListener);
        mLayout.setBtnLayoutListener(mCopyListener);

    }
}
