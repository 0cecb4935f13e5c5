package com.taldario.androidegret;

import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.EditText;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.shadows.ShadowLooper;

/** What is on screen under Robolectric (every window: activities, dialogs, views added to the window manager). */
public final class Screen {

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
            CharSequence text = view instanceof EditText ? view.getHint() + ": " + view.getText() : view.getText();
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
        for (int i = views.size() - 1; i >= 0; i--) {
            TextView view = views.get(i);
            if (!(view instanceof EditText) && text.contentEquals(view.getText())) {
                view.performClick();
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
                view.setText(value);
                return true;
            }
        }
        return false;
    }

    public static void idle() {
        ShadowLooper.idleMainLooper();
    }

    /** Runs the main looper for ms of real time (background threads run on their own meanwhile). */
    public static void settle(long ms) {
        long end = System.currentTimeMillis() + ms;
        waitFor(() -> System.currentTimeMillis() >= end);
    }

    /** Runs the main looper (background threads run on their own) until the condition holds, at most 10 s. */
    public static boolean waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            idle();
            if (condition.getAsBoolean()) return true;
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                return false;
            }
        }
        return condition.getAsBoolean();
    }
}
