package com.solvabex.besttravel.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WXPayEntryActivityTest {

    /** The intent WeChat opens the entry with after paying the order prepayId. */
    private static Activity openedAfterPayment(String prepayId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WXPayEntryActivity.class)
                .putExtra("_wxapi_command_type", 5).putExtra("_wxapi_payresp_prepayid", prepayId);
        return Robolectric.buildActivity(WXPayEntryActivity.class, intent).setup().get();
    }

    private static String lastPayResult() {
        List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        Intent last = sent.get(sent.size() - 1);
        assertEquals("com.solvabex.besttravel.receiver.WXResultBroadCast", last.getAction());
        return last.getStringExtra("wxPayResult");
    }

    @Test
    public void unpaidOrderBroadcastsMinusTwoAndCloses() {
        Activity activity = openedAfterPayment("wx-unpaid");
        assertEquals("-2", lastPayResult());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void backClosesThroughTheNativeHost() {
        Activity activity = Robolectric.buildActivity(WXPayEntryActivity.class).setup().get();
        assertFalse(activity.isFinishing());
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertTrue(activity.isFinishing());
    }
}
