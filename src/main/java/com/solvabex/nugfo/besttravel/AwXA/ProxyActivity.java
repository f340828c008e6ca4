package com.solvabex.nugfo.besttravel.AwXA;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;

public class ProxyActivity extends Activity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            FeufhHandler.d(this, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back goes to FeufhHandler.d with type 1 and returns false, skipping super; if that call
        // throws, default back handling runs.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            try {
                FeufhHandler.d(this, 1);
                return false;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return super.onKeyDown(keyCode, event);

    }
}
