/*
 * Gives the Android release string of the running device.
 */
package com.xiaomi.metoknlp.util;

import android.os.Build;

public class SystemInfo {
    public static String getVersion() {
        return Build.VERSION.RELEASE;
    }
}
