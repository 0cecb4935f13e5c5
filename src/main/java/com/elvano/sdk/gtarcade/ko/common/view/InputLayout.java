/*
 * Builds a 280 by 40 dp input row above a thin orange underline. The row holds an icon, an
 * optional red asterisk, a single-line EditText and an optional right button. The layout acts as
 * the EditText's TextWatcher and focus listener: on each text change it swaps the icon between the
 * normal and pressed images stored by setLeftLogo, and forwards the call to any InputTextWatcher
 * set through setInputWatcher. The right button can also run a countdown. setButtonStyle(1)
 * disables it and ticks the remaining seconds once a second through mHandler and mRunnable, while
 * style 2 stops the ticks and restores the captcha label. mHandler is only created after init, so
 * the countdown can run only once the constructor has returned.
 */
package com.elvano.sdk.gtarcade.ko.common.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elvano.sdk.gtarcade.ko.common.background.RoundCorner;
import com.elvano.sdk.gtarcade.ko.common.util.DrawableUtils;
import com.elvano.sdk.gtarcade.ko.common.util.InputTextWatcher;
import com.elvano.sdk.gtarcade.ko.common.util.LayoutUtils;
import com.elvano.sdk.gtarcade.ko.common.util.Tools;

import java.lang.reflect.Field;

/**
 * 类说明：输入布局
 */
public class InputLayout extends LinearLayout implements View.OnFocusChangeListener, TextWatcher {

    protected EditText mEditText;

    /**
     * Icon width in dp. init sets it to 14 before createLogoView reads it, so that order matters.
     */
    protected int mIconWidth;

    protected int mLayoutWidth;

    private LinearLayout mBox;

    private View mLine;

    private ImageView mLogoImage, mDeleteImage;

    private int mTextWidth;

    private Context context;

    /**
     * Drawable names used by onTextChanged: the normal image while the field is empty, the pressed
     * one once it has text.
     */
    private String logoPathNormal, logoPathPress;

    private Button mRightButton;

    private TextView textViewMi;

    /**
     * Optional watcher; each TextWatcher callback forwards to it only when it is set.
     */
    private InputTextWatcher inputWatcher;

    public InputLayout(Context context) {
        this(context, -1);
    }


    public InputLayout(Context context, int topMargin) {
        super(context);
        init(context, topMargin);
        mHandler = new Handler();
    }

    protected void init(Context context, int topMargin) {
        this.context = context;
        // These params size the whole row and carry the top margin.
        LayoutParams layoutParams = new LayoutParams(
                LayoutUtils.dpToPx(context, 280), LayoutUtils.dpToPx(context, 40));
        layoutParams.topMargin = topMargin;
        mIconWidth = 14;
        setLayoutParams(layoutParams);
        setBackgroundColor(Color.WHITE);

        mLine = createLineView(context);
        LayoutParams boxParams = new LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutUtils.dpToPx(context, 30));
        boxParams.bottomMargin = LayoutUtils.dpToPx(context, 8);
        mBox = createBoxView(context);
        mBox.setLayoutParams(layoutParams);

        setOrientation(VERTICAL);
        // The boxParams given here are what the box is laid out with: full width, 30 dp tall, and
        // 8 dp above the line.
        addView(mBox, boxParams);
        addView(mLine);
        setGravity(Gravity.CENTER_VERTICAL);
    }

    private LinearLayout createBoxView(Context context) {

        LinearLayout linearLayout = new LinearLayout(context);
        linearLayout.setOrientation(HORIZONTAL);
        // Children are added in the order icon, asterisk, field, button. The field has weight 1,
        // so it takes whatever width the icon, the asterisk and a visible button leave.
        linearLayout.addView(createLogoView(context));
        linearLayout.addView(createTextView(context));
        linearLayout.addView(createEditText(context));
        // The asterisk starts hidden; setXingVisbility shows it.
        textViewMi.setVisibility(GONE);
        LayoutParams buttomParams = new LayoutParams(
                LayoutUtils.dpToPx(context, 94), LayoutParams.MATCH_PARENT);
        mRightButton = createButton(context, DrawableUtils.newSelector(
                new RoundCorner(0XFFFFF7E5, LayoutUtils.dpToPx(context, 15)),
                new RoundCorner(0XFFFFF7E5, LayoutUtils.dpToPx(context, 15)),
                null,
                new RoundCorner(0XFF9B9B9B, 20)));
        mRightButton.setText("发送");
        // The button stays hidden until setButtonText gives it a label.
        mRightButton.setVisibility(GONE);
        linearLayout.addView(mRightButton, buttomParams);
        return linearLayout;
    }


    private View createTextView(Context context) {
        textViewMi = new TextView(context);
        textViewMi.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        textViewMi.setText(" *");
        textViewMi.setTextColor(0XFFEE555A);
        return textViewMi;

    }

    public void setLeftLogo(Context context, String logo, String logoPress) {
        // Shows the normal image now and keeps both names so onTextChanged can swap between them
        // later.
        mLogoImage.setImageDrawable(DrawableUtils.getDrawable(context, logo));
        this.logoPathNormal = logo;
        this.logoPathPress = logoPress;
    }

    public ImageView createLogoView(Context context) {
        LayoutParams logoParams = new LayoutParams(
                LayoutUtils.dpToPx(context, mIconWidth), LayoutParams.MATCH_PARENT);
        logoParams.topMargin = LayoutUtils.dpToPx(context, 10);
        mLogoImage = new ImageView(context);
        mLogoImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
        mLogoImage.setAdjustViewBounds(true);
        mLogoImage.setLayoutParams(logoParams);
        return mLogoImage;
    }

    private Button createButton(Context context, Drawable background) {
        Button button = new Button(context);
        button.setPadding(0, 0, 0, 0);
        button.setTextColor(0XFFFF9B00);
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        button.setEllipsize(TextUtils.TruncateAt.valueOf("END"));
        button.setBackground(background);
        return button;
    }

    private View createLineView(Context context) {
        View line = new View(context);
        line.setBackgroundColor(0XFFFFBF5C);
        RelativeLayout.LayoutParams lineParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutUtils.dpToPx(context, 0.5f));
        line.setLayoutParams(lineParams);
        return line;
    }

    private EditText createEditText(Context context) {
        // A width of 0 with weight 1 lets the field stretch across the space left in the row.
        LayoutParams editTextParams = new LayoutParams(
                0, LayoutParams.MATCH_PARENT, 1);
        mEditText = new EditText(context);
        mEditText.setBackgroundColor(Color.TRANSPARENT);
        mEditText.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD);//设置输入格式
        // The field starts with a 20 character limit. setEditFilters and setMaxLenght replace the
        // whole filter array, so any other filter set earlier is dropped as well.
        InputFilter[] filters = {new InputFilter.LengthFilter(20)};
        mEditText.setFilters(filters);
        mEditText.setGravity(Gravity.CENTER_VERTICAL);
        mEditText.setSingleLine();
        mEditText.setTextColor(0XFF1B1B1B);
        mEditText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        mEditText.setLayoutParams(editTextParams);
        mEditText.addTextChangedListener(this);
        mEditText.setOnFocusChangeListener(this);
        mEditText.setHintTextColor(0XFFD1D1D1);
        mEditText.setTextColor(0XFF333333);
        mEditText.setPadding(LayoutUtils.dpToPx(context, 6), LayoutUtils.dpToPx(context, 10), 0, 0);
        return mEditText;
    }

    public EditText getEditText() {
        return mEditText;
    }

    public void setText(String text) {
        mEditText.setText(text);
    }

    public String getText() {
        return mEditText.getText().toString();
    }

    public void setHint(String text) {
        mEditText.setHint(text);
    }

    public void setTextSize(int size) {
        mEditText.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
    }

    public void setEditText(String data) {
        // data must not be null, because its length is read to place the cursor at the end.
        mEditText.setText(data);
        mEditText.setSelection(data.length());
    }

    public void setEditFocusable(Boolean foucable) {
        // Both flags are set, so passing false also stops the field from gaining focus by touch.
        mEditText.setFocusableInTouchMode(foucable);
        mEditText.setFocusable(foucable);
    }

    public void setEditFilters(int num) {
        InputFilter[] filters = {new InputFilter.LengthFilter(num)};
        mEditText.setFilters(filters);
    }

    /**
     * Setting a label also makes the button visible.
     */
    public void setButtonText(String text) {
        mRightButton.setText(text);
        mRightButton.setVisibility(VISIBLE);
    }


    /**
     * 右按钮的监听单独写一个方法的目的是为了对外暴露这个控件的操作接口
     *
     * @param listener 监听器
     */
    public void setButtonClickListener(View.OnClickListener listener) {
        mRightButton.setOnClickListener(listener);
    }

    public Button getRightButton() {
        return mRightButton;
    }

    public void setInputType(int inputType) {
        mEditText.setInputType(inputType);
    }

    public void setPassword(boolean isPassword) {
        // Only the way the text is displayed changes; the input type is left as it was.
        mEditText.setTransformationMethod(isPassword ? PasswordTransformationMethod.getInstance() : HideReturnsTransformationMethod.getInstance());
    }

    public void setMaxLenght(int maxLenght) {
        InputFilter[] filters = {new InputFilter.LengthFilter(maxLenght)};
        mEditText.setFilters(filters);
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        // The delete icon follows focus only while the field has text. When the field is empty, or
        // mDeleteImage is null, nothing changes.
        if (mEditText.length() > 0 && mDeleteImage != null) {
            mDeleteImage.setVisibility(hasFocus ? VISIBLE : GONE);

        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        if (inputWatcher != null) {
            inputWatcher.beforeTextChanged(s, start, count, after);
        }

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (mDeleteImage != null) {
            // The delete icon is shown exactly when the text is non-empty.
            mDeleteImage.setVisibility(s != null && s.length() > 0 ? VISIBLE : GONE);
        }
        if (inputWatcher != null) {
            // The watcher's onTextChanged receives the same arguments as this method.
            inputWatcher.onTextChanged(s, start, before, count);
        }

        // This relies on setLeftLogo having stored both drawable names.
        if (s != null && s.length() > 0) {
            mLogoImage.setImageDrawable(DrawableUtils.getDrawable(context, logoPathPress));
        } else {
            mLogoImage.setImageDrawable(DrawableUtils.getDrawable(context, logoPathNormal));
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (inputWatcher != null) {
            inputWatcher.afterTextChanged(s);
        }
    }

    private void setCursorDrawableColor(EditText editText, int color) {
        try {
            Field fCursorDrawableRes = TextView.class.getDeclaredField("mCursorDrawableRes");
            fCursorDrawableRes.setAccessible(true);
            int mCursorDrawableRes = fCursorDrawableRes.getInt(editText);
            Field fEditor = TextView.class.getDeclaredField("mEditor");
            fEditor.setAccessible(true);
            Object editor = fEditor.get(editText);
            Field fCursorDrawable = editor.getClass().getDeclaredField("mCursorDrawable");
            fCursorDrawable.setAccessible(true);
            Drawable[] drawables = new Drawable[2];
            drawables[0] = editText.getContext().getResources().getDrawable(
                    mCursorDrawableRes);
            drawables[1] = editText.getContext().getResources().getDrawable(
                    mCursorDrawableRes);
            drawables[0].setColorFilter(color, PorterDuff.Mode.SRC_IN);
            drawables[1].setColorFilter(color, PorterDuff.Mode.SRC_IN);
            fCursorDrawable.set(editor, drawables);
        } catch (Throwable ignored) {
        }
    }

    public void setXingVisbility() {
        textViewMi.setVisibility(VISIBLE);
    }


    /**
     * 暴露接口,可以添加监听
     *
     * @param inputWatcher
     */
    public void setInputWatcher(InputTextWatcher inputWatcher) {
        this.inputWatcher = inputWatcher;
    }


    /**
     * The number of seconds the countdown starts from by default. Style 2 resets mTime to this
     * value.
     */
    private final int MAX_TIME = 59;

    private int mTime = MAX_TIME;

    private Handler mHandler;

    /**
     * Each tick shows the current value, decrements it and re-posts itself one second later; at 0
     * it switches to style 2. Starting from the default 59, the button shows 59s (set by style 1)
     * down to 1s, and returns to the captcha label about 59 seconds after the start.
     */
    private Runnable mRunnable = new Runnable() {
        public void run() {
            if (mTime <= 0) {
                setButtonStyle(2);
            } else {
                mRightButton.setText(mTime-- + "s");
                mHandler.postDelayed(mRunnable, 1000);
            }
        }
    };


    /**
     * 设置按钮样式
     *
     * @param style 1,倒计时样式; 2,获取验证码样式.
     */
    public void setButtonStyle(int style) {
        // Values other than 1 and 2 do nothing.
        switch (style) {
            case 1:
                // The enabled check makes a second call during a countdown a no-op, so only one
                // chain of posted runnables exists.
                if (mRightButton.isEnabled()) {
                    mRightButton.setEnabled(false);
                    mRightButton.setText(mTime-- + "s");
                    mHandler.postDelayed(mRunnable, 1000);
                }
                break;
            case 2:
                // Removing the pending runnable stops the countdown. mTime is reset so the next
                // style 1 starts from 59 again.
                mHandler.removeCallbacks(mRunnable);
                mRightButton.setText(Tools.getString(context, "gtako_acquire_captcha"));
                mRightButton.setEnabled(true);
                mTime = MAX_TIME;
                break;
        }
    }

    /**
     * 设置倒计时样式
     *
     * @param style 样式
     * @param time  倒计时时间 单位s
     */
    public void setButtonStyle(int style, int time) {
        // mTime is set before the switch, so style 1 starts from time; for example, 10 shows 10s
        // first. If a countdown is already running, style 1 leaves the chain alone, but the new
        // value still replaces the remaining seconds. With style 2 the value is overwritten by the
        // reset to MAX_TIME.
        mTime = time;
        setButtonStyle(style);
    }

}
