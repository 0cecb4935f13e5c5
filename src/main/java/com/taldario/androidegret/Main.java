/*
 * Hosts an Egret native game inside a full-screen portrait Android activity and bridges it to a
 * platform SDK object. onCreate builds the platform, copies the utils assets when runtime-dex.jar
 * is missing, shows a startup overlay, creates and configures the engine, and then waits for
 * platform.beforeInit. That callback registers the game event handlers and starts platform init.
 * The game view is built only after init reports code 0, which flips isPlatformInit;
 * isGameViewInit then guards every engine pause, resume and exit. Most activity lifecycle
 * callbacks are passed on to the platform before or after the superclass call.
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

public class Main extends FragmentActivity {

    /**
     * Error overlay used only by launchCallback.onError, which creates it on first use and lays it
     * over whatever content is showing.
     */
    private GameLoadingView loadingView;

    private EgretNativeAndroid gameEngine;

    /**
     * Startup overlay set as the first content view in onCreate. hideLoadingViewAni fades it out,
     * and initGameEngine replaces it when it sets the engine's root layout as content.
     */
    private GameLoadingView loadingViewAni;

    protected static final String TAG = "MainActivity";

    /**
     * Copied from PlatformInstance.gameUrl in onCreate and passed to gameEngine.initialize, so it
     * must be assigned before initGameEngine can build the view.
     */
    private String gameUrl;

    private static final String EGRET_PUBLISH_ZIP = "game_code_native_test.zip";

    private static final String EGRET_ROOT = "egret";

    /**
     * Set only in onError; once true, every touch that reaches launchCallback.onTouch calls
     * doLogout.
     */
    private boolean isError = false;

    /**
     * Launch outcome handler: success only logs, error stops the engine and shows the error
     * overlay, and touches lead to logout only after an error.
     */
    private LaunchCallback launchCallback = new LaunchCallback() {

        @Override
        public void onSuccess() {
            Log.i(TAG, "launchCallback: onSuccess");
        }

        @Override
        public void onError() {
            isError = true;
            Log.i(TAG, "loading game fail");
            // onCreate only assigns loadingViewAni, so the overlay is built here when first needed.
            gameEngine.exitGame();
            if (loadingView == null) {
                loadingView = new GameLoadingView(Main.this);
            }
            // A view that still has a parent cannot be added again, and Android throws
            // IllegalStateException if it is. A repeated onError therefore detaches the overlay
            // first and then re-adds it at full size.
            ViewGroup parentView = (ViewGroup) loadingView.getParent();
            if (parentView != null) {
                parentView.removeView(loadingView);
            }
            addContentView(loadingView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
        }

        @Override
        public boolean onTouch(MotionEvent ev) {
            if(isError)
                doLogout();
            // Touches are reported as consumed whether or not an error has happened.
            return true;
        }
    };

    private Platform platform;
    /**
     * isPlatformInit becomes true when the SDK init succeeds. isGameViewInit becomes true only
     * after the engine initializes and its layout is set as content.
     */
    private boolean isPlatformInit = false;
    private boolean isGameViewInit = false;

    /**
     * Success path for initPlatform. It marks the platform ready and tries at once to build the
     * game view. Non-zero codes do nothing here, because initPlatform shows its own retry dialog
     * for them.
     */
    private SDKCallback<String> initPlatformCallback = new SDKCallback<String>() {
        @Override
        public void callback(int code, String extra) {
            Log.i(TAG, "init finished");
            if (code == 0) {
                isPlatformInit = true;
                initGameEngine();
            }
        }
    };

    private Handler onConnectHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    };

    /**
     * This Handler is created while the activity is constructed, so it runs on the main thread,
     * and the timer thread posts here instead of touching views itself. Any message fades
     * loadingViewAni out over 800 ms; the message contents are not read.
     */
    private Handler onHideLoadingHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            AnimationUtils.showAndHiddenAnimation(
                    loadingViewAni,
                    AnimationUtils.AnimationState.STATE_HIDDEN,
                    800
            );
        }
    };

    /**
     * The engine is shut down only if its view was built. finish() is then followed by
     * System.exit(0), which ends the process at once instead of waiting for a normal activity
     * teardown.
     */
    private void exitGame() {
        if (gameEngine != null && this.isGameViewInit) {
            gameEngine.exitGame();
        }
        finish();
        System.exit(0);
    }

    protected void doLogout(){

    }

    /**
     * Hides the status and navigation bars in sticky immersive mode on API 11 and above. It runs
     * in onCreate and again each time the window regains focus.
     */
    private void fullScreen(){
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN| View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        }
    }

    // 获取指定文件夹内所有文件名
    public static List<String> getFilesAllName(String path) {
        File file = new File(path);
        File[] files = file.listFiles();
        // listFiles returns null when the path is not a readable directory. The caller then gets
        // null, not an empty list.
        if (files == null) {
            Log.e("error", "空目录");
            return null;
        }
        Log.i(TAG, "path:" + path);
        // The returned list starts from FileUtil.listFiles(path), and the absolute path of each
        // direct child is appended to it.
        List<String> fileNames = FileUtil.listFiles(path);
        for(int i =0; i < files.length; i++){
            File file2 = files[i];
            String absolutePath = file2.getAbsolutePath();
            fileNames.add(absolutePath);
            Log.i(TAG, "fileName:" + file2.getAbsolutePath() + ", type:" + file2.isDirectory());
            if(file2.isDirectory()) {
                Log.i(TAG, "LIST_FILE:");
                // Descends into each subdirectory so that its entries are logged as well.
                getFilesAllName(absolutePath);
            }else{
                Log.i(TAG, "READ_FILE:" + absolutePath);
            }

        }
        return fileNames;
    }

    private void hideLoadingViewAni(){
        // Timer(true) runs the task on a background daemon thread. After 1200 ms the task posts to
        // onHideLoadingHandler, so the overlay is gone about 2000 ms after the call (1200 ms delay
        // plus 800 ms fade).
        Timer timer =new Timer(true);
        TimerTask task = new TimerTask() {
            public void run() {
                onHideLoadingHandler.sendEmptyMessage(1);
                Log.i(TAG, "onHideLoadingHandler: timer");
            }
        };
        timer.schedule(task, 1200);
    }

    private void hideSystemUI() {
        // Set the IMMERSIVE flag.
        // Set the content to appear under the system bars so that the content
        // doesn't resize when the system bars hide and show.
        // Hide the nav bar and status bar
        View decorView=findViewById(android.R.id.content);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE
            );
        }
    }

    /**
     * Handles three cases. If the view is already built, it resumes the engine. If the platform is
     * ready, it builds the view. Otherwise it does nothing. It is called from beforeInit's
     * callback right after initPlatform, and again from initPlatformCallback. If init calls back
     * synchronously, the first call builds the view and the second finds isGameViewInit true and
     * only resumes. If init calls back later, the first call does nothing.
     */
    private void initGameEngine(){
        Log.i(TAG, isPlatformInit ? "yes" : "no");
        if(this.isGameViewInit){
            if (gameEngine != null) {
                gameEngine.resume();
            }
        }else if (this.isPlatformInit) {
            // On failure isGameViewInit stays false, so a later call tries initialize again.
            if (!gameEngine.initialize(gameUrl)) {
                Toast.makeText(this, "Initialize native failed.", Toast.LENGTH_LONG).show();
                return;
            }
            // Replacing the content drops loadingViewAni from the window and shows the game's
            // frame layout.
            setContentView(gameEngine.getRootFrameLayout());
            this.isGameViewInit = true;
        }
    }

    /**
     * Keeps trying until init succeeds. Each failure shows a dialog whose retry button calls
     * initPlatform again. A success passes code 0 with a null extra to initPlatformCallback.
     */
    private void initPlatform(){
        platform.init(Main.this,new SDKCallback<String>() {
            @Override
            public void callback(int code, String info) {
                Log.d(TAG, "init:"+code);
                if(code == 0){
                    initPlatformCallback.callback(0, null);
                }else{
                    showError(getString(R.string.initError), getString(R.string.retry), new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                            initPlatform();
                        }
                    });
                }
            }
        });
    }

    /**
     * Starts the SDK login and reports a code-0 result to the game through
     * callEgretCallback("__login", info). Code -1 asks the user to log in, and any other code
     * shows a login-failed dialog. In both cases the button calls login again.
     */
    private void login(){
        if(platform == null){
            initPlatform();
            return;
        }
        platform.login(Main.this, new SDKCallback<String>() {
            @Override
            public void callback(int code, String info) {
                // Clears any error dialogs still open before showing a new one, so repeated
                // retries do not stack dialogs.
                Platform.hideAllError();
                Log.i(TAG, "platform login result:" + info);
                if (-1 == code) {
                    showError(getString(R.string.pleaseLogin), getString(R.string.login), new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                            login();
                        }
                    });
                } else if (0 == code) {
                    platform.callEgretCallback("__login", info);
                } else {
                    showError(getString(R.string.loginFail), getString(R.string.retry), new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                            login();
                        }
                    });
                }
            }
        });
    }

    private void umengInit(){
    }

    private void showError(String info, String btn, SweetAlertDialog.OnSweetClickListener callback){
        Platform.showError(this, info, btn, callback);
    }

    /**
     * Wires game-side event names to native handlers, then connects to the game with
     * PlatformInstance.zocId and isDebug. It runs once, from beforeInit's callback, before
     * platform init starts, so the handlers are already registered when the game begins sending
     * events.
     */
    private void setInterfaces(){
        platform.registerEgretEvent("@onState", new SDKCallback<String>() {
            @Override
            public void callback(int code, String info) {
                Log.e(TAG, "Native get onState message: " + info);
            }
        });
        platform.registerEgretEvent("@onError", new SDKCallback<String>() {
            @Override
            public void callback(int code, String info) {
                String text = "Native get onError message: " + info;
                Log.e(TAG, text);
                Toast.makeText(Main.this, text, Toast.LENGTH_LONG).show();
            }
        });
        platform.registerEgretEvent("@onJSError", new SDKCallback<String>() {
            @Override
            public void callback(int code, String info) {
                String text = "Native get onJSError message: " + info;
                Log.e(TAG, text);
                Toast.makeText(Main.this, text, Toast.LENGTH_LONG).show();
            }
        });
        // When the connection is reported, a daemon timer posts to onConnectHandler after 500 ms;
        // the handler only calls the superclass.
        platform.connectEgret(this, PlatformInstance.zocId, PlatformInstance.isDebug, new SDKCallback<JSONObject>() {
            @Override
            public void callback(int code, JSONObject info) {
                Log.i(TAG, "ZooInterfaces connected");
                Timer timer =new Timer(true);
                TimerTask task = new TimerTask() {
                    public void run() {
                        onConnectHandler.sendEmptyMessage(1);
                        Log.i(TAG, "onConnectHandler: timer");
                    }
                };
                timer.schedule(task, 500);
            }
        });
        platform.registerEgretEvent("__pay", new SDKCallback<String>(){
            @Override
            public void callback(int code, String info) {
                Log.i(TAG, "ZooInterfaces __pay" + info);
                platform.pay(Main.this, new PayInfo(info), new SDKCallback<String>() {
                    @Override
                    public void callback(int code, String info) {
                        // Maps SDK pay codes to the codes sent to the game: 0 becomes 0, -1
                        // becomes 402, and both 2 and -3 become 101. Any other code keeps the
                        // starting value 0. For example, code -3 with info "x" sends
                        // {"code":101,"data":"x"} back as "__pay".
                        int egretCode = 0;
                        JSONObject jsonContent=new JSONObject();
                        switch (code){
                            case 0:
                                egretCode = 0;
                                break;
                            case -1:
                                egretCode = 402;
                                break;
                            case 2:
                                egretCode = 101;
                                break;
                            case -3:
                                egretCode = 101;
                                break;
                        }
                        try {
                            jsonContent.put("code", egretCode);
                            // The data key is left out when the SDK gives no info, so the game may
                            // get only {"code":...}.
                            if(info != null) {
                                jsonContent.put("data", info);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        Log.i(TAG, "__pay result to egret:"+jsonContent.toString());
                        platform.callEgretEvent("__pay", jsonContent.toString());
                    }
                });
            }
        });
        platform.registerEgretEvent("__init", new SDKCallback<String>() {
            @Override
            public void callback(int code, String initInfo) {
                Log.i(TAG, "ZooInterfaces __init:" + initInfo);
                Log.i(TAG, initInfo);
                // The init payload must hold an integer appId and a string sdk. If either is
                // missing or has the wrong type, getInt or getString throws, and the stack trace
                // is printed. platform.afterInit is then skipped, and appId, sdkName and
                // initMessages may be left partly set.
                JSONObject jsonContent = new JSONMessage(initInfo).toJSON();
                try {
                    platform.appId = jsonContent.getInt("appId");
                    platform.sdkName = jsonContent.getString("sdk");
                    platform.initMessages = initInfo;
                    // afterInit runs only after appId, sdkName and initMessages are all stored.
                    platform.afterInit();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
        platform.registerEgretEvent("__init_response", new SDKCallback<String>() {
            @Override
            public void callback(int code, String json) {
                Log.i(TAG, "{\"hasClipboard\":true}");
                // Answers any init response by telling the game that clipboard support is
                // available; the incoming json is ignored.
                platform.callEgretEvent("__support_clipboard", "{\"hasClipboard\":true}");
            }
        });
        platform.registerEgretEvent("__login", new SDKCallback<String>() {
            @Override
            public void callback(int code, String json) {
                Log.i(TAG, "ZooInterfaces __login: from js" + json);
                // The game asking for login is the cue to fade out the startup overlay (after the
                // timer delay) and start the SDK login flow.
                Main.this.hideLoadingViewAni();
                Main.this.login();
            }
        });
        platform.registerEgretEvent("__onRegister", new SDKCallback<String>() {
            @Override
            public void callback(int code, String json) {
                Log.i(TAG, "ZooInterfaces __onRegister:" + json);
                // This handler and the four after it each wrap the game's JSON in a UserInfo and
                // pass it, with this activity, to the matching platform hook.
                platform.onRegister(Main.this, new UserInfo(json));
            }
        });
        platform.registerEgretEvent("__onLogin", new SDKCallback<String>() {
            @Override
            public void callback(int code, String json) {
                Log.i(TAG, "ZooInterfaces __onLogin:" + json);
                platform.onLogin(Main.this, new UserInfo(json));
            }
        });
        platform.registerEgretEvent("__onUpdate", new SDKCallback<String>() {
            @Override
            public void callback(int code, String json) {
                Log.i(TAG, "ZooInterfaces __onUpdate:" + json);
                platform.onUpdate(Main.this, new UserInfo(json));
            }
        });
        platform.registerEgretEvent("__onServerSelect", new SDKCallback<String>() {
            @Override
            public void callback(int code, String json) {
                Log.i(TAG, "ZooInterfaces __onServerSelect:" + json);
                platform.onServerSelect(Main.this, new UserInfo(json));
            }
        });
        platform.registerEgretEvent("__preCreate", new SDKCallback<String>() {
            @Override
            public void callback(int code, String json) {
                Log.i(TAG, "ZooInterfaces __preCreate:" + json);
                platform.preCreate(Main.this, new UserInfo(json));
            }
        });
        platform.registerEgretEvent("__preEnter", new SDKCallback<String>() {
            @Override
            public void callback(int code, String json) {
                Log.i(TAG, "ZooInterfaces __preEnter:" + json);
                platform.preEnter(Main.this, new UserInfo(json));
            }
        });
        platform.registerEgretEvent("__doLogout", new SDKCallback<String>() {
            @Override
            public void callback(int code, String json) {
                Main.this.doLogout();
            }
        });
        platform.registerEgretEvent("__clipboard", new SDKCallback<String>() {
            @Override
            public void callback(int code, String json) {
                Log.i(TAG, "clipboard:" + json);
                // Copies the text the game sent and confirms with a short toast.
                SysUtil.copyString(Main.this, json);
                Toast.makeText(Main.this, R.string.copied, Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // This method and the other lifecycle overrides below that guard on platform pass the
        // event on only when the platform exists.
        if(platform != null) {
            platform.onActivityResult(this, requestCode, resultCode, data);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        if(platform != null) {
            platform.onBackPressed();
        }
        super.onBackPressed();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        if(platform != null) {
            platform.onConfigurationChanged(newConfig);
        }
        super.onConfigurationChanged(newConfig);
    }

    /**
     * Sets up the activity. The no-title window feature is requested before super.onCreate and
     * before any content is set, because Android rejects feature requests once content has been
     * added.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        //隐藏标题
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        //----------begin平台初始化部分---------------
        this.platform = new PlatformInstance();
        if (this.platform != null){
            this.platform.onCreate(this, savedInstanceState);
        }
        // runtime-dex.jar 不存在时从 assets 复制 utils 目录
        String rootPath = getFilesDir().getAbsolutePath();
        // The utils asset folder is copied into the app's files directory only when
        // runtime-dex.jar is not already there, so the copy normally happens once.
        File zipFile = new File(rootPath + File.separator + "runtime-dex.jar");
        if(!zipFile.exists()){
            FileUtil.copyAssets(this, "utils", rootPath);
        }

        // Called only for its logging; the returned list is ignored.
        getFilesAllName(rootPath);

        Log.i(TAG, "onCreate:" + this.isGameViewInit);
        DisplayUtil.setContext(this);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        //设置 Activity 全屏
        fullScreen();

        loadingViewAni = new GameLoadingView(this);

        // The startup overlay becomes the content first, so something is visible while the SDK and
        // engine start up.
        setContentView(loadingViewAni, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));

        loadingViewAni.hideLoading();
        loadingViewAni.showText();
        loadingViewAni.flashText();

        gameUrl = PlatformInstance.gameUrl;
        gameEngine = new EgretNativeAndroid(this);

        // Without OpenGL ES 2.0 onCreate returns here. Engine configuration and platform callbacks
        // are never set up, and the startup overlay stays on screen.
        if (!gameEngine.checkGlEsVersion()) {
            Toast.makeText(this, "This device does not support OpenGL ES 2.0.", Toast.LENGTH_LONG).show();
            return;
        }

        gameEngine.config.showFPS = false;
        gameEngine.config.fpsLogTime = 30;
        gameEngine.config.disableNativeRender = false;
        // The engine cache is cleared only in debug builds. A loadingTimeout of 0 is passed as is.
        gameEngine.config.clearCache = PlatformInstance.isDebug;
        gameEngine.config.loadingTimeout = 0;
        gameEngine.config.immersiveMode = true;
        gameEngine.config.useCutout = true;

        this.platform.setGameEngine(gameEngine);
        // Everything else depends on this callback. It registers event handlers, starts platform
        // init and then tries to build the engine view. A non-zero code is only logged, and the
        // sequence still runs.
        this.platform.beforeInit(this, new SDKCallback<String>() {
            @Override
            public void callback(int code, String info) {
                if (code != 0){
                    Log.e(TAG, "before init must be success");
                }
                Log.i(TAG, "before init");
                umengInit();
                setInterfaces();
                Log.i(TAG, "CHANNEL:examplechannel");
                initPlatform();
                initGameEngine();
            }
        });
        // The platform requests a logout with code 2; other codes are only logged.
        this.platform.doLogout(this, new SDKCallback<String>() {
            @Override
            public void callback(int code, String info) {
                Log.i(TAG, "do logout");
                if(code == 2){
                    Main.this.doLogout();
                }
            }
        });
        // Code 2 from the platform's exit hook ends the game and the process through exitGame.
        this.platform.doExit(this, new SDKCallback<String>() {
            @Override
            public void callback(int code, String info) {
                if(code == 2){
                    Main.this.exitGame();
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        Log.i(TAG, "onDestroy");
        // The engine is told to exit only if its view was built, matching the guard in onPause and
        // onResume.
        if (gameEngine != null && this.isGameViewInit) {
            gameEngine.exitGame();
        }
        if(this.platform != null) {
            this.platform.onDestroy(this);
        }
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed here and never reaches the default handling. The platform's beforeExit
        // callback decides, and only code 2 exits.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                platform.beforeExit(Main.this, new SDKCallback<String>() {
                    @Override
                    public void callback(int code, String info) {
                        Log.d(TAG, "exit");
                        if(code == 2){
                            Main.this.exitGame();
                        }
                    }
                });
                return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (platform != null) {
            this.platform.onNewIntent(intent);
        }
    }


    @Override
    public void onPause() {
        // The engine is paused before the platform and the superclass hear about the pause.
        if (gameEngine != null && this.isGameViewInit) {
            gameEngine.pause();
        }
        if(this.platform != null) {
            this.platform.onPause(this);
        }
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if(this.platform != null) {
            this.platform.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onRestart() {
        if(this.platform != null) {
            this.platform.onRestart(this);
        }
        super.onRestart();
    }

    @Override
    public void onResume() {
        Log.i(TAG, "onResume");
        // The engine resumes only after it has built its view; before that, initGameEngine does
        // the first start.
        if (gameEngine != null && this.isGameViewInit) {
            gameEngine.resume();
        }
        if(this.platform != null) {
            this.platform.onResume(this);
        }
        super.onResume();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        if(this.platform != null) {
            this.platform.onSaveInstanceState(outState);
        }
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onStart() {
        if(this.platform != null) {
            this.platform.onStart(this);
        }
        super.onStart();
    }

    @Override
    public void onStop() {
        // With a built view, onStop only logs; the engine was already paused in onPause.
        if (gameEngine != null && this.isGameViewInit) {
            Log.i(TAG, "onStop");
        }
        if(this.platform != null) {
            this.platform.onStop(this);
        }
        super.onStop();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {

        super.onWindowFocusChanged(hasFocus);

        // System UI flags can be cleared while the window is unfocused, so full screen is
        // reapplied whenever focus comes back.
        if (hasFocus) {
            fullScreen();
        }
    }

    /**
     * A fresh launch activity is started with CLEAR_TOP, the engine is shut down, and this
     * activity finishes; the system then calls onDestroy.
     */
    public void restartGame() {
        Intent intent = getPackageManager().getLaunchIntentForPackage(getPackageName());
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        // As elsewhere, the engine is shut down only if its view exists.
        if (gameEngine != null && this.isGameViewInit) {
            gameEngine.exitGame();
        }
        finish();
    }

}
