/*
 * Application subclass whose startup does nothing beyond the base class's onCreate.
 */
package com.obleza.ww.android;

import android.annotation.SuppressLint;
import android.app.Application;

public class LingApp extends Application {
    private static final String CHANNEL_ID = "witchweapon_notification";

    @SuppressLint("NewApi")
    @Override
    public void onCreate() {
        super.onCreate();
    }
}
