/*
 * Builds a white row: a square check control at the left, a text label, an optional red text right
 * after the label, and an optional arrow icon at the far end. The isButtonBox string picks the
 * check control that is added. A non-empty value adds the UnClickableBtn mButtonBox; otherwise the
 * CheckBox is added. Both controls are created either way, so the setters for each still work, but
 * only the added one appears on screen. isChecked and setChecked always use mCheckBox. Placement
 * comes from RelativeLayout rules: the right text is anchored RIGHT_OF the left text's id, and the
 * icon is aligned to the parent's end and centred vertically.
 */
package com.elvano.sdk.gtarcade.ko.common.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elvano.sdk.gtarcade.ko.common.util.DrawableUtils;
import com.elvano.sdk.gtarcade.ko.common.util.LayoutUtils;

public class CheckBoxLayout extends RelativeLayout {

    private Button mButtonBox;
    private CheckBox mCheckBox;
    private TextView mLeftText;
    private TextView mRightText;
    /**
     * Public, so callers can reach the arrow view directly as well as through its setters.
     */
    public ImageView mRightIcon;

    /**
     * Empty means the real CheckBox is used; any other text means the button is used.
     */
    private String isButtonBox = "";
    /**
     * Fixed id 1 given to the left text, so that the right text's RIGHT_OF rule can find its
     * anchor.
     */
    private final int ID_TEXT = 1;

    public CheckBoxLayout(Context context) {
        super(context);
        isButtonBox = "";
        // Defaults: a 16dp box and a 6dp gap before the label.
        init(context, 16, 6);
    }

    public CheckBoxLayout(Context context, int boxSize, int leftMargin) {
        super(context);
        isButtonBox = "";
        init(context, boxSize, leftMargin);
    }

    /**
     * isButtonBox非空时使用按钮代替CheckBox
     * @param context
     */
    public CheckBoxLayout(Context context, int boxSize, int leftMargin, String isButtonBox) {
        super(context);
        this.isButtonBox = isButtonBox;
        init(context, boxSize, leftMargin);
    }

    private void init(Context context, int boxSize, int leftMargin) {
        mCheckBox = createBox(context, boxSize);
        mButtonBox = createButtonBox(context, boxSize);
        // The label's margin is the box size plus the gap, both in dp. With the defaults, 16 + 6 =
        // 22dp, so the label starts just past the box. Children with no rules all sit at the
        // top-left of a RelativeLayout.
        mLeftText = createLeftTextView(context, boxSize + leftMargin);
        mRightText = createRightTextView(context);
        mRightIcon = createRightIcon(context);
        // Picks the check control to add. The other one is kept but never added.
        if(!TextUtils.isEmpty(isButtonBox)){
            addView(mButtonBox);
        } else {
            addView(mCheckBox);
        }
        addView(mLeftText);
        addView(mRightText);
        addView(mRightIcon);
        // 25dp padding on the left and right.
        final int paddLR = LayoutUtils.dpToPx(context, 25);
        setPadding(paddLR, 0, paddLR, 0);
        setGravity(Gravity.CENTER_VERTICAL);
        setBackgroundColor(Color.WHITE);
    }

    /**
     * checkbox
     * @return
     */
    private CheckBox createBox(Context context, int boxSize){
        final CheckBox checkBox = new CheckBox(context);
        // A transparent button drawable hides the platform check mark, so only the background from
        // checkDrawable is drawn.
        checkBox.setButtonDrawable(new ColorDrawable(Color.TRANSPARENT));
        checkBox.setBackground(DrawableUtils.checkDrawable(context, "yz_ic_checkbox_checked", "yz_ic_checkbox_unchecked"));
        // boxSize is in dp and is turned into pixels for a square box.
        RelativeLayout.LayoutParams ivLeftParam = new RelativeLayout.LayoutParams(LayoutUtils.dpToPx(context, boxSize), LayoutUtils.dpToPx(context, boxSize));
        checkBox.setLayoutParams(ivLeftParam);
        return checkBox;
    }

    /**
     * 按钮的checkbox
     * @return
     */
    private Button createButtonBox(Context context, int boxSize){
        // Gets the same drawables and square size as the CheckBox, so either variant takes the
        // same space.
        final Button buttonBox = new UnClickableBtn(context);
        buttonBox.setBackground(DrawableUtils.checkDrawable(context, "yz_ic_checkbox_checked", "yz_ic_checkbox_unchecked"));
        final RelativeLayout.LayoutParams ivLeftParam = new RelativeLayout.LayoutParams(LayoutUtils.dpToPx(context, boxSize), LayoutUtils.dpToPx(context, boxSize));
        buttonBox.setLayoutParams(ivLeftParam);
        return buttonBox;
    }

    /**
     * 左边的text
     * @return
     */
    private TextView createLeftTextView(Context context, int leftMargin){
        final CustomTextView left = new CustomTextView(context);
        left.setTextColor(0xff333333);
        left.setTextSize(14);
        // The label is capped at 220dp wide and 32dp tall. Longer text ends in an ellipsis.
        left.setMaxWidth(LayoutUtils.dpToPx(context, 220));
        left.setMaxHeight(LayoutUtils.dpToPx(context, 32));
        left.setEllipsize(TextUtils.TruncateAt.valueOf("END"));
        left.setGravity(Gravity.CENTER_VERTICAL);
        final RelativeLayout.LayoutParams tvParam = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // The margin here is already the box size plus the gap, in dp.
        tvParam.leftMargin = LayoutUtils.dpToPx(context, leftMargin);
        left.setLayoutParams(tvParam);
        left.setId(ID_TEXT);// The id must be set in order to display the following child elements
        return left;
    }

    /**
     * 右边的text
     * @return
     */
    private TextView createRightTextView(Context context){
        final CustomTextView right = new CustomTextView(context);
        right.setTextColor(0xffee555a);
        right.setTextSize(14);
        right.setMaxWidth(LayoutUtils.dpToPx(context, 80));
        right.setMaxHeight(LayoutUtils.dpToPx(context, 32));
        right.setEllipsize(TextUtils.TruncateAt.valueOf("END"));
        // Hidden until setRightViewVisibility(true) is called.
        right.setVisibility(View.GONE);
        right.setGravity(Gravity.CENTER_VERTICAL);
        final RelativeLayout.LayoutParams tvParam = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        tvParam.addRule(RelativeLayout.RIGHT_OF, ID_TEXT);// 位于左边text的右侧
        // 2dp gap after the label.
        tvParam.leftMargin = LayoutUtils.dpToPx(context, 2);
        right.setLayoutParams(tvParam);
        return right;
    }

    /**
     * created right arrow icon
     * @return
     */
    private ImageView createRightIcon(Context context){
        final ImageView rightIcon = new ImageView(context);
        rightIcon.setScaleType(ImageView.ScaleType.FIT_CENTER);
        rightIcon.setAdjustViewBounds(true);
        rightIcon.setImageDrawable(DrawableUtils.getDrawable(context, "yz_ic_right_arrows"));
        final int pad = LayoutUtils.dpToPx(context, 7);
        // Inside the 20dp box, 14dp of left padding and 7dp top and bottom leave about 6dp by 6dp
        // for the arrow. FIT_CENTER scales the image to fit that space.
        rightIcon.setPadding(LayoutUtils.dpToPx(context, 14), pad, 0, pad);
        rightIcon.setVisibility(View.GONE);
        final RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(LayoutUtils.dpToPx(context, 20), LayoutUtils.dpToPx(context, 20));
        param.addRule(RelativeLayout.CENTER_VERTICAL);
        // Places the arrow at the end edge, inside the row's 25dp padding.
        param.addRule(RelativeLayout.ALIGN_PARENT_END);
        rightIcon.setLayoutParams(param);
        return rightIcon;
    }

    /**
     * 设置Button监听者
     * @param listener
     */
    public void setButtonBoxListener(OnClickListener listener) {
        mButtonBox.setOnClickListener(listener);
    }

    /**
     * Exposed so callers can change the button variant directly.
     */
    public Button getButtonBox() {
        return mButtonBox;
    }

    /**
     * Checkbox监听者
     * @param listener
     */
    public void setCheckBoxListener(CompoundButton.OnCheckedChangeListener listener) {
        mCheckBox.setOnCheckedChangeListener(listener);
    }

    public boolean isChecked() {
        // Reads the CheckBox even when the button variant is the one on screen.
        return mCheckBox.isChecked();
    }

    public void setChecked(boolean checked) {
        mCheckBox.setChecked(checked);
    }

    /**
     * 设置左边的text是否可见
     * @param isVisibility
     */
    public void setLeftViewVisibility(boolean isVisibility) {
        mLeftText.setVisibility(isVisibility ? VISIBLE : GONE);
    }

    public void setLeftViewText(String text){
        mLeftText.setText(text);
    }

    public void setLeftViewTextSize(float size){
        mLeftText.setTextSize(size);
    }

    public void setLeftViewTextColor(int color){
        mLeftText.setTextColor(color);
    }

    public void setLeftViewBoldText(boolean isBold){
        mLeftText.getPaint().setFakeBoldText(isBold);
    }

    public void setLeftViewListener(OnClickListener listener){
        mLeftText.setOnClickListener(listener);
    }

    /**
     * Set the visibility of the right text
     * @param isVisibility
     */
    public void setRightViewVisibility(boolean isVisibility) {
        mRightText.setVisibility(isVisibility ? VISIBLE : GONE);
    }

    public void setRightViewText(String text){
        mRightText.setText(text);
    }

    public void setRightViewTextSize(float size){
        mRightText.setTextSize(size);
    }

    public void setRightViewTextColor(int color){
        mRightText.setTextColor(color);
    }

    public void setRightViewBoldText(boolean isBold){
        mRightText.getPaint().setFakeBoldText(isBold);
    }

    public void setRightViewListener(OnClickListener listener){
        mRightText.setOnClickListener(listener);
    }

    /**
     * 设置右边的箭头是否可见
     * @param isVisibility
     */
    public void setRightIconVisibility(boolean isVisibility) {
        mRightIcon.setVisibility(isVisibility ? VISIBLE : GONE);
    }

    public void setRightIconListener(OnClickListener listener){
        mRightIcon.setOnClickListener(listener);
    }
}
