/*
 * Builds the screen for signing in with an account used before: an account selector, a confirm
 * button and an underlined link for adding another account, stacked vertically with no title or
 * back control. Confirm hands the Account that the selector returns at that moment to the
 * registered onConfirmListener. The selector and the link are public fields assigned in
 * createLayout, so they stay null, and the setters that use them fail, until createLayout has run.
 */
package com.elvano.sdk.gtarcade.ko.module.login.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elvano.sdk.gtarcade.ko.common.util.LayoutUtils;
import com.elvano.sdk.gtarcade.ko.common.util.Tools;
import com.elvano.sdk.gtarcade.ko.common.view.BtnLayout;
import com.elvano.sdk.gtarcade.ko.common.view.CustomTextView;
import com.elvano.sdk.gtarcade.ko.common.view.ParentFrameLayout;
import com.elvano.sdk.gtarcade.ko.module.base.Account;

public class LoginRecordLayout extends ParentFrameLayout {

    /**
     * Null until setOnConfirmListener is called; confirm clicks are ignored while it is null.
     */
    private onConfirmListener mOnConfirmListener;

    public AccountSelectLayout mAccountShowLayout;

    public TextView mAddAccount;

    public LoginRecordLayout(Context context) {
        super(context);
    }

    @Override
    public View createLayout(final Context context, String... para) {
        setTitleTextVisibility(false);
        setBackVisibility(false);

        mAccountShowLayout = new AccountSelectLayout(context);
        mAccountShowLayout.setHint(Tools.getString(context, "gtako_login_input_account"));
        // Caps account input at 50 characters, the same limit as the fields on the password login
        // form.
        mAccountShowLayout.setMaxLenght(50);

        // 创建确认按钮的布局
        BtnLayout mBtnLayout = new BtnLayout(context);
        mBtnLayout.setVisible(false, true);
        mBtnLayout.setRightText(Tools.getString(context, "gtako_account_confirm"));
        // Only the right-hand button is labelled and wired. The Account is read when confirm is
        // pressed, so it reflects the selector's state at that moment.
        mBtnLayout.setRightButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnConfirmListener != null) {
                    mOnConfirmListener.onClick(mAccountShowLayout.returnItemAccount());
                }
            }
        });
        LinearLayout.LayoutParams paramsBottom = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        // 60dp gap between the selector and the confirm row, then a 20dp gap above the 290dp by
        // 30dp add-account link.
        paramsBottom.topMargin = LayoutUtils.dpToPx(context, 60);

        // 新建账号
        mAddAccount = createAddAccountLayout(context);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutUtils.dpToPx(context, 290),
                LayoutUtils.dpToPx(context, 30));
        params.topMargin = LayoutUtils.dpToPx(context, 20);

        LinearLayout linearLayout = createParentLayout(context);
        linearLayout.addView(mAccountShowLayout);
        linearLayout.addView(mBtnLayout, paramsBottom);
        linearLayout.addView(mAddAccount, params);

        return linearLayout;
    }

    // 创建添加账号
    private TextView createAddAccountLayout(Context context) {
        CustomTextView textView = new CustomTextView(context);
        textView.setText(Tools.getString(context, "gtako_add_new_account"));
        textView.setTextSize(12);
        textView.setTextColor(0xffff9b00);
        // setFlags replaces all paint flags with only the underline flag, so anti-aliasing and
        // fake bold must be set after it or they would be cleared.
        textView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        textView.getPaint().setAntiAlias(true);// 抗锯齿
        textView.getPaint().setFakeBoldText(true);// 设置加粗

        textView.setSingleLine(true);
        textView.setBackgroundColor(Color.TRANSPARENT);
        textView.setGravity(Gravity.CENTER);
        return textView;
    }

    // 创建一个竖排的LinearLayout，用于布局。
    private LinearLayout createParentLayout(Context context) {
        LinearLayout linearLayout = new LinearLayout(context);
        linearLayout.setBackgroundColor(Color.TRANSPARENT);
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        linearLayout.setGravity(Gravity.CENTER_HORIZONTAL);

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        linearLayout.setLayoutParams(params);
        return linearLayout;
    }

    public void setUsername(String name) {
        // Shows the given name in the selector's text.
        mAccountShowLayout.setTextText(name);
    }

    public void setImageDrawable(Drawable image) {
        mAccountShowLayout.setImageDrawable(image);
    }

    public void setOnConfirmListener(onConfirmListener listener) {
        mOnConfirmListener = listener;
    }

    public void setOnAddAccountListener(View.OnClickListener listener) {
        mAddAccount.setOnClickListener(listener);
    }

    /**
     * Subclass and override onClick; the default ignores the selected account.
     */
    public static class onConfirmListener {
        public void onClick(Account account) {

        }
    }
}
