/*
 * Tests of the SDK calls made through AndroidDirectCall and of LeitingAPI's reply handlers. Each
 * call is checked by what reached the SDK log tag, with parameters turned into JSON, and by the
 * message the engine received. In these tests login and pay come back unsuccessful, while logout
 * succeeds.
 */
package com.obleza.ww.android;

import static org.junit.Assert.assertEquals;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.obleza.ww.android.capi.LeitingAPI;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

public class LeitingTest extends GameTest {

    @Test
    public void loginAnswersNotSignedIn() {
        AndroidDirectCall.LTLogin();
        assertEquals("false", message("LT_LOGIN").getString("succ"));
    }

    @Test
    public void payHandsTheParamsOnAsJsonAndComesBackUnpaid() {
        AndroidDirectCall.LTPay("a=1|b=2");
        // The pipe-separated key=value pairs arrive as a JSON object. Comparing parsed objects
        // makes key order irrelevant.
        assertEquals(JSON.parseObject("{\"a\":\"1\",\"b\":\"2\"}"), JSON.parseObject(logged("LeitingSDK", "pay ")));
        JSONObject pay = message("LT_PAY");
        assertEquals("false", pay.getString("succ"));
        assertEquals("未支付", pay.getString("resultMsg"));
    }

    @Test
    public void logoutSucceeds() {
        AndroidDirectCall.LTLogout();
        assertEquals("true", message("LT_LOGOUT").getString("succ"));
    }

    @Test
    public void accountCenterAndReportsReachTheSdk() {
        AndroidDirectCall.LTShowAccountCenter();
        // Report parameters are comma-separated key=value pairs, and k2 with nothing after = keeps
        // an empty string. The event call takes three values, traced here as event gem, roleId r1
        // and roleLevel 5.
        AndroidDirectCall.LTTrackLogin("k=v,k2=");
        AndroidDirectCall.LTTrackLevelUp("level=3");
        AndroidDirectCall.LTTrackCreateRole("role=r1");
        AndroidDirectCall.KOCHAVA_Event("gem,r1,5");
        assertEquals("", logged("LeitingSDK", "accountCenter"));
        assertEquals(JSON.parseObject("{\"k\":\"v\",\"k2\":\"\"}"), JSON.parseObject(logged("LeitingSDK", "loginReport ")));
        assertEquals(JSON.parseObject("{\"level\":\"3\"}"), JSON.parseObject(logged("LeitingSDK", "levelUpReport ")));
        assertEquals(JSON.parseObject("{\"role\":\"r1\"}"), JSON.parseObject(logged("LeitingSDK", "createRoleReport ")));
        assertEquals(JSON.parseObject("{\"roleId\":\"r1\",\"roleLevel\":\"5\"}"), JSON.parseObject(logged("LeitingSDK", "eventReport Kochava gem ")));
    }

    @Test
    public void channelNameAndShopItemsOrCountryCode() {
        AndroidDirectCall.getjvcn();
        assertEquals("taptap", message("LT_GET_CHANNEL_NAME").getString("channel"));
        AndroidDirectCall.LTGetChannelExtInfo("a,b");
        // The item list a,b is sent as a productInfo array along with the channel name, and the
        // shop reply carries an empty array.
        assertEquals(JSON.parseObject("{\"productInfo\":[\"a\",\"b\"]}"), JSON.parseObject(logged("LeitingSDK", "getChannelExtInfo taptap ")));
        assertEquals("[]", message("LT_SHOP_ITEM_RESULT").getString("productInfo_json"));

        // For each of these channel values the same call answers with a country code instead. cnm
        // is static, so it is reset afterwards.
        for (String countryChannel : new String[]{"310008", "310009", "310011"}) {
            AndroidDirectCall.cnm = countryChannel;
            AndroidDirectCall.LTGetChannelExtInfo("a,b");
            assertEquals("{\"CountryCode\":\"US\"}", message("LT_SHOP_ITEM_RESULT").getString("productInfo_json"));
        }
        AndroidDirectCall.cnm = "";
    }

    @Test
    public void successRepliesAreRenamedAndRepliesWithoutStatusSendNothing() {
        LeitingAPI api = LeitingAPI.GetInstance(game);
        // Status 1 means success. Login fields pass through unchanged, while pay's leitingNo and
        // money come out as leitingOrderNum and leitingMoney.
        api.loginCallBack("{\"status\":\"1\",\"userId\":\"u1\",\"userName\":\"n1\",\"token\":\"t1\",\"game\":\"g1\",\"channelNo\":\"c1\"}");
        JSONObject login = message("LT_LOGIN");
        assertEquals("true", login.getString("succ"));
        assertEquals("u1n1t1g1c1", login.getString("userId") + login.getString("userName") + login.getString("token")
                + login.getString("game") + login.getString("channelNo"));
        api.payCallBack("{\"status\":\"1\",\"leitingNo\":\"L9\",\"money\":\"6\"}");
        JSONObject pay = message("LT_PAY");
        assertEquals("L9", pay.getString("leitingOrderNum"));
        assertEquals("6", pay.getString("leitingMoney"));

        // Replies without a status add no line under the engine's log tag, meaning no message was
        // sent.
        int sent = ShadowLog.getLogsForTag("Unity").size();
        api.loginCallBack("{}");
        api.payCallBack("{}");
        api.loginOutCallBack("{}");
        assertEquals(sent, ShadowLog.getLogsForTag("Unity").size());
    }
}
