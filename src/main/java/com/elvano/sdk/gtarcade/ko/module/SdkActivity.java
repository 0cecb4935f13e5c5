/*
 * Hosts a BaseModel subclass whose fully qualified class name arrives in the MODEL_NAME intent
 * extra. onCreate sets up an untitled window with a transparent background and builds the model by
 * reflection. After that, each lifecycle, result, permission and back callback is forwarded to the
 * model. If no model could be built, every callback acts as a plain activity's would, and a back
 * press finishes the screen.
 */
package com.elvano.sdk.gtarcade.ko.module;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.elvano.sdk.gtarcade.ko.common.util.Tools;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;

public class SdkActivity extends FragmentActivity {

    /**
     * BaseModel.onBackPressed also writes this key when it starts a new SdkActivity with the next
     * model's class name.
     */
    public static final String MODEL_NAME = "model";

    private BaseModel mBaseModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // requestWindowFeature must run before any content view is set, which is why it comes
        // before initModelAndView and the model's onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
                        | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        // The listener only receives touches that no child view consumed; it hides the soft
        // keyboard and returns true to consume them.
        getWindow().getDecorView().setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                Tools.hideKeyboard(SdkActivity.this);
                return true;
            }
        });

        Window newWindow = getWindow();
        android.view.WindowManager.LayoutParams alphaParams = newWindow.getAttributes();
        // Alpha 1 makes the window fully opaque in its layout attributes, while the background
        // drawable set above stays transparent.
        alphaParams.alpha = 1;
        newWindow.setAttributes(alphaParams);

        // The model must exist before its onCreate is forwarded; if construction failed,
        // mBaseModel stays null and the null checks skip every forward.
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
        // The keyboard is hidden before super.onDestroy, and the model's onDestroy runs only after
        // the activity's own teardown.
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

    /**
     * super is not called here, so only the model receives the permission result.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        if (mBaseModel != null) {
            mBaseModel.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }

    }

    // Instantiates the model class named in the intent via its (SdkActivity, Intent) constructor
    private void initModelAndView() {
        Intent intent = getIntent();
        String modelName = null;
        if (intent != null) {
            // A missing extra gives a null name; Class.forName(null) then throws
            // NullPointerException, which the final catch handles, leaving mBaseModel null.
            modelName = intent.getStringExtra(MODEL_NAME);
            try {
                Class<?> clz = Class.forName(modelName);
                Constructor<?> constructor = clz.getConstructor(SdkActivity.class, Intent.class);
                // A class that does not extend BaseModel fails this cast with ClassCastException,
                // which is also caught below, so the activity runs with no model.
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
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onBackPressed() {
        // A true return from the model consumes the back press; BaseModel's own version always
        // returns false, so the activity finishes unless a subclass overrides it to return true.
        if (mBaseModel != null && mBaseModel.onBackPressed()) {
        } else {
            super.onBackPressed();
        }
    }
}
