/*
 * Runs an Egret native game inside a full-screen portrait activity and bridges it to a platform
 * SDK object. onCreate prepares the engine and registers game-to-native event handlers in
 * setInterfaces. It then calls platformCreate, after a 1 s age splash when hasAgeView is set.
 * platformCreate chains platform.onCreate, a 2 s delay, beforeInit, initPlatform and
 * initGameEngine. The game view is built only after platform init reports success, and
 * isGameViewInit then gates engine pause, resume and exit. Most Activity callbacks are forwarded
 * to the platform, and game events such as "__pay" and "__login" become platform calls whose
 * results go back to the game.
 */
package com.taldario.androidegret;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import cn.pedant.SweetAlert.SweetAlertDialog;

import java.io.File;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.egret.egretnativeandroid.EgretNativeAndroid;
import org.json.JSONException;
import org.json.JSONObject;

public class MainAbroad extends FragmentActivity {
    protected static final String TAG = "MainActivity";
    /**
     * Created in onCreate before the OpenGL ES check, so lifecycle methods null-check it only for
     * calls that arrive before that point.
     */
    private EgretNativeAndroid gameEngine;
    /**
     * Base URL from PlatformInstance with a "_t" timestamp parameter appended in onCreate; passed
     * to gameEngine.initialize.
     */
    private String gameUrl;
    private Platform platform;
    /**
     * Set by launchCallback.onError; from then on every touch seen by launchCallback calls
     * doLogout.
     */
    private boolean isError = false;
    /**
     * Becomes true only through initPlatformCallback with result code 0; initGameEngine builds
     * nothing while it is false.
     */
    private boolean isPlatformInit = false;
    /**
     * True once the engine initialized and its root layout became the content view; pause, resume,
     * exitGame and restartGame touch the engine only when it is set.
     */
    private boolean isGameViewInit = false;
    /**
     * When true, onCreate shows the age image for 1000 ms before platformCreate; it starts false
     * and nothing shown here sets it.
     */
    private boolean hasAgeView = false;
    /**
     * Full-screen loading overlay placed above the game view; hidden later by onHideLoadingHandler
     * after "__initInst".
     */
    private GameLoadingView loadingViewAni;
    /**
     * Shared success path of initPlatform. initGameEngine can run twice: if init succeeds before
     * platformCreate calls initGameEngine, the view is built here and the later call only resumes
     * the engine; if it succeeds later, the earlier call did nothing and this one builds the view.
     */
    private SDKCallback<String> initPlatformCallback = new SDKCallback<String>() {
        @Override
        public void callback(int resultCode, String data) {
            Log.i(TAG, "init finished");
            if (resultCode == 0) {
                isPlatformInit = true;
                initGameEngine();
            }
        }
    };
    /**
     * Created lazily and reused, so an error after the splash shows the same view instance again.
     */
    private GameLoadingView ageView;
    /**
     * egret callback
     */
    private LaunchCallback launchCallback = new LaunchCallback() {
        @Override
        public boolean onTouch(MotionEvent event) {
            // Returns true in every case, so the touch is always reported as handled.
            if (isError) {
                doLogout();
            }
            return true;
        }

        @Override
        public void onError() {
            isError = true;
            Log.i(TAG, "loading game fail");
            // The game is stopped before the age image is laid over it as an error screen.
            gameEngine.exitGame();
            if (ageView == null) {
                ageView = createAgeView();
            }
            // A view can have only one parent and Android throws when adding one that is still
            // attached, so any earlier parent is detached first.
            ViewGroup parentView = (ViewGroup) ageView.getParent();
            if (parentView != null) {
                parentView.removeView(ageView);
            }
            addContentView(ageView, new android.view.ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));

        }

        @Override
        public void onSuccess() {
            Log.i(TAG, "launchCallback: onSuccess");
        }
    };
    private Handler onConnectHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    };
    /**
     * The Handler is built on the thread that constructs the activity, so this message runs there
     * even though hideLoadingViewAni sends it from a Timer thread; the fade then takes 800 ms.
     */
    private Handler onHideLoadingHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            AnimationUtils.showAndHiddenAnimation(loadingViewAni, AnimationUtils.AnimationState.STATE_HIDDEN, 800);
        }
    };

    private void analyseInit() {
    }

    /**
     * Reuses the loading view class as a static image screen: age image set, progress indicator
     * hidden.
     */
    private GameLoadingView createAgeView() {
        GameLoadingView view = new GameLoadingView(this);
        view.setImage(R.drawable.age_image);
        view.hideLoading();
        return view;
    }

    /**
     * Stops the engine only if it was started, finishes the activity, then System.exit(0) ends the
     * whole process.
     */
    private void exitGame() {
        if (gameEngine != null && isGameViewInit) {
            gameEngine.exitGame();
        }
        finish();

        System.exit(0);
    }

    protected void doLogout() {
    }

    /**
     * Applied to the decor view with the sticky immersive flag; onWindowFocusChanged calls it
     * again because the system can bring the bars back when focus changes.
     */
    private void fullScreen() {
        int currentApiVersion = Build.VERSION.SDK_INT;
        int flags = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        if (currentApiVersion >= Build.VERSION_CODES.HONEYCOMB) {
            getWindow().getDecorView().setSystemUiVisibility(flags);
        }
    }

    /**
     * Returns null when listFiles gives null, as for a missing path or a non-directory. Otherwise
     * it takes the list from FileUtil.listFiles and appends the absolute path of each direct
     * child. For a subdirectory it calls itself, which logs that subtree; the returned value of
     * that call is not used.
     */
    public static List<String> getFilesAllName(String path) {
        File file = new File(path);
        File[] files = file.listFiles();
        if (files == null) {
            Log.e("error", "空目录");
            return null;
        }
        Log.i(TAG, "path:" + path);
        List<String> fileNames = FileUtil.listFiles(path);
        for (int i = 0; i < files.length; i++) {
            File file2 = files[i];
            String absolutePath = file2.getAbsolutePath();
            fileNames.add(absolutePath);
            Log.i(TAG, "fileName:" + file2.getAbsolutePath() + ", type:" + file2.isDirectory());
            if (file2.isDirectory()) {
                Log.i(TAG, "LIST_FILE:");
                getFilesAllName(absolutePath);
            } else {
                Log.i(TAG, "READ_FILE:" + absolutePath);
            }
        }
        return fileNames;
    }

    private void hideLoadingViewAni() {
        // Daemon timer (argument true), so it does not keep the process alive; the message is sent
        // after 1200 ms, so the overlay is gone about 2 s after "__initInst".
        Timer t = new Timer(true);
        t.schedule(new TimerTask() {
            public void run() {
                onHideLoadingHandler.sendEmptyMessage(1);
                Log.i(TAG, "onHideLoadingHandler: timer");
            }
        }, 1200);
    }

    /**
     * Like fullScreen but with the non-sticky immersive flag, and applied to the content view
     * instead of the decor view.
     */
    private void hideSystemUI() {
        View decor = findViewById(android.R.id.content);
        int currentApiVersion = Build.VERSION.SDK_INT;
        int flags = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_IMMERSIVE;

        if (currentApiVersion >= Build.VERSION_CODES.HONEYCOMB) {
            decor.setSystemUiVisibility(flags);
        }
    }

    private void initGameEngine() {
        Log.i(TAG, isPlatformInit ? "yes" : "no");
        // After the first successful build, later calls only resume the engine.
        if (isGameViewInit) {
            if (gameEngine != null)
                gameEngine.resume();
            return;
        } else if (isPlatformInit) {
            // On failure a toast is shown and isGameViewInit stays false, so a later call tries
            // initialize again.
            boolean initialized = gameEngine.initialize(gameUrl);
            if (!initialized) {
                Toast.makeText(MainAbroad.this, "Initialize native failed.", Toast.LENGTH_LONG).show();
                return;
            }
            View gameView = gameEngine.getRootFrameLayout();
            // Kept slightly transparent until "__initInst" sets alpha to 1.0.
            gameView.setAlpha(0.9f);
            setContentView(gameView);
            // The overlay goes on top of the game view just set, covering it during loading.
            addContentView(loadingViewAni,
                    new android.view.ViewGroup.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.MATCH_PARENT));
            loadingViewAni.showSimulateLoading();
            loadingViewAni.hideLoading();
            loadingViewAni.showText();
            loadingViewAni.flashText();
            isGameViewInit = true;
        }
    }

    /**
     * On a non-zero result an error dialog is shown whose retry button calls initPlatform again,
     * so retries continue as long as the user presses it.
     */
    private void initPlatform() {
        platform.init(this, new SDKCallback<String>() {
            @Override
            public void callback(int resultCode, String data) {
                Log.d(TAG, "init:" + resultCode);
                if (resultCode == 0) {
                    // Success is always passed on as code 0 with null data; the platform's own
                    // data is dropped.
                    initPlatformCallback.callback(0, null);
                } else {
                    SweetAlertDialog.OnSweetClickListener callback = new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                            initPlatform();
                        }
                    };
                    showError(getString(R.string.initError), getString(R.string.retry), callback);
                }
            }
        });
    }

    private void login() {
        // With no platform object it falls back to initialising instead of logging in.
        if (platform == null) {
            initPlatform();
        } else {
            platform.login(this, new SDKCallback<String>() {
                @Override
                public void callback(int resultCode, String json) {
                    // Open error dialogs are closed first, so a retry does not pile dialogs on top
                    // of each other.
                    Platform.hideAllError();
                    Log.i(TAG, "platform login result:" + json);
                    // -1 asks the user to log in, 0 hands the JSON to the game through "__login",
                    // and any other code shows a failure dialog; both dialog buttons call login
                    // again.
                    if (-1 == resultCode) {
                        showError(getString(R.string.pleaseLogin), getString(R.string.login), new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                //click login to login again
                                login();
                            }
                        });
                    } else if (0 == resultCode) {
                        platform.callEgretCallback("__login", json);
                    } else {
                        showError(getString(R.string.loginFail), getString(R.string.retry), new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                //click login to login again
                                login();
                            }
                        });
                    }
                }
            });
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Unlike onBackPressed and the other forwards below, the base class runs before the
        // platform sees the result.
        super.onActivityResult(requestCode, resultCode, data);
        if (platform != null) {
            platform.onActivityResult(this, requestCode, resultCode, data);
        }
    }

    @Override
    public void onBackPressed() {
        if (platform != null) {
            platform.onBackPressed();
        }
        super.onBackPressed();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        if (platform != null) {
            platform.onConfigurationChanged(newConfig);
        }
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Created first because setInterfaces, platformCreate and all forwarded callbacks use it.
        platform = new PlatformInstance();
        // The window feature is requested before any content is set, which Android requires.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setTheme(R.style.MainScreen);

        String utilsPath = getFilesDir().getAbsolutePath();
        // The presence of runtime-dex.jar in the files directory marks an earlier copy; the
        // "utils" assets are copied only when it is missing.
        File file = new File(utilsPath + File.separator + "runtime-dex.jar");
        if (!file.exists()) {
            FileUtil.copyAssets(this, "utils", utilsPath);
        }
        getFilesAllName(utilsPath);
        Log.i(TAG, "onCreate:" + isGameViewInit);
        DisplayUtil.setContext(this);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        try {
            // A failure to lock orientation is only logged and startup continues.
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } catch (Exception e) {
            e.printStackTrace();
        }

        fullScreen();
        loadingViewAni = new GameLoadingView(this);

        gameUrl = PlatformInstance.gameUrl;
        if (gameUrl.indexOf("?") > -1) {
            gameUrl += "&";
        } else {
            gameUrl += "?";
        }
        gameUrl = gameUrl + "_t=" + System.currentTimeMillis();

        gameEngine = new EgretNativeAndroid(this);
        /**
         * 检测是否支持OPENGL ES 2.0.
         * Check whether OPENGL ES 2.0 is supported.
         */
        if (!gameEngine.checkGlEsVersion()) {
            // Returning here leaves the activity without game content, event handlers or
            // platformCreate.
            Toast.makeText(this, "This device does not support OpenGL ES 2.0.", Toast.LENGTH_LONG).show();
            return;
        }

        /**
         * 下面是一些开启选项
         */
        gameEngine.config.showFPS = false;//显示FPS,可以不设置.Show FPS, this is optional.
        gameEngine.config.fpsLogTime = 30;//设置FPS刷新间隔,可以不设置.Set FPS refresh interval, this is optional.
        gameEngine.config.disableNativeRender = false;//true时，不使用原生方式渲染显示对象树,可以不设置.Don't use the Native way to render display object tree
        // The engine cache is cleared only in debug builds, following PlatformInstance.isDebug.
        gameEngine.config.clearCache = PlatformInstance.isDebug;//true 清除缓存 可以不设置
        gameEngine.config.loadingTimeout = 0;//资源加载超时时间//load file timeout
        //沉浸式模式
        gameEngine.config.immersiveMode = true;
        //使用刘海屏
        gameEngine.config.useCutout = true;

        // The engine is handed to the platform before the game event handlers are registered
        // through it.
        platform.setGameEngine(gameEngine);

        /*****************
         * pre platform Create
         ******************/
        setInterfaces();

        // Age splash path: the image shows for 1000 ms, then the loading overlay replaces it and
        // startup continues the same way as the else branch.
        if (hasAgeView) {
            ageView = createAgeView();
            setContentView(ageView,
                    new android.view.ViewGroup.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.MATCH_PARENT));
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    setContentView(loadingViewAni,
                            new android.view.ViewGroup.LayoutParams(
                                    ViewGroup.LayoutParams.MATCH_PARENT,
                                    ViewGroup.LayoutParams.MATCH_PARENT));
                    loadingViewAni.hideLoading();
                    platformCreate(savedInstanceState);
                }
            }, 1000);
        } else {
            platformCreate(savedInstanceState);
        }

    }

    @Override
    public void onDestroy() {
        Log.i(TAG, "onDestroy");
        // Exit is sent only if the game view was built; the platform is told in either case.
        if (gameEngine != null) {
            if (isGameViewInit) {
                gameEngine.exitGame();
            }
        }
        if (platform != null) {
            platform.onDestroy(this);
        }
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The platform gets the key first; when it claims it, false is returned and neither the
        // back handling below nor the base class runs.
        if (platform.keyDown(this, keyCode, event)) {
            return false;
        }
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // Exit goes through the platform: only a callback code of 2 calls exitGame, and
                // any other code leaves the game running.
                platform.beforeExit(MainAbroad.this, new SDKCallback<String>() {
                    @Override
                    public void callback(int code, String message) {
                        Log.d(TAG, "exit");
                        if (code == 2) {
                            exitGame();
                        }
                    }
                });
                // Consuming the back key keeps the base class from finishing the activity before
                // the platform has answered.
                return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (platform != null) {
            platform.onNewIntent(intent);
        }
    }

    @Override
    public void onPause() {
        // Pause is sent only after initialize succeeded; the platform is told even when the game
        // has not started.
        if (gameEngine != null) {
            if (isGameViewInit) {
                // Pause the game.
                gameEngine.pause();
            }
        }
        if (platform != null) {
            platform.onPause(this);
        }
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (platform != null) {
            platform.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onRestart() {
        if (platform != null) {
            platform.onRestart(this);
        }
        super.onRestart();
    }

    @Override
    public void onResume() {

        Log.i(TAG, "onResume");
        // Same guard as onPause, so a resume before the game view exists is ignored by the engine.
        if (gameEngine != null) {
            if (isGameViewInit) {
                // Resume the game.
                gameEngine.resume();
            }
        }

        if (platform != null) {
            this.platform.onResume(this);
        }
        super.onResume();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        if (platform != null) {
            platform.onSaveInstanceState(outState);
        }
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onStart() {
        if (platform != null) {
            platform.onStart(this);
        }
        super.onStart();
    }

    @Override
    public void onStop() {
        // Only logs when the game is running; the engine gets no stop call here, only pause from
        // onPause.
        if (gameEngine != null) {
            if (isGameViewInit) {
                Log.i(TAG, "onStop");
            }
        }

        if (platform != null) {
            platform.onStop(this);
        }
        super.onStop();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Full-screen flags are reapplied only when focus returns.
        if (hasFocus) {
            fullScreen();
        }
    }


    /**
     * Startup chain: any non-zero platform.onCreate result ends it silently. On success, after
     * 2000 ms, the loading overlay becomes the content view and beforeInit runs. Its callback
     * continues with initPlatform and initGameEngine whatever code it gets, only logging an error
     * for non-zero codes.
     */
    void platformCreate(final Bundle savedInstanceState) {
        final MainAbroad ctx = this;

        platform.onCreate(this, savedInstanceState, new SDKCallback() {
            @Override
            public void callback(int resultCode, Object data) {
                if (resultCode != 0) {
                    return;
                }

                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // setContentView replaces the age splash or earlier content with the
                        // overlay alone until initGameEngine puts the game view underneath it.
                        setContentView(loadingViewAni,
                                new android.view.ViewGroup.LayoutParams(
                                        ViewGroup.LayoutParams.MATCH_PARENT,
                                        ViewGroup.LayoutParams.MATCH_PARENT));
                        loadingViewAni.hideLoading();
                        loadingViewAni.showText();
                        loadingViewAni.flashText();

                        platform.beforeInit(ctx,
                                new SDKCallback<String>() {
                                    @Override
                                    public void callback(int code, String data) {
                                        if (code != 0) {
                                            Log.e(TAG, "before init must be success");
                                        }
                                        Log.i(TAG, "before init");
                                        String channel = "samplechannel";
                                        Log.i(TAG, "CHANNEL:" + channel);
                                        initPlatform();
                                        initGameEngine();
                                        analyseInit();
                                    }
                                });
                    }
                }, 2000);

            }
        });
    }

    /**
     * Starts the app's launch activity with CLEAR_TOP, then stops the engine if it was started and
     * finishes this instance.
     */
    public void restartGame() {
        Intent mStartActivity = getPackageManager().getLaunchIntentForPackage(getPackageName());

        mStartActivity.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(mStartActivity);
        if (gameEngine != null) {
            if (isGameViewInit) {
                gameEngine.exitGame();
            }
        }
        finish();
    }

    /**
     * Registers native handlers for game events by name: "@"-prefixed names report engine state
     * and errors, and "__"-prefixed names are calls from the game.
     */
    private void setInterfaces() {

        platform.registerEgretEvent("@onState", new SDKCallback<String>() {
            @Override
            public void callback(int status, String message) {
                Log.e(TAG, "Native get onState message: " + message);

            }
        });
        platform.registerEgretEvent("@onError", new SDKCallback<String>() {
            @Override
            public void callback(int status, String message) {
                message = "Native get onError message: " + message;
                Log.e(TAG, message);
                // Engine and script errors are also shown to the user as a long toast, not only
                // logged.
                Toast.makeText(MainAbroad.this, message, Toast.LENGTH_LONG).show();
            }
        });
        platform.registerEgretEvent("@onJSError", new SDKCallback<String>() {
            @Override
            public void callback(int status, String message) {
                message = "Native get onJSError message: " + message;
                Log.e(TAG, message);
                Toast.makeText(MainAbroad.this, message, Toast.LENGTH_LONG).show();

            }
        });

        /*****************************
         *  egret动态注册事件
         *********************************/
        platform.connectEgret(this, PlatformInstance.zocId, PlatformInstance.isDebug, new SDKCallback<JSONObject>() {
            @Override
            public void callback(int status, JSONObject message) {
                Log.i(TAG, "ZooInterfaces connected");
                Timer t = new Timer(true);
                t.schedule(new TimerTask() {
                    public void run() {
                        onConnectHandler.sendEmptyMessage(1);
                        Log.i(TAG, "onConnectHandler: timer");
                    }
                }, 500);

            }
        });

        platform.registerEgretEvent("__pay", new SDKCallback<String>() {
            @Override
            public void callback(int status, String message) {
                Log.i(TAG, "ZooInterfaces __pay" + message);
                // The game's pay request string is wrapped in PayInfo, and the result is sent back
                // under the same "__pay" name.
                platform.pay(MainAbroad.this,
                        new PayInfo(message),
                        new SDKCallback<String>() {

                            @Override
                            public void callback(int resultcode,
                                                 String message) {

                                JSONObject result = new JSONObject();
                                // The platform code is mapped to the game's code: -1 gives 402, -3
                                // or 2 gives 101, and anything else 0. For example resultcode 2
                                // with message "x" sends {"code":101,"data":"x"}, while a null
                                // message leaves out "data".
                                int code = 0;
                                if (resultcode == -1) {
                                    code = 402;
                                }
                                if (resultcode == -3 || resultcode == 2) {
                                    code = 101;
                                }
                                try {
                                    result.put("code", code);
                                    if (message != null) {
                                        result.put("data", message);
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                Log.i(TAG, "__pay result to egret:"
                                        + result.toString());
                                platform.callEgretEvent("__pay", result.toString());
                            }
                        });
            }
        });

        platform.registerEgretEvent("__init",
                new SDKCallback<String>() {
                    @Override
                    public void callback(int status, String recMessages) {
                        Log.i(TAG, "ZooInterfaces __init:" + recMessages);
                        JSONObject initObject = null;
                        Log.i(TAG, recMessages);
                        // The raw string is kept in initMessages, and afterInit runs only when
                        // both "appId" and "sdk" can be read; a missing or mistyped field throws
                        // JSONException and skips it.
                        initObject = new JSONMessage(recMessages).toJSON();
                        try {
                            platform.appId = initObject.getInt("appId");
                            platform.sdkName = initObject.getString("sdk");
                            platform.initMessages = recMessages;
                            platform.afterInit();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                });
        platform.registerEgretEvent("__initInst", new SDKCallback<String>() {
            @Override
            public void callback(int status, String message) {
                Log.i(TAG, "__initInst");
                // The game reports it is running: the overlay starts its delayed fade and the game
                // view goes from 0.9 to full opacity.
                hideLoadingViewAni();
                gameEngine.getRootFrameLayout().setAlpha(1.0f);
            }
        });

        platform.registerEgretEvent("__login", new SDKCallback<String>() {
            @Override
            public void callback(int status, String message) {
                Log.i(TAG, "ZooInterfaces __login: from js"
                        + message);

                // A login request from the game runs the same login flow, including its retry
                // dialogs.
                login();

            }
        });

        platform.registerEgretEvent("__onRegister", new SDKCallback<String>() {
            @Override
            public void callback(int status, String message) {
                Log.i(TAG, "ZooInterfaces __onRegister:" + message);
                // This and the handlers below wrap the game's message in UserInfo and pass it to
                // the matching platform hook without sending a reply.
                platform.onRegister(MainAbroad.this, new UserInfo(message));
            }
        });
        platform.registerEgretEvent("__onLogin", new SDKCallback<String>() {
            @Override
            public void callback(int status, String message) {
                Log.i(TAG, "ZooInterfaces __onLogin:" + message);
                platform.onLogin(MainAbroad.this, new UserInfo(message));
            }
        });
        platform.registerEgretEvent("__onUpdate", new SDKCallback<String>() {
            @Override
            public void callback(int status, String message) {
                Log.i(TAG, "ZooInterfaces __onUpdate:" + message);
                platform.onUpdate(MainAbroad.this, new UserInfo(message));
            }
        });
        platform.registerEgretEvent("__onServerSelect", new SDKCallback<String>() {
            @Override
            public void callback(int status, String message) {
                Log.i(TAG, "ZooInterfaces __onServerSelect:" + message);
                platform.onServerSelect(MainAbroad.this,
                        new UserInfo(message));
            }
        });
        platform.registerEgretEvent("__onCustomEvent", new SDKCallback<String>() {
            @Override
            public void callback(int status, String message) {
                Log.i(TAG, "ZooInterfaces __onCustomEvent:" + message);
                platform.onCustomEvent(MainAbroad.this, new UserInfo(message));
            }
        });
        platform.registerEgretEvent("__onMission", new SDKCallback<String>() {
            @Override
            public void callback(int status, String message) {
                Log.i(TAG, "ZooInterfaces __onMission:" + message);
                platform.onMission(MainAbroad.this, new UserInfo(message));
            }
        });
        platform.registerEgretEvent("__preCreate", new SDKCallback<String>() {
            @Override
            public void callback(int status, String message) {
                Log.i(TAG, "ZooInterfaces __preCreate:" + message);
                platform.preCreate(MainAbroad.this, new UserInfo(message));
            }
        });
        platform.registerEgretEvent("__preEnter", new SDKCallback<String>() {
            @Override
            public void callback(int status, String message) {
                Log.i(TAG, "ZooInterfaces __preEnter:" + message);
                platform.preEnter(MainAbroad.this, new UserInfo(message));
            }
        });

        platform.registerEgretEvent("__doLogout", new SDKCallback<String>() {
            @Override
            public void callback(int code, String message) {
                Log.i(TAG, "receive:__doLogout");
                // The logout result callback is empty, so nothing is reported back to the game.
                platform.doLogout(MainAbroad.this, new SDKCallback<String>() {
                    @Override
                    public void callback(int code, String message) {

                    }
                });
            }
        });

        platform.registerEgretEvent("__clipboard", new SDKCallback<String>() {
            @Override
            public void callback(int code, String message) {
                Log.i(TAG, "clipboard:" + message);
                // The message is copied to the clipboard and a short "copied" toast confirms it.
                SysUtil.copyString(MainAbroad.this, message);
                Toast.makeText(MainAbroad.this, R.string.copied, Toast.LENGTH_SHORT).show();
            }
        });

        platform.registerEgretEvent("__exit", new SDKCallback<String>() {
            @Override
            public void callback(int code, String message) {
                // Same exit path as the back key: only callback code 2 ends the process.
                platform.beforeExit(MainAbroad.this, new SDKCallback<String>() {
                    @Override
                    public void callback(int code, String message) {
                        Log.d(TAG, "exit");
                        if (code == 2) {
                            exitGame();
                        }
                    }
                });
            }
        });

    }

    /**
     * Dialogs come from Platform.showError with this activity as context; Platform.hideAllError in
     * login closes them.
     */
    private void showError(String msg, String btnMsg, SweetAlertDialog.OnSweetClickListener callback) {
        Platform.showError(this, msg, btnMsg, callback);
    }
}
