/*
 * Shows the login username field: a user icon, a single-line text view, a drop-down arrow and an
 * underline, and lets the player pick or remove accounts saved in the local database. At
 * construction it counts stored accounts of type 0 or 1 and hides the arrow when there are none.
 * The first click on the arrow builds the popup list; later clicks toggle it. Picking a row copies
 * the username into the field and records the account for returnItemAccount. Deleting a row
 * removes it from the list and the database, and removing the last one closes the popup, hides the
 * arrow and finishes the hosting activity.
 */
package com.elvano.sdk.gtarcade.ko.module.login.view;

import static com.elvano.sdk.gtarcade.ko.common.util.LayoutUtils.dpToPx;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.InputFilter;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.elvano.android.framework.DbUtils;
import com.elvano.android.framework.db.sqlite.Selector;
import com.elvano.sdk.gtarcade.ko.common.background.RoundCorner;
import com.elvano.sdk.gtarcade.ko.common.util.DrawableUtils;
import com.elvano.sdk.gtarcade.ko.common.util.GtaLog;
import com.elvano.sdk.gtarcade.ko.common.view.CustomTextView;
import com.elvano.sdk.gtarcade.ko.module.BaseModel;
import com.elvano.sdk.gtarcade.ko.module.base.Account;
import com.elvano.sdk.gtarcade.ko.module.login.LoginManager;

import java.util.List;
import java.util.Locale;

/**
 * 
 * 
 * 下拉列表
 * 
 */
public class AccountSelectLayout extends LinearLayout implements android.view.View.OnClickListener {

	/**
	 * Number of field heights the popup list may grow to before it scrolls.
	 */
	private static final int LIST_LINES = 3;

	private ImageView mDropDownImage;
	private PopupWindow mPopupWindow;
	protected TextView mTextView;
	private ImageView mIconImage;
	/** 账号的数量 */
	private long mAccountCount;
	private Context mContext;
	private DbUtils mDbUtils;
	private AccountAdapter mPopupAdapter;
	/** 下拉选中的账户 */
	private Account returnItemAccount;

	public AccountSelectLayout(Context context) {
		super(context);
		mContext = context;
		// Created before the child views because createInputView queries it through
		// showOrHideImage to decide whether the arrow is shown.
		mDbUtils = DbUtils.create(context, "yz_grarcade_ko.db");

		LinearLayout mInputView = createInputView(context);
		View mLine = createLineView(context);
		addView(mInputView);
		addView(mLine);

		// This 40dp height is what createListView later reads through getHeight() to cap the
		// popup.
		LayoutParams params = new LayoutParams(dpToPx(context, 290), dpToPx(context, 40));
		params.leftMargin = dpToPx(context, 20);
		params.rightMargin = dpToPx(context, 20);
		setLayoutParams(params);
		setGravity(Gravity.CENTER);
		setOrientation(VERTICAL);
	}

	/**
	 * 
	 * 主要视图
	 * 
	 * @param context
	 * @return LinearLayout
	 */
	private LinearLayout createInputView(Context context) {

		LinearLayout mBoxLayout = new LinearLayout(context);
		mBoxLayout.setOrientation(HORIZONTAL);

		mIconImage = createIconImage(context);
		mTextView = createTextView(context);
		mDropDownImage = addDropDownIcon(context);

		// Must run after mDropDownImage is assigned, since it may hide that view.
		showOrHideImage();

		mBoxLayout.addView(mIconImage);
		mBoxLayout.addView(mTextView);
		mBoxLayout.addView(mDropDownImage);

		LinearLayout.LayoutParams params = new LayoutParams(dpToPx(context, 290), dpToPx(context, 40));

		mBoxLayout.setLayoutParams(params);
		return mBoxLayout;
	}

	/**
	 * icon
	 * 
	 * @param context
	 * @return ImageView
	 */
	private ImageView createIconImage(Context context) {

		LinearLayout.LayoutParams iconParams = new LayoutParams(dpToPx(context, 30), dpToPx(context, 40));

		ImageView IconImage = new ImageView(context);
		IconImage.setImageDrawable(DrawableUtils.getDrawable(context, "yz_ic_user"));
		IconImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
		IconImage.setAdjustViewBounds(true);
		IconImage.setPadding(dpToPx(context, 5), dpToPx(context, 18), dpToPx(context, 10), dpToPx(context, 8));
		IconImage.setLayoutParams(iconParams);
		return IconImage;
	}

	/**
	 * 
	 * 账号
	 * 
	 * @param context
	 * @return TextView
	 */
	private TextView createTextView(Context context) {

		TextView textView = new CustomTextView(context);
		textView.setSingleLine(true);
		textView.setTextSize(14);
		textView.setTextColor(0xff333333);
		textView.setHintTextColor(0xffd1d1d1);

		// For an Arabic default locale the 30dp gap moves to the left side; otherwise it sits on
		// the right, before the arrow. The 6dp bottom padding lifts the bottom-aligned text off
		// the underline.
		int padding = dpToPx(context, 30);
		if ("ar".equals(Locale.getDefault().getLanguage()))
			textView.setPadding(padding, 0, 0, dpToPx(context, 6));
		else
			textView.setPadding(0, 0, padding, dpToPx(context, 6));

		textView.setLayoutDirection(View.LAYOUT_DIRECTION_LOCALE);
		textView.setTextAlignment(View.TEXT_ALIGNMENT_VIEW_START);

		textView.setBackgroundColor(Color.TRANSPARENT);
		textView.setGravity(Gravity.BOTTOM);
		// Zero width with weight 1 gives the text the width left between the two 30dp images: 290
		// - 30 - 30 = 230dp.
		LayoutParams params = new LayoutParams(0, dpToPx(context, 40), 1);
		textView.setLayoutParams(params);

		return textView;
	}

	/**
	 * 创建下拉的三角形图标
	 * 
	 * @param context
	 * @return ImageView
	 */
	private ImageView addDropDownIcon(Context context) {
		ImageView mImageView = new ImageView(context);

		LinearLayout.LayoutParams params = new LayoutParams(dpToPx(context, 30), dpToPx(context, 40));
		mImageView.setPadding(dpToPx(context, 10), dpToPx(context, 18), dpToPx(context, 8), dpToPx(context, 8));
		mImageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
		mImageView.setAdjustViewBounds(true);
		mImageView.setLayoutParams(params);
		mImageView.setImageDrawable(DrawableUtils.getDrawable(context, "yz_ic_arrow_down"));
		mImageView.setOnClickListener(this);

		return mImageView;
	}

	/**
	 * 是否隐藏下拉图标
	 * 
	 */
	private void showOrHideImage() {

		// Counts rows whose type is 1 or 0. If the query throws, mAccountCount keeps its earlier
		// value, 0 on a new layout, and the arrow is hidden.
		try {
			mAccountCount = mDbUtils.count(Selector.from(Account.class).where("type", "=", 1)
					.or("type", "=", 0));
		} catch (Exception e) {
			e.printStackTrace();
		}

		if (mAccountCount <= 0) {
			mDropDownImage.setVisibility(GONE);
		}
	}

	@Override
	public void onClick(View v) {

		// Without saved accounts the click does nothing. The popup is made lazily because its
		// width comes from getWidth(), which is only non-zero after layout.
		if (mAccountCount > 0) {

			if (mPopupWindow == null)
				createPopup();

			showOrHidePopup();
		}

	}

	private View createLineView(Context context) {

		View line = new View(context);
		line.setBackgroundColor(0xffffbf5c);
		LayoutParams lineParams = new LayoutParams(dpToPx(context, 290), dpToPx(context, 1));
		line.setLayoutParams(lineParams);
		return line;
	}

	public void setImageDrawable(Drawable drawable) {
		mIconImage.setImageDrawable(drawable);
	}

	public void setTextText(String text) {
		mTextView.setText(text);
	}

	public String getText() {
		return mTextView.getText().toString();
	}

	public void setHint(String text) {
		mTextView.setHint(text);
	}

	public void setTextSize(int size) {
		mTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
	}

	public void setInputType(int type) {
		mTextView.setInputType(type);
	}

	/**
	 * 是否为密码
	 * 
	 * @param isPassword
	 */
	public void setPassword(boolean isPassword) {
		mTextView
				.setTransformationMethod(isPassword ? PasswordTransformationMethod.getInstance() : HideReturnsTransformationMethod
						.getInstance());
	}

	public void setMaxLenght(int max) {
		InputFilter[] filters = {
				new InputFilter.LengthFilter(max)
		};
		mTextView.setFilters(filters);
	}

	private void createPopup() {

		ListView listView = createListView();

		// Popup width matches this layout and the last argument makes it focusable. The dismiss
		// listener restores the down arrow however the popup closes, including the dismiss() calls
		// made on row clicks and deletes.
		mPopupWindow = new PopupWindow(listView, getWidth(), LayoutParams.WRAP_CONTENT, true);

		mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {
				mDropDownImage.setImageDrawable(DrawableUtils.getDrawable(mContext, "yz_ic_arrow_down"));
			}
		});
	}

	private void showOrHidePopup() {

		// The arrow points up while the list is open and down once it closes.
		if (mPopupWindow.isShowing()) {
			mDropDownImage.setImageDrawable(DrawableUtils.getDrawable(mContext, "yz_ic_arrow_down"));
			mPopupWindow.dismiss();
		} else {
			mDropDownImage.setImageDrawable(DrawableUtils.getDrawable(mContext, "yz_ic_arrow_up"));
			mPopupWindow.showAsDropDown(this);
		}
	}

	private ListView createListView() {

		// Height cap for the list. With a 40dp field it is 120dp, room for three 36dp rows plus
		// 12dp; AT_MOST lets a shorter list stay smaller.
		final int maxHeight = getHeight() * LIST_LINES;
		ListView listView = new ListView(getContext()) {
			protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
				super.onMeasure(widthMeasureSpec, maxHeight > -1 ? MeasureSpec.makeMeasureSpec(maxHeight,
						MeasureSpec.AT_MOST) : heightMeasureSpec);
			}
		};
		listView.setDivider(new ColorDrawable(Color.TRANSPARENT));
		listView.setDividerHeight(dpToPx(mContext, 0));

		List<Account> accounts =null;
		try {
			// Loads accounts of type 1 or 0 ordered by login_time. If this throws, accounts stays
			// null and the adapter reports zero rows.
			accounts = mDbUtils.findAll(Selector.from(Account.class).where("type", "=", 1)
					.or("type", "=", 0).orderBy("login_time", true));
			 GtaLog.debugLog("数据库账号:"+accounts);
		} catch (Exception e) {
			e.printStackTrace();
		}

		mPopupAdapter = new AccountAdapter(accounts);
		listView.setAdapter(mPopupAdapter);

		listView.setBackgroundDrawable(new RoundCorner(0xFFFFFFFF, 0x0, 1, 0xF2A0A0A0, -2.2435414E08F));
		listView.setSelector(new RoundCorner(0x00000000, 0x00000000));
		listView.setCacheColorHint(Color.TRANSPARENT);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
				// The first call fills the field and closes the popup; the second records the
				// account at the same position.
				listItemClick(mPopupAdapter, i);
				ItemAccount(mPopupAdapter, i);
			}
		});
		return listView;
	}

	/**
	 * 
	 * 点击下拉列表,输入框显示下拉列表的文字
	 * 
	 * @param mAdapter
	 * @param i
	 */
	private void listItemClick(AccountAdapter mAdapter, int i) {

		Account account = mAdapter.getItem(i);

		if (account != null && mTextView != null) {
			mTextView.setText(account.getUsername());
		}
		mPopupWindow.dismiss();
	}

	private void ItemAccount(AccountAdapter mAdapter, int mI) {

		returnItemAccount = mAdapter.getItem(mI);

		GtaLog.d("长度"+mAdapter.getCount());
		
	}

	/**
	 * 
	 * 返回选中的记录
	 * 
	 * @return Account
	 */
	public Account returnItemAccount() {
		// Null until a row has been picked from the popup.
		return returnItemAccount;
	}

	/**
	 * Delete handler bound to one row; getView sets its account on every bind, so a recycled row
	 * deletes the account it currently shows.
	 */
	private class OnDeleteClickListener implements OnClickListener {

		private Account account;

		public void setAccount(Account account) {
			this.account = account;
		}

		@Override
		public void onClick(View v) {

			// A listener whose account was never set does nothing.
			if (account != null) {
				mPopupAdapter.delete(account);
			}
		}
	}

	private class AccountAdapter extends BaseAdapter {

		private List<Account> mAccounts;

		public AccountAdapter(List<Account> list) {
			mAccounts = list;
		}

		/**
		 * 更新adapter
		 * 
		 */
		public void update() {

			notifyDataSetChanged();
		}

		@Override
		public View getView(int i, View view, ViewGroup viewGroup) {

			if (view == null) {
				// Rows use 12sp text. New and recycled rows both get a fresh delete listener,
				// which getView then reads back to attach the account.
				AccountItemLayout layout = new AccountItemLayout(mContext, 12);
				layout.onDeleteClickListener(new OnDeleteClickListener());
				view = layout;
			}
			AccountItemLayout layout = (AccountItemLayout) view;
			layout.onDeleteClickListener(new OnDeleteClickListener());
			Account account = getItem(i);
			layout.setText(account.getUsername());
			layout.setDeleteImage(DrawableUtils.getDrawable(mContext, "yz_ic_delete"));
			// Rows come only from the type 0 or 1 query: type 1 rows show the delete icon, type 0
			// rows hide it.
			if (account.getType() == 0) {
				layout.setDeleteVisible(false);
			} else if (account.getType() == 1) {
				layout.setDeleteVisible(true);
			}
			OnDeleteClickListener listener = (OnDeleteClickListener) layout.getOnDeleteClickListener();
			listener.setAccount(account);
			return view;
		}

		@Override
		public long getItemId(int i) {
			// Ids are positions, so they shift when a row above is deleted.
			return (long) i;
		}

		@Override
		public Account getItem(int i) {
			return mAccounts.get(i);
		}

		@Override
		public int getCount() {
			// A null list, left by a failed query, counts as empty.
			return mAccounts == null ? 0 : mAccounts.size();
		}

		public void delete(Account account) {
			// Unknown accounts, or a null list, are ignored.
			if (mAccounts != null && mAccounts.contains(account)) {
				// The account leaves the in-memory list before the database call, so a failed
				// database delete still removes it from the popup.
				try {
					mAccounts.remove(account);
					mDbUtils.delete(account);
				} catch (Exception e) {
					e.printStackTrace();
				}

				// Last account gone: close the popup, hide the arrow, open the treaty confirm
				// screen through LoginManager and finish the host. mContext must be an Activity
				// here or the cast throws ClassCastException.
				if (mAccounts.size() < 1) {
					mPopupWindow.dismiss();
					mDropDownImage.setVisibility(GONE);
					LoginManager.getInstance().treatyConfirmUi(mContext);
					BaseModel.finish((Activity) mContext);

				} else {
					notifyDataSetChanged();
					mPopupAdapter.update();
					// With rows left, the field shows the account now at the top of the list.
					if ( mTextView != null && mAccounts != null &&mAccounts.size() > 0){
						mTextView.setText(mAccounts.get(0).getUsername());
					}
				}
			}
		}
	}
}
