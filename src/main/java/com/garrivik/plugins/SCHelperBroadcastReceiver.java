package com.garrivik.plugins;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import app.events.SCHelperEventData;
import app.events.SharedComponentHolder;

/**
 * Receiving end of the "com.garrivik.schelper" broadcast that {@link SCHelper} sends: hands the
 * action, data and callback id on the bus to {@link SCHelperDelegate}.
 */
public final class SCHelperBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle extras = intent.getExtras();
        if (extras != null) {
            SharedComponentHolder.getComponent().post(new SCHelperEventData(extras));
        }
    }
}
