package com.obleza.ww.android;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.obleza.ww.android.capi.LeitingAPI;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.util.List;
import java.util.function.BooleanSupplier;

/** Starts the game activity as the app does; the bridge's singletons start afresh each test. */
@RunWith(RobolectricTestRunner.class)
public abstract class GameTest {
    protected LingGameActivity game;

    @Before
    public void startGame() throws Exception {
        Field sdkBridge = LeitingAPI.class.getDeclaredField("instance");
        sdkBridge.setAccessible(true);
        sdkBridge.set(null, null);
        game = Robolectric.buildActivity(LingGameActivity.class).setup().get();
    }

    /** The last message of that type that reached the engine, or null. */
    public static JSONObject message(String type) {
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("Unity");
        for (int i = logs.size() - 1; i >= 0; i--) {
            JSONObject json = JSON.parseObject(logs.get(i).msg.substring("AndroidReceiver.ReceiveMsg ".length()));
            if (json.getString("type").equals(type))
                return json;
        }
        return null;
    }

    /** The rest of the last log line of that tag that starts with the prefix, or null. */
    public static String logged(String tag, String prefix) {
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag(tag);
        for (int i = logs.size() - 1; i >= 0; i--)
            if (logs.get(i).msg.startsWith(prefix))
                return logs.get(i).msg.substring(prefix.length());
        return null;
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds, for work done on other threads. */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; !condition.getAsBoolean(); i++) {
            if (i == 500)
                throw new AssertionError("timed out");
            idle();
            Thread.sleep(20);
        }
    }
}
