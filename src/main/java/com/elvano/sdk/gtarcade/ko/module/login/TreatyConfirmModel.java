/*
 * Builds the contract consent screen shown before login. It fills a list of ContractCheckBoxInfo
 * entries in one of two ways: copied from a list passed in the intent, or built fresh from
 * SdkConfig with bundled asset pages as defaults. It then mirrors each entry's name, required flag
 * and checked state onto the four fixed rows of TreatyConfirmLayout, matched by key. The checkbox
 * listeners write each change back into that list by key, and show or hide the join button
 * depending on whether every required entry is checked. Each way off the page (select all, join,
 * open details) sets Constants.TREATY_CONFIRM_MODEL_EXIT to 1 before leaving. The details path
 * also hands the current list along so its states can be restored later.
 */
package com.elvano.sdk.gtarcade.ko.module.login;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.FrameLayout;

import com.elvano.sdk.gtarcade.ko.common.util.DrawableUtils;
import com.elvano.sdk.gtarcade.ko.common.util.GtaLog;
import com.elvano.sdk.gtarcade.ko.common.util.LayoutUtils;
import com.elvano.sdk.gtarcade.ko.common.util.Tools;
import com.elvano.sdk.gtarcade.ko.config.SdkConfig;
import com.elvano.sdk.gtarcade.ko.constant.Constants;
import com.elvano.sdk.gtarcade.ko.module.BaseModel;
import com.elvano.sdk.gtarcade.ko.module.SdkActivity;
import com.elvano.sdk.gtarcade.ko.module.base.ContractCheckBoxInfo;
import com.elvano.sdk.gtarcade.ko.module.base.response.InitConfig;
import com.elvano.sdk.gtarcade.ko.module.login.view.TreatyConfirmLayout;

import java.util.ArrayList;
import java.util.List;

public class TreatyConfirmModel extends BaseModel {
    private TreatyConfirmLayout mLayout;
    /**
     * Working list of contracts in display order. Each entry's key selects which of the four
     * layout rows it drives, and the listeners update its checkbox state in place.
     */
    private List<ContractCheckBoxInfo> mContractListInfo;
    /**
     * Config for each of the four contracts, as read from SdkConfig in showContractRule. Null
     * means no config for that contract. A config whose show() is false gets its row hidden and,
     * on a fresh build, no list entry.
     */
    private InitConfig userContract;
    private InitConfig personalInfoContract;
    private InitConfig gamePlayContract;
    private InitConfig adContract;
    /**
     * 从条约详情页返回时带回的条约列表
     */
    private List<ContractCheckBoxInfo> mBackContractListInfo;
    /**
     * Set once select-all has fired. While it is true, checkedState ignores every checkbox change,
     * so the row updates made by checkedAllAgree do not re-run the required-item check.
     */
    private boolean allCheckBox;

    /**
     * Requires a non-null activity and intent. The listener fields declared further down are
     * already assigned when this body runs, because Java runs field initializers first, so the
     * setters below receive non-null listeners.
     */
    public TreatyConfirmModel(SdkActivity activity, Intent intent) {
        mSdkActivity = activity;
        // Reset on every construction; each exit path below sets it back to 1 just before leaving.
        Constants.TREATY_CONFIRM_MODEL_EXIT = 0;
        allCheckBox = false; //全选true 解除false
        // Null means showContractRule builds the list fresh. A non-null list is copied, and
        // showCheckBoxState restores its saved checkbox states.
        mBackContractListInfo = (ArrayList<ContractCheckBoxInfo>) intent.getSerializableExtra("list_parameter");
        mLayout = new TreatyConfirmLayout(activity);
        // Fixed 330 x 310 dp panel, centered vertically; TreatyDetailsModel uses the same size.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(LayoutUtils.dpToPx(mSdkActivity, 330), LayoutUtils.dpToPx(mSdkActivity, 310));
        params.gravity = Gravity.CENTER_VERTICAL;
        mSdkActivity.setContentView(mLayout, params);

        // The list must be filled before showCheckBoxState reads it, so these two calls keep this
        // order. Both run before any listener is attached, so restoring checkbox states here
        // cannot reach checkedState.
        showContractRule(); //条约列表展示
        showCheckBoxState(); //条约列表多选框展示状态展示

        // 全选多选框监听事件触发
        mLayout.setAllAgreeListener(mAllAgreeListener);
        // 全选按钮监听
        mLayout.setButtonAllAgreeListener(mButtonAllAgreeListener);
        // 立即加入按钮监听
        mLayout.setNextButtonListener(mNextButtonListener);
        // 个人用户协议详情
        mLayout.setUserIconListener(mUserIconListener);
        // 个人信息使用条约详情
        mLayout.setPersonalDetailsIconListener(mPersonalDetailsIconListener);
        // 游戏运营信息条约详情
        mLayout.setGameOperatingIconListener(mGameOperatingIconListener);
        // 广告信息条约详情
        mLayout.setAdIconListener(mAdIconListener);
        // 个人用户多选框监听事件触发
        mLayout.setUserCheckBoxListener(mUserCheckBoxListener);
        // 个人信息使用条约多选框监听事件触发
        mLayout.setPersonalDetailsCheckBoxListener(mPersonalDetailsCheckBoxListener);
        // 游戏运营信息多选框监听事件触发
        mLayout.setGameOperatingCheckBoxListener(mGameOperatingCheckBoxListener);
        // 广告信息多选框监听事件触发
        mLayout.setAdCheckBoxListener(mAdCheckBoxListener);
    }

    /**
     * 全选多选框监听事件触发
     */
    private OnCheckedChangeListener mAllAgreeListener = new OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // Only checking the box triggers select-all; unchecking it does nothing here.
            if (isChecked) {
                checkedAllAgree();
            }
        }
    };

    /**
     * 条约列表展示
     */
    private void showContractRule() {
        // Return path: the copied list keeps its entries and states as they were. SdkConfig is
        // consulted only to hide rows whose contract has show() false, and the row texts are set
        // later by showCheckBoxState.
        if (null != mBackContractListInfo) {
            // A new ArrayList holding the same entries, so adding or removing here leaves the
            // received list unchanged, while changes to an entry's checkbox state are shared by
            // both lists.
            mContractListInfo = new ArrayList<ContractCheckBoxInfo>(mBackContractListInfo);
            GtaLog.d("条约详情返回的list = " + mBackContractListInfo.size());
            userContract = SdkConfig.getInstance().getKoUserContract();
            if (null != userContract && !userContract.show()) {
                mLayout.setUserNoVisibility(true);
            }
            personalInfoContract = SdkConfig.getInstance().getKoPersonalInfoContract();
            if (null != personalInfoContract && !personalInfoContract.show()) {
                mLayout.setPersonalDetailsNoVisibility(true);
            }
            gamePlayContract = SdkConfig.getInstance().getKoMGamePlayContract();
            if (null != gamePlayContract && !gamePlayContract.show()) {
                mLayout.setGameOperatingNoVisibility(true);
            }
            adContract = SdkConfig.getInstance().getKoAdContract();
            if (null != adContract && !adContract.show()) {
                mLayout.setAdNoVisibility(true);
            }
        } else {
            //初始化
            GtaLog.d("条约详情返回的list为空");
            // Fresh path: each contract adds at most one entry, in the fixed order user, personal
            // info, game play, ad. A configured contract adds its own name, key, value and
            // required flag only when show() is true; a missing config adds a default entry
            // pointing at a bundled asset page. With no config at all, the list gets four entries:
            // the first three required and the ad one optional.
            mContractListInfo = new ArrayList<ContractCheckBoxInfo>();
            userContract = SdkConfig.getInstance().getKoUserContract();
            if (null != userContract) {
                GtaLog.d("条约" + userContract.toString());
                if (!userContract.show()) {
                    mLayout.setUserNoVisibility(true);
                } else {
                    mContractListInfo.add(new ContractCheckBoxInfo(userContract.getName(), userContract.getKey(), userContract.getValue(), userContract.required()));
                    mLayout.setUserLeftViewText(userContract.getName());
                }
            } else {
                // The default keys must match the literals tested in showCheckBoxState and passed
                // by the row and icon listeners, or that row will never be updated.
                mContractListInfo.add(new ContractCheckBoxInfo(
                        Tools.getString(mSdkActivity, "gtako_user_treaty"), "koUserContract", "file:///android_asset/html/user_contract.html", true));
            }

            personalInfoContract = SdkConfig.getInstance().getKoPersonalInfoContract();
            if (null != personalInfoContract) {
                if (!personalInfoContract.show()) {
                    mLayout.setPersonalDetailsNoVisibility(true);
                } else {
                    mContractListInfo.add(new ContractCheckBoxInfo(personalInfoContract.getName(), personalInfoContract.getKey(), personalInfoContract.getValue(), personalInfoContract.required()));
                    mLayout.setPersonalDetailsLeftViewText(personalInfoContract.getName());
                }
            } else {
                mContractListInfo.add(new ContractCheckBoxInfo(
                        Tools.getString(mSdkActivity, "gtako_personal_details_treaty"), "koPersonalInfoContract", "file:///android_asset/html/personal_contract.html", true));
            }

            gamePlayContract = SdkConfig.getInstance().getKoMGamePlayContract();
            if (null != gamePlayContract) {
                if (!gamePlayContract.show()) {
                    mLayout.setGameOperatingNoVisibility(true);
                } else {
                    mContractListInfo.add(new ContractCheckBoxInfo(gamePlayContract.getName(), gamePlayContract.getKey(), gamePlayContract.getValue(), gamePlayContract.required()));
                    mLayout.setGameOperatingLeftViewText(gamePlayContract.getName());
                }
            } else {
                mContractListInfo.add(new ContractCheckBoxInfo(
                        Tools.getString(mSdkActivity, "gtako_game_operating_treaty"), "koMGamePlayContract", "file:///android_asset/html/mGame_contract.html", true));
            }

            adContract = SdkConfig.getInstance().getKoAdContract();
            if (null != adContract) {
                if (!adContract.show()) {
                    mLayout.setAdNoVisibility(true);
                } else {
                    mContractListInfo.add(new ContractCheckBoxInfo(adContract.getName(), adContract.getKey(), adContract.getValue(), adContract.required()));
                    mLayout.setAdLeftViewText(adContract.getName());
                }
            } else {
                // Unlike the other three defaults, the ad contract defaults to optional, so it
                // never keeps the join button hidden.
                mContractListInfo.add(new ContractCheckBoxInfo(
                        Tools.getString(mSdkActivity, "gtako_advertising_treaty"), "koAdContract", "file:///android_asset/html/ad_contract.html", false));
            }
        }
        GtaLog.d("初始化条约长度 = " + mContractListInfo.size());
    }

    /**
     * 条约列表多选框展示状态展示（默认状态或上个页面已有的选择的多选框状态）
     */
    private void showCheckBoxState() {
        // Matches entries to rows by key, not by position, so list order does not matter. An entry
        // with any other key is skipped, and this method leaves a row with no entry untouched.
        if (mContractListInfo != null && mContractListInfo.size() > 0) {
            for (int i = 0; i < mContractListInfo.size(); i++) {
                if (mContractListInfo.get(i).getKey().equals("koUserContract")) {
                    mLayout.setUserCheckBox(mContractListInfo.get(i).getCheckBoxState());
                    mLayout.setUserLeftViewText(mContractListInfo.get(i).getName());
                    // The right-hand label shows the required or the optional text resource,
                    // chosen by the entry's required flag.
                    mLayout.setUserRightViewText(mContractListInfo.get(i).getRequired() ? Tools.getString(mSdkActivity, "gtako_required") : Tools.getString(mSdkActivity, "gtako_choosable"));
                } else if (mContractListInfo.get(i).getKey().equals("koPersonalInfoContract")) {
                    mLayout.setPersonalDetailsCheckBox(mContractListInfo.get(i).getCheckBoxState());
                    mLayout.setPersonalDetailsLeftViewText(mContractListInfo.get(i).getName());
                    mLayout.setPersonalDetailsRightViewText(mContractListInfo.get(i).getRequired() ? Tools.getString(mSdkActivity, "gtako_required") : Tools.getString(mSdkActivity, "gtako_choosable"));
                } else if (mContractListInfo.get(i).getKey().equals("koMGamePlayContract")) {
                    mLayout.setGameOperatingCheckBox(mContractListInfo.get(i).getCheckBoxState());
                    mLayout.setGameOperatingLeftViewText(mContractListInfo.get(i).getName());
                    mLayout.setGameOperatingRightViewText(mContractListInfo.get(i).getRequired() ? Tools.getString(mSdkActivity, "gtako_required") : Tools.getString(mSdkActivity, "gtako_choosable"));
                } else if (mContractListInfo.get(i).getKey().equals("koAdContract")) {
                    mLayout.setAdCheckBox(mContractListInfo.get(i).getCheckBoxState());
                    mLayout.setAdLeftViewText(mContractListInfo.get(i).getName());
                    mLayout.setAdRightViewText(mContractListInfo.get(i).getRequired() ? Tools.getString(mSdkActivity, "gtako_required") : Tools.getString(mSdkActivity, "gtako_choosable"));
                }
            }
        }
    }

    /**
     * 全选按钮监听
     */
    private OnClickListener mButtonAllAgreeListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            // Swaps the button's background to the checked image before selecting all.
            Drawable checkboxBg = DrawableUtils.getDrawable(mSdkActivity, "yz_ic_checkbox_checked");
            mLayout.getButtonBox().setBackground(checkboxBg);
            checkedAllAgree();
        }
    };

    /**
     * 全选的状态
     */
    private void checkedAllAgree() {
        // Must be set before the row checkboxes change: those changes can reach the row listeners,
        // and checkedState returns at once while this flag is true.
        allCheckBox = true;
        mLayout.setUserCheckBox(true);
        mLayout.setPersonalDetailsCheckBox(true);
        mLayout.setGameOperatingCheckBox(true);
        mLayout.setAdCheckBox(true);

        // Marks every list entry as checked, whether it is required or optional.
        if (null != mContractListInfo && mContractListInfo.size() > 0) {
            for (int i = 0; i < mContractListInfo.size(); i++) {
                mContractListInfo.get(i).setCheckBoxState(true);
            }
        }
        //设置TreatyConfirmModel的exit标志
        Constants.TREATY_CONFIRM_MODEL_EXIT = 1;
        // Select-all goes straight to login; it does not wait for the join button.
        LoginManager.getInstance().goToLoginWay(mSdkActivity);
        finish(mSdkActivity);
    }

    /**
     * 立即加入（点击进入账号注册或登录界面）
     */
    private OnClickListener mNextButtonListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            //设置TreatyConfirmModel的exit标志
            Constants.TREATY_CONFIRM_MODEL_EXIT = 1;
            // checkedState makes this button visible only once every required entry is checked.
            // Clicking it moves on to login and closes this page.
            LoginManager.getInstance().goToLoginWay(mSdkActivity);
            finish(mSdkActivity);
        }
    };

    /**
     * 个人用户多选框监听事件触发
     */
    private OnCheckedChangeListener mUserCheckBoxListener = new OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // Each row passes its fixed key, and these literals must match the entry keys built in
            // showContractRule.
            checkedState(isChecked, "koUserContract");
        }
    };

    /**
     * 个人信息使用条约多选框监听事件触发
     */
    private OnCheckedChangeListener mPersonalDetailsCheckBoxListener = new OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            checkedState(isChecked, "koPersonalInfoContract");
        }
    };

    /**
     * 游戏运营信息多选框监听事件触发
     */
    private OnCheckedChangeListener mGameOperatingCheckBoxListener = new OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            checkedState(isChecked, "koMGamePlayContract");
        }
    };

    /**
     * 广告信息多选框监听事件触发
     */
    private OnCheckedChangeListener mAdCheckBoxListener = new OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            checkedState(isChecked, "koAdContract");
        }
    };

    /**
     * 多选框的选中与反选事件
     */
    private void checkedState(boolean isChecked, String key) {
        // Every change is ignored after select-all has fired.
        if (!allCheckBox) {
            boolean allAgree = true; //必选项是否全部选中
            //1. 将选中的或反选重置到数据
            if (null != mContractListInfo && mContractListInfo.size() > 0) {
                for (int i = 0; i < mContractListInfo.size(); i++) {
                    if (mContractListInfo.get(i).getKey().equals(key)) {
                        // Every entry with this key is updated; if no entry has it, the list is
                        // unchanged.
                        mContractListInfo.get(i).setCheckBoxState(isChecked);
                    }
                }
            }

            //2. 获取多选框的状态显示立即加入按钮是否显示
            if (isChecked) {
                // The required scan runs only on a check. Example: with user and personal info
                // required, checking user while personal info is still unchecked gives allAgree
                // false, so the button is left as it was. Checking personal info next gives
                // allAgree true and shows the button.
                if (null != mContractListInfo && mContractListInfo.size() > 0) {
                    for (int i = 0; i < mContractListInfo.size(); i++) {
                        if (!mContractListInfo.get(i).getCheckBoxState() && mContractListInfo.get(i).getRequired()) {
                            allAgree = false;
                        }
                    }
                }
            }
            GtaLog.d("选择了 = " + key + " ,选择状态 = " + isChecked);
            // On an uncheck, allAgree stays true but is not used. The button is hidden only if
            // some required entry is now unchecked, so unchecking the optional ad row leaves a
            // visible button visible.
            if (isChecked && allAgree) {
                mLayout.setNextButtonVisibility(true);
            } else if (!isChecked) {
                if (null != mContractListInfo && mContractListInfo.size() > 0) {
                    for (int i = 0; i < mContractListInfo.size(); i++) {
                        if (!mContractListInfo.get(i).getCheckBoxState() && mContractListInfo.get(i).getRequired()) {
                            mLayout.setNextButtonVisibility(false);
                        }
                    }
                }
            }
        }
    }

    /**
     * 个人用户协议监听
     */
    private OnClickListener mUserIconListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            TreatyDetailsUi("koUserContract");
        }
    };

    /**
     * 个人信息使用条约监听
     */
    private OnClickListener mPersonalDetailsIconListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            TreatyDetailsUi("koPersonalInfoContract");
        }
    };

    /**
     * 游戏运营信息监听
     */
    private OnClickListener mGameOperatingIconListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            TreatyDetailsUi("koMGamePlayContract");
        }
    };

    /**
     * 广告信息监听
     */
    private OnClickListener mAdIconListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            TreatyDetailsUi("koAdContract");
        }
    };

    /**
     * 进入条约详情界面
     */
    private void TreatyDetailsUi(String key) {
        // Takes the entry with this key, the last one if several match, and stays null if none
        // does. The whole list goes along too, so it can come back through
        // TreatyDetailsModel.getBackList with the current checkbox states.
        ContractCheckBoxInfo contractInfo = null;
        if (null != mContractListInfo && mContractListInfo.size() > 0) {
            for (int i = 0; i < mContractListInfo.size(); i++) {
                if (mContractListInfo.get(i).getKey().equals(key)) {
                    contractInfo = mContractListInfo.get(i);
                }
            }
        }
        //设置TreatyConfirmModel的exit标志
        Constants.TREATY_CONFIRM_MODEL_EXIT = 1;
        // Passes this class's name as the page to return to.
        LoginManager.getInstance().treatyDetailsUi(mSdkActivity, TreatyConfirmModel.class.getName(), contractInfo, mContractListInfo);
        finish(mSdkActivity);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
