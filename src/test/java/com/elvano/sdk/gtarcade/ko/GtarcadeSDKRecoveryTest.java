/*
 * Covers the forgot-account and forgot-password flows that start from the login screen of the
 * account SDK. setUp starts the game, runs init and registers a fresh account with a bound e-mail
 * and phone on AccountApi. loginScreen() then goes through the terms to the login screen each time
 * it is called. Codes and names the server sends are read back from AccountApi's SENT_CODES and
 * SENT_NAMES maps and typed into the screens, which is how the tests get past each code step.
 */
package com.elvano.sdk.gtarcade.ko;

import static com.elvano.sdk.gtarcade.ko.Screens.*;
import static org.junit.Assert.*;

import android.app.Activity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.server.AccountApi;

/** Part 2 of the account SDK: forgot account and forgot password, reached from the login screen. */
@RunWith(RobolectricTestRunner.class)
public class GtarcadeSDKRecoveryTest {
    private String name;
    /**
     * Field initialisers run when each test instance is created, which comes before setUp, so the
     * e-mail comes from a name() call separate from the one in setUp.
     */
    private final String email = name() + "@mail.example";
    /**
     * Takes the last eight decimal digits of nanoTime, zero-padded: 123456789012 % 100000000 =
     * 56789012, giving "01056789012".
     */
    private final String phone = "010" + String.format("%08d", System.nanoTime() % 100000000L);

    @Before
    public void setUp() throws Exception {
        start();
        init();
        name = name();
        AccountApi.addAccount(name, "secret123", email, phone);
    }

    /**
     * Set by each loginScreen() call; the password test awaits it once the final login is done.
     */
    private Login login;

    private Activity loginScreen() throws Exception {
        login = new Login();
        GtarcadeSDK.getInstance().login(game, login);
        tick(next(), s("gtako_all_following_agree"));
        return next();
    }

    @Test
    public void forgotAccountSendsTheNameByEmailOrSms() throws Exception {
        click(loginScreen(), s("gtako_forget_account"));
        Activity forgot = next();
        type(forgot, s("gtako_been_certified_email"), email);
        click(forgot, s("gtako_retrieving_acquire_captcha"));
        // The code is sent in the background, so the test waits until the server has recorded one
        // for this e-mail before reading it.
        await(() -> AccountApi.SENT_CODES.containsKey(email));
        type(forgot, s("gtako_retrieving_input_captcha"), "x");
        click(forgot, s("gtako_affirm"));
        // "x" is answered "wrong code", and the same screen stays open for the real code to be
        // typed in.
        await(() -> "wrong code".equals(toast()));
        type(forgot, s("gtako_retrieving_input_captcha"), AccountApi.SENT_CODES.get(email));
        click(forgot, s("gtako_affirm"));
        await(() -> name.equals(AccountApi.SENT_NAMES.get(email)));
        // Once the name is sent, the forgot screen finishes on its own.
        await(forgot::isFinishing);

        click(loginScreen(), s("gtako_forget_account"));
        forgot = next();
        // Switches the same screen to the phone path; the code and the name are then keyed by the
        // phone number instead of the e-mail.
        click(forgot, s("gtako_message_retrieving"));
        type(forgot, s("gtako_been_certified_phone"), phone);
        click(forgot, s("gtako_retrieving_acquire_captcha"));
        await(() -> AccountApi.SENT_CODES.containsKey(phone));
        type(forgot, s("gtako_retrieving_input_captcha"), AccountApi.SENT_CODES.get(phone));
        click(forgot, s("gtako_affirm"));
        await(() -> name.equals(AccountApi.SENT_NAMES.get(phone)));
    }

    @Test
    public void forgotPasswordResetsItByTheBoundEmail() throws Exception {
        click(loginScreen(), "/" + s("gtako_forget_password"));
        Activity byName = next();
        type(byName, s("gtako_login_input_account"), "nobody" + name);
        click(byName, s("gtako_affirm"));
        // An unknown name stops at the first step with "account does not exist".
        await(() -> "account does not exist".equals(toast()));
        type(byName, s("gtako_login_input_account"), name);
        click(byName, s("gtako_affirm"));

        Activity code = next();
        type(code, s("gtako_been_certified_email"), email);
        click(code, s("gtako_retrieving_acquire_captcha"));
        await(() -> AccountApi.SENT_CODES.containsKey(email));
        type(code, s("gtako_retrieving_input_captcha"), AccountApi.SENT_CODES.get(email));
        click(code, s("gtako_affirm"));

        Activity reset = next();
        type(reset, s("gtako_register_eight_sixteen_digit"), "renewed456");
        type(reset, s("gtako_register_confirm_password"), "renewed456");
        click(reset, s("gtako_account_confirm"));
        // The success toast comes after the reset request completes, and the screen fetched next
        // is the login screen where the new password is used.
        await(() -> s("gtako_modify_successfully").equals(toast()));

        Activity a = next();
        type(a, s("gtako_login_input_account"), name);
        type(a, s("gtako_input_password"), "renewed456");
        click(a, s("gtako_login"));
        // The login's account type 1 confirms the renewed password works.
        assertEquals(1, login.await().info.getAccountType());
    }
}
