/*
 * Checks that UserInfo reads a role's JSON, that toString gives JSON JSONMessage can read back,
 * and that JSONMessage gives null for JSON cut short.
 */
package com.taldario.androidegret;

import static org.junit.Assert.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GameMessageTest {
    @Test
    public void readsTheGamesRoleJsonAndMergesLaterValues() {
        UserInfo info = new UserInfo("{\"userId\":\"r9\",\"serverId\":\"s1\",\"serverName\":\"One\",\"level\":12,\"name\":\"Hero\"}");
        assertEquals("r9", info.userId);
        assertEquals(12, info.level);
        // Only level is given, so the fields set by the first parse must keep their values.
        info.parse("{\"level\":13}");
        assertEquals(13, info.level);
        assertEquals("Hero", info.name);
        assertEquals("s1", new JSONMessage(info.toString()).toJSON().optString("serverId"));
        assertNull(new JSONMessage("{\"a\":").toJSON());
    }
}
