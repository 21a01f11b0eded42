package com.obleza.ww.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.obleza.ww.android.Util.TDGAHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.HashMap;

@RunWith(RobolectricTestRunner.class)
public class TDGAHelperTest {
    private static HashMap<String, String> params(String... kv) {
        HashMap<String, String> params = new HashMap<String, String>();
        // kv must hold an even count; with an odd count the last kv[i + 1] throws
        // ArrayIndexOutOfBoundsException.
        for (int i = 0; i < kv.length; i += 2)
            params.put(kv[i], kv[i + 1]);
        return params;
    }

    @Test
    public void loginSetsTheAccountWhoseLevelIsThenSet() {
        TDGAHelper.processEvent(TDGAHelper.EVENT_TYPE_LOGIN, params("userId", "u1", "username", "n1", "gameserver", "s1"));
        // The level map has no user id, yet "u1 setLevel 7" is expected, so the account from the
        // login above is reused and this order matters.
        TDGAHelper.processEvent(TDGAHelper.EVENT_TYPE_LEVEL, params("level", "7"));
        assertEquals("", GameTest.logged("TalkingData", "setAccount u1"));
        assertEquals("", GameTest.logged("TalkingData", "u1 setGameServer s1"));
        assertEquals("", GameTest.logged("TalkingData", "u1 setLevel 7"));
    }

    @Test
    public void chargeRequestParsesPriceAndAmountAndUnhandledTypesSendNothing() {
        TDGAHelper.processEvent(TDGAHelper.EVENT_TYPE_MISSION_BEGIN, params("missionId", "m1"));
        // Checked before the charge request, so the log holds only what the mission event
        // produced: nothing.
        assertTrue(ShadowLog.getLogsForTag("TalkingData").isEmpty());
        TDGAHelper.processEvent(TDGAHelper.EVENT_TYPE_CHARGE_REQUEST,
                params("orderId", "o1", "itemname", "gem", "price", "6.5", "amount", "60", "paymentType", "alipay"));
        // "6.5" and "60" come out as 6.5 and 60.0, so both are parsed as doubles, and CNY is added
        // though the map has no currency.
        assertEquals("", GameTest.logged("TalkingData", "onChargeRequest o1 gem 6.5 CNY 60.0 alipay"));
    }
}
