/*
 * Runs the account SDK's login flows end to end under Robolectric, from init through the terms
 * screen, login screen A or B, registration, guest, Google and Facebook sign-in, and login with a
 * kept session. Each test starts a game activity, calls the GtarcadeSDK entry points, then works
 * through each screen the SDK opens with the statically imported Screens helpers (next, tick,
 * click, type, await, toast). The AccountApi server supplies the accounts and the server-side
 * answers. Results reach the test through a Login object, whose await returns once the SDK has
 * reported.
 */
package com.elvano.sdk.gtarcade.ko;

import static com.elvano.sdk.gtarcade.ko.Screens.*;
import static org.junit.Assert.*;

import android.app.Activity;

import com.elvano.android.framework.DbUtils;
import com.elvano.android.framework.db.sqlite.WhereBuilder;
import com.elvano.sdk.gtarcade.ko.common.util.PreferenceTools;
import com.elvano.sdk.gtarcade.ko.config.SdkConfig;
import com.elvano.sdk.gtarcade.ko.constant.H;
import com.elvano.sdk.gtarcade.ko.module.SdkManager;
import com.elvano.sdk.gtarcade.ko.module.base.Account;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.server.AccountApi;

/** Part 1 of the account SDK: init, login (terms, screens A and B, register, account, guest, Google, Facebook), login again. */
@RunWith(RobolectricTestRunner.class)
public class GtarcadeSDKLoginTest {
    /**
     * The game activity from start(). Every SDK call in these tests is made against it.
     */
    private Activity game;

    @Before
    public void setUp() throws Exception {
        game = start();
    }

    @Test
    public void initTakesTheServersConfigOrTheDefaultAsset() {
        init();
        // After init, the support URL must start with URL_V5 followed by "page/", and the config
        // JSON must be saved in preferences under "gtarcade_ko_config".
        assertTrue(SdkConfig.getInstance().getSupportConfig().getValue().startsWith(H.URL_V5 + "page/"));
        assertTrue(PreferenceTools.getString(game, "gtarcade_ko_config").contains("supportUrl"));

        // the server down and nothing saved: the asset
        PreferenceTools.saveString(game, "gtarcade_ko_config", "");
        // Blanking the saved config and calling parse(null) leaves neither a stored nor a loaded
        // config, so the second init cannot reuse either.
        SdkConfig.getInstance().parse(null);
        String up = H.URL_V5;
        // URL_V5 is a static field, so the finally block must put the original back or later tests
        // would run against the changed path.
        H.URL_V5 = up.replace("/sdk/", "/down/");
        try {
            init();
            // Awaited rather than asserted: the fallback only shows up after init's request has
            // completed.
            await(() -> SdkConfig.getInstance().getKoUserContract().getValue().startsWith("file:///android_asset/html/"));
        } finally {
            H.URL_V5 = up;
        }
    }

    @Test
    public void beforeInitTheSdkToastsUninitialisedAndEnterGameStoresTheRole() throws Exception {
        Login login = new Login();
        GtarcadeSDK.getInstance().login(game, login);
        // Before init, login only toasts; the null next activity confirms no login screen was
        // started.
        assertEquals(s("gtako_uninitialized"), toast());
        assertNull(org.robolectric.Shadows.shadowOf(game).getNextStartedActivity());

        init();
        GtarcadeSDK.getInstance().enterGame("s1", "r1", 3, 1, "Hero", "One");
        // levelUp overwrites the grade stored by enterGame, so 3 becomes 4 while the role name
        // stays "Hero".
        GtarcadeSDK.getInstance().levelUp("s1", "r1", 4, 1, "Hero", "One");
        assertEquals(4, SdkManager.getInstance().getConfig().getGrade());
        assertEquals("Hero", SdkManager.getInstance().getConfig().getRoleName());
    }

    @Test
    public void firstLoginAgreesToTheTermsAndRegisters() throws Exception {
        init();
        Login login = new Login();
        GtarcadeSDK.getInstance().login(game, login);
        Activity terms = next();
        assertTrue(modelOf(terms).endsWith("TreatyConfirmModel"));
        // The next button stays hidden until all three terms are ticked, and clicking it is what
        // opens screen A.
        assertFalse(shown(terms, s("gtako_next")));
        tick(terms, "Terms of service");
        tick(terms, "Personal data policy");
        tick(terms, "Game operation policy");
        click(terms, s("gtako_next"));

        Activity a = next();
        assertTrue(modelOf(a).endsWith("LoginModelA"));
        click(a, s("gtako_login_register"));
        Activity register = next();
        String taken = name();
        AccountApi.addAccount(taken, "secret123");
        type(register, s("gtako_register_four_twelve_digit"), taken);
        // A password containing a space is rejected by a toast checked right away with no await,
        // so the check runs before any request is sent.
        type(register, s("gtako_register_eight_sixteen_digit"), "secret 123");
        type(register, s("gtako_register_confirm_password"), "secret 123");
        click(register, s("gtako_account_confirm"));
        assertEquals(s("gtako_wrong_password_format"), toast());

        // The name field still holds the taken name, so with a valid password the request now
        // reaches the server, which answers "account exists"; that toast arrives later and is
        // awaited.
        type(register, s("gtako_register_eight_sixteen_digit"), "secret123");
        type(register, s("gtako_register_confirm_password"), "secret123");
        click(register, s("gtako_account_confirm"));
        await(() -> "account exists".equals(toast()));

        // this device registered before: the stand-in asks for the captcha
        String name = name();
        // Only the name changes: the passwords typed earlier stay in their fields.
        type(register, s("gtako_register_four_twelve_digit"), name);
        click(register, s("gtako_account_confirm"));
        await(() -> "captcha required".equals(toast()));
        solveCaptcha(register);
        click(register, s("gtako_account_confirm"));
        login.await();
        // Registration ends as a logged-in account of type 1 whose uuid is the one SdkConfig now
        // holds.
        assertEquals(1, login.info.getAccountType());
        assertEquals(SdkConfig.getInstance().getAccount().getUuid(), login.info.getUuid());
    }

    @Test
    public void accountLoginOnScreenBWithAWrongThenTheRightPassword() throws Exception {
        // Set before init, so the config init loads chooses screen B instead of A.
        AccountApi.loginViewType = "2";
        init();
        String name = name();
        AccountApi.addAccount(name, "secret123");
        Login login = new Login();
        GtarcadeSDK.getInstance().login(game, login);
        Activity terms = next();
        // On this path a single tick on the agree-all box moves straight to the login screen.
        tick(terms, s("gtako_all_following_agree"));
        Activity b = next();
        assertTrue(modelOf(b).endsWith("LoginModelB"));
        click(b, s("gtako_gtarcade"));
        Activity form = next();
        type(form, s("gtako_login_input_account"), name);
        type(form, s("gtako_input_password"), "wrong1234");
        click(form, s("gtako_login"));
        await(() -> "wrong password".equals(toast()));
        // The second wrong password produces the same text, so a rise in the toast count is the
        // only sign that it arrived.
        int shown = ShadowToast.shownToastCount();
        click(form, s("gtako_login"));
        await(() -> ShadowToast.shownToastCount() > shown);
        // after two wrong passwords the stand-in asks for the captcha
        type(form, s("gtako_input_password"), "secret123");
        click(form, s("gtako_login"));
        await(() -> "captcha required".equals(toast()));
        solveCaptcha(form);
        click(form, s("gtako_login"));
        login.await();
        assertEquals(1, login.info.getAccountType());
        assertEquals(name, SdkConfig.getInstance().getAccount().getUsername());
    }

    @Test
    public void guestLoginRegistersOneGuestPerDeviceAndKeepsIt() throws Exception {
        init();
        Login login = new Login();
        GtarcadeSDK.getInstance().login(game, login);
        tick(next(), s("gtako_all_following_agree"));
        click(next(), s("gtako_guest"));
        login.await();
        // A guest login reports account type 0, and its uuid is kept for comparison further down.
        assertEquals(0, login.info.getAccountType());
        String uuid = login.info.getUuid();

        // no session: the account list, the kept guest logs in again
        PreferenceTools.clear(game);
        Login again = new Login();
        GtarcadeSDK.getInstance().login(game, again);
        Activity record = next();
        // With preferences cleared there is no session, but the local account record lets the SDK
        // open the account list, and confirming logs in the same guest uuid again.
        assertTrue(modelOf(record).endsWith("LoginRecordModel"));
        click(record, s("gtako_account_confirm"));
        again.await();
        assertEquals(uuid, again.info.getUuid());

        // another device, no guest kept: a second guest registers and logs in
        DbUtils.create(game, "yz_grarcade_ko.db").delete(Account.class, WhereBuilder.b("type", "=", 0));
        PreferenceTools.clear(game);
        Login other = new Login();
        GtarcadeSDK.getInstance().login(game, other);
        tick(next(), s("gtako_all_following_agree"));
        click(next(), s("gtako_guest"));
        other.await();
        assertEquals(0, other.info.getAccountType());
        assertNotEquals(uuid, other.info.getUuid());
    }

    @Test
    public void googleAndFacebookSignInLogTheStandInUsersIn() throws Exception {
        init();
        Login google = new Login();
        GtarcadeSDK.getInstance().login(game, google);
        tick(next(), s("gtako_all_following_agree"));
        Activity a = next();
        click(a, s("gtako_google"));
        // signIn finishes the provider step started by the click. Google must log in as account
        // type 4 with SignInHubActivity.USER_ID as its user id.
        signIn(a);
        google.await();
        assertEquals(4, google.info.getAccountType());
        assertEquals(com.google.android.gms.auth.api.signin.internal.SignInHubActivity.USER_ID, google.info.getUserId());

        // Clearing preferences drops the Google session, so the next login goes through the terms
        // again.
        PreferenceTools.clear(game);
        Login facebook = new Login();
        GtarcadeSDK.getInstance().login(game, facebook);
        tick(next(), s("gtako_all_following_agree"));
        a = next();
        click(a, s("gtako_facebook"));
        signIn(a);
        facebook.await();
        assertEquals(2, facebook.info.getAccountType());
        assertEquals(com.facebook.FacebookActivity.USER_ID, facebook.info.getUserId());
        // Facebook logs in as type 2, and as a different account from the Google one.
        assertNotEquals(google.info.getUuid(), facebook.info.getUuid());
    }

    @Test
    public void loginAgainVerifiesTheKeptSessionAndClosingCancels() throws Exception {
        init();
        String name = name();
        AccountApi.addAccount(name, "secret123");
        Login login = new Login();
        GtarcadeSDK.getInstance().login(game, login);
        tick(next(), s("gtako_all_following_agree"));
        Activity a = next();
        type(a, s("gtako_login_input_account"), name);
        type(a, s("gtako_input_password"), "secret123");
        click(a, s("gtako_login"));
        login.await();

        Login again = new Login();
        GtarcadeSDK.getInstance().login(game, again);
        // A kept session skips the login screens and goes straight to VerifyModel. The check
        // returns the same uuid with a new token.
        assertTrue(modelOf(next()).endsWith("VerifyModel"));
        again.await();
        assertEquals(login.info.getUuid(), again.info.getUuid());
        assertNotEquals(login.info.getToken(), again.info.getToken());

        PreferenceTools.clear(game);
        Login closed = new Login();
        GtarcadeSDK.getInstance().login(game, closed);
        close(next());
        // With no session and the login screen closed, the Login must report failure code 230.
        assertEquals(230, closed.await().failed);
    }
}
