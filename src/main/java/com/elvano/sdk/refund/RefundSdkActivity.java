/*
 * Hosts a model object chosen at runtime: the intent's "model" extra names a BaseModel subclass,
 * which is built by reflection with this activity and the intent. Every lifecycle, state-saving,
 * result and back-press callback is then forwarded to that model. Orientation comes from the
 * config held by RefundSdkManager and is applied before super.onCreate. If the model cannot be
 * built, mBaseModel stays null, each forwarder skips it, and plain Activity behaviour remains.
 */
package com.elvano.sdk.refund;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.view.Window;
import android.view.WindowManager.LayoutParams;

import com.elvano.sdk.refund.common.RefundLog;
import com.elvano.sdk.refund.common.util.Tools;
import com.elvano.sdk.refund.config.RefundConfig;
import com.elvano.sdk.refund.constant.Constants;
import com.elvano.sdk.refund.module.BaseModel;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;

public class RefundSdkActivity extends Activity {

	/**
	 * Set once in initModelAndView and null when the intent is missing or reflection fails, which
	 * is why every forwarding method checks it first.
	 */
	private BaseModel mBaseModel;

	/**
	 * Intent extra key whose value must be the fully qualified name of a BaseModel subclass.
	 */
	public static final String MODEL_NAME = "model";

	@Override
    protected void onCreate(Bundle savedInstanceState) {
	    loadTheme();
	    super.onCreate(savedInstanceState);

	    // Android requires window features to be requested before any content view is set, so this
	    // runs before the model is constructed.
	    requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setBackgroundDrawableResource(android.R.color.transparent);
		getWindow().setSoftInputMode(LayoutParams.SOFT_INPUT_ADJUST_RESIZE | LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		// 点击页面空白处时隐藏键盘
		getWindow().getDecorView().setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				Tools.hideKeyboard(RefundSdkActivity.this);
				// Returning true consumes the touch, so touches reaching the decor view go no
				// further.
				return true;
			}
		});
		initModelAndView();
		// The saved state reaches the model through its own onCreate, after its constructor has
		// already run.
		if (null != mBaseModel) {
		mBaseModel.onCreate(savedInstanceState);
		}
    }

	@Override
	protected void onStart() {
		super.onStart();
		if (mBaseModel != null) {
			mBaseModel.onStart();
		}
	}

	@Override
    protected void onResume() {
	    super.onResume();
		if (mBaseModel != null) {
			mBaseModel.onResume();
		}
    }

	@Override
    protected void onPause() {
	    super.onPause();
		if (mBaseModel != null) {
			mBaseModel.onPause();
		}
    }

	@Override
	protected void onStop() {
		super.onStop();
		if (mBaseModel != null) {
			mBaseModel.onStop();
		}
	}

	@Override
    protected void onDestroy() {
		// 关闭页面时自动隐藏键盘
	    Tools.hideKeyboard(this);
	    super.onDestroy();
		if (mBaseModel != null) {
			mBaseModel.onDestroy();
		}
    }

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		if (mBaseModel != null) {
			mBaseModel.onSaveInstanceState(outState);
		}

	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (mBaseModel != null) {
			mBaseModel.onActivityResult(requestCode, resultCode, data);
		}
	}

	private void loadTheme() {
		Intent intent = getIntent();
		RefundConfig config = RefundSdkManager.getInstance().getConfig();
		if (config != null) {
			// When init has not stored a config, no orientation is requested and the default stays
			// in effect.
			setRequestedOrientation(config.getOrientation());
		}
		RefundLog.d("activityModel:"
		        + intent.getStringExtra(MODEL_NAME));
	}

	/**
	 * Init model and view.
	 */
	private void initModelAndView() {
		Intent intent = getIntent();
		if (intent == null) {
			return;
		}
		String modelName = intent.getStringExtra(MODEL_NAME);
		// The model class needs a public constructor taking (RefundSdkActivity, Intent), because
		// getConstructor finds only public ones; any reflection failure below is printed and
		// swallowed, leaving mBaseModel null.
		try {
			// 通过className找到对应的model类
			Class<?> clz = Class.forName(modelName);

			// 通过要处理的intent参数找到对应的构造函数
			Constructor<?> constructor = clz.getConstructor(
			        RefundSdkActivity.class, Intent.class);

			// 重置退出类型
			Constants.EXIT_TYPE = 0;

			// 通过参数intent获得实现view以及参数处理的model
			mBaseModel = (BaseModel) constructor.newInstance(this, intent);

		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		} catch (InstantiationException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		}

	}

	@Override
	public void onBackPressed() {
		if (mBaseModel != null) {
			
			// A model returns true to consume Back; on false, or with no model, the default runs
			// and finishes the activity.
			if (mBaseModel.onBackPressed()) {
				return;
			}
		}
		super.onBackPressed();
	}
}
