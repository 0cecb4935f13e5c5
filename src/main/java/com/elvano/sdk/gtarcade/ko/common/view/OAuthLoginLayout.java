/*
 * Lays out a horizontal row of equally wide login buttons, each drawn by ImageLoginButton with an
 * icon and a caption. init builds four buttons through createLoginButton and then picks the order
 * in which to add them from their visibility. The getters hand the buttons to callers, who attach
 * click handling.
 */
package com.elvano.sdk.gtarcade.ko.common.view;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.elvano.sdk.gtarcade.ko.common.util.LayoutUtils;
import com.elvano.sdk.gtarcade.ko.common.util.Tools;

public class OAuthLoginLayout extends LinearLayout {

    private ImageLoginButton mFcaebookLoginButton;
    private ImageLoginButton mGoogleLoginButton;
    private ImageLoginButton mGuestLoginButton;
    private ImageLoginButton mGtarcadeLoginButton;


    public OAuthLoginLayout(Context context) {
        super(context);
        init(context);
    }

    private void init(Context context) {
        setGravity(Gravity.CENTER_VERTICAL);
        setOrientation(LinearLayout.HORIZONTAL);
        mGoogleLoginButton = createLoginButton(context, "gtako_google", "yz_ic_google");
        mFcaebookLoginButton = createLoginButton(context, "gtako_facebook", "yz_ic_facebook");
        mGuestLoginButton = createLoginButton(context, "gtako_guest", "yz_ic_guest");
        mGtarcadeLoginButton = createLoginButton(context, "gtako_gtarcade", "yz_ic_gtarcade");

        // The order follows each case: if Google is visible the row is Google, Facebook, guest. If
        // only Facebook is visible it is Facebook, guest, Google. If neither is visible, guest
        // comes first, then Google, then Facebook.
        if (mGoogleLoginButton.getVisibility() == View.VISIBLE || mFcaebookLoginButton.getVisibility() == View.VISIBLE) {
            if (mGoogleLoginButton.getVisibility() == View.VISIBLE) {
                addView(mGoogleLoginButton);
                addView(mFcaebookLoginButton);
                addView(mGuestLoginButton);
            } else {
                addView(mFcaebookLoginButton);
                addView(mGuestLoginButton);
                addView(mGoogleLoginButton);
            }
        } else {
            addView(mGuestLoginButton);
            addView(mGoogleLoginButton);
            addView(mFcaebookLoginButton);
        }
    }

    /**
     * textName is a string resource key resolved through Tools.getString. logoUri is passed to
     * ImageLoginButton unchanged, together with three dp sizes and centre gravity.
     */
    private ImageLoginButton createLoginButton(Context context, String textName, String logoUri) {
        ImageLoginButton loginButton = new ImageLoginButton(context, logoUri, LayoutUtils.dpToPx(context, 15),
                LayoutUtils.dpToPx(context, 15), LayoutUtils.dpToPx(context, 5), Gravity.CENTER);
        loginButton.setNameViewText(Tools.getString(context, textName));
        loginButton.setNameViewSize(12);
        loginButton.setNameViewColor(0xffd1d1d1);
        // A zero width with weight 1 splits the row width evenly among the added buttons, so three
        // buttons get one third each.
        LayoutParams layoutParams = new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1);
        loginButton.setLayoutParams(layoutParams);
        return loginButton;
    }

    public View getGoogleButton() {
        return mGoogleLoginButton;
    }

    public View getFacebookButton() {
        return mFcaebookLoginButton;
    }

    public View getGuestLoginButton() {
        return mGuestLoginButton;
    }

    public View getGtarcadeButton() {
        return mGtarcadeLoginButton;
    }

}
