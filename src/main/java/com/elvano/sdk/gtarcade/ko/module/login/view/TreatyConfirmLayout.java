/*
 * Builds a consent screen: a title with the back control hidden, a top row holding an "all agree"
 * check box with a "next" button over its end edge, a divider line, and four agreement rows
 * stacked below, three marked required and one optional. createLayout and its helper
 * createTopLayout assign every field, and the public methods then forward listeners, checked
 * state, visibility and label text to those views. The class itself does not tie the all-agree box
 * to the four rows or to the next button; callers do that through the listeners they register
 * here.
 */
package com.elvano.sdk.gtarcade.ko.module.login.view;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.elvano.sdk.gtarcade.ko.common.background.RoundCorner;
import com.elvano.sdk.gtarcade.ko.common.util.LayoutUtils;
import com.elvano.sdk.gtarcade.ko.common.util.Tools;
import com.elvano.sdk.gtarcade.ko.common.view.CheckBoxLayout;
import com.elvano.sdk.gtarcade.ko.common.view.ParentFrameLayout;
import com.elvano.sdk.gtarcade.ko.common.view.UnClickableBtn;

/**
 * 
 * 权限信息授权界面
 *
 **/
public class TreatyConfirmLayout extends ParentFrameLayout {
	
	
	/**
	 * Fields are public but stay null until createLayout runs, so every accessor below needs the
	 * layout to be built first.
	 */
	public CheckBoxLayout mAllCheckBox;
	
	/**
	 * The four agreement rows, in the order they are stacked; only mAd is labelled as optional.
	 */
	public CheckBoxLayout mUser;
	public CheckBoxLayout mPersonalDetails;
	public CheckBoxLayout mGameOperating;
	public CheckBoxLayout mAd;
	
	/**
	 * Starts hidden and is shown only through setNextButtonVisibility.
	 */
	public Button mNextButton;

	public TreatyConfirmLayout(Context context) {
		super(context);
	}

	/**
	 * The extData arguments are not read here.
	 */
	@Override
	public View createLayout(Context context, String... extData) {

		// The title text and back visibility go through ParentFrameLayout rather than into the
		// returned view.
		setTitleText(Tools.getString(context, "gtako_permissions_confirm"));
		setBackVisibility(false);

		//全选view
		RelativeLayout topLayout = createTopLayout(context);
		// The top row gets a fixed 26dp height, which matches the next button's 26dp height so the
		// button fills it vertically.
		LinearLayout.LayoutParams allBoxParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LayoutUtils.dpToPx(context, 26));
		allBoxParams.topMargin = LayoutUtils.dpToPx(context, 8);

		//line
		View mLine = createLineView(context);

		// The same two numbers go to all four rows, so they look alike; each row then gets its
		// label, a visible status text and a visible icon.
		mUser = new CheckBoxLayout(context,20,8);
		mUser.setLeftViewText(Tools.getString(context,"gtako_user_treaty"));
		mUser.setRightViewVisibility(true);
		mUser.setRightViewText(Tools.getString(context,"gtako_required"));
		mUser.setRightIconVisibility(true);

		mPersonalDetails = new CheckBoxLayout(context,20,8);
		mPersonalDetails.setLeftViewText(Tools.getString(context, "gtako_personal_details_treaty"));
		mPersonalDetails.setRightViewVisibility(true);
		mPersonalDetails.setRightViewText(Tools.getString(context,"gtako_required"));
		mPersonalDetails.setRightIconVisibility(true);

		mGameOperating = new CheckBoxLayout(context,20,8);
		mGameOperating.setLeftViewText(Tools.getString(context, "gtako_game_operating_treaty"));
		mGameOperating.setRightViewVisibility(true);
		mGameOperating.setRightViewText(Tools.getString(context,"gtako_required"));
		mGameOperating.setRightIconVisibility(true);

		mAd = new CheckBoxLayout(context,20,8);
		mAd.setLeftViewText(Tools.getString(context, "gtako_advertising_treaty"));
		mAd.setRightViewVisibility(true);
		// The ad row differs from the other three only in its status text, which comes from the
		// "choosable" string instead of "required".
		mAd.setRightViewText(Tools.getString(context,"gtako_choosable"));
		mAd.setRightIconVisibility(true);

		// One params object is shared by all four rows, so changing its margin moves all of them
		// together.
		LinearLayout.LayoutParams checkBoxParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		checkBoxParams.topMargin = LayoutUtils.dpToPx(context, 20);

		// The order of the addView calls sets the order on screen from top to bottom: the top row,
		// the line, then user, personal details, game operating and ad.
		LinearLayout linearLayout = createParentLayout(context);
		linearLayout.addView(topLayout,allBoxParams);
		linearLayout.addView(mLine);

		linearLayout.addView(mUser,checkBoxParams);
		linearLayout.addView(mPersonalDetails,checkBoxParams);
		linearLayout.addView(mGameOperating,checkBoxParams);
		linearLayout.addView(mAd,checkBoxParams);
		return linearLayout;
	}

	/**
	 * Besides returning the row, this assigns mAllCheckBox and mNextButton, so it must run before
	 * any all-agree or next-button accessor is used.
	 */
	private RelativeLayout createTopLayout(Context context){
		RelativeLayout topLayout = new RelativeLayout(context);

		// Unlike the rows, this box is built with the extra "isShow" argument.
		mAllCheckBox = new CheckBoxLayout(context,20,8,"isShow");
		mAllCheckBox.setLeftViewText(Tools.getString(context,"gtako_all_following_agree"));
		// The larger, bold, dark label sets the summary box apart from the four rows below it.
		mAllCheckBox.setLeftViewTextSize(17);
		mAllCheckBox.setLeftViewTextColor(0xFF333333);
		mAllCheckBox.setLeftViewBoldText(true);
		RelativeLayout.LayoutParams paramsBox = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		paramsBox.addRule(RelativeLayout.CENTER_VERTICAL);
		mAllCheckBox.setLayoutParams(paramsBox);

		//下一步
		mNextButton = new UnClickableBtn(context);
		mNextButton.setTextSize(12);
		mNextButton.setTextColor(Color.WHITE);
		mNextButton.setText(Tools.getString(context,"gtako_next"));
		mNextButton.setBackgroundDrawable(new RoundCorner(0xFFF9A11B,LayoutUtils.dpToPx(context,2)));
		mNextButton.setGravity(Gravity.CENTER);
		mNextButton.setPadding(0, 0, 0, 0);
		// GONE rather than INVISIBLE, but because the button sits in a RelativeLayout over the
		// full-width check box, hiding it does not shift the box.
		mNextButton.setVisibility(View.GONE);
		// 66dp by 26dp, converted to pixels for the screen density.
		RelativeLayout.LayoutParams paramsButton = new RelativeLayout.LayoutParams(LayoutUtils.dpToPx(context, 66),LayoutUtils.dpToPx(context, 26));
		paramsButton.addRule(RelativeLayout.CENTER_VERTICAL);
		// Pinned to the end edge; the 25dp end padding on the parent keeps it off the border, and
		// the check box under it spans the full width.
		paramsButton.addRule(RelativeLayout.ALIGN_PARENT_END);
		mNextButton.setLayoutParams(paramsButton);

		topLayout.addView(mAllCheckBox);
		topLayout.addView(mNextButton);
		topLayout.setPadding(0,0,LayoutUtils.dpToPx(context,25),0);

		return topLayout;
	}

	private View createLineView(Context context){
		View mLine = new View(context);
		mLine.setBackgroundColor(0xFFFFBF5C);
		// Fixed at 290dp wide rather than matching the parent, so on narrow screens it can be
		// wider than the content area.
		LinearLayout.LayoutParams paramsLine = new LinearLayout.LayoutParams(LayoutUtils.dpToPx(context,290),
				LayoutUtils.dpToPx(context,1));
		// The 20dp gap above the line matches the gap above each row.
		paramsLine.topMargin = LayoutUtils.dpToPx(context, 20);
		mLine.setLayoutParams(paramsLine);
		return mLine;
	}

	/**
	 * The container's params are RelativeLayout ones, so they only take effect if the view that
	 * receives this layout is a RelativeLayout.
	 */
	private LinearLayout createParentLayout(Context context) {
		LinearLayout linearLayout = new LinearLayout(context);
		linearLayout.setBackgroundColor(Color.TRANSPARENT);
		linearLayout.setOrientation(LinearLayout.VERTICAL);
		linearLayout.setGravity(Gravity.CENTER_HORIZONTAL);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		linearLayout.setLayoutParams(params);
		return linearLayout;
	}

	/**
	 * Registers a click listener on the check box's button, separate from the checked-change
	 * listener that setAllAgreeListener registers.
	 */
	public void setButtonAllAgreeListener(OnClickListener listener){
		mAllCheckBox.setButtonBoxListener(listener);
	}

	public Button getButtonBox(){
		return mAllCheckBox.getButtonBox();
	}


	public void setAllAgreeListener(CompoundButton.OnCheckedChangeListener listener){
		mAllCheckBox.setCheckBoxListener(listener);
	}

	public boolean isAllCheckBox() {
		return mAllCheckBox.isChecked();
	}

	public void setAllCheckBox(boolean isChecked) {
		mAllCheckBox.setChecked(isChecked);
	}

	public void setNextButtonListener(OnClickListener listener){
		mNextButton.setOnClickListener(listener);
	}
	/**
	 * True shows the button; false uses GONE, matching its initial state.
	 */
	public void setNextButtonVisibility(boolean isVisibility){
		mNextButton.setVisibility(isVisibility?View.VISIBLE:View.GONE);
	}

	//用户协议
	public void setUserIconListener(OnClickListener listener){
		mUser.setRightIconListener(listener);
		mUser.setLeftViewListener(listener);
		mUser.setRightViewListener(listener);
	}
	//个人信息处理协议
	public void setPersonalDetailsIconListener(OnClickListener listener){
		mPersonalDetails.setRightIconListener(listener);
		mPersonalDetails.setLeftViewListener(listener);
		mPersonalDetails.setRightViewListener(listener);
	}
	//游戏运营和服务协议
	public void setGameOperatingIconListener(OnClickListener listener){
		mGameOperating.setRightIconListener(listener);
		mGameOperating.setLeftViewListener(listener);
		mGameOperating.setRightViewListener(listener);
	}
	//广告服务协议
	public void setAdIconListener(OnClickListener listener){
		mAd.setRightIconListener(listener);
		mAd.setLeftViewListener(listener);
		mAd.setRightViewListener(listener);
	}

	//用户协议否可见
	public void setUserNoVisibility(boolean visibility){
		mUser.setVisibility(visibility?View.GONE:View.VISIBLE);
	}
	//个人信息处理协议否可见
	public void setPersonalDetailsNoVisibility(boolean visibility){
		mPersonalDetails.setVisibility(visibility?View.GONE:View.VISIBLE);
	}
	//游戏运营和服务协议否可见
	public void setGameOperatingNoVisibility(boolean visibility){
		mGameOperating.setVisibility(visibility?View.GONE:View.VISIBLE);
	}
	//广告服务协议否可见
	public void setAdNoVisibility(boolean visibility){
		mAd.setVisibility(visibility?View.GONE:View.VISIBLE);
	}

	//获得用户协议CheckBox的值
	public boolean getUserCheckBox() {
		return mUser.isChecked();
	}

	public void setUserCheckBox(boolean isChecked) {
		mUser.setChecked(isChecked);
	}
	public void setUserCheckBoxListener(CompoundButton.OnCheckedChangeListener listener) {
		mUser.setCheckBoxListener(listener);
	}

	//获得个人信息处理协议CheckBox的值
	public boolean getPersonalDetailsCheckBox() {
		return mPersonalDetails.isChecked();
	}
	public void setPersonalDetailsCheckBox(boolean isChecked) {
		mPersonalDetails.setChecked(isChecked);
	}
	public void setPersonalDetailsCheckBoxListener(CompoundButton.OnCheckedChangeListener listener) {
		mPersonalDetails.setCheckBoxListener(listener);
	}

	//获得游戏运营和服务协议CheckBox的值
	public boolean getGameOperatingCheckBox() {
		return mGameOperating.isChecked();
	}
	public void setGameOperatingCheckBox(boolean isChecked) {
		mGameOperating.setChecked(isChecked);
	}
	public void setGameOperatingCheckBoxListener(CompoundButton.OnCheckedChangeListener listener) {
		mGameOperating.setCheckBoxListener(listener);
	}

	//获得广告服务协议CheckBox的值
	public boolean getAdCheckBox() {
		return mAd.isChecked();
	}
	public void setAdCheckBox(boolean isChecked) {
		mAd.setChecked(isChecked);
	}
	public void setAdCheckBoxListener(CompoundButton.OnCheckedChangeListener listener) {
		mAd.setCheckBoxListener(listener);
	}

	/**
	 * These text setters replace the labels loaded from string resources in createLayout, so they
	 * take effect only when called after it.
	 */
	public void setUserLeftViewText(String text){
		mUser.setLeftViewText(text);
	}
	public void setUserRightViewText(String text){
		mUser.setRightViewText(text);
	}

	public void setPersonalDetailsLeftViewText(String text){
		mPersonalDetails.setLeftViewText(text);
	}
	public void setPersonalDetailsRightViewText(String text){
		mPersonalDetails.setRightViewText(text);
	}

	public void setGameOperatingLeftViewText(String text){
		mGameOperating.setLeftViewText(text);
	}
	public void setGameOperatingRightViewText(String text){
		mGameOperating.setRightViewText(text);
	}

	public void setAdLeftViewText(String text){
		mAd.setLeftViewText(text);
	}
	public void setAdRightViewText(String text){
		mAd.setRightViewText(text);
	}

}
