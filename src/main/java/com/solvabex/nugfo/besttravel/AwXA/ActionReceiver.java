package com.solvabex.nugfo.besttravel.AwXA;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class ActionReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // An intent without a data URI passes null as parameter; exceptions are only logged.
        try {
            FeufhHandler.c(context, intent.getAction(), intent.getDataString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
