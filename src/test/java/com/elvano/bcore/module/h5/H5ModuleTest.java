/*
 * Tests the "h5sdk" module. The game opens a page through BCoreModuleManager.invoke, and the
 * page's JSWebObject bridge calls native code directly. Native answers reach the page as
 * javascript: URLs loaded into the web view, which jsArg and await read back. Answers to the game
 * go to the listener and are stored in events, which last searches. Permission-gated features
 * start PermissionActivity, and permissionGranted completes it and routes the result through
 * onActivityResult. Most steps post to the main looper, so each step is followed by idle before
 * anything is read.
 */
package com.elvano.bcore.module.h5;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.VideoView;

import com.elvano.bcore.base.BCoreModuleManager;
import com.elvano.h5sdklib.PlayerActivity.MyPlayer;
import com.elvano.h5sdklib.WebActivity.PermissionActivity;
import com.elvano.h5sdklib.bean.JSWebObject;
import com.elvano.h5sdklib.player.JCVideoPlayerStandard;
import com.elvano.h5sdklib.utils.ResourceKey;
import com.elvano.h5sdklib.view.H5SDKWebView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.shadows.util.DataSource;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.RandomAccessFile;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;
import standin.server.BackEnd;
import standin.server.UploadApi;

/** The "h5sdk" module: the game opens the page, the page's JavaScript calls native through JSWebObject. */
@RunWith(RobolectricTestRunner.class)
public class H5ModuleTest {
    /**
     * The h5url passed to openH5View. The web view must load exactly this URL.
     */
    private static final String PAGE = "http://h5.example/page.html";
    /**
     * Listener callbacks as module, function and JSON, searched newest first by last.
     */
    private final List<String[]> events = new ArrayList<>();
    private Activity activity;

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        BCoreModuleManager.getInstance().attachBaseContext(app, app);
        // init runs without appOnCreate, and every callback to the game is stored in events.
        BCoreModuleManager.getInstance().init(activity, new HashMap<String, String>(),
                (module, func, json) -> events.add(new String[]{module, func, json}));
    }

    @After
    public void tearDown() {
        // The QQ outcome is static and one test sets it to FAIL, so it is reset here. Any page
        // still open is closed so the next test starts without one.
        ShareSDK.setOutcome(QQ.NAME, ShareSDK.Outcome.COMPLETE);
        if (webView() != null) page().closeH5View();
        idle();
    }

    @Test
    public void openShowsPageWithUserDataAndClosingTellsTheGame() throws Exception {
        open();
        // The page loaded is the h5url given to openH5View.
        assertEquals(PAGE, shadowOf(webView()).getLastLoadedUrl());
        // getUserInfo answers onInfo with a JSON object built from open's arguments.
        page().getUserInfo("onInfo");
        JSONObject info = new JSONObject(jsArg("onInfo"));
        assertEquals("r1", info.getString("roleId"));
        assertEquals("tk", info.getString("ticket"));
        // gameId is not among open's arguments; the page receives the configured value 1001.
        assertEquals("1001", info.getString("gameId"));

        page().closeH5View();
        idle();
        assertNull(webView());
        // Closing from JavaScript removes the web view and reports H5ViewDidClose with code 1 to
        // the game.
        assertEquals(1, new JSONObject(last("H5ViewDidClose")).getInt("code"));

        events.clear();
        open();
        assertNotNull(webView());
        // The native close button takes the same path, removing the view and telling the game.
        activity.findViewById(ResourceKey.getIdIdentifier(activity, ResourceKey.id.H5SDK_WEBAC_CLOSEBT)).performClick();
        idle();
        assertNull(webView());
        assertNotNull(last("H5ViewDidClose"));
    }

    @Test
    public void protocolsGoBothWays() throws Exception {
        open();
        // commonProtocol forwards the page's data to the game as callNativeAPIForCommon.
        page().commonProtocol("{\"op\":\"rank\"}", "onCommon");
        idle();
        assertEquals("{\"op\":\"rank\"}", new JSONObject(last("callNativeAPIForCommon")).getString("data"));
        // The game answers through callH5APIForCommon. Its arguments become a JSON object passed
        // to the page's onCommon callback.
        invoke("callH5APIForCommon", "rank", "3", "empty", "");
        // Only rank appears, because the entry with an empty value is left out of the object.
        assertEquals("{\"rank\":\"3\"}", jsArg("onCommon"));

        // The pay protocol takes the same path, reporting to the game as callNativeAPIForPay.
        page().payProtocol("{\"price\":\"6\"}", "onPay");
        idle();
        assertEquals("{\"price\":\"6\"}", new JSONObject(last("callNativeAPIForPay")).getString("data"));
        invoke("callH5APIForOderID", "orderId", "o-1");
        // The order id reaches onPay as a bare string, not wrapped in JSON.
        assertEquals("o-1", jsArg("onPay"));
    }

    @Test
    public void cachesVersionAndAlert() throws Exception {
        open();
        JSWebObject js = page();
        // saveMem takes the value first and the key second, the reverse of getMem's order.
        js.saveMem("v1", "k");
        js.getMem("k", "onMem");
        assertEquals("v1", jsArg("onMem"));
        js.removeMem("k");
        js.getMem("k", "onMem");
        // A removed key reads back as an empty string, for both the memory store and the disk
        // store.
        assertEquals("", jsArg("onMem"));
        js.saveDisk("d1", "k");
        js.getDisk("k", "onDisk");
        assertEquals("d1", jsArg("onDisk"));
        js.removeDisk("k");
        js.getDisk("k", "onDisk");
        assertEquals("", jsArg("onDisk"));

        // clientVersion both returns 12 and calls back onVersion with "12".
        assertEquals(12, js.clientVersion("onVersion"));
        assertEquals("12", jsArg("onVersion"));

        js.alert("hello", "onAlert");
        idle();
        // alert posts an AlertDialog with the given message.
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals("hello", shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The positive button answers onAlert with "1".
        assertEquals("1", jsArg("onAlert"));
    }

    @Test
    public void shareAnswersThePage() throws Exception {
        open();
        String params = "{\"title\":\"t\",\"text\":\"x\",\"imageUrl\":\"http://i.example/a.png\",\"url\":\"http://h5.example\"}";
        // A one-platform list shares without a panel. PermissionActivity comes first with request
        // 5917, and on success the page gets type and success both "1".
        page().share("[1]", params, "onShare");
        idle();
        permissionGranted(5917, true);
        JSONObject done = new JSONObject(jsArg("onShare"));
        assertEquals("1", done.getString("type"));
        assertEquals("1", done.getString("success"));

        // QQ's share outcome is set to FAIL for the rest of this test.
        ShareSDK.setOutcome(QQ.NAME, ShareSDK.Outcome.FAIL);
        page().share("[3]", params, "onShare");
        idle();
        // Denying the permission shows the expected toast, and the page still gets an answer for
        // type 3 with success "-1".
        permissionGranted(5917, false);
        assertEquals("缺少SD卡权限，微信分享会失败", ShadowToast.getTextOfLatestToast());
        JSONObject failed = new JSONObject(jsArg("onShare"));
        assertEquals("3", failed.getString("type"));
        assertEquals("-1", failed.getString("success"));

        // several platforms: a panel over the game; a tap on its body is no choice, a failed share takes it away
        page().share("[1,3]", params, "onShare");
        idle();
        permissionGranted(5917, true);
        List<View> windows = windows();
        // The panel is the newest view the window manager has added.
        ViewGroup panel = (ViewGroup) windows.get(windows.size() - 1);
        ViewGroup body = (ViewGroup) panel.getChildAt(0);
        body.performClick();
        // A tap on the body is no choice: after 100 ms of looper time the panel is still attached.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
        assertTrue(windows().contains(panel));
        // The body's third child is the platform grid. The first child of its second cell is what
        // a user taps to pick that platform.
        GridView grid = (GridView) body.getChildAt(2);
        ((ViewGroup) grid.getChildAt(1)).getChildAt(0).performClick();
        idle();
        // That pick answers the page with success "-1", and the panel is removed from the window
        // manager.
        assertEquals("-1", new JSONObject(jsArg("onShare")).getString("success"));
        assertTrue(!windows().contains(panel));
    }

    @Test
    public void videoAndBrowserOpenTheirScreens() {
        open();
        // playVideo starts MyPlayer. Building that activity from the same intent checks that the
        // URL reaches its VideoView.
        page().playVideo("http://v.example/a.mp4");
        idle();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(MyPlayer.class.getName(), intent.getComponent().getClassName());
        ActivityController<MyPlayer> player = Robolectric.buildActivity(MyPlayer.class, intent).setup();
        JCVideoPlayerStandard view = player.get().findViewById(ResourceKey.getIdIdentifier(player.get(), ResourceKey.id.JC_VIDEO));
        assertEquals("http://v.example/a.mp4", shadowOf((VideoView) view.getChildAt(0)).getVideoURIString());

        // openSystemBrowser starts an ACTION_VIEW intent whose data is the given URL.
        page().openSystemBrowser("http://www.example/");
        idle();
        intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("http://www.example/", intent.getDataString());
    }

    @Test
    public void photoPickedAfterPermissionAndUploaded() throws Exception {
        // Uploads go to BackEnd, so it must be running before the page uploads.
        BackEnd.start();
        open();
        page().selectPhoto("1", "onPick");
        idle();
        // Denied: the picker never starts and the expected toast appears instead.
        permissionGranted(5916, false);
        assertEquals("缺少SD卡权限", ShadowToast.getTextOfLatestToast());

        page().selectPhoto("1", "onPick");
        idle();
        // Granted: the next started activity is the ACTION_GET_CONTENT picker.
        permissionGranted(5916, true);
        Intent picker = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, picker.getAction());
        byte[] image = {1, 2, 3, 4, 5};
        Uri uri = Uri.parse("content://media/external/images/1");
        shadowOf(activity.getContentResolver()).registerInputStream(uri, new ByteArrayInputStream(image));
        // The pick result comes back as request 1431 with a content uri whose stream yields the
        // five test bytes.
        BCoreModuleManager.getInstance().onActivityResult(1431, Activity.RESULT_OK, new Intent().setData(uri));
        // onPick receives a JSON array of local paths. The first file's name is what the upload
        // must keep on the server.
        JSONArray keys = new JSONArray(jsArg("onPick"));
        String name = new File(keys.getString(0)).getName();

        page().uploadPhoto(keys.toString(), "onProgress", "onDone", "onFail");
        await("onDone");
        assertTrue(jsArg("onDone").endsWith("/" + name));
        // The uploaded bytes match the picked image exactly, so the copy kept the content intact.
        assertTrue(Arrays.equals(image, UploadApi.upload(name)));
    }

    @Test
    public void voiceRecordedPlayedAndUploaded() throws Exception {
        BackEnd.start();
        // Each read blocks 20 ms and fills the buffer with 7s, so the recording grows steadily in
        // wall-clock time.
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInByteArray(byte[] data, int offset, int size, boolean blocking) {
                try {
                    Thread.sleep(20);
                } catch (InterruptedException e) {
                    return 0;
                }
                Arrays.fill(data, offset, offset + size, (byte) 7);
                return size;
            }
        });
        open();
        JSWebObject js = page();
        js.startRecord("onRecord");
        idle();
        // The request is granted, but the app does not yet hold RECORD_AUDIO, so this first start
        // only shows the expected toast.
        permissionGranted(5198, true);
        assertEquals("再次点击开始录音", ShadowToast.getTextOfLatestToast());
        // With the permission now held, the second start actually records.
        shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        js.startRecord("onRecord");
        idle();
        // the recorder measures its length in wall-clock time and refuses under one second
        Thread.sleep(1100);
        js.stopRecord();
        idle();
        await("onRecord");
        JSONObject rec = new JSONObject(jsArg("onRecord"));
        // The callback carries code 3, a time of at least 2, and resId as the path of a .wav file.
        assertEquals(3, rec.getInt("code"));
        assertTrue(rec.getInt("time") >= 2);
        File wav = new File(rec.getString("resId"));
        assertTrue(wav.getName().endsWith(".wav"));
        try (RandomAccessFile f = new RandomAccessFile(wav, "r")) {
            // The 44-byte WAV header is read as little-endian values. Offset 0 holds RIFF and
            // offset 24 the sample rate (low two bytes, 8000). Offset 40 holds the data size (low
            // three bytes), which must equal the file length minus 44.
            byte[] head = new byte[44];
            f.readFully(head);
            assertEquals("RIFF", new String(head, 0, 4, "ASCII"));
            assertEquals(8000, (head[24] & 0xff) | (head[25] & 0xff) << 8);
            assertEquals(wav.length() - 44, (head[40] & 0xff) | (head[41] & 0xff) << 8 | (head[42] & 0xff) << 16);
        }

        // the page may name the recording by its id (the file name without ".wav")
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(wav.getAbsolutePath()), new ShadowMediaPlayer.MediaInfo(500, 0));
        // The id is the file name without ".wav", for example abc.wav gives abc.
        String id = wav.getName().replace(".wav", "");
        js.playVoice(id, "onPlay");
        idle();
        // Pausing and playing again must not call back yet: the last JavaScript call is still
        // onRecord.
        js.pausePlay(id);
        js.playVoice(id, "onPlay");
        idle();
        assertTrue(shadowOf(webView()).getLastLoadedUrl().startsWith("javascript:onRecord("));
        // One second of looper time passes the 500 ms media duration, so playback ends and onPlay
        // gets code 1.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        assertEquals(1, new JSONObject(jsArg("onPlay")).getInt("code"));

        // The audio upload takes a full path, and onUp ends with the file's name.
        js.uploadAudio(wav.getAbsolutePath(), "onProgress", "onUp", "onFail");
        await("onUp");
        assertTrue(jsArg("onUp").endsWith("/" + wav.getName()));
        // The server copy matches the local recording byte for byte.
        assertTrue(Arrays.equals(Files.readAllBytes(wav.toPath()), UploadApi.upload(wav.getName())));
    }

    /** PermissionActivity asks for what the request needs and its result comes back through the module. */
    private void permissionGranted(int request, boolean granted) {
        // The next started activity must be PermissionActivity carrying the expected request code
        // in REQUEST.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(PermissionActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(request, intent.getIntExtra("REQUEST", 0));
        PermissionActivity permission = Robolectric.buildActivity(PermissionActivity.class, intent).setup().get();
        String[] asked = shadowOf(permission).getLastRequestedPermission().requestedPermissions;
        int[] results = new int[asked.length];
        // The same grant or denial is answered for every permission the activity asked for.
        Arrays.fill(results, granted ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED);
        permission.onRequestPermissionsResult(request, asked, results);
        // The activity finishes itself after the answer.
        assertTrue(permission.isFinishing());
        // The activity's result code and intent are handed to the manager, as the host activity
        // would forward them.
        BCoreModuleManager.getInstance().onActivityResult(request, shadowOf(permission).getResultCode(),
                shadowOf(permission).getResultIntent());
        idle();
    }

    private List<View> windows() {
        // Views the window manager has added for the activity, which is where the share panel
        // appears.
        return ((ShadowWindowManagerImpl) Shadow.extract(activity.getWindowManager())).getViews();
    }

    private void open() {
        Map<String, Object> args = new HashMap<>();
        args.put("h5url", PAGE);
        args.put("ticket", "tk");
        args.put("server_id", "s1");
        args.put("server_name", "S1");
        args.put("role_id", "r1");
        args.put("role_name", "Hero");
        args.put("level", "10");
        args.put("vip_grade", "2");
        args.put("opid", "op");
        // open passes an empty extend plus the role and server fields that getUserInfo reports
        // back.
        args.put("extend", "");
        BCoreModuleManager.getInstance().invoke("h5sdk", "openH5View", args);
        idle();
    }

    private void invoke(String action, String... keyValues) {
        Map<String, Object> args = new HashMap<>();
        // Arguments alternate key and value; every value is a string.
        for (int i = 0; i < keyValues.length; i += 2) args.put(keyValues[i], keyValues[i + 1]);
        BCoreModuleManager.getInstance().invoke("h5sdk", action, args);
        idle();
    }

    private H5SDKWebView webView() {
        // Returns null once the page is closed, which tearDown and the close tests rely on.
        return activity.findViewById(ResourceKey.getIdIdentifier(activity, ResourceKey.id.H5SDK_WEBAC_WV));
    }

    private JSWebObject page() {
        // The bridge object registered on the web view under the JavaScript name H5SDK.
        return (JSWebObject) shadowOf(webView()).getJavascriptInterface("H5SDK");
    }

    /** The argument of the last JavaScript callback the page got, which must be a call of func. */
    private String jsArg(String func) throws Exception {
        idle();
        String url = shadowOf(webView()).getLastLoadedUrl();
        String prefix = "javascript:" + func + "(";
        // Fails unless the last loaded URL is a call of func that ends in a closing parenthesis.
        assertTrue(url, url.startsWith(prefix) && url.endsWith(")"));
        // The text inside the parentheses is parsed as one JSON value and returned as text. For
        // example, javascript:f("v1") gives v1, and an object gives its JSON.
        return new JSONTokener(url.substring(prefix.length(), url.length() - 1)).nextValue().toString();
    }

    private void await(String func) throws InterruptedException {
        // Polls the looper up to 200 times at 50 ms (about 10 s) for a callback from background
        // work. It returns without failing, and the caller's next read checks the result.
        for (int i = 0; i < 200; i++) {
            idle();
            String url = shadowOf(webView()).getLastLoadedUrl();
            if (url != null && url.startsWith("javascript:" + func + "(")) return;
            Thread.sleep(50);
        }
    }

    private String last(String func) {
        for (int i = events.size() - 1; i >= 0; i--) {
            // Searches newest first, so a function called several times yields its latest JSON.
            if (events.get(i)[0].equals("h5sdk") && events.get(i)[1].equals(func)) return events.get(i)[2];
        }
        return null;
    }

    private static void idle() {
        // Runs only tasks already due on the main looper. Delayed tasks need idleFor, as the panel
        // and playback steps use.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
