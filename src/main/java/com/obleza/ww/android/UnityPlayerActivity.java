package com.obleza.ww.android;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;

import com.unity3d.player.UnityPlayer;

/**
 * Hosts the engine's player view and sets up the AndroidDirectCall bridge over this Activity.
 */
public class UnityPlayerActivity extends Activity {
    protected UnityPlayer mUnityPlayer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mUnityPlayer = new UnityPlayer(this);
        setContentView(mUnityPlayer);
        AndroidDirectCall.Init(this);
    }

    // Called from the engine's thread through LTQuit, so the dialog is built on the UI thread.
    public void ShowQuitDialog() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AlertDialog.Builder builder = new AlertDialog.Builder(UnityPlayerActivity.this);
                builder.setMessage("確定要退出遊戲嗎？");
                builder.setPositiveButton("YES", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                });
                builder.setNegativeButton("NO", null);
                builder.create().show();
            }
        });
    }
}
