/*
 * Robolectric tests of the static AndroidDirectCall bridge, each run on the fresh game activity
 * that GameTest starts. They check calls that return a value directly, calls that answer with a
 * message to the engine (read back from the log), and calls that show up in the SDK log tag, the
 * package manager or a dialog.
 */
package com.obleza.ww.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Environment;
import android.provider.Settings;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiInfo;

import java.io.File;

public class BridgeTest extends GameTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void clientInfoComesFromTheManifest() {
        assertEquals(AndroidDirectCall.CLIENT_VERSION_LEITING, AndroidDirectCall.GetClientVersion());
        AndroidDirectCall.GetClientChId();
        assertEquals("1", message("CLIENTCHID").getString("clientChID"));
        assertEquals(1, AndroidDirectCall.GetClientChId2());
        assertFalse(AndroidDirectCall.HasYijie());
    }

    @Test
    public void freeSpaceOfStorageAndOfAFolderOnly() throws Exception {
        // Free space is expected to be positive whether storage is reported as mounted or removed.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        assertTrue(AndroidDirectCall.GetExternalStorageFreeSpace() > 0);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        assertTrue(AndroidDirectCall.GetExternalStorageFreeSpace() > 0);
        assertTrue(AndroidDirectCall.GetPathFreeSpace(folder.getRoot().getPath()) > 0);
        // A missing path and a plain file both give 0, while the folder itself gives a positive
        // size.
        assertEquals(0, AndroidDirectCall.GetPathFreeSpace(new File(folder.getRoot(), "missing").getPath()));
        assertEquals(0, AndroidDirectCall.GetPathFreeSpace(folder.newFile().getPath()));
    }

    @Test
    public void deviceIdsAreReadFromTheDevice() {
        // ANDROID_ID is written through the shadowed settings provider, and the bridge must read
        // back this exact value.
        Settings.Secure.putString(game.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3");
        assertEquals("a1b2c3", AndroidDirectCall.GetAndroidID());
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setMacAddress("3c:22:fb:01:02:03");
        // The shadowed Wi-Fi manager is given connection info holding this MAC, which the bridge
        // is expected to return unchanged.
        shadowOf((WifiManager) game.getApplicationContext().getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(info);
        assertEquals("3c:22:fb:01:02:03", AndroidDirectCall.LTGetMacAddress());
    }

    @Test
    public void checkTapTapOpensTheAppLinkOnlyWhenTapTapIsInstalled() {
        // With the app's package absent, the check opens the web link. Once installPackage
        // registers the package, the same call opens the app-scheme link instead.
        AndroidDirectCall.CheckTapTap();
        assertEquals("http://d.taptap.com/latest?app_id=12944", shadowOf(game).getNextStartedActivity().getDataString());
        PackageInfo taptap = new PackageInfo();
        taptap.packageName = "com.taptap";
        shadowOf(game.getPackageManager()).installPackage(taptap);
        AndroidDirectCall.CheckTapTap();
        assertEquals("taptap://taptap.com/app?app_id=12944&source=outer", shadowOf(game).getNextStartedActivity().getDataString());
    }

    @Test
    public void updateResultReachesTheUserAndTheEngine() {
        // The update result code 0 must appear both in the toast text and in the result field of
        // the engine message.
        AndroidDirectCall.LebianCheckUpdate();
        assertEquals("更新新返回码0", ShadowToast.getTextOfLatestToast());
        assertEquals("0", message("LEBIAN_UPDATE_RESULT").getString("result"));
    }

    @Test
    public void quitIsReportedThenTheDialogsYesLeavesTheGame() {
        AndroidDirectCall.LTQuit();
        assertEquals("", logged("LeitingSDK", "quit"));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // NO only dismisses the dialog. idle runs the main looper so the click's posted work is
        // done before the asserts.
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle();
        assertFalse(dialog.isShowing());
        assertFalse(game.isFinishing());
        AndroidDirectCall.LTQuit();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(game.isFinishing());
    }

    @Test
    public void andMultidexOpens() {
        assertTrue(Robolectric.buildActivity(AndMultidex.class).setup().get().getWindow() != null);
    }
}
