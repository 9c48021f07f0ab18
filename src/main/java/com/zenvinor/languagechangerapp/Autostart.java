package com.zenvinor.languagechangerapp;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/*
 * Receiver that switches the system language to Hebrew (Israel) when a broadcast arrives.
 */
public class Autostart extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // The extra keys must match what ChangeLanguageService reads; every broadcast, whatever
        // its action, requests the same locale.
        Intent myIntent = new Intent(context, ChangeLanguageService.class);
        myIntent.putExtra("language", "iw");
        myIntent.putExtra("country", "IL");
        context.startService(myIntent);
    }
}
