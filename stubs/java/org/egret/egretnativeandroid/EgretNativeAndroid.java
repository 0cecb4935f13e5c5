// Stand-in for the Egret native engine (org.egret.egretnativeandroid.EgretNativeAndroid). It runs no game
// script: it keeps the interfaces native registers with setExternalInterface, records (and prints) what native
// sends to the game with callExternalInterface, and lets the start command and tests play the game's part
// with sendToNative. The game view is an empty FrameLayout.
package org.egret.egretnativeandroid;

import android.app.Activity;
import android.widget.FrameLayout;

import org.egret.runtime.launcherInterface.INativePlayer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EgretNativeAndroid {

    public static class Config {
        public boolean showFPS;
        public int fpsLogTime;
        public boolean disableNativeRender;
        public boolean clearCache;
        public long loadingTimeout;
        public boolean immersiveMode;
        public boolean useCutout;
    }

    /** The engine made last (the shell keeps its own in a private field). */
    public static volatile EgretNativeAndroid current;

    public final Config config = new Config();
    private final Activity activity;
    private final Map<String, INativePlayer.INativeInterface> interfaces = new HashMap<>();
    private final List<String[]> received = new ArrayList<>();
    private FrameLayout rootFrameLayout;
    private boolean running;

    public EgretNativeAndroid(Activity activity) {
        this.activity = activity;
        current = this;
    }

    /** The stand-in draws nothing, so it needs no OpenGL ES. */
    public boolean checkGlEsVersion() {
        return true;
    }

    /**
     * Only checks that url is not null or empty and makes an empty root view; unlike the Egret
     * engine, which loads and runs the game at url, nothing is fetched or run.
     */
    public boolean initialize(String url) {
        if (url == null || url.isEmpty()) return false;
        rootFrameLayout = new FrameLayout(activity);
        running = true;
        sendToNative("@onState", "{\"state\":\"starting\"}");
        return true;
    }

    public FrameLayout getRootFrameLayout() {
        return rootFrameLayout;
    }

    public void pause() {
        running = false;
    }

    public void resume() {
        running = rootFrameLayout != null;
    }

    public void exitGame() {
        running = false;
        if (rootFrameLayout != null) rootFrameLayout.removeAllViews();
    }

    public void setExternalInterface(String name, INativePlayer.INativeInterface handler) {
        synchronized (interfaces) {
            interfaces.put(name, handler);
        }
    }

    /** Native to game: recorded and printed. */
    public void callExternalInterface(String name, String message) {
        synchronized (received) {
            received.add(new String[]{name, message});
        }
        System.out.println("game <- " + name + " " + message);
    }

    // ---- the game's part, for the start command and tests ----

    /** Game to native: hands the message to the interface registered under name; false when there is none. */
    public boolean sendToNative(String name, String message) {
        INativePlayer.INativeInterface handler;
        synchronized (interfaces) {
            handler = interfaces.get(name);
        }
        if (handler == null) return false;
        handler.callback(message);
        return true;
    }

    /** What native sent to the game so far, in order, as {name, message}. */
    public List<String[]> received() {
        synchronized (received) {
            return new ArrayList<>(received);
        }
    }

    /** The messages native sent to the game under name, in order. */
    public List<String> received(String name) {
        List<String> out = new ArrayList<>();
        for (String[] m : received()) if (m[0].equals(name)) out.add(m[1]);
        return out;
    }

    public boolean isRunning() {
        return running;
    }
}
