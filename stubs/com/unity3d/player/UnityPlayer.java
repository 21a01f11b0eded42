/*
 * Stand-in for the Unity engine's player, which is not part of this project: a plain view for the
 * game activity to show, and UnitySendMessage, which writes each message that reaches the engine
 * to the Android log (tag "Unity", one line a message: gameObject.method message).
 */
package com.unity3d.player;

import android.content.Context;
import android.util.Log;
import android.view.View;

public class UnityPlayer extends View {
    public UnityPlayer(Context context) {
        super(context);
    }

    public static void UnitySendMessage(String gameObject, String method, String message) {
        Log.i("Unity", gameObject + "." + method + " " + message);
    }
}
