/*
 * Checks the account SDK's calls made after login: guest upgrade to an own, Google or Facebook
 * account, identification by e-mail or phone, the bind check, link status and the Google refund
 * check. setUp runs start and init and registers one guest-upgrade callback per test instance,
 * which only counts how often it fires. Each test logs in with loginGuest or loginAs, calls a
 * GtarcadeSDK method, works through the screens that follow, and reads the results from
 * AccountApi's records, the SDK config or local callback holders.
 */
package com.elvano.sdk.gtarcade.ko;

import static com.elvano.sdk.gtarcade.ko.Screens.*;
import static org.junit.Assert.*;

import android.app.Activity;

import com.elvano.sdk.gtarcade.ko.callback.IdentificationCallback;
import com.elvano.sdk.gtarcade.ko.callback.LinkStatusCallback;
import com.elvano.sdk.gtarcade.ko.common.util.PreferenceTools;
import com.elvano.sdk.gtarcade.ko.config.SdkConfig;
import com.elvano.sdk.gtarcade.ko.module.SdkManager;
import com.elvano.sdk.gtarcade.ko.module.base.OnRequestListener;
import com.elvano.sdk.gtarcade.ko.module.base.response.CheckBindResponse;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.server.AccountApi;

/** Part 2 of the account SDK: guest upgrade, identification, link status, the Google refund check. */
@RunWith(RobolectricTestRunner.class)
public class GtarcadeSDKUpgradeTest {
    /**
     * A one-element array so the lambda in setUp can change it; each completed upgrade adds one.
     */
    private final int[] upgraded = {0};

    @Before
    public void setUp() throws Exception {
        start();
        init();
        SdkManager.getInstance().getConfig().setGuestUpgradeCallback(() -> upgraded[0]++);
    }

    @Test
    public void guestUpgradesToAnOwnAccount() throws Exception {
        loginGuest();
        String taken = name();
        AccountApi.addAccount(taken, "secret123");
        GtarcadeSDK.getInstance().guestUpgrade(game);
        click(next(), s("gtako_gtarcade"));
        Activity form = next();
        type(form, s("gtako_register_four_twelve_digit"), taken);
        type(form, s("gtako_register_eight_sixteen_digit"), "secret123");
        type(form, s("gtako_register_confirm_password"), "secret123");
        click(form, s("gtako_account_confirm"));
        // A name already on the server gets the account-exists toast and no upgrade, so the
        // counter is still 0.
        await(() -> s("gtako_account_exist").equals(toast()));
        String name = name();
        type(form, s("gtako_register_four_twelve_digit"), name);
        click(form, s("gtako_account_confirm"));
        await(() -> upgraded[0] == 1);
        assertEquals(name, SdkConfig.getInstance().getAccount().getUsername());
        // After the upgrade the current account carries the new name and type 1.
        assertEquals(1, SdkConfig.getInstance().getAccount().getType());

        // an own account is no guest
        GtarcadeSDK.getInstance().guestUpgrade(game);
        // The account is no longer a guest, so a second guestUpgrade only toasts an error, checked
        // right away.
        assertEquals(s("gtako_account_error"), toast());
    }

    @Test
    public void guestUpgradesToGoogleOrFacebook() throws Exception {
        loginGuest();
        GtarcadeSDK.getInstance().guestUpgrade(game);
        Activity upgrade = next();
        click(upgrade, s("gtako_google"));
        signIn(upgrade);
        // The Google upgrade changes the account type to 4.
        await(() -> upgraded[0] == 1);
        assertEquals(4, SdkConfig.getInstance().getAccount().getType());

        // A new guest login is needed for the Facebook path, and the counter goes on to 2 because
        // the callback from setUp still holds.
        PreferenceTools.clear(game);
        loginGuest();
        GtarcadeSDK.getInstance().guestUpgrade(game);
        upgrade = next();
        click(upgrade, s("gtako_facebook"));
        signIn(upgrade);
        await(() -> upgraded[0] == 2);
        assertEquals(2, SdkConfig.getInstance().getAccount().getType());
    }

    @Test
    public void identificationBindsAnEmailAndAPhone() throws Exception {
        String name = name();
        AccountApi.addAccount(name, "secret123");
        loginAs(name, "secret123");
        int[] result = {0};
        // onSuccess stores the identification type that succeeded (1 e-mail, 2 phone), and
        // onCancel stores -1.
        IdentificationCallback callback = new IdentificationCallback() {
            public void onSuccess(int type, String msg) { result[0] = type; }
            public void onCancel(int type, String msg) { result[0] = -1; }
        };
        String email = name + "@mail.example";
        GtarcadeSDK.getInstance().identification(game, 1, callback);
        Activity byEmail = next();
        type(byEmail, s("gtako_input_email"), email);
        click(byEmail, s("gtako_acquire_captcha"));
        await(() -> AccountApi.SENT_CODES.containsKey(email));
        type(byEmail, s("gtako_input_captcha"), AccountApi.SENT_CODES.get(email));
        tick(byEmail, s("gtako_agree_notice_activity_note"));
        click(byEmail, s("gtako_affirm"));
        await(() -> result[0] == 1);
        // The notice box was ticked here, so the server records "1" for this e-mail.
        assertEquals("1", AccountApi.NOTICES.get(email));

        String phone = "01098765432";
        GtarcadeSDK.getInstance().identification(game, 2, callback);
        Activity byPhone = next();
        type(byPhone, s("gtako_input_phone"), phone);
        click(byPhone, s("gtako_acquire_captcha"));
        await(() -> AccountApi.SENT_CODES.containsKey(phone));
        type(byPhone, s("gtako_input_captcha"), AccountApi.SENT_CODES.get(phone));
        click(byPhone, s("gtako_affirm"));
        await(() -> result[0] == 2);
        // The notice box is not ticked on the phone path, so "0" is recorded.
        assertEquals("0", AccountApi.NOTICES.get(phone));

        CheckBindResponse[] bind = {null};
        // After both bindings the check must report bind_email and bind_phone as 1.
        GtarcadeSDK.getInstance().checkIdentification(game, new OnRequestListener<CheckBindResponse>() {
            public void onSuccess(CheckBindResponse r) { bind[0] = r; }
        });
        await(() -> bind[0] != null);
        assertEquals(1, bind[0].getUserBindVerify().getBind_email());
        assertEquals(1, bind[0].getUserBindVerify().getBind_phone());

        // the e-mail is bound already; the player closes the screen
        GtarcadeSDK.getInstance().identification(game, 1, callback);
        Activity again = next();
        type(again, s("gtako_input_email"), email);
        click(again, s("gtako_acquire_captcha"));
        // An e-mail that is already bound is refused when the code is requested, and closing the
        // screen then reaches onCancel.
        await(() -> s("gtako_input_email_authenticated").equals(toast()));
        close(again);
        assertEquals(-1, result[0]);
    }

    @Test
    public void linkStatusAndTheGoogleRefundCheck() throws Exception {
        String name = name();
        AccountApi.addAccount(name, "secret123");
        Login login = loginAs(name, "secret123");
        String[] status = {null};
        GtarcadeSDK.getInstance().queryLinkStatus(game, new LinkStatusCallback() {
            public void onSuccess(String s) { status[0] = s; }
            public void onFailed(int code, String msg) { status[0] = "failed " + code; }
        });
        await(() -> status[0] != null);
        // A password account that has just logged in is expected to report link status "1".
        assertEquals("1", status[0]);

        // Drops the earlier login's result so the uuid read below comes from the refund check's
        // own report through the same Login.
        login.info = null;
        // A code-1 answer carrying a refund order id opens a verify screen showing the detecting
        // text.
        GtarcadeSDK.getInstance().googleRefundOrder(game, "{\"code\":1,\"data\":\"super_refund_oid=g1\",\"msg\":\"\"}");
        Activity verify = next();
        assertTrue(shown(verify, s("gtako_detecting")));
        assertEquals(login.await().info.getUuid(), SdkConfig.getInstance().getAccount().getUuid());

        GtarcadeSDK.getInstance().googleRefundOrder(game, "{\"code\":0,\"data\":\"\",\"msg\":\"no order\"}");
        // A code-0 answer gives failure -1 on the same Login right away, with no screen to go
        // through.
        assertEquals(-1, login.failed);
    }
}
