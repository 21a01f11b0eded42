/*
 * Runs runtime permission requests for one permission each, keeping a per-permission flag in the
 * private SharedPreferences file PERMISSIONS. A key present in that file means the system prompt
 * has answered before, and checkIfUserAlwaysReject combines that with
 * shouldShowRequestPermissionRationale to spot a permission the system no longer prompts for.
 * Callers build an instance with NewRequest, call Request, and must forward the activity's
 * onRequestPermissionsResult to RequestPermissionsResult, which hands the outcome to each waiting
 * instance. The callback may call Request again from inside itself.
 */
package com.obleza.ww.android;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows an explanation dialog, then the system prompt, then reports one PermissionResult to the
 * callback. While an instance waits for the system prompt it is in the static reqList, which
 * passes it the result and then drops it.
 */
public class PermissionRequest {
    /**
     * USER_REJECT_WHEN_ASK is NO on the explanation dialog; USER_REJECT_WHEN_REQUEST is a denial
     * or an empty result from the system prompt; USER_ALWAYS_REJECT means an answer is recorded
     * and no rationale is offered.
     */
    public enum PermissionResult{
        USER_REJECT_WHEN_ASK,
        USER_REJECT_WHEN_REQUEST,
        USER_ALWAYS_REJECT,
        USER_GRANTED,
    }

    public interface PermissionResultCallback{
        void OnPermissionResult(PermissionRequest pRequest, PermissionResult result);
    }

    private static final String SHARED_PREFERENCE_NAME = "PERMISSIONS";
    /**
     * Shared by every instance, so results are told apart only by permission name.
     */
    public static final int MY_PERMISSIONS_REQUEST_CODE = 1140;

    /**
     * The instances that wait for the system prompt's result, filtered by request code and
     * permission. Each one leaves once its result has come.
     */
    public static List<PermissionRequest> reqList = new ArrayList<>();

    private Activity mActivity;
    private String permissionStr;
    private String description;
    private PermissionResultCallback callback;

    public static int CheckPermission(Context ctx, String permissionStr){
        return ContextCompat.checkSelfPermission(ctx, permissionStr);
    }

    public static PermissionRequest NewRequest(Activity act,
                                               String permissionStr,
                                               String description,
                                               PermissionResultCallback callback){
        return new PermissionRequest(act, permissionStr, description, callback);
    }

    public static void RequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults){
        if(reqList != null) {
            // Loops over a copy because onRequestPermissionsResult removes the instance from
            // reqList, and a callback may add it back; changing the live list mid-loop would throw
            // ConcurrentModificationException.
            for (PermissionRequest pRequest : new ArrayList<>(reqList)) {
                pRequest.onRequestPermissionsResult(requestCode, permissions, grantResults);
            }
        }
    }

    private PermissionRequest(Activity act, String permissionStr, String description, PermissionResultCallback callback){
        this.mActivity = act;
        this.permissionStr = permissionStr;
        this.description = description;
        this.callback = callback;
    }

    /**
     * When the permission is granted already, or counts as always rejected, no dialog appears. The
     * callback has already received USER_GRANTED or USER_ALWAYS_REJECT.
     */
    public void Request(){
        if(CheckPermission(mActivity, permissionStr) == PackageManager.PERMISSION_GRANTED){
            if(callback != null){
                callback.OnPermissionResult(PermissionRequest.this, PermissionResult.USER_GRANTED);
            }
        }else if(!checkIfUserAlwaysReject()){
            showMessageOKCancel(description, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (which == Dialog.BUTTON_POSITIVE){
                        DoRequestPermission();
                    }else{
                        if(callback != null){
                            callback.OnPermissionResult(PermissionRequest.this, PermissionResult.USER_REJECT_WHEN_ASK);
                        }
                    }
                }
            });
        }
    }

    /**
     * Worked case: the first call for a permission finds no key, returns false, and the dialog
     * shows. After a denial recorded by SetPermission, with the system no longer offering a
     * rationale, both tests hold and USER_ALWAYS_REJECT is sent. Only the presence of the key
     * matters, not the stored true or false.
     */
    private boolean checkIfUserAlwaysReject(){
        boolean flag = false;
        SharedPreferences sharedPreferences = mActivity.getSharedPreferences(SHARED_PREFERENCE_NAME, Context.MODE_PRIVATE);

        boolean firstTime = true;
        if(sharedPreferences.contains(permissionStr)){
            firstTime = false;
        }

        boolean showRationale = ActivityCompat.shouldShowRequestPermissionRationale(mActivity, permissionStr);

        if(!firstTime && !showRationale){
            if(callback != null){
                callback.OnPermissionResult(PermissionRequest.this,
                        PermissionResult.USER_ALWAYS_REJECT);
            }
            flag = true;
        }

        return flag;
    }

    private void showMessageOKCancel(String msg, DialogInterface.OnClickListener OnClickListner) {
        AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
        // Not cancelable, so the listener always gets a button; any button other than YES counts
        // as rejection.
        builder.setCancelable(false);
        builder.setMessage(msg)
                .setPositiveButton("YES", OnClickListner)
                .setNegativeButton("NO", OnClickListner)
                .create().show();
    }

    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
         // Only the first permission in the result is compared; a result for another permission
         // leaves this instance waiting in reqList.
         if (requestCode == MY_PERMISSIONS_REQUEST_CODE) {
            if(permissions.length > 0) {
                if (permissions[0].equals(permissionStr)) {
                    // Removed before the callback runs, so a callback that calls Request again can
                    // rejoin the list without being dropped afterwards.
                    reqList.remove(this);
                    // grantResults[0] is taken as the answer for permissions[0].
                    if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                        Toast.makeText(mActivity, "PERMISSION GRANTED", Toast.LENGTH_LONG).show();
                        SetPermission(permissionStr, true);
                        if(callback != null){
                            callback.OnPermissionResult(PermissionRequest.this, PermissionResult.USER_GRANTED);
                        }
                    } else {
                        SetPermission(permissionStr, false);
                        if(callback != null) {
                            callback.OnPermissionResult(PermissionRequest.this, PermissionResult.USER_REJECT_WHEN_REQUEST);
                        }
                    }
                }
            }else{
                // An empty permissions array, as when the request is interrupted, counts as a
                // denial and is not recorded in preferences.
                reqList.remove(this);
                if(callback != null) {
                    callback.OnPermissionResult(PermissionRequest.this, PermissionResult.USER_REJECT_WHEN_REQUEST);
                }
            }
        }
    }

    private void SetPermission(String permission, boolean value) {
        SharedPreferences.Editor editor = mActivity.getSharedPreferences(SHARED_PREFERENCE_NAME, Context.MODE_PRIVATE).edit();
        editor.putBoolean(permission, value);
        // commit writes synchronously, so the next checkIfUserAlwaysReject already sees the key.
        editor.commit();
    }

    @TargetApi(Build.VERSION_CODES.M)
    private void DoRequestPermission() {
        // No explanation needed, we can request the permission.
        reqList.add(this);
        // Joins reqList before the system prompt opens, so it is present when the result is
        // dispatched. Activity.requestPermissions exists only from API 23.
        mActivity.requestPermissions(new String[]{permissionStr}, MY_PERMISSIONS_REQUEST_CODE);
    }
}
