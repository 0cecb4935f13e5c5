/*
 * A singleton floating toolbar that sits in its own window above an activity. It shows an icon
 * and, to its right, two buttons that start hidden. show(activity) calls init, which builds the
 * views and adds the window only when the activity changes, then resets the position. Touches on
 * the layout go through a GestureDetector to GestureListener. Dragging moves the window, a tap
 * toggles both buttons, and lifting the finger after a drag snaps the window to the left edge. One
 * button collapses the bar and logs out through PluginImpl. The other opens PluginLoginActivity.
 */
package com.mellerel.demo.platform.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.mellerel.demo.platform.sdk.utils.OtherUtils;

/**
 * 不会销毁，不会重新生成
 */
public class ToolBar {

	/**
	 * The activity the views were last built for. init compares against it, so repeated show calls
	 * with the same activity reuse the existing window.
	 */
	private Activity sActivity = null;
	private static ToolBar sToolBar = null;

	private WindowManager mWindowManager;
	/** 布局的宽度 */
	private int mLayoutWidth;
	private int mToolbarMargin;
	private int mToolbarHeight;
	/** 列表项的宽度 */
	private int mListItemWidth;
	private int mListHeight;
	private float mListLines;
	private RelativeLayout mImageLayout;
	private WindowManager.LayoutParams mLayoutParams;
	/**
	 * Screen size in pixels, read again on every show and used by the drag and tap clamps. Both
	 * stay -1 until the first show.
	 */
	private int mScreenWidth = -1;
	private int mScreenHeight = -1;
	private GestureDetector mGestureDetector;
	private GestureListener mGestureListener;

	private Button btn1;
	private Button btn2;

	private boolean btn1Visible = false;
	private ImageView imageView1;

	/**
	 * The window is as tall as the icon and wraps its width, so it widens when the buttons appear.
	 * TOP|LEFT makes x and y offsets from the top-left corner. The flags keep key focus with the
	 * activity and let touches outside the toolbar pass on.
	 */
	private WindowManager.LayoutParams createImageParams(Context context) {
		WindowManager.LayoutParams params = new WindowManager.LayoutParams();
		params.width = WindowManager.LayoutParams.WRAP_CONTENT;
		params.height = mToolbarHeight;
		params.type = WindowManager.LayoutParams.TYPE_APPLICATION;
		params.format = PixelFormat.RGBA_8888;
		params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
		params.gravity = Gravity.TOP | Gravity.LEFT;
		return params;
	}

	/**
	 * The RIGHT_OF rules refer to these ids, which chain btn1 after the icon and btn2 after btn1.
	 * They must stay distinct and match the setId calls.
	 */
	private static final int BTN1_ID = 123;
	private static final int ICON_ID = 122;

	public static ToolBar getInstance() {
		if (sToolBar == null) {
			sToolBar = new ToolBar();
		}
		return sToolBar;
	}

	private boolean init(Activity activity) {
		if (activity == null) {
			return false;
		}
		if (activity != sActivity) {
			sActivity = activity;
			mWindowManager = ((WindowManager) activity
					.getSystemService(Context.WINDOW_SERVICE));
            DisplayMetrics displayMetrics = activity.getResources().getDisplayMetrics();
            // Every size is taken from five sixths of the shorter screen side, on a 600-unit
            // scale. On a 1080x1920 screen this gives a width of 900, a margin of 75, a toolbar
            // height of 127 (76500/600 rounded down), a list item of 165 and a list height of 108.
            this.mLayoutWidth = ((Math.min(displayMetrics.widthPixels, displayMetrics.heightPixels) * 5) / 6);
            this.mToolbarMargin = ((50 * this.mLayoutWidth) / 600);
            this.mToolbarHeight = ((85 * this.mLayoutWidth) / 600);
            this.mListItemWidth = ((110 * this.mLayoutWidth) / 600);
            this.mListHeight = ((72 * this.mLayoutWidth) / 600);
            this.mListLines = 1.0F;
            this.mImageLayout = new RelativeLayout(activity);
            RelativeLayout.LayoutParams imageParams = new RelativeLayout.LayoutParams(this.mToolbarHeight, this.mToolbarHeight);
            imageParams.addRule(RelativeLayout.CENTER_VERTICAL);
            this.imageView1 = new ImageView(activity);
            this.imageView1.setLayoutParams(imageParams);
            this.imageView1.setBackgroundColor(Color.BLUE);
            this.imageView1.setBackgroundDrawable(OtherUtils.getDrawable(activity, "toolbar"));
            this.imageView1.setId(ICON_ID);
            
            RelativeLayout.LayoutParams btn1Params = new RelativeLayout.LayoutParams(2 * this.mToolbarHeight, this.mToolbarHeight);
            btn1Params.addRule(RelativeLayout.RIGHT_OF, ICON_ID);
            this.btn1 = new Button(activity);
            this.btn1.setLayoutParams(btn1Params);
            this.btn1.setText("logout");
            this.btn1.setBackgroundColor(Color.WHITE);
            this.btn1.setTextColor(Color.BLACK);
            // btn1Visible mirrors whether both buttons are shown, and onScroll and onSingleTapUp
            // read it.
            this.btn1.setVisibility(View.GONE);
            this.btn1.setId(BTN1_ID);
            this.btn1Visible = false;
            
            this.btn1.setOnClickListener(new View.OnClickListener() {
    			@Override
    			public void onClick(View v) {
    				// Collapses the bar before logging out, which makes it draggable again.
    				btn1.setVisibility(View.GONE);
    				ToolBar.this.btn2.setVisibility(View.GONE);
    				btn1Visible = false;
    				PluginImpl.getInstance().logout();
    				
    				
    			}
    		});
            
            RelativeLayout.LayoutParams btn2Params = new RelativeLayout.LayoutParams(2 * this.mToolbarHeight, this.mToolbarHeight);
            btn2Params.addRule(RelativeLayout.RIGHT_OF, BTN1_ID);
            this.btn2 = new Button(activity);
            this.btn2.setLayoutParams(btn2Params);
            this.btn2.setText("BackPress");
            this.btn2.setBackgroundColor(Color.BLACK);
            this.btn2.setTextColor(Color.WHITE);
            this.btn2.setVisibility(View.GONE);
            
            this.btn2.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Collapses the bar, then starts PluginLoginActivity from the current activity
					// with TestBackPress set to true.
					btn1.setVisibility(View.GONE);
					btn2.setVisibility(View.GONE);
					btn1Visible = false;	
					
					Intent intent = new Intent();
					intent.setClass(sActivity, PluginLoginActivity.class);
					intent.putExtra("TestBackPress",true);
					sActivity.startActivity(intent);
					
				}
			});
            
            this.mImageLayout.addView(this.imageView1, imageParams);
            this.mImageLayout.addView(this.btn1, btn1Params);
            this.mImageLayout.addView(this.btn2, btn2Params);
            this.mLayoutParams = createImageParams(activity);
            this.mImageLayout.setOnTouchListener(new View.OnTouchListener() {
                public boolean onTouch(View v, MotionEvent event) {
                    // The gesture detector does not pass ACTION_UP to the listener, so onUp is
                    // called here first.
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        mGestureListener.onUp();
                    }
                    return mGestureDetector.onTouchEvent(event);
                }
            });
            // The touch listener reads these fields only when a touch arrives, so they must be
            // assigned before addView makes the window touchable.
            this.mGestureListener = new GestureListener();
            this.mGestureDetector = new GestureDetector(activity, this.mGestureListener);
            this.mWindowManager.addView(this.mImageLayout, this.mLayoutParams);
        }
        return true;
	}

	private class GestureListener
			implements android.view.GestureDetector.OnGestureListener {
		int internalX;
		int internalY;
		/**
		 * Stays -1 until the first scroll. onUp uses it to tell whether a drag has ever happened,
		 * and nothing resets it afterwards.
		 */
		int rawX = -1;
		int rawY = -1;

		public boolean onDown(MotionEvent event) {
			this.internalX = ((int) event.getX());
			this.internalY = ((int) event.getY());
			return false;
		}

		public boolean onFling(MotionEvent e1,
				MotionEvent e2, float velocityX,
				float velocityY) {
			return false;
		}

		public void onLongPress(MotionEvent event) {
		}

		public boolean onScroll(MotionEvent e1,
				MotionEvent e2, float distanceX,
				float distanceY) {
			
            // The bar cannot be dragged while its buttons are shown.
            if (btn1Visible) {
				return false;
			}			
			this.rawX = ((int) e2.getRawX());
			this.rawY = ((int) e2.getRawY());
			// The window origin is the finger's screen position minus the grab offset from onDown.
			// A grab at (20, 30) with the finger at (300, 500) puts the window at (280, 470). Only
			// y is clamped, to 0..1793 on a 1920-pixel screen with a 127-pixel toolbar.
			mLayoutParams.x = (this.rawX - this.internalX);
			mLayoutParams.y = (this.rawY - this.internalY);
			if (mLayoutParams.y < 0) {
				mLayoutParams.y = 0;
			} else {
				if (mLayoutParams.y > mScreenHeight - mToolbarHeight) {
					mLayoutParams.y = (mScreenHeight - mToolbarHeight);
				}
			}
			mWindowManager.updateViewLayout(mImageLayout, mLayoutParams);
			return false;
			
		
		}

		public void onShowPress(MotionEvent event) {
		}

		public boolean onSingleTapUp(MotionEvent event) {
			// Keeps x within 0..screen width minus toolbar height before toggling, for example
			// 0..953 on a 1080-pixel screen.
			if (mLayoutParams.x >= 0) {
				if (mLayoutParams.x > mScreenWidth - mToolbarHeight) {
					mLayoutParams.x = (mScreenWidth - mToolbarHeight);
				}
			} else {
				mLayoutParams.x = 0;
			}
			mWindowManager.updateViewLayout(mImageLayout, mLayoutParams);
			if (!btn1Visible) {
				btn1.setVisibility(View.VISIBLE);
				ToolBar.this.btn2.setVisibility(View.VISIBLE);
				btn1Visible = true;
			} else {
				btn1.setVisibility(View.GONE);
				ToolBar.this.btn2.setVisibility(View.GONE);
				btn1Visible = false;
			}
		
			return true;
		}

		public void onUp() {
			// Once any drag has happened, every ACTION_UP moves the window back to x 0.
			if (rawX >= 0) {
				mLayoutParams.x = 0;
				mWindowManager.updateViewLayout(mImageLayout, mLayoutParams);
				mLayoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
			}
		}
	}

	/**
	 * Only hides the views. The window stays attached, and show makes it visible again.
	 */
	public void hide() {
		if (mImageLayout != null) {
			mImageLayout.setVisibility(View.GONE);
		}
	}

	public void onStart() {
	}

	public void onStop() {
	}

	

	/**
	 * A null activity does nothing. Otherwise the screen size is re-read and the stored position
	 * reset to x 0, y 100.
	 */
	public void show(Activity activity) {
		if (init(activity)) {
			mScreenWidth = getDisplay().x;
			mScreenHeight = getDisplay().y;
			mLayoutParams.y = 100;
			mLayoutParams.x = 0;
			mLayoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
			mImageLayout.setVisibility(View.VISIBLE);
		}
	}

	public Point getDisplay() {
        Display display = this.mWindowManager.getDefaultDisplay();
        return new Point(display.getWidth(), display.getHeight());
}

}
