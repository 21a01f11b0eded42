/*
 * Gate activity that starts LingGameActivity and finishes itself once permission to write external
 * storage is held, or at once below API 23. Otherwise it drives a PermissionRequest whose callback
 * picks the next step from the result. That loop runs through re-requests, a second YES/NO dialog
 * or the app's system settings page until the permission is granted or the user picks NO, which
 * ends the process. Permission results must reach PermissionRequest through
 * onRequestPermissionsResult, and a return from settings runs the check again.
 */
package com.obleza.ww.android;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;

import com.obleza.ww.android.PermissionRequest.PermissionResult;
import com.obleza.ww.android.PermissionRequest.PermissionResultCallback;

public class EntryActivity extends Activity {
    /**
     * Request code that marks the return from the settings page in onActivityResult.
     */
    private static final int SYSTEM_SETTING_RC = 110;

    /**
     * Replaced by each NeedRequestStoragePermission call that finds the permission missing; the
     * callback and the dialogs reuse whichever instance is current.
     */
    private PermissionRequest pRequest;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (!NeedRequestStoragePermission()) {
            GoGame();
        }
    }

    private void GoGame() {
        startActivity(new Intent(this, LingGameActivity.class));
        // finish takes this gate off the back stack, so backing out of the game does not return
        // here.
        finish();
    }

    /**
     * Returns true when a request has started; the game is then launched later by the callback
     * instead of by the caller.
     */
    private boolean NeedRequestStoragePermission() {
        String permissionStr = Manifest.permission.WRITE_EXTERNAL_STORAGE;
        int results = PermissionRequest.CheckPermission(this, permissionStr);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (results != PackageManager.PERMISSION_GRANTED) {
                pRequest = PermissionRequest.NewRequest(
                        this,
                        permissionStr,
                        "為了存儲遊戲進度檔案，我們需要獲得您設備上的照片、媒體內容和檔案的許可權。如您拒絕該許可權，遊戲將無法正常進入。",
                        new PermissionResultCallback() {
                            @Override
                            public void OnPermissionResult(PermissionRequest request, PermissionResult result) {
                                if (result == PermissionResult.USER_GRANTED) {
                                    GoGame();
                                } else if (result == PermissionResult.USER_REJECT_WHEN_ASK) {
                                    GoSecondaryRequest(false);
                                } else if (result == PermissionResult.USER_REJECT_WHEN_REQUEST) {
                                    // Re-asking runs Request's checks again: with a recorded
                                    // denial and no rationale, it turns into USER_ALWAYS_REJECT
                                    // and the settings route.
                                    pRequest.Request();
                                } else if (result == PermissionResult.USER_ALWAYS_REJECT) {
                                    GoSecondaryRequest(true);
                                }
                            }
                        }
                );

                pRequest.Request();
                return true;
            }
        }

        return false;
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP_MR1)
    private void GoSecondaryRequest(final boolean GoSettingWhenYes) {
        DialogInterface.OnClickListener onClickListner = new Dialog.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (which == Dialog.BUTTON_POSITIVE) {
                    if (GoSettingWhenYes) {
                        GoSystemSetting();
                    } else {
                        pRequest.Request();
                    }
                } else if (which == Dialog.BUTTON_NEGATIVE) {
                    // NO ends the whole process rather than just this activity.
                    System.exit(0);
                }
            }
        };

        AlertDialog.Builder builder = new AlertDialog.Builder(EntryActivity.this);
        builder.setMessage("為了存儲遊戲進度檔案，我們需要獲得您設備上的照片、媒體內容和檔案的許可權。");
        builder.setNegativeButton("NO", onClickListner).setPositiveButton("YES", onClickListner);
        // Not cancelable, so YES and NO are the only ways out.
        builder.setCancelable(false);
        builder.create().show();
    }

    protected void GoSystemSetting() {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.fromParts("package", getPackageName(), null);
        intent.setData(uri);
        try {
            startActivityForResult(intent, SYSTEM_SETTING_RC);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // After a return from settings the check starts over, and if the permission is still
        // missing a fresh request begins.
        if (requestCode == SYSTEM_SETTING_RC) {
            if (!NeedRequestStoragePermission()) {
                GoGame();
            }
        }
    }

    @TargetApi(Build.VERSION_CODES.M)
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Without this forward, instances waiting in PermissionRequest.reqList would never receive
        // their result.
        PermissionRequest.RequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
