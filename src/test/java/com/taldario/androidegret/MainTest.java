/*
 * Starts the domestic Main shell with the same helper as the overseas tests and checks that, once
 * the game answers __init_response, the shell tells the game on __support_clipboard that it has a
 * clipboard.
 */
package com.taldario.androidegret;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.egret.egretnativeandroid.EgretNativeAndroid;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The domestic shell as its own intent starts it. */
@RunWith(RobolectricTestRunner.class)
public class MainTest {

    @Test
    public void startsTheGameAndAnswersItsInit() {
        MainAbroadTest.start(Main.class, "success");
        EgretNativeAndroid engine = EgretNativeAndroid.current;
        assertTrue(Screen.waitFor(engine::isRunning));
        assertTrue(engine.sendToNative("__init_response", "{}"));
        assertEquals("{\"hasClipboard\":true}", engine.received("__support_clipboard").get(0));
    }
}
