/*
 * Starts ProxyActivity through Robolectric's create, start and resume setup and expects a back-key
 * press to finish it.
 */
package com.solvabex.nugfo.besttravel.AwXA;

import android.app.Activity;
import android.view.KeyEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ProxyActivityTest {

    @Test
    public void opensAndClosesOnBackKey() {
        Activity activity = Robolectric.buildActivity(ProxyActivity.class).setup().get();
        assertFalse(activity.isFinishing());
        // Only ACTION_DOWN is sent, with no ACTION_UP, so the activity must finish on the press
        // itself.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(activity.isFinishing());
    }
}
