/*
 * Finds and works the views of every open window by reading Robolectric's window list, and moves
 * the looper and the clock so tests can wait on asynchronous work. texts, shows, click and fill
 * all walk the same list built by textViews, newest window last, so click and fill search from the
 * end and hit the dialog on top first. waitFor is the loop the other waits rest on: each round
 * moves the clock 20 ms, runs the main-looper work that falls due and sleeps 20 ms of real time
 * for background threads, for at most 10 s.
 */
package com.taldario.androidegret;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.EditText;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowLooper;

/** What is on screen under Robolectric (every window: activities, dialogs, views added to the window manager). */
public final class Screen {

    /**
     * Reads the window manager's private list of root views by reflection, in the order the
     * windows were added, and copies it so windows opened or closed while a caller walks the list
     * do not change it.
     */
    @SuppressWarnings("unchecked")
    public static List<View> roots() {
        try {
            Field views = WindowManagerGlobal.class.getDeclaredField("mViews");
            views.setAccessible(true);
            return new ArrayList<View>((List<View>) views.get(WindowManagerGlobal.getInstance()));
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The shown text views of every window, the newest window last. */
    public static List<TextView> textViews() {
        List<TextView> out = new ArrayList<TextView>();
        for (View root : roots()) collect(root, out);
        return out;
    }

    /**
     * Depth first in child order; a view that is not VISIBLE is skipped with all its children,
     * even if they are set visible themselves.
     */
    private static void collect(View view, List<TextView> out) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView) out.add((TextView) view);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) collect(group.getChildAt(i), out);
        }
    }

    public static List<String> texts() {
        List<String> out = new ArrayList<String>();
        for (TextView view : textViews()) {
            // An edit field with a hint is listed as "hint: text", so a field filled with "demo"
            // under hint "user name" shows as "user name: demo". Views with empty text are left
            // out.
            CharSequence text = view instanceof EditText && view.getHint() != null ? view.getHint() + ": " + view.getText() : view.getText();
            if (text != null && text.length() > 0) out.add(text.toString());
        }
        return out;
    }

    public static boolean shows(String text) {
        return texts().contains(text);
    }

    /** Presses the newest shown view with this text; false when there is none. */
    public static boolean click(String text) {
        List<TextView> views = textViews();
        // From the end, so a dialog's button wins over the same text in the activity under it.
        for (int i = views.size() - 1; i >= 0; i--) {
            TextView view = views.get(i);
            // Edit fields are never clicked; their text is what the user typed, not a label.
            if (!(view instanceof EditText) && text.contentEquals(view.getText())) {
                view.performClick();
                // Runs the click's posted work at once, so callers see its effect without waiting.
                idle();
                return true;
            }
        }
        return false;
    }

    /** Types into the newest shown text field with this hint; false when there is none. */
    public static boolean fill(String hint, String value) {
        List<TextView> views = textViews();
        for (int i = views.size() - 1; i >= 0; i--) {
            TextView view = views.get(i);
            if (view instanceof EditText && view.getHint() != null && hint.contentEquals(view.getHint())) {
                // Unlike click, nothing is idled: the text is set on the view and the caller moves
                // on.
                view.setText(value);
                return true;
            }
        }
        return false;
    }

    /**
     * Robolectric keeps static fields from test to test but gives each test new windows: the demo SDK's
     * toast keeps the first context it saw, and the shell its error dialogs, so each test forgets them
     * as a new process would. Frames come only as the clock moves (endless animations such as spinners
     * would otherwise keep the looper busy).
     */
    public static void newProcess() {
        // Paused frames come only when the clock moves, so idling the looper cannot spin forever
        // on endless animations.
        ShadowChoreographer.setPaused(true);
        try {
            for (String[] field : new String[][] {{"com.mellerel.demo.platform.sdk.utils.ToastUtils", "mToast"}}) {
                Field f = Class.forName(field[0]).getDeclaredField(field[1]);
                f.setAccessible(true);
                f.set(null, null);
            }
            // The shell keeps its open error dialogs in a static list on Platform; emptied so a
            // new test does not see dialogs of windows that are gone.
            Field errors = Platform.class.getDeclaredField("errorDialogs");
            errors.setAccessible(true);
            ((List<?>) errors.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    public static void idle() {
        ShadowLooper.idleMainLooper();
    }

    /** Moves the clock on by ms, running what falls due on the main looper; background loopers see the new time. */
    public static void advance(long ms) {
        // in steps: what a task posts with a delay falls due in a later step
        for (long done = 0; done < ms; done += 100) {
            // Each step is at most 100 ms; for ms = 250 the steps are 100, 100 and 50. A step with
            // ms = 0 never runs.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Math.min(100, ms - done)));
        }
    }

    /** Runs the main looper for ms of real time (background threads run on their own meanwhile). */
    public static void settle(long ms) {
        long end = System.currentTimeMillis() + ms;
        // Returns after about ms of real time, the clock moving 20 ms each round meanwhile; the
        // result of waitFor is not needed because the time always runs out.
        waitFor(() -> System.currentTimeMillis() >= end);
    }

    /** Runs the main looper and the clock (background threads run on their own) until the condition holds, at most 10 s. */
    public static boolean waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            // The clock moves first, so work posted with a short delay is due before the condition
            // is first checked.
            advance(20);
            if (condition.getAsBoolean()) return true;
            try {
                // Real sleep gives background threads time to post their results to the main
                // looper; an interrupt gives up with false.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                return false;
            }
        }
        // One last check at the deadline, so a condition that became true during the final sleep
        // still counts.
        return condition.getAsBoolean();
    }
}
