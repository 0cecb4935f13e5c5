/*
 * Builds a login chooser: a vertical column of four icon buttons labelled for Facebook, Google,
 * guest and GTArcade login, each followed by a thin divider line, with a register hint row at the
 * bottom. createLayout sets the title, hides the back control and returns the column from
 * createLinearLayout, which also stores each button and its line in fields. The public setters
 * attach click listeners, or show and hide a button together with its line. They therefore work
 * only after createLayout has run.
 */
package com.elvano.sdk.gtarcade.ko.module.login.view;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.elvano.sdk.gtarcade.ko.common.util.LayoutUtils;
import com.elvano.sdk.gtarcade.ko.common.util.Tools;
import com.elvano.sdk.gtarcade.ko.common.view.ImageLoginButton;
import com.elvano.sdk.gtarcade.ko.common.view.LogInRegisterHintLayout;
import com.elvano.sdk.gtarcade.ko.common.view.ParentFrameLayout;

public class LoginLayoutB extends ParentFrameLayout {
    /**
     * Facebook登录按钮
     */
    private ImageLoginButton mFcaebookLoginButton;

    private View mFcaebookLine;

    /**
     * Google登录按钮
     */
    private ImageLoginButton mGoogleLoginButton;

    private View mGoogleLine;

    /**
     * 游客登录按钮
     */
    private ImageLoginButton mGuestLoginButton;

    private View mGuestLine;

    /**
     * 使用gtarcade账号登录的按钮
     */
    private ImageLoginButton mGtarcadeLoginButton;

    private View mGtarcadeLine;

    private LogInRegisterHintLayout mLogInRegisterHintLayout;

    public LoginLayoutB(Context context) {
        super(context);
    }

    @Override
    public View createLayout(Context mContext, String... para) {
        setTitleText(Tools.getString(mContext, "gtako_login"));
        setBackVisibility(false);

        return createLinearLayout(mContext);
    }

    private LinearLayout createLinearLayout(Context context) {
        // Facebook is the top button and passes an explicit top margin of 0. The other three use
        // the three-argument overload, which gives each a 10dp gap below the line above it.
        mFcaebookLoginButton = createLoginButton(context, "gtako_facebook", "yz_ic_facebook", 0);
        mGoogleLoginButton = createLoginButton(context, "gtako_google", "yz_ic_google");
        mGuestLoginButton = createLoginButton(context, "gtako_guest", "yz_ic_guest");
        mGtarcadeLoginButton = createLoginButton(context, "gtako_gtarcade", "yz_ic_gtarcade");

        // Each button gets its own line instance because a view can be added to only one parent;
        // the visibility setters rely on this one-to-one pairing.
        mFcaebookLine = createLineView(context);
        mGoogleLine = createLineView(context);
        mGuestLine = createLineView(context);
        mGtarcadeLine = createLineView(context);

        mLogInRegisterHintLayout = new LogInRegisterHintLayout(context);
        LinearLayout.LayoutParams paramsHint = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LayoutUtils.dpToPx(context, 30));
        // The hint row spans the full width minus 20dp on each side, is 30dp tall and sits 16dp
        // below the last line.
        paramsHint.topMargin = LayoutUtils.dpToPx(context, 16);
        paramsHint.leftMargin = LayoutUtils.dpToPx(context, 20);
        paramsHint.rightMargin = LayoutUtils.dpToPx(context, 20);

        LinearLayout linearLayout = createParentLayout(context);
        // Each button is added directly before its line, so hiding one pair leaves the remaining
        // pairs with the same spacing.
        linearLayout.addView(mFcaebookLoginButton);
        linearLayout.addView(mFcaebookLine);
        linearLayout.addView(mGoogleLoginButton);
        linearLayout.addView(mGoogleLine);
        linearLayout.addView(mGuestLoginButton);
        linearLayout.addView(mGuestLine);
        linearLayout.addView(mGtarcadeLoginButton);
        linearLayout.addView(mGtarcadeLine);
        linearLayout.addView(mLogInRegisterHintLayout, paramsHint);

        return linearLayout;
    }

    /**
     * 创建登录按钮（Facebook、Google、GTArcade、游客）
     */
    private com.elvano.sdk.gtarcade.ko.common.view.ImageLoginButton createLoginButton(final Context context,
            final String textName, final String iconName) {
        // The default 10dp margin is converted to pixels here, because the four-argument version
        // applies mTopMargin as a pixel value.
        return createLoginButton(context, textName, iconName, LayoutUtils.dpToPx(context, 10));
    }

    /**
     * mTopMargin is in pixels. Every button is 140dp by 30dp with 20dp left and 10dp top padding,
     * and its label is drawn at size 14 in dark grey 0xff333333.
     */
    private com.elvano.sdk.gtarcade.ko.common.view.ImageLoginButton createLoginButton(final Context context,
            final String textName, final String iconName, int mTopMargin) {
        ImageLoginButton mButton = new ImageLoginButton(context, iconName);
        mButton.setNameViewText(Tools.getString(context, textName));
        mButton.setNameViewSize(14f);
        mButton.setNameViewColor(0xff333333);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutUtils.dpToPx(context, 140),
                LayoutUtils.dpToPx(context, 30));
        params.topMargin = mTopMargin;
        mButton.setPadding(LayoutUtils.dpToPx(context, 20), LayoutUtils.dpToPx(context, 10), 0, 0);
        mButton.setLayoutParams(params);

        return mButton;
    }

    private View createLineView(Context context) {
        View mLine = new View(context);
        // The divider matches the 140dp button width, is 1dp tall and sits 6dp below its button,
        // in a light orange.
        mLine.setBackgroundColor(0xffffbf5c);

        LinearLayout.LayoutParams paramsLine = new LinearLayout.LayoutParams(LayoutUtils.dpToPx(context, 140),
                LayoutUtils.dpToPx(context, 1));
        paramsLine.topMargin = LayoutUtils.dpToPx(context, 6);
        mLine.setLayoutParams(paramsLine);

        return mLine;
    }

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

    /**
     * 设置facebook按钮的触发事件
     */
    public void setFacebookClickListener(View.OnClickListener listener) {
        // Replaces any listener set earlier on this button.
        mFcaebookLoginButton.setOnClickListener(listener);
    }

    /**
     * 用于显示或者隐藏facebook登录按钮
     */
    public void setFacebookVisibility(boolean isVisibility) {
        // GONE rather than INVISIBLE, so a hidden button and its line take no space and the column
        // closes up.
        mFcaebookLoginButton.setVisibility(isVisibility ? View.VISIBLE : View.GONE);
        mFcaebookLine.setVisibility(isVisibility ? View.VISIBLE : View.GONE);
    }

    /**
     * 设置Google按钮的触发事件
     */
    public void setGoogleClickListener(View.OnClickListener listener) {
        mGoogleLoginButton.setOnClickListener(listener);
    }

    /**
     * 用于显示或者隐藏Google登录按钮
     */
    public void setGoogleVisibility(boolean isVisibility) {
        // Same pairing as the Facebook setter: the button and its line always change visibility
        // together.
        mGoogleLoginButton.setVisibility(isVisibility ? View.VISIBLE : View.GONE);
        mGoogleLine.setVisibility(isVisibility ? View.VISIBLE : View.GONE);
    }

    /**
     * 设置游客登陆按钮的触发事件
     */
    public void setGuestClickListener(View.OnClickListener listener) {
        mGuestLoginButton.setOnClickListener(listener);
    }

    /**
     * 用于显示或者隐藏游客登录按钮
     */
    public void setGuestVisibility(boolean isVisibility) {
        // Guest button and line are shown or removed as one pair.
        mGuestLoginButton.setVisibility(isVisibility ? View.VISIBLE : View.GONE);
        mGuestLine.setVisibility(isVisibility ? View.VISIBLE : View.GONE);
    }

    /**
     * 设置GTArcade账号登陆按钮的触发事件
     */
    public void setGtarcadeClickListener(View.OnClickListener listener) {
        mGtarcadeLoginButton.setOnClickListener(listener);
    }

    /**
     * 用于显示或者隐藏GTArcade账号登录按钮
     */
    public void setGtarcadeVisibility(boolean isVisibility) {
        // GTArcade button and line are shown or removed as one pair.
        mGtarcadeLoginButton.setVisibility(isVisibility ? View.VISIBLE : View.GONE);
        mGtarcadeLine.setVisibility(isVisibility ? View.VISIBLE : View.GONE);
    }

    /**
     * 设置注册触发提示的触发事件
     */
    public void setRegisterHintClickListener(View.OnClickListener listener) {
        // Passed straight to the hint row's register listener.
        mLogInRegisterHintLayout.setRegisterClickListener(listener);
    }
}
