/*
 * Robolectric tests of the launcher's storage-permission flow: an explanation dialog, then the
 * system request, a second dialog after NO or a denial, the settings page when PERMISSIONS stores
 * false, and the game start once the permission is held. setUp empties the static
 * PermissionRequest.reqList so requests cannot leak between tests. The helpers click the latest
 * dialog and run the main looper, answer the last system request, and check that the game started
 * and the launcher is finishing.
 */
package com.obleza.ww.android;

import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.provider.Settings;

import com.obleza.ww.android.PermissionRequest.PermissionResult;
import com.unity3d.player.UnityPlayer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class EntryActivityTest {
    private Application app;
    private EntryActivity entry;

    @Before
    public void setUp() {
        PermissionRequest.reqList.clear();
        app = RuntimeEnvironment.getApplication();
    }

    private void launch() {
        entry = Robolectric.buildActivity(EntryActivity.class).setup().get();
    }

    private static void click(int button) {
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        GameTest.idle();
    }

    private void answerSystemRequest(int result) {
        // The helper first checks that WRITE_EXTERNAL_STORAGE alone was asked for. It then grants
        // the permission in the shadow app when the answer is a grant, so later permission checks
        // agree, and feeds the activity the request's own code.
        ShadowActivity.PermissionsRequest request = shadowOf(entry).getLastRequestedPermission();
        assertArrayEquals(new String[]{WRITE_EXTERNAL_STORAGE}, request.requestedPermissions);
        if (result == PackageManager.PERMISSION_GRANTED)
            shadowOf(app).grantPermissions(WRITE_EXTERNAL_STORAGE);
        entry.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{result});
    }

    private Intent assertGameStarted() {
        Intent next = shadowOf(entry).getNextStartedActivity();
        assertEquals(LingGameActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(entry.isFinishing());
        return next;
    }

    /** Also the README's start: the launcher, then the game activity that it starts. */
    @Test
    public void launchWithPermissionStartsTheGameWithItsPlayerAndBridge() {
        // With the permission already held, the launcher goes straight to the game. Building that
        // activity from the started intent shows its player view, the SDK onResume log and a
        // working bridge.
        shadowOf(app).grantPermissions(WRITE_EXTERNAL_STORAGE);
        launch();
        LingGameActivity game = Robolectric.buildActivity(LingGameActivity.class, assertGameStarted()).setup().get();
        assertTrue(shadowOf(game).getContentView() instanceof UnityPlayer);
        assertEquals("", GameTest.logged("LeitingSDK", "onResume"));
        AndroidDirectCall.GetClientChId();
        assertEquals("1", GameTest.message("CLIENTCHID").getString("clientChID"));
    }

    @Test
    public void explanationThenSystemRequestThenGrantStartsTheGame() {
        launch();
        // Without the permission nothing starts until the explanation is accepted and the system
        // grants it.
        assertNull(shadowOf(entry).getNextStartedActivity());
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        click(AlertDialog.BUTTON_POSITIVE);
        answerSystemRequest(PackageManager.PERMISSION_GRANTED);
        assertGameStarted();
    }

    @Test
    public void noOnTheExplanationShowsTheSecondDialogWhoseYesAsksAgain() {
        launch();
        click(AlertDialog.BUTTON_NEGATIVE);
        AlertDialog second = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("為了存儲遊戲進度檔案，我們需要獲得您設備上的照片、媒體內容和檔案的許可權。", shadowOf(second).getMessage());
        click(AlertDialog.BUTTON_POSITIVE);
        // YES on the second dialog shows a new explanation dialog rather than the same one, and
        // that dialog's YES leads to the system request.
        assertTrue(ShadowAlertDialog.getLatestAlertDialog() != second);
        click(AlertDialog.BUTTON_POSITIVE);
        answerSystemRequest(PackageManager.PERMISSION_GRANTED);
        assertGameStarted();
    }

    @Test
    public void denialAsksAgain() {
        // With a rationale due, a denial brings a fresh dialog whose message ends with the refusal
        // warning.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(WRITE_EXTERNAL_STORAGE, true);
        launch();
        click(AlertDialog.BUTTON_POSITIVE);
        DialogInterface first = ShadowAlertDialog.getLatestAlertDialog();
        answerSystemRequest(PackageManager.PERMISSION_DENIED);
        AlertDialog again = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(again != first && again.isShowing());
        assertTrue(shadowOf(again).getMessage().toString().endsWith("如您拒絕該許可權，遊戲將無法正常進入。"));
    }

    @Test
    public void requestForAPermissionGrantedEarlierReportsGranted() {
        shadowOf(app).grantPermissions(WRITE_EXTERNAL_STORAGE);
        // When the permission is held and PERMISSIONS stores true under its name, a new request
        // reports USER_GRANTED to its callback.
        app.getSharedPreferences("PERMISSIONS", Context.MODE_PRIVATE).edit().putBoolean(WRITE_EXTERNAL_STORAGE, true).commit();
        launch();
        List<PermissionResult> results = new ArrayList<>();
        PermissionRequest.NewRequest(entry, WRITE_EXTERNAL_STORAGE, "", (request, result) -> results.add(result)).Request();
        assertEquals(Collections.singletonList(PermissionResult.USER_GRANTED), results);
    }

    @Test
    public void afterRecreationOnlyTheRequestThatAskedGetsTheResult() {
        // After recreation, answering the request leads to exactly one game start and leaves the
        // static request list empty.
        entry = Robolectric.buildActivity(EntryActivity.class).setup().recreate().get();
        click(AlertDialog.BUTTON_POSITIVE);
        shadowOf(entry).clearNextStartedActivities();
        answerSystemRequest(PackageManager.PERMISSION_GRANTED);
        assertGameStarted();
        assertNull(shadowOf(entry).getNextStartedActivity());
        assertTrue(PermissionRequest.reqList.isEmpty());
    }

    @Test
    public void alwaysRejectedOpensSettingsAndIsCheckedAgainOnReturn() {
        // When PERMISSIONS stores false, YES opens this package's app-details settings page for a
        // result. When that result returns, the permission is checked again, and because it is now
        // granted the game starts.
        app.getSharedPreferences("PERMISSIONS", Context.MODE_PRIVATE).edit().putBoolean(WRITE_EXTERNAL_STORAGE, false).commit();
        launch();
        click(AlertDialog.BUTTON_POSITIVE);
        ShadowActivity.IntentForResult settings = shadowOf(entry).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.intent.getAction());
        assertEquals("package:" + app.getPackageName(), settings.intent.getDataString());

        shadowOf(app).grantPermissions(WRITE_EXTERNAL_STORAGE);
        shadowOf(entry).receiveResult(settings.intent, 0, null);
        assertGameStarted();
    }
}
