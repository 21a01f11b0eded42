/*
 * Tests of PayHelper against a local order server. Creating an order opens its pay page through a
 * view intent, a refused order shows the failure toast, and result codes posted back are stored on
 * the order. The work runs on other threads, so waitFor drives the main looper until the expected
 * effect shows.
 */
package com.obleza.ww.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.obleza.ww.android.Util.PayHelper;
import com.obleza.ww.android.Util.UIHelper;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;

import server.PayOrderServer;

public class PayHelperTest extends GameTest {
    private static PayOrderServer server;

    @Before
    public void startServer() throws Exception {
        // PayHelper reads the setting once, so the stand-in keeps its first port.
        if (server == null) {
            // Port 0 lets the server pick a free port, which then goes into the pay.server
            // property.
            server = new PayOrderServer(0);
            System.setProperty("pay.server", "http://127.0.0.1:" + server.getPort());
        }
        // Each test resets the signing key and the order map and clears the static dialog, so
        // nothing carries over between tests.
        server.signKey = "YOUR_SIGN_KEY";
        server.orders.clear();
        UIHelper.m_pDialog = null;
    }

    private String payAndOpenThePayPage() throws Exception {
        PayHelper.pay(game, PayHelper.CHANNEL_ID_ALIPAY, new HashMap<String, String>());
        Intent[] opened = new Intent[1];
        waitFor(() -> (opened[0] = shadowOf(game).getNextStartedActivity()) != null);
        // The order number comes from the orderno query parameter, then the whole link is checked
        // against the server's pay path.
        String orderNo = opened[0].getData().getQueryParameter("orderno");
        assertEquals("http://127.0.0.1:" + server.getPort() + "/bellpay/pay?orderno=" + orderNo, opened[0].getDataString());
        return orderNo;
    }

    @Test
    public void payCreatesASignedOrderAndOpensItsPayPage() throws Exception {
        String orderNo = payAndOpenThePayPage();
        Map<String, String> order = server.orders.get(orderNo);
        assertEquals("2", order.get("paytype"));
        assertEquals("106", order.get("itemid"));
    }

    @Test
    public void refusedOrderShowsTheFailureToast() throws Exception {
        // A different signing key makes the server refuse the order, so no order is stored.
        server.signKey = "another key";
        PayHelper.pay(game, PayHelper.CHANNEL_ID_ALIPAY, new HashMap<String, String>());
        waitFor(() -> "订单创建失败".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(server.orders.isEmpty());
    }

    @Test
    public void serverNotifyUpdatesTheOrderAndNotifyUnitySendsTheEvent() throws Exception {
        String orderNo = payAndOpenThePayPage();
        PayHelper.serverNotify(game, orderNo, "9000");
        waitFor(() -> "9000".equals(server.orders.get(orderNo).get("returncode")));
        // A value with spaces, '&' and other than ASCII reaches the server whole.
        PayHelper.serverNotify(game, orderNo, "6001 用戶取消 & 重試");
        waitFor(() -> "6001 用戶取消 & 重試".equals(server.orders.get(orderNo).get("returncode")));

        PayHelper.notifyUnity("paid");
        assertEquals("paid", message("pay_result").getString("event"));
    }
}
