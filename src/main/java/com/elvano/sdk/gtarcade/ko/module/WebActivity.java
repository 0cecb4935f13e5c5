/*
 * Hosts a pluggable model object inside one activity. The model's fully qualified class name comes
 * from the launch intent's "model" extra, and the class is built by reflection through its public
 * (WebActivity, Intent) constructor. Once built, the model receives every lifecycle callback,
 * activity results, permission results and back presses. Before super.onCreate, loadTheme fixes
 * the screen orientation for two known model classes. If construction fails, mBaseModel stays null
 * and every forwarding call is skipped, so the activity runs with no model.
 */
package com.elvano.sdk.gtarcade.ko.module;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.elvano.sdk.gtarcade.ko.common.util.GtaLog;
import com.elvano.sdk.gtarcade.ko.common.util.Tools;
import com.elvano.sdk.gtarcade.ko.config.GameConfig;
import com.elvano.sdk.gtarcade.ko.module.web.CustomerServiceModel;
import com.elvano.sdk.gtarcade.ko.module.web.MyCenterModel;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;

public class WebActivity extends FragmentActivity {

    /**
     * Intent extra key whose string value is the model's class name; both loadTheme and
     * initModelAndView read it.
     */
    public static final String MODEL_NAME = "model";
    /**
     * Set only by initModelAndView; it stays null when there is no intent or reflective
     * construction fails, hence the null checks in every callback.
     */
    private BaseModel mBaseModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Runs before super.onCreate so the orientation request is made before the activity's own
        // creation work.
        loadTheme();
        super.onCreate(savedInstanceState);
        // Must run before any content view is added, which is why it comes before initModelAndView
        // and the model's onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN |
                WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // Any touch that reaches the decor view closes the soft keyboard; returning true marks the
        // event as consumed.
        getWindow().getDecorView().setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                Tools.hideKeyboard(WebActivity.this);
                return true;
            }
        });
        // The model is built only after the window is configured, then gets the same saved state
        // the activity received.
        initModelAndView();
        if (mBaseModel != null) {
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
        // Hides the keyboard while the activity still has its window, before super.onDestroy tears
        // things down.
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
        if(mBaseModel != null) {
            mBaseModel.onActivityResult(requestCode,resultCode,data);
        }
    }

    //权限授权回调
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Permission results go only to the model; super is not called here.
        if (mBaseModel != null) {
            mBaseModel.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    //主题显示  start
    private void loadTheme() {
        Intent intent = getIntent();
        GameConfig config = SdkManager.getInstance().getConfig();
        // With no SDK config, no orientation is requested and the activity keeps its declared
        // default.
        if (config == null) {
            return;
        }
        // Only MyCenterModel and CustomerServiceModel get an orientation here; any other model
        // keeps the default.
        if (intent != null && (MyCenterModel.class.getName().equals(intent.getStringExtra(MODEL_NAME)) || CustomerServiceModel.class.getName().equals(intent.getStringExtra(MODEL_NAME)))) {
            //设置固定竖屏
            if(CustomerServiceModel.class.getName().equals(intent.getStringExtra(MODEL_NAME))){
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }else{
                setRequestedOrientation(config.getOrientation());
            }
            // Logs the configured value even when portrait was forced above.
            GtaLog.d("屏幕方向 = " + config.getOrientation());

        }
    }
    //主题显示  end


    private void initModelAndView() {
        Intent intent = getIntent();
        if (intent != null) {
            String modelName = intent.getStringExtra(MODEL_NAME);
            GtaLog.d("activityModel:" + modelName);
            try {
                Class<?> clz = Class.forName(modelName);
                // getConstructor finds only public constructors, so the model class needs a public
                // (WebActivity, Intent) constructor.
                Constructor<?> constructor = clz.getConstructor(WebActivity.class, Intent.class);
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
    }

    @Override
    public void onBackPressed() {
        // A model returning true from onBackPressed consumes the press; false, or no model, falls
        // back to the default behavior.
        if (mBaseModel == null || !mBaseModel.onBackPressed()) {
            super.onBackPressed();
        }
    }

}
