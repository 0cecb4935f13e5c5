/*
 * Builds a horizontal row of three equally wide transparent text buttons, each with a 30dp icon
 * above an orange caption. init creates them through createLoginButton and picks the order in
 * which to add them from their visibility. The getters let callers attach click handling to each
 * button.
 */
package com.elvano.sdk.gtarcade.ko.common.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.elvano.sdk.gtarcade.ko.common.util.DrawableUtils;
import com.elvano.sdk.gtarcade.ko.common.util.LayoutUtils;
import com.elvano.sdk.gtarcade.ko.common.util.Tools;

import java.io.IOException;

public class OAuthUpgradeLayout extends LinearLayout {

    private View mFacebookView;
    private View mGoogleView;
    private View mGtarcadeView;

    public OAuthUpgradeLayout(Context context) {
        super(context);
        init(context);
    }

    private void init(Context context) {
        setGravity(Gravity.CENTER_VERTICAL);
        setOrientation(LinearLayout.HORIZONTAL);
        mGoogleView = createLoginButton(context, "gtako_google", "yz_ic_google");
        mFacebookView = createLoginButton(context, "gtako_facebook", "yz_ic_facebook");
        mGtarcadeView = createLoginButton(context, "gtako_gtarcade", "yz_ic_gtarcade");
        // The order follows each case: with Facebook visible the row is Google, Facebook,
        // mGtarcadeView. With Google visible but Facebook not, it is Facebook, mGtarcadeView,
        // Google. With neither visible, mGtarcadeView comes first, then Google, then Facebook.
        if (mGoogleView.getVisibility() == View.VISIBLE || mFacebookView.getVisibility() == View.VISIBLE) {
            if (mFacebookView.getVisibility() == View.VISIBLE) {
                addView(mGoogleView);
                addView(mFacebookView);
                addView(mGtarcadeView);
            } else {
                addView(mFacebookView);
                addView(mGtarcadeView);
                addView(mGoogleView);
            }
        } else {
            addView(mGtarcadeView);
            addView(mGoogleView);
            addView(mFacebookView);
        }
    }

    private View createLoginButton(Context context, String textName, String logoUri) {
        CustomButton loginButton = new CustomButton(context);
        loginButton.setText(Tools.getString(context, textName));
        loginButton.setTextSize(14);
        loginButton.setTextColor(0xffff9b00);
        loginButton.setGravity(Gravity.CENTER);
        try {
            // Both selector states use the same drawable loaded at 30dp by 30dp, so the icon does
            // not change when pressed. If loading throws IOException, the button keeps its caption
            // and shows no icon.
            Drawable selectNomal = DrawableUtils.getDrawable(context, logoUri, LayoutUtils.dpToPx(context, 30),
                    LayoutUtils.dpToPx(context, 30));
            Drawable selectPress = DrawableUtils.getDrawable(context, logoUri, LayoutUtils.dpToPx(context, 30),
                    LayoutUtils.dpToPx(context, 30));
            Drawable drawable = DrawableUtils.newSelector(selectNomal, selectPress);
            loginButton.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);
            // Leaves a 16dp gap between the icon on top and the caption below it.
            loginButton.setCompoundDrawablePadding(LayoutUtils.dpToPx(context, 16));
        } catch (IOException e) {
            e.printStackTrace();
        }
        // The transparent background removes the button's default frame, so only the icon and text
        // show.
        loginButton.setBackgroundColor(Color.TRANSPARENT);
        // A zero width with weight 1 gives each of the three buttons one third of the row.
        LayoutParams layoutParams = new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1);
        loginButton.setLayoutParams(layoutParams);

        return loginButton;
    }


    public View getFacebookButton() {
        return mFacebookView;
    }

    public View getGoogleButton() {
        return mGoogleView;
    }

    public View getGtarcadeButton() {
        return mGtarcadeView;
    }


}
