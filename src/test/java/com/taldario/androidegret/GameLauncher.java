/*
 * Launches the shell activity chosen by game.shell, then for each message calls step and lets the
 * app run with settle. The activities, controllers, requestCodes and intents lists form one stack
 * that mirrors the activity back stack. followActivities pushes onto it when the top activity
 * starts another, and pops when the top finishes, delivering a result to the one below when that
 * was asked for. A SecurityManager turns System.exit into an exception, so a game that exits ends
 * the run with a message instead of stopping the JVM.
 */
package com.taldario.androidegret;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;

import java.security.Permission;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.egret.egretnativeandroid.EgretNativeAndroid;
import org.junit.Assume;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import standin.server.BackEnd;

/**
 * The start command (README): runs MainAbroad (Main with -Dgame.shell=Main) under Robolectric with the stand-in
 * engine and back end, prints what is on screen and what the game receives, and plays the game's and the
 * player's part from -Dgame.messages, separated by ";":
 * "name" or "name=json" game to native, "click:text" presses a button, "fill:hint=text" types into a field,
 * "back" presses the back key. Not a test: the normal test run leaves it out.
 */
@RunWith(RobolectricTestRunner.class)
public class GameLauncher {

    /**
     * The four lists stay the same length: index i of each describes the same activity, with the
     * shell at index 0.
     */
    private final List<Activity> activities = new ArrayList<Activity>();
    private final List<ActivityController<? extends Activity>> controllers = new ArrayList<ActivityController<? extends Activity>>();
    private final List<Integer> requestCodes = new ArrayList<Integer>();
    private final List<Intent> intents = new ArrayList<Intent>();
    /**
     * The screen text last printed; printScreen prints only when it changes.
     */
    private List<String> lastScreen = new ArrayList<String>();
    /**
     * How many toasts have already been printed.
     */
    private int toasts;

    @Test
    public void run() {
        String messages = System.getProperty("game.messages");
        // Assume marks the run as skipped rather than failed when the property is missing.
        Assume.assumeTrue("run with -Dgame.messages=...", messages != null);
        Screen.newProcess();
        BackEnd.start();
        // checkPermission allows everything and checkExit throws, so an exit unwinds to the catch
        // below; the finally removes the manager so the rest of the JVM can exit again.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkExit(int status) {
                throw new SecurityException("game exited");
            }

            @Override
            public void checkPermission(Permission perm) {
            }
        });
        try {
            // Any value other than "Main", including none at all, picks MainAbroad.
            Class<? extends Activity> shell = "Main".equals(System.getProperty("game.shell")) ? Main.class : MainAbroad.class;
            System.out.println("start " + shell.getSimpleName());
            start(Robolectric.buildActivity(shell).setup());
            // The shell's entries are request code -1 and a null intent, so it never returns a
            // result; followActivities never pops the last entry.
            requestCodes.add(-1);
            intents.add(null);
            settle();
            // Empty segments, as from ";;" or a trailing ";", are skipped.
            for (String message : messages.split(";")) {
                message = message.trim();
                if (message.isEmpty()) continue;
                System.out.println("> " + message);
                step(message);
                settle();
            }
        } catch (SecurityException e) {
            System.out.println(e.getMessage());
        } finally {
            System.setSecurityManager(null);
        }
    }

    private void start(ActivityController<? extends Activity> controller) {
        controllers.add(controller);
        activities.add(controller.get());
    }

    private void step(String message) {
        Activity top = activities.get(activities.size() - 1);
        if (message.startsWith("click:")) {
            report(Screen.click(message.substring(6)), message);
        } else if (message.startsWith("fill:")) {
            // The limit of 2 lets the text contain "=": "fill:password=a=b" types "a=b" into the
            // field hinted "password", and "fill:hint" types an empty string.
            String[] field = message.substring(5).split("=", 2);
            report(Screen.fill(field[0], field.length > 1 ? field[1] : ""), message);
        } else if (message.equals("back")) {
            top.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            top.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        } else {
            // "login={...}" sends name "login" with that JSON, and a bare name sends an empty
            // string; with no current engine the message is reported as not taken.
            String[] parts = message.split("=", 2);
            EgretNativeAndroid engine = EgretNativeAndroid.current;
            report(engine != null && engine.sendToNative(parts[0], parts.length > 1 ? parts[1] : ""), message);
        }
    }

    private void report(boolean done, String message) {
        if (!done) System.out.println("  (nothing takes " + message + ")");
    }

    /** Runs the app about two seconds (the clock and the real threads), following the activities it starts and ends. */
    private void settle() {
        // Each round moves the main looper's clock 100 ms and sleeps 25 ms of real time: 40 rounds
        // move the app clock 4 s and give background threads about 1 s.
        for (int i = 0; i < 40; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            followActivities();
            try {
                Thread.sleep(25);
            } catch (InterruptedException e) {
                // An interrupt stops the run early and skips printing the screen.
                return;
            }
        }
        printScreen();
    }

    private void followActivities() {
        Activity top = activities.get(activities.size() - 1);
        ShadowActivity shadow = shadowOf(top);
        // Both start queues lose their next intent in every round; when both hold one, only the
        // for-result intent is followed.
        ShadowActivity.IntentForResult forResult = shadow.getNextStartedActivityForResult();
        Intent plain = shadow.getNextStartedActivity();
        Intent started = forResult != null ? forResult.intent : plain;
        // Intents without a component, such as a VIEW intent for a web page, are not followed.
        if (started != null && started.getComponent() != null) {
            try {
                Class<? extends Activity> cls = Class.forName(started.getComponent().getClassName()).asSubclass(Activity.class);
                System.out.println("  starts " + cls.getSimpleName());
                start(Robolectric.buildActivity(cls, started).setup());
                requestCodes.add(forResult != null ? forResult.requestCode : -1);
                intents.add(started);
            } catch (ClassNotFoundException e) {
                System.out.println("  cannot start " + started.getComponent().getClassName());
            }
        } else if (activities.size() > 1 && top.isFinishing()) {
            activities.remove(activities.size() - 1);
            // The finished activity's controller is taken through pause, stop and destroy.
            controllers.remove(controllers.size() - 1).pause().stop().destroy();
            int requestCode = requestCodes.remove(requestCodes.size() - 1);
            Intent intent = intents.remove(intents.size() - 1);
            System.out.println("  " + top.getClass().getSimpleName() + " ends");
            // Only activities started for result have a request code of 0 or more; their result
            // goes to the new top together with the intent that started them.
            if (requestCode >= 0) {
                shadowOf(activities.get(activities.size() - 1)).receiveResult(
                        intent, shadowOf(top).getResultCode(), shadowOf(top).getResultIntent());
            }
        }
    }

    private void printScreen() {
        List<String> screen = Screen.texts();
        if (!screen.equals(lastScreen)) {
            System.out.println("  screen: " + screen);
            lastScreen = screen;
        }
        // Comparing counts prints each toast once; if several show within one settle, only the
        // latest is printed.
        if (ShadowToast.shownToastCount() > toasts) {
            toasts = ShadowToast.shownToastCount();
            android.view.View view = ShadowToast.getLatestToast().getView();
            // A toast built with a TextView view prints that view's text; otherwise the toast's
            // own text is printed.
            System.out.println("  toast: " + (view instanceof android.widget.TextView
                    ? ((android.widget.TextView) view).getText() : ShadowToast.getTextOfLatestToast()));
        }
    }
}
