/*
 * Lays out a centred horizontal row of login choices. Each choice is a GoogleLoginButton with an
 * 18dp icon, a localised label in Roboto Medium, and 4dp margins on each side. init creates four
 * buttons and then sets the child order from the Google and Facebook buttons' visibility at that
 * moment. The Gtarcade button is created but not added to this row; callers reach it through
 * getGtarcadeButton. The getters return the buttons as plain Views so callers can attach listeners
 * or change visibility. The order is not recomputed after init.
 */
package com.elvano.sdk.gtarcade.ko.common.view;

import android.content.Context;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.elvano.sdk.gtarcade.ko.common.util.LayoutUtils;
import com.elvano.sdk.gtarcade.ko.common.util.Tools;

public class GoogleAuthLoginLayout extends LinearLayout {
    private GoogleLoginButton mGoogleLoginButton;
    private GoogleLoginButton mFcaebookLoginButton;
    private GoogleLoginButton mGuestLoginButton;
    private GoogleLoginButton mGtarcadeLoginButton;

    public GoogleAuthLoginLayout(Context context) {
        super(context);
        init(context);
    }

    private void init(Context context) {
        setGravity(Gravity.CENTER);
        setOrientation(LinearLayout.HORIZONTAL);
        mGoogleLoginButton = createLoginButton(context, "gtako_google", "yz_ic_google");
        mFcaebookLoginButton = createLoginButton(context, "gtako_facebook", "yz_ic_facebook");
        mGuestLoginButton = createLoginButton(context, "gtako_guest", "yz_ic_guest");
        mGtarcadeLoginButton = createLoginButton(context, "gtako_gtarcade", "yz_ic_gtarcade");
        // Google visible gives Google, Facebook, Guest. Google hidden but Facebook visible gives
        // Facebook, Guest, Google. Both hidden gives Guest, Google, Facebook.
        if (mGoogleLoginButton.getVisibility() == View.VISIBLE || mFcaebookLoginButton.getVisibility() == View.VISIBLE) {
            if (mGoogleLoginButton.getVisibility() != View.VISIBLE) {
                addView(mFcaebookLoginButton);
                addView(mGuestLoginButton);
                addView(mGoogleLoginButton);
            } else {
                addView(mGoogleLoginButton);
                addView(mFcaebookLoginButton);
                addView(mGuestLoginButton);
            }
        } else {
            addView(mGuestLoginButton);
            addView(mGoogleLoginButton);
            addView(mFcaebookLoginButton);
        }
    }

    private GoogleLoginButton createLoginButton(Context context, String textName, String icon) {
        // 18dp by 18dp icon, a 14dp gap before the label, and centred content.
        GoogleLoginButton button = new GoogleLoginButton(context, icon,
                LayoutUtils.dpToPx(context, 18),
                LayoutUtils.dpToPx(context, 18),
                LayoutUtils.dpToPx(context, 14),
                Gravity.CENTER);

        // textName is a string key, looked up in the context's resources through Tools.getString.
        button.setNameViewText(Tools.getString(context, textName));
        button.setNameViewSize(12);
        button.setNameViewColor(0xff767d7f);
        // The font is loaded from app assets for each button. createFromAsset throws if the asset
        // cannot be found.
        Typeface tfm = Typeface.createFromAsset(getContext().getAssets(), "Roboto-Medium.ttf");
        button.setTypeface(tfm);
        // 8dp horizontal and 6dp vertical padding inside the button's background.
        button.setPadding(
                LayoutUtils.dpToPx(context, 8),
                LayoutUtils.dpToPx(context, 6),
                LayoutUtils.dpToPx(context, 8),
                LayoutUtils.dpToPx(context, 6));
        LayoutParams param =
                new LayoutParams(
                        LayoutParams.WRAP_CONTENT,
                        LayoutParams.WRAP_CONTENT);
        param.rightMargin = LayoutUtils.dpToPx(context, 4);
        param.leftMargin = LayoutUtils.dpToPx(context, 4);
        button.setLayoutParams(param);
        return button;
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
