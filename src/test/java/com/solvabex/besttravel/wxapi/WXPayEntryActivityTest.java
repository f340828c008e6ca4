/*
 * Robolectric tests of the payment entry activity. openedAfterPayment builds the intent the
 * payment SDK delivers when a payment ends, including the checksum the SDK verifies, and starts
 * the activity with it. lastPayResult then reads the result from the last broadcast the app sent.
 * One test checks that code -2 is broadcast as "-2" and closes the screen; the other checks that
 * the back key closes an entry started without extras.
 */
package com.solvabex.besttravel.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WXPayEntryActivityTest {

    /** The intent WeChat opens the entry with when the payment of prepayId ends with errCode. */
    private static Activity openedAfterPayment(String prepayId, int errCode) throws Exception {
        String content = "weixin://sendresp?appid=YOUR_WECHAT_APP_ID", wechat = "com.tencent.mm";
        int sdkVersion = 0x27000D00;
        // The checksum the SDK checks: the md5 hex of characters 1 to 8 of content, version, package and its salt.
        byte[] digest = MessageDigest.getInstance("MD5").digest(
                (content + sdkVersion + wechat + "mMcShCsTr").substring(1, 9).getBytes());
        // The digest is written as 32 lowercase hex digits and sent as bytes. %032x keeps the
        // leading zeros that BigInteger would drop for a digest starting with zero bits. The
        // errCode extra is the value the activity is expected to broadcast.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WXPayEntryActivity.class)
                .putExtra("wx_token_key", "com.tencent.mm.openapi.token").putExtra("_mmessage_content", content)
                .putExtra("_mmessage_sdkVersion", sdkVersion).putExtra("_mmessage_appPackage", wechat)
                .putExtra("_mmessage_checksum", String.format("%032x", new BigInteger(1, digest)).getBytes())
                .putExtra("_wxapi_command_type", 5).putExtra("_wxapi_payresp_prepayid", prepayId)
                .putExtra("_wxapi_baseresp_errcode", errCode);
        return Robolectric.buildActivity(WXPayEntryActivity.class, intent).setup().get();
    }

    private static String lastPayResult() {
        List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        // Only the newest broadcast is checked, and its action must be the app's payment-result
        // action. If nothing was broadcast, get(-1) throws and the test fails.
        Intent last = sent.get(sent.size() - 1);
        assertEquals("com.solvabex.besttravel.receiver.WXResultBroadCast", last.getAction());
        return last.getStringExtra("wxPayResult");
    }

    @Test
    public void unpaidOrderBroadcastsMinusTwoAndCloses() throws Exception {
        Activity activity = openedAfterPayment("wx-unpaid", -2);
        assertEquals("-2", lastPayResult());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void backClosesThroughTheNativeHost() {
        // Started without extras, so no response is handled and the activity stays open until back
        // is pressed.
        Activity activity = Robolectric.buildActivity(WXPayEntryActivity.class).setup().get();
        assertFalse(activity.isFinishing());
        // Both key down and key up are sent, because by default an activity acts on back at key
        // up. After that the activity must be finishing.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertTrue(activity.isFinishing());
    }
}
