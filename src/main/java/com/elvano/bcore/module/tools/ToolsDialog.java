/*
 * Builds a plain white alert view that is added straight to the WindowManager, centred and sized
 * to its content. Callers fill it with setTitle, setContent and setButtonEvent, which append
 * children to the vertical layout in call order, and then call show. A button click removes the
 * view and then notifies the listener. All sizes scale with mLayoutWidth in steps of 1/600.
 */
package com.elvano.bcore.module.tools;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.drawable.GradientDrawable;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

public class ToolsDialog extends LinearLayout {

	
	private Context mContext;

	private WindowManager.LayoutParams mWinParams;
	private WindowManager mWinManager;
	
	/**
	 * Five sixths of the shorter screen side, so 1080×1920 gives 900 px. Every text size, padding
	 * and margin in this class is a fraction of it.
	 */
	private int mLayoutWidth;
	
	/**
	 * Every button shares this listener, and each setButtonEvent call replaces it.
	 */
	private ToolsDialog.OnButtonClickListener mListener;
	
	public interface OnButtonClickListener {
		void onClick(Button button);
	}
	
	public ToolsDialog(Context context) {
		super(context);
		
		this.mContext = context;
		
		mLayoutWidth = getLayoutWidth(context);
		
		// The window params must exist before show is called; onInit then styles the view itself.
		onInitWindow(context);
		onInit(context);
	}
	
	private int getLayoutWidth(Context context) {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		return Math.min(dm.widthPixels, dm.heightPixels) * 5 / 6;
	}
	
	//初始化
	@SuppressWarnings("deprecation")
	private void onInit(Context context) {

		this.setOrientation(LinearLayout.VERTICAL);
		// The view is 400/600 of mLayoutWidth wide, for example 600 px when mLayoutWidth is 900.
		LayoutParams lp = new LayoutParams(mLayoutWidth * 400 / 600, LayoutParams.WRAP_CONTENT);
		this.setLayoutParams(lp);
		
		GradientDrawable gd = new GradientDrawable();
		gd.setColor(Color.WHITE);
		gd.setCornerRadius(mLayoutWidth * 8 / 600);
		
		this.setBackgroundColor(Color.WHITE);
	}
	/**
	 * reset win layout params
	 */
	private void onInitWindow(Context context){
		//获取windowmanager
		mWinManager = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
		
		 //获取layoutparams对象
		mWinParams = new WindowManager.LayoutParams();
		//设置大小
		mWinParams.width = LayoutParams.WRAP_CONTENT;
		mWinParams.height = LayoutParams.WRAP_CONTENT;
		mWinParams.type = WindowManager.LayoutParams.TYPE_APPLICATION;
		//设置窗口背景
		mWinParams.format = PixelFormat.TRANSLUCENT;
		
		mWinParams.gravity = Gravity.CENTER;
	}
	
	public void dimiss() {
		// Removes the view synchronously and is the counterpart of show.
		mWinManager.removeViewImmediate(this);
	}
	
	public void hide() {
		// Only hides the view; it stays attached to the window.
		this.setVisibility(GONE);
	}
	
	@SuppressLint("NewApi")
	public void setButtonEvent(ToolsDialog.OnButtonClickListener listener, String... text) {

		this.mListener = listener;
		LinearLayout layout = new LinearLayout(mContext);
		layout.setOrientation(LinearLayout.HORIZONTAL);
		
		LayoutParams llp = new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		
		// Each text gets one button with weight 1, so the row's width is split evenly among them.
		for(final String txt: text) {
			final Button btn = new Button(mContext);
			LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT,
					LayoutParams.WRAP_CONTENT, 1.0f);
			
			int m = -mLayoutWidth * 8/ 600;
			lp.setMargins(m, m, m, m / 2 + m);
			btn.setText(txt);
			btn.setTextSize(TypedValue.COMPLEX_UNIT_PX, mLayoutWidth * 34/ 600);
			btn.setGravity(Gravity.CENTER);
			btn.setLayoutParams(lp);
			btn.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// The view is removed before the listener runs, so the listener always sees
					// the dialog already closed.
					dimiss();
					if(mListener != null) {
						mListener.onClick(btn);
					}
				}
			});
			layout.addView(btn);
		}
		// Each call appends another button row below the existing children.
		this.addView(layout, llp);
	}
	
	public void setContent(String content) {
		TextView txt = new TextView(mContext);
		txt.setText(content);
		// With mLayoutWidth 900 this gives 54 px text and 60 px side padding.
		txt.setTextSize(TypedValue.COMPLEX_UNIT_PX, mLayoutWidth * 36/ 600);
		txt.setGravity(Gravity.CENTER);
		txt.setTextColor(Color.DKGRAY);
		
		int m = mLayoutWidth * 40/ 600;
		txt.setPadding(m, 0, m, m / 2);
		
		this.addView(txt);
	}
	
	public void setTitle(String title){
		TextView txt = new TextView(mContext);
		txt.setText(title);
		txt.setTextSize(TypedValue.COMPLEX_UNIT_PX, mLayoutWidth * 38/ 600);
		txt.setGravity(Gravity.CENTER);
		txt.setTextColor(Color.BLACK);
		
		int m = mLayoutWidth * 40/ 600;
		txt.setPadding(m, m / 2, m, 0);
		
		this.addView(txt);
	}

	public void show() {
		mWinManager.addView(this, mWinParams);
	}
}
