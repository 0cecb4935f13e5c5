/*
 * Lets tests act out a game and a player against the account SDK under Robolectric. start() clears
 * the SDK's static state, points H.URL_V5 at a server on the loopback address and builds the game
 * activity. After that, init() and the login helpers drive the SDK, and next() turns each activity
 * the SDK starts into a live screen kept in OPEN. The view helpers walk a screen's view tree by
 * shown text, hint or class, and await idles the main looper so that HTTP answers posted there are
 * delivered. OPEN and game are shared static state, so start() must run first in each test.
 */
package com.elvano.sdk.gtarcade.ko;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.elvano.sdk.gtarcade.ko.callback.InitCallback;
import com.elvano.sdk.gtarcade.ko.callback.LoginCallback;
import com.elvano.sdk.gtarcade.ko.common.util.Tools;
import com.elvano.sdk.gtarcade.ko.common.view.CaptchaLayout;
import com.elvano.sdk.gtarcade.ko.config.GameConfig;
import com.elvano.sdk.gtarcade.ko.config.SdkConfig;
import com.elvano.sdk.gtarcade.ko.constant.H;
import com.elvano.sdk.gtarcade.ko.module.BaseModel;
import com.elvano.sdk.gtarcade.ko.module.base.AuthInfo;
import com.elvano.sdk.gtarcade.ko.module.base.GoogleOrderInfo;

import com.facebook.FacebookActivity;
import com.google.android.gms.auth.api.signin.internal.SignInHubActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import standin.server.AccountApi;
import standin.server.BackEnd;

/** Drives the account SDK as a game and a player do: the stand-in back end, the game's activity, the SDK's screens. */
final class Screens {
    /**
     * Controllers of every screen next() built and no one has destroyed yet; destroyFinished and
     * close remove entries, and start() empties the list.
     */
    static final List<ActivityController<? extends Activity>> OPEN = new ArrayList<>();
    /**
     * The game's activity from the last start(); init, loginAs and loginGuest pass it to the SDK.
     */
    static Activity game;

    /** A fresh process: the SDK's singletons and flags cleared, H.URL_V5 at the stand-in, a game activity. */
    static Activity start() throws Exception {
        // Every listed class gets its static, non-final fields reset, so a test sees nothing a
        // previous test left in these singletons; final fields keep their values.
        for (String name : new String[]{"GtarcadeSDK", "module.SdkManager", "module.init.InitManager", "module.login.LoginManager",
                "config.SdkConfig", "module.register.RegisterManager", "module.forgot.ForgotManager", "module.upgrade.UpgradeManager",
                "module.exit.LogoutManager", "module.other.OtherManager", "module.web.WebManager", "common.util.ToastUtils",
                "common.oauth.facebook.FacebookManager", "common.oauth.google.GooglePlusManager", "constant.Constants"}) {
            // Names are relative to the SDK package; Class.forName throws if one is missing, which
            // fails start().
            for (Field f : Class.forName("com.elvano.sdk.gtarcade.ko." + name).getDeclaredFields()) {
                if (Modifier.isStatic(f.getModifiers()) && !Modifier.isFinal(f.getModifiers())) {
                    f.setAccessible(true);
                    // ints become 0, booleans false and references null; other primitive types
                    // such as long or float keep their old values.
                    if (f.getType() == int.class) f.setInt(null, 0);
                    else if (f.getType() == boolean.class) f.setBoolean(null, false);
                    else if (!f.getType().isPrimitive()) f.set(null, null);
                }
            }
        }
        // The login and finish flags are reset through BaseModel's own setters as well.
        BaseModel.isLogin(false);
        BaseModel.isFinish(false);
        OPEN.clear();
        // The port comes from BackEnd.start(), so every SDK request goes to that loopback server
        // under AccountApi.BASE.
        H.URL_V5 = "http://127.0.0.1:" + BackEnd.start().port() + AccountApi.BASE;
        AccountApi.reset();
        // setup() runs create, start and resume, so the game activity is resumed before the SDK is
        // handed it.
        game = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        return game;
    }

    /**
     * A new config on each call, carrying AccountApi's app id and key.
     */
    static GameConfig config() {
        return new GameConfig().setAppId(AccountApi.APP_ID).setAppKey(AccountApi.APP_KEY);
    }

    /** init as a game calls it, waiting for the config to arrive. */
    static void init() {
        // An array so the anonymous callback can write to it; -1 means no answer yet.
        final int[] code = {-1};
        GtarcadeSDK.getInstance().init(game, config(), new InitCallback() {
            public void onSuccess(int c, String m) { code[0] = c; }
            public void onFailed(int c, String m) { code[0] = c; }
        });
        // Both code 0 and a login view config are needed; a failed init leaves a non-zero code, so
        // the wait runs out after 10 s with "timed out".
        await(() -> code[0] == 0 && SdkConfig.getInstance().getLoginViewConfig() != null);
    }

    /**
     * Reads an SDK string resource by name, so the helpers look for the same text the screens
     * show.
     */
    static String s(String key) {
        return Tools.getString(RuntimeEnvironment.getApplication(), key);
    }

    /** The screen the SDK opened last; the finished ones are destroyed first, as Android does. */
    @SuppressWarnings("unchecked")
    static <A extends Activity> A next() throws Exception {
        // The SDK may start a screen only after an HTTP answer arrives on the main looper, so this
        // waits before taking the intent.
        await(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        // getNextStartedActivity consumes the intent, so successive calls return the screens in
        // the order they were started.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        if (intent == null) throw new AssertionError("no screen opened");
        // The component's class name picks the activity class to build, and the intent is passed
        // on so the screen reads the same extras.
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        // This runs before setup, so onDestroy of a finished screen cannot run after the new
        // screen has been created.
        destroyFinished();
        ActivityController<? extends Activity> c = Robolectric.buildActivity(type, intent).setup();
        // Kept so close or destroyFinished can destroy it later.
        OPEN.add(c);
        return (A) c.get();
    }

    static void destroyFinished() {
        // Iterates over a copy because matching controllers are removed from OPEN inside the loop.
        for (ActivityController<? extends Activity> c : new ArrayList<>(OPEN)) {
            if (c.get().isFinishing()) {
                OPEN.remove(c);
                c.destroy();
            }
        }
    }

    /** The player closes the screen (back). */
    static void close(Activity a) {
        for (ActivityController<? extends Activity> c : new ArrayList<>(OPEN)) {
            if (c.get() == a) {
                // The screen runs its own back handling first, then the controller is destroyed
                // whether or not the screen called finish().
                a.onBackPressed();
                OPEN.remove(c);
                c.destroy();
            }
        }
    }

    /**
     * Used only to name the screen in assertion messages.
     */
    static String modelOf(Activity a) {
        return a.getIntent().getStringExtra("model");
    }

    /**
     * Depth-first search for the first shown view of the given type whose text, or whose hint if
     * it is an EditText, equals text. The cast expects type to be TextView or a subclass, as every
     * caller passes.
     */
    static View find(View v, String text, Class<?> type) {
        // isShown() is false when the view or any parent is not visible, so hidden copies of a
        // label are skipped.
        if (type.isInstance(v) && v.isShown()) {
            TextView t = (TextView) v;
            if (text.equals(String.valueOf(t.getText())) || (v instanceof EditText && text.equals(String.valueOf(t.getHint())))) return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = find(((ViewGroup) v).getChildAt(i), text, type);
                if (found != null) return found;
            }
        }
        return null;
    }

    /**
     * Same as find with TextView, but fails the test and names the screen's model when nothing
     * matches.
     */
    static View view(Activity a, String text) {
        View v = find(a.getWindow().getDecorView(), text, TextView.class);
        if (v == null) throw new AssertionError("no \"" + text + "\" on " + modelOf(a));
        return v;
    }

    /** Clicks what shows this text: a button with it, else the nearest clickable parent. */
    static void click(Activity a, String text) {
        // Every shown TextView with exactly this text is gathered in tree order, so a button can
        // win over a plain label with the same text.
        List<View> all = new ArrayList<>();
        collect(a.getWindow().getDecorView(), text, all);
        if (all.isEmpty()) throw new AssertionError("no \"" + text + "\" on " + modelOf(a));
        View v = all.get(0);
        // If no match has a listener, the first match is used and the loop below climbs to its
        // nearest ancestor that has one, so a label inside a clickable row clicks the row.
        for (View each : all) if (each.hasOnClickListeners()) { v = each; break; }
        while (!v.hasOnClickListeners() && v.getParent() instanceof View) v = (View) v.getParent();
        v.performClick();
        // Runs whatever the click posted to the main looper before the test looks at the result.
        ShadowLooper.idleMainLooper();
    }

    /**
     * Unlike find, this gathers all matches and compares only the text, never an EditText's hint.
     */
    private static void collect(View v, String text, List<View> into) {
        if (v instanceof TextView && v.isShown() && text.equals(String.valueOf(((TextView) v).getText()))) into.add(v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), text, into);
        }
    }

    /** Types into the field with this hint. */
    static void type(Activity a, String hint, String value) {
        // Fields are matched by hint through find, which also accepts a field whose current text
        // equals the hint.
        View v = find(a.getWindow().getDecorView(), hint, EditText.class);
        if (v == null) throw new AssertionError("no field \"" + hint + "\" on " + modelOf(a));
        ((EditText) v).setText(value);
    }

    /** Ticks the box in the row that shows this text. */
    static void tick(Activity a, String text) {
        // Starts at the label's parent and climbs until an ancestor contains a box, so the label
        // and its box may sit in different nested groups.
        View row = (View) view(a, text).getParent();
        while (findBox((ViewGroup) row) == null) row = (View) row.getParent();
        View box = findBox((ViewGroup) row);
        // A CompoundButton is set checked, which only ever ticks it; a plain Button is clicked
        // instead.
        if (box instanceof CompoundButton) ((CompoundButton) box).setChecked(true);
        else box.performClick();
        ShadowLooper.idleMainLooper();
    }

    /**
     * Returns the first shown CompoundButton, or Button with a click listener, below g in
     * depth-first order; g itself is not tested.
     */
    private static View findBox(ViewGroup g) {
        for (int i = 0; i < g.getChildCount(); i++) {
            View c = g.getChildAt(i);
            if (c.isShown() && (c instanceof CompoundButton || c instanceof android.widget.Button && c.hasOnClickListeners())) return c;
            // A nested match is found twice, once for the test and once for the return value, and
            // both give the same view.
            if (c instanceof ViewGroup && findBox((ViewGroup) c) != null) return findBox((ViewGroup) c);
        }
        return null;
    }

    /**
     * True when a shown TextView has this text, or a shown EditText has it as its hint.
     */
    static boolean shown(Activity a, String text) {
        return find(a.getWindow().getDecorView(), text, TextView.class) != null;
    }

    /** The sign-in screen the SDK asked for (Google or Facebook) signs in its stand-in user. */
    static void signIn(Activity a) {
        // Lets the SDK start its sign-in request before the test looks for it.
        ShadowLooper.idleMainLooper();
        // The intent the SDK started on this activity with startActivityForResult.
        org.robolectric.shadows.ShadowActivity.IntentForResult r = shadowOf(a).getNextStartedActivityForResult();
        if (r == null) throw new AssertionError("no sign-in screen opened");
        // The target class picks the provider: Facebook's activity gets a Facebook result, and any
        // other target is answered as Google's sign-in hub. Each signIn builds the result data
        // from the request.
        Intent data = r.intent.getComponent().getClassName().equals(FacebookActivity.class.getName())
                ? FacebookActivity.signIn(r.intent) : SignInHubActivity.signIn(r.intent);
        // Delivers RESULT_OK and that data to the activity's onActivityResult, just as a sign-in
        // screen does when it returns.
        shadowOf(a).receiveResult(r.intent, Activity.RESULT_OK, data);
        ShadowLooper.idleMainLooper();
    }

    /** Types the digits the stand-in drew into the captcha the screen shows. */
    static void solveCaptcha(Activity a) {
        CaptchaLayout captcha = (CaptchaLayout) findType(a.getWindow().getDecorView(), CaptchaLayout.class);
        // The key arrives with an HTTP answer and the back end stores its digits in
        // AccountApi.CAPTCHAS, so both must exist before typing.
        await(() -> captcha.getCaptchaKey() != null && AccountApi.CAPTCHAS.containsKey(captcha.getCaptchaKey()));
        // The captcha field is found by its hint string.
        type(a, s("gtako_retrieving_input_captcha"), AccountApi.CAPTCHAS.get(captcha.getCaptchaKey()));
    }

    static View findType(View v, Class<?> type) {
        // The first shown view of this class in depth-first order, with no check on text.
        if (type.isInstance(v) && v.isShown()) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = findType(((ViewGroup) v).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    static String toast() {
        // Idles first so that a toast posted to the main looper has been shown before it is read.
        ShadowLooper.idleMainLooper();
        android.widget.Toast t = ShadowToast.getLatestToast();
        // Null when no toast was ever shown; the cast expects the toast's view to be a TextView.
        return t == null ? null : String.valueOf(((TextView) t.getView()).getText());
    }

    /** Idles the main looper until the condition holds, at most 10 s (the SDK's HTTP answers arrive there). */
    static void await(BooleanSupplier condition) {
        // The deadline uses the wall clock because the server answers on real threads; each round
        // idles the looper and sleeps 10 ms so those answers can arrive.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            // Throws rather than returning, so a test never carries on after a condition it
            // missed.
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                // An interrupt fails the test too.
                throw new AssertionError(e);
            }
        }
    }

    /** Agrees to the terms and logs in with this name and password (an account the stand-in has). */
    static Login loginAs(String name, String password) throws Exception {
        // The callback is registered before any screen opens, so no answer is missed.
        Login login = new Login();
        GtarcadeSDK.getInstance().login(game, login);
        // The first screen is the terms screen; ticking its agree row makes the SDK open the login
        // screen, which the next call to next() picks up.
        tick(next(), s("gtako_all_following_agree"));
        Activity a = next();
        type(a, s("gtako_login_input_account"), name);
        type(a, s("gtako_input_password"), password);
        click(a, s("gtako_login"));
        // Waits for either onSuccess or onFailed; callers then check info and failed.
        return login.await();
    }

    static Login loginGuest() throws Exception {
        Login login = new Login();
        GtarcadeSDK.getInstance().login(game, login);
        tick(next(), s("gtako_all_following_agree"));
        // The same terms step as loginAs, then the guest button on the second screen.
        click(next(), s("gtako_guest"));
        return login.await();
    }

    static String name() {
        // nanoTime modulo 10^8 in base 36 gives at most six characters after the "u", since 36^5
        // is below 10^8 and 36^6 is above it.
        return "u" + Long.toString(System.nanoTime() % 100000000L, 36);
    }

    /** What a LogoutCallback received. */
    static final class Logout implements com.elvano.sdk.gtarcade.ko.module.exit.LogoutCallback {
        /**
         * The account the logout reported; null until onSuccess runs.
         */
        String uuid;
        /**
         * MIN_VALUE marks that onFailed never ran, so any real failure code, zero included, ends
         * the wait.
         */
        int failed = Integer.MIN_VALUE;

        public void onSuccess(String account) { uuid = account; }
        public void onFailed(int code, String desc) { failed = code; }

        Logout await() {
            // Waits until either callback has run, then returns this so calls can be chained.
            Screens.await(() -> uuid != null || failed != Integer.MIN_VALUE);
            return this;
        }
    }

    /** What a LoginCallback received. */
    static final class Login implements LoginCallback {
        AuthInfo info;
        int failed = Integer.MIN_VALUE;

        public void onSuccess(AuthInfo i) { info = i; }
        public void onFailed(int status, String msg) { failed = status; }
        /**
         * Google order callbacks are ignored, and await does not wait for them.
         */
        public void googleOrder(GoogleOrderInfo i) { }

        Login await() {
            Screens.await(() -> info != null || failed != Integer.MIN_VALUE);
            return this;
        }
    }
}
