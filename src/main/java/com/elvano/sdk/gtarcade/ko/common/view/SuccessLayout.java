/*
 * Builds a white, rounded result card in a RelativeLayout. It holds a close icon at the top end,
 * an optional title, an optional centered success icon, a content text and a button bar that shows
 * a single right button. No child has a rule relative to its siblings, so each one's vertical
 * place comes only from its own top margin, given in dp by the constructor and converted with
 * LayoutUtils.dpToPx. After construction the title, icon and button bar are GONE; callers reveal
 * them with the visibility setters and attach listeners to the close icon and the button.
 */
package com.elvano.sdk.gtarcade.ko.common.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elvano.sdk.gtarcade.ko.common.background.RoundCorner;
import com.elvano.sdk.gtarcade.ko.common.util.DrawableUtils;
import com.elvano.sdk.gtarcade.ko.common.util.LayoutUtils;
import com.elvano.sdk.gtarcade.ko.common.util.Tools;

import java.util.Locale;

@SuppressLint("ViewConstructor")
public class SuccessLayout extends RelativeLayout {
    private TextView mTitle;
    /**
     * Public so callers can reach the icon view directly. It stays hidden until
     * setImageViewVisibility(true) is called.
     */
    public ImageView mImageView;
    private TextView mContentView;
    private ImageView mCloseView;
    private BtnLayout mBtnLayout;

    public SuccessLayout(Context context, int imageTopMargin, int contentTopMargin) {
        super(context);
        // Uses a 38 dp title margin, a 120 dp button-bar margin and the string key
        // gtako_account_confirm for the button label.
        init(context, imageTopMargin, 38, contentTopMargin, 120, "gtako_account_confirm");
    }

    public SuccessLayout(Context context, int contentTopMargin, int btnLayoutDMargin, String btnText) {
        super(context);
        // Fixes the image margin at 53 dp and the title margin at 38 dp. btnText is a key passed
        // to Tools.getString, not the label itself.
        init(context, 53, 38, contentTopMargin, btnLayoutDMargin, btnText);
    }

    public SuccessLayout(Context context, int titleTopMargin, int contentTopMargin, int btnLayoutTopMargin, String btnText) {
        super(context);
        // Same as the constructor above, except that the caller also sets the title margin. The
        // image margin stays at 53 dp.
        init(context, 53, titleTopMargin, contentTopMargin, btnLayoutTopMargin, btnText);
    }

    /**
     * All margin arguments are in dp. addView order sets drawing order, so later children, such as
     * the button bar, draw over earlier ones wherever fixed margins make them overlap.
     */
    private void init(Context context, int imageTopMargin, int titleTopMargin, int contentTopMargin, int btnLayoutTopMargin, String btnText) {
        mCloseView = createCloseView(context);
        mTitle = createTitleTextView(context, titleTopMargin);
        mTitle.setVisibility(GONE);
        mImageView = createImageView(context, imageTopMargin);
        mImageView.setVisibility(GONE);
        mContentView = createContentTextView(context, contentTopMargin);
        mBtnLayout = new BtnLayout(context);
        // Only the right button of the bar is shown, which is why setBtnLayoutListener attaches
        // its listener to the right button.
        mBtnLayout.setVisible(false, true);
        mBtnLayout.setRightText(Tools.getString(context, btnText));
        mBtnLayout.setVisibility(GONE);

        RelativeLayout.LayoutParams paramsBottom = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        // The bar gets no alignment rule, so with a 120 dp margin its top sits 120 dp below the
        // card's top edge.
        paramsBottom.topMargin = LayoutUtils.dpToPx(context, btnLayoutTopMargin);

        addView(mCloseView);
        addView(mTitle);
        addView(mImageView);
        addView(mContentView);
        addView(mBtnLayout, paramsBottom);

        setBackgroundDrawable(new RoundCorner(context, Color.WHITE));
    }

    private ImageView createCloseView(Context context) {
        RelativeLayout.LayoutParams paramsClose = new RelativeLayout.LayoutParams(LayoutUtils.dpToPx(context, 55), LayoutUtils.dpToPx(context, 38));
        // Aligned to the parent's end edge, so in right-to-left layouts it moves to the left
        // corner.
        paramsClose.addRule(RelativeLayout.ALIGN_PARENT_END);

        ImageView mCloseView = new ImageView(context);
        mCloseView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        mCloseView.setAdjustViewBounds(true);
        mCloseView.setImageDrawable(DrawableUtils.getDrawable(context, "yz_ic_title_close"));
        int padding = LayoutUtils.dpToPx(context, 20);
        // The icon is drawn in what the padding leaves: 55-20-20 = 15 dp wide and 38-20-3 = 15 dp
        // high. The whole 55 by 38 dp area stays tappable.
        mCloseView.setPadding(padding, padding, padding, LayoutUtils.dpToPx(context, 3));
        mCloseView.setLayoutParams(paramsClose);

        return mCloseView;
    }

    /**
     * 创建图片
     *
     * @param context Context obj
     * @return Created success imageView obj.
     */
    private ImageView createImageView(Context context, int imageTopMargin) {
        LayoutParams params = new LayoutParams(LayoutUtils.dpToPx(context, 40), LayoutUtils.dpToPx(context, 40));
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        params.topMargin = LayoutUtils.dpToPx(context, imageTopMargin);

        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setAdjustViewBounds(true);
        imageView.setImageDrawable(DrawableUtils.getDrawable(context, "yz_ic_success"));
        imageView.setLayoutParams(params);
        // 阿拉伯语环境下图片需要旋转180°
        Locale locale = Locale.getDefault();
        String langeuage = locale.getLanguage();
        // getLanguage returns the lowercase language code without the country, so every Arabic
        // locale matches.
        if ("ar".equals(langeuage)) {
            imageView.setRotation(180);
        }
        return imageView;
    }

    /**
     * 创建标题
     *
     * @param context Context obj
     * @return Created TextView obj.
     */
    private TextView createTitleTextView(Context context, int titleTopMargin) {
        RelativeLayout.LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        params.topMargin = LayoutUtils.dpToPx(context, titleTopMargin);
        params.leftMargin = LayoutUtils.dpToPx(context, 20);
        params.rightMargin = LayoutUtils.dpToPx(context, 20);

        TextView mTitle = new CustomTextView(context);
        // One line keeps the title's height fixed. The children below are placed by fixed margins
        // and would not move down for a taller title.
        mTitle.setSingleLine(true);
        mTitle.setGravity(Gravity.START);
        mTitle.setTextColor(0xff333333);
        mTitle.setTextSize(14);
        mTitle.setLayoutParams(params);

        return mTitle;
    }

    /**
     * 创建内容
     *
     * @param context Context obj
     * @return Created CustomTextView obj.
     */
    private TextView createContentTextView(Context context, int contentTopMargin) {
        RelativeLayout.LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        params.topMargin = LayoutUtils.dpToPx(context, contentTopMargin);
        params.leftMargin = LayoutUtils.dpToPx(context, 20);
        params.rightMargin = LayoutUtils.dpToPx(context, 20);

        TextView content = new CustomTextView(context);
        // At most three lines, which limits how far the content can grow toward the button bar
        // placed at a fixed margin.
        content.setMaxLines(3);
        content.setGravity(Gravity.START);
        content.setTextColor(0xff333333);
        content.setTextSize(14);
        content.setLayoutParams(params);

        return content;
    }

    /**
     * 设置关闭按钮的响应点击事件
     *
     * @param listener CloseViewListener obj
     */
    public void setCloseViewListener(View.OnClickListener listener) {
        mCloseView.setOnClickListener(listener);
    }

    /**
     * 设置标题是否显示
     *
     * @param visibility True title show, False title hidden.
     */
    public void setTitleTextVisibility(boolean visibility) {
        mTitle.setVisibility(visibility ? VISIBLE : GONE);
    }

    /**
     * 设置主题文字
     *
     * @param text Text obj
     */
    public void setTitleText(String text) {
        mTitle.setText(text);
    }

    public void setTitleTextGravity(int gravity) {
        mTitle.setGravity(gravity);
    }

    /**
     * 设置标题文字颜色
     *
     * @param color Color obj
     */
    public void setTitleTextColor(int color) {
        mTitle.setTextColor(color);
    }

    /**
     * 设置图片是否显示
     *
     * @param visibility True image show, False image hidden.
     */
    public void setImageViewVisibility(boolean visibility) {
        mImageView.setVisibility(visibility ? VISIBLE : GONE);
    }

    /**
     * 设置图片
     *
     * @param iconName Icon obj.
     */
    public void setImageViewDrawable(Context context, String iconName) {
        // iconName is resolved through DrawableUtils.getDrawable. The view keeps its 40 by 40 dp
        // size and FIT_CENTER scaling, so any icon is scaled to fit.
        mImageView.setImageDrawable(DrawableUtils.getDrawable(context, iconName));
    }

    /**
     * 设置内容是否显示
     *
     * @param visibility True content show, False content hidden.
     */
    public void setContentTextVisibility(boolean visibility) {
        mContentView.setVisibility(visibility ? VISIBLE : GONE);
    }

    /**
     * 设置内容
     *
     * @param text Text obj.
     */
    public void setContentText(String text) {
        mContentView.setText(text);
    }

    public void setContentTextGravity(int gravity) {
        mContentView.setGravity(gravity);
    }

    /**
     * 设置内容文字颜色
     *
     * @param color Color obj
     */
    public void setContentTextColor(int color) {
        mContentView.setTextColor(color);
    }

    /**
     * 设置操作栏是否显示
     *
     * @param visibility True button bar show, False button bar hidden.
     */
    public void setBtnLayoutVisibility(boolean visibility) {
        mBtnLayout.setVisibility(visibility ? VISIBLE : GONE);
    }

    /**
     * 设置操作栏按钮响应事件
     *
     * @param listener ButtonListener(View.OnClickListener) obj.
     */
    public void setBtnLayoutListener(View.OnClickListener listener) {
        mBtnLayout.setRightButtonListener(listener);
    }
}
