/*
 * Builds the registration form and checks it before handing the entered values to a listener
 * supplied by the caller. createLayout puts the account field, password field, strength panel, a
 * spacer, the confirm-password field, the captcha, a button bar and a bottom text link into one
 * vertical column inside a ScrollView. The fields these views are stored in stay null until
 * createLayout has run, and check, the button handler and the setters all depend on them. A
 * watcher on the password field swaps the spacer for the strength panel whenever the field has
 * text. On confirm, check tests its rules in order and stops at the first failure with a toast; on
 * success the listener may receive two calls.
 */
package com.elvano.sdk.gtarcade.ko.module.register.view;

import android.content.Context;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.elvano.sdk.gtarcade.ko.common.util.LayoutUtils;
import com.elvano.sdk.gtarcade.ko.common.util.ToastUtils;
import com.elvano.sdk.gtarcade.ko.common.util.Tools;
import com.elvano.sdk.gtarcade.ko.common.view.BtnLayout;
import com.elvano.sdk.gtarcade.ko.common.view.CaptchaLayout;
import com.elvano.sdk.gtarcade.ko.common.view.InputLayout;
import com.elvano.sdk.gtarcade.ko.common.view.ParentFrameLayout;
import com.elvano.sdk.gtarcade.ko.common.view.PwdLevelView;

public class RegisterLayout extends ParentFrameLayout{

    private InputLayout mAccountLayout;
    private InputLayout mPswLayout;
    private InputLayout mPsw2Layout;

    /**
     * A 10 dp gap that stands in for the strength panel while the password field is empty.
     */
    private View emptyBox;

    /**
     * Kept as a field so the password watcher can set its top margin after the confirm field is
     * already in the layout.
     */
    private LinearLayout.LayoutParams mPsw2params;
    private RelativeLayout mPwdLevelLayout;
    public CaptchaLayout mCaptchaLayout;

    private BtnLayout mBtnLayout;
    private TextView tvContent;

    /**
     * Used by the confirm handler to hide the soft keyboard.
     */
    public Context context;

    public RegisterLayout(Context context) {

        super(context);
        this.context = context;

    }

    @Override
    public View createLayout(Context activity, String... strings) {

        LinearLayout mainLayout = new LinearLayout(activity);
        mainLayout.setOrientation(LinearLayout.VERTICAL);
        mainLayout.setGravity(Gravity.CENTER_HORIZONTAL);

        /**
         * 四到十二位数字
         */
        mAccountLayout = new InputLayout(activity, LayoutUtils.dpToPx(activity,1));
        mAccountLayout.setHint(Tools.getString(activity,"gtako_register_four_twelve_digit"));
        mAccountLayout.setLeftLogo(activity, "yz_ic_user",
                "yz_ic_user_checked");
        mAccountLayout.setXingVisbility();

        /**
         * 八到十六位数字或字母
         */
        mPswLayout = new InputLayout(activity, LayoutUtils.dpToPx(activity,10));
        mPswLayout.setHint(Tools.getString(activity,"gtako_register_eight_sixteen_digit"));
        mPswLayout.setLeftLogo(activity, "yz_ic_password",
                "yz_ic_password_checked");
        // Password input type, so the typed characters are masked.
        mPswLayout.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);//输入类型
        mPswLayout.setXingVisbility();
        // Passes 16 to the field's filters, which matches the upper limit in the hint. check
        // itself tests only the lower bound of 8.
        mPswLayout.setEditFilters(16);

        LinearLayout.LayoutParams paramsCode = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        paramsCode.topMargin = LayoutUtils.dpToPx(activity, 2);

        //密码强度布局
        mPwdLevelLayout = createPwdLevelView(activity, mPswLayout);

        LinearLayout.LayoutParams emptyParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutUtils.dpToPx(activity, 10));

        emptyBox = new View(activity);
        emptyBox.setLayoutParams(emptyParams);
        /**
         * 确认密码
         */
        mPsw2params = new LinearLayout.LayoutParams(
                LayoutUtils.dpToPx(activity, 280),
                LayoutUtils.dpToPx(activity, 40));

        mPsw2Layout = new InputLayout(activity);
        mPsw2Layout.setHint(Tools.getString(activity,"gtako_register_confirm_password"));
        mPsw2Layout.setLeftLogo(activity, "yz_ic_password",
                "yz_ic_password_checked");
        mPsw2Layout.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        mPsw2Layout.setXingVisbility();

        /**
         * 验证码
         */

        LinearLayout.LayoutParams paramsCaptcha = new LinearLayout.LayoutParams(
                LayoutUtils.dpToPx(activity, 280),
                LayoutUtils.dpToPx(activity, 60));
        paramsCode.topMargin = LayoutUtils.dpToPx(activity, 0);

        mCaptchaLayout = new CaptchaLayout(activity);
        mCaptchaLayout.setXingVisbility();
        // The captcha field takes digits only.
        mCaptchaLayout.setInputType(InputType.TYPE_CLASS_NUMBER);


        mBtnLayout = new BtnLayout(activity);
        mBtnLayout.setLeftText(Tools.getString(activity,"gtako_login_register"));
        mBtnLayout.setLeftTextColor(0xffff9b00);
        mBtnLayout.setRightText(Tools.getString(activity,"gtako_login"));
        mBtnLayout.setVisible(false, true);
        // This replaces the right label set two lines above, so the button shows the confirm text.
        mBtnLayout.setRightText(Tools.getString(activity,"gtako_account_confirm"));

        LinearLayout.LayoutParams paramsButton = new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        paramsButton.topMargin = LayoutUtils.dpToPx(activity, 18);


        /**
         * 已是账号去登陆
         */

        tvContent = new TextView(activity);
        tvContent.setText(Tools.getString(activity,"gtako_existing_account"));
        tvContent.setTextColor(0xffff9b00);
        tvContent.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);

        LinearLayout.LayoutParams paramsTv = new LinearLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        paramsTv.topMargin = LayoutUtils.dpToPx(activity, 14);

        //添加到布局
        mainLayout.addView(mAccountLayout);
        mainLayout.addView(mPswLayout);
        mainLayout.addView(mPwdLevelLayout, paramsCode);
        mainLayout.addView(emptyBox,emptyParams);
        mainLayout.addView(mPsw2Layout, mPsw2params);
        mainLayout.addView(mCaptchaLayout, paramsCaptcha);
        mainLayout.addView(mBtnLayout, paramsButton);
        mainLayout.addView(tvContent, paramsTv);

        // The ScrollView lets the whole column be reached when the form is taller than the space
        // it has.
        ScrollView scrollView = new ScrollView(activity);
        scrollView.addView(mainLayout);
        scrollView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        scrollView.setVerticalScrollBarEnabled(true);
        scrollView.setHorizontalScrollBarEnabled(false);

        return scrollView;
    }

    /**
     * Builds a hidden panel with a label, weak and strong captions, and a level bar underneath. It
     * also attaches a watcher to inputLayout that shows the panel and sets the bar from
     * Tools.pswLevel whenever the field has text.
     */
    private RelativeLayout createPwdLevelView(final Context context, final InputLayout inputLayout) {

        RelativeLayout.LayoutParams leftTvParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);

        final TextView textView = new TextView(context);
        textView.setTextColor(0xffff9b00);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        textView.setPadding(LayoutUtils.dpToPx(context,25), LayoutUtils.dpToPx(context,10),LayoutUtils.dpToPx(context,10),0);
        // The ids 1 to 4 only need to be distinct among this RelativeLayout's children, because
        // the RIGHT_OF and BELOW rules below are resolved against these siblings.
        int mTextId = 1;
        String text = Tools.getString(context,"gtako_password_strength");
        textView.setText(text);
        textView.setId(mTextId);
        textView.setLayoutParams(leftTvParams);


        RelativeLayout.LayoutParams tvWeakParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);

        TextView tvWeak = new TextView(context);
        tvWeak.setTextColor(0xffff9b00);
        tvWeak.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        tvWeak.setPadding(LayoutUtils.dpToPx(context,20), 0,0,0);
        tvWeak.setText(Tools.getString(context,"gtako_weak"));
        int mTvWeakId = 3;
        tvWeak.setId(mTvWeakId);
        tvWeakParams.addRule(RelativeLayout.RIGHT_OF,mTextId);
        tvWeak.setLayoutParams(tvWeakParams);


        RelativeLayout.LayoutParams tvStonParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        TextView tvSton = new TextView(context);
        tvSton.setTextColor(0xffff9b00);
        tvSton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        tvSton.setPadding(LayoutUtils.dpToPx(context,93),0 , 0,0);
        tvSton.setText(Tools.getString(context,"gtako_better"));
        int mTvStonId = 2;
        tvSton.setId(mTvStonId);
        tvStonParams.addRule(RelativeLayout.RIGHT_OF,mTvWeakId);
        tvSton.setLayoutParams(tvStonParams);

        /****** 密码强度指示图 ******/
        final PwdLevelView levelView = new PwdLevelView(context);
        RelativeLayout.LayoutParams levelParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                LayoutUtils.dpToPx(context, 6));

        levelParams.topMargin = LayoutUtils.dpToPx(context,0);
        // The bar starts at the label's right edge and sits under the weak caption. This places it
        // beneath the two captions.
        levelParams.addRule(RelativeLayout.RIGHT_OF,mTextId);
        levelParams.addRule(RelativeLayout.BELOW,mTvWeakId);
        levelParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        levelView.setLayoutParams(levelParams);
        int mViewID = 4;//随便设置
        levelView.setId(mViewID);

        //最外层布局
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
        RelativeLayout layout = new RelativeLayout(context);
        layout.setLayoutParams(params);
        // The panel stays hidden until the first non-empty password. Until then the spacer
        // provides the gap.
        layout.setVisibility(View.GONE);//默认不可见
        layout.addView(textView);
        layout.addView(tvWeak);
        layout.addView(tvSton);
        layout.addView(levelView);
        layout.setPadding(0, 0, 0, 0);

        inputLayout.getEditText().addTextChangedListener(new TextWatcher() {

            private String content;

            @Override
            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {

                // The current text is read from the field itself, not from s.
                content = inputLayout.getText();
                // If the field is cleared, the panel is hidden and the spacer comes back, which
                // restores the gap above the confirm field.
                if(TextUtils.isEmpty(content)) {
                    mPwdLevelLayout.setVisibility(View.GONE);
                    emptyBox.setVisibility(View.VISIBLE);

                }else{
                    // With the spacer gone, the confirm field has no extra top margin and sits
                    // directly below the panel.
                    mPsw2params.topMargin=(0);
                    emptyBox.setVisibility(View.GONE);
                    mPwdLevelLayout.setVisibility(View.VISIBLE);
                    // Only levels 0 to 3 are passed on. Any other return value leaves the bar at
                    // its previous level. pswLevel is called again for each branch it tests.
                    if(Tools.pswLevel(content) == 0){
                        levelView.setPwdLevel(0);
                    }else if(Tools.pswLevel(content) == 1){
                        levelView.setPwdLevel(1);
                    }else if(Tools.pswLevel(content) == 2){
                        levelView.setPwdLevel(2);
                    }else if(Tools.pswLevel(content) == 3){
                        levelView.setPwdLevel(3);
                    }
                }

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        return layout;
    }


    /*
    * 监听
    * */
    public void setBtnLayoutListener(final onButtonClickListener listener) {
        // The callbacks are triggered only by the right button of the bar.
        mBtnLayout.setRightButtonListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Tools.hideKeyboard(context, v);

                // If check fails it has already shown a toast, and neither callback runs.
                if (check()) {
                    if (listener != null) {
                        // The two-argument call runs on every click that passes check, with the
                        // account and password trimmed.
                        listener.onClick(mAccountLayout.getText().trim(),
                                mPswLayout.getText().trim());

                        // The four-argument call follows in the same click only when the captcha
                        // reports itself correct. A listener therefore gets either one call or
                        // both, in this order.
                        if(isCorrect()){
                            listener.onClick(
                                    mAccountLayout.getText().trim(),
                                    mPswLayout.getText().trim(),
                                    mCaptchaLayout.getText(),
                                    mCaptchaLayout.getCaptchaKey());
                        }

                    }
                }

            }
        });
    }

    public String getPassword() {
        return mPswLayout.getText().trim();
    }


    /**
     * Returns true only when every rule passes, and stops at the first failure with its toast. For
     * example, a 6-character password fails at the length rule and never reaches the format or
     * match rules. Lengths count the raw text in each field, while the listener receives trimmed
     * values.
     */
    public boolean check() {
        boolean flag = false;

        // The account has a lower bound of 4 here. Any upper bound comes from setFilter.
        if (mAccountLayout.getEditText().length() <= 0) {
            ToastUtils.show(getContext(),
                    Tools.getString(getContext(), "gtako_login_input_account"));
        } else if (mAccountLayout.getEditText().length() < 4) {
            ToastUtils.show(getContext(),
                    Tools.getString(getContext(), "gtako_account_4_to_12_only"));
        } else if (mPswLayout.getEditText().length() <= 0) {
            ToastUtils
                    .show(getContext(),
                            Tools.getString(getContext(), "gtako_input_password_certification"));
        } else if (mPswLayout.getEditText().length() < 8) {
            ToastUtils.show(getContext(),
                    Tools.getString(getContext(), "gtako_password_8_to_16_only"));
        } else if (Tools.StringFilter(mPswLayout.getText())) {
            ToastUtils.show(getContext(),
                    Tools.getString(getContext(), "gtako_wrong_password_format"));
        } else if (Tools.pswLevel(mPswLayout.getText()) == 0) {
            ToastUtils.show(getContext(),
                    Tools.getString(getContext(), "gtako_wrong_password_format"));
        } else if (!mPswLayout.getText().equals(mPsw2Layout.getText())) {
            ToastUtils.show(getContext(),
                    Tools.getString(getContext(), "gtako_check_password_different"));
        } else {
            flag = true;
        }

        return flag;
    }

    public void setTvContentVisibility(boolean visibility) {
        tvContent.setVisibility(visibility ? View.VISIBLE : View.GONE);
    }

    public void setOnBottomLayoutListener(OnClickListener listener) {
        tvContent.setOnClickListener(listener);
    }
    public void setAccountText(String text) {
        mAccountLayout.setText(text);
    }
    public void setAccountFocusable(Boolean falg) {
        mAccountLayout.setEditFocusable(falg);
    }

    /**
     * 验证码检验是否正确
     */
    public Boolean isCorrect(){

        return  mCaptchaLayout.isCorrect();
    }

    /**
     * The first call shows the captcha with the given key. Later calls only refresh it, and the
     * new key is not passed.
     */
    public void showCaptcha(String captchaKey){
        if(!mCaptchaLayout.isShown()){
            mCaptchaLayout.show(captchaKey);

        }else{
            mCaptchaLayout.refresh();
        }
    }

    /**
     * Applies the caller's count to the account field's filters. createLayout sets no filter on
     * this field.
     */
    public void setFilter(int count) {
        mAccountLayout.setEditFilters(count);
    }

    /**
     * Implemented by the caller of setBtnLayoutListener. Both methods are invoked from the confirm
     * button handler.
     */
    public interface onButtonClickListener {
        void onClick(String name, String psw);
        void onClick(String name, String psw, String code, String captchaKey);
    }
}
