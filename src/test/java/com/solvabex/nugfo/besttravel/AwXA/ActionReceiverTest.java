/*
 * Sends a broadcast addressed by class to ActionReceiver, then checks that the zb log tag records
 * a line built from the intent's action and data URI.
 */
package com.solvabex.nugfo.besttravel.AwXA;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ActionReceiverTest {

    @Test
    public void broadcastReachesTheNativeHost() {
        Application app = RuntimeEnvironment.getApplication();
        // the receiver is not exported: the app addresses it by class (manifest receivers get no implicit broadcasts)
        app.sendBroadcast(new Intent("com.solvabex.nugfo.besttravel.AwXA", Uri.parse("plugin://open?id=7"))
                .setClass(app, ActionReceiver.class));
        // Broadcast delivery is queued on the main looper, so the looper is drained before the
        // logs are read.
        shadowOf(Looper.getMainLooper()).idle();
        // The logged message must be exactly c(action, data), with the action and URI as sent.
        assertTrue(ShadowLog.getLogsForTag("zb").stream().anyMatch(l -> l.msg.equals(
                "c(com.solvabex.nugfo.besttravel.AwXA, plugin://open?id=7)")));
    }
}
