/*
 * Creates payment orders on a pay server and opens the returned pay page. pay fills a signed order
 * map and starts a thread running OrderCreateTask, which posts it through HttpUtil.DoPost;
 * OrderCreateCallback then calls doPay on HTTP 200 or shows a failure toast. serverNotify posts an
 * order's return code the same way through OrderUpdateTask. Both tasks show UIHelper's shared wait
 * dialog and their callbacks hide it, so UIHelper.Init must have run first.
 */
package com.obleza.ww.android.Util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.util.Log;

import com.obleza.ww.android.AndroidDirectCall;
import com.obleza.ww.android.R;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;

public class PayHelper {

	/**
	 * Channel codes accepted by pay; 101 is sent to the server as paytype "2" and 102 as paytype
	 * "1".
	 */
	public static final int CHANNEL_ID_ALIPAY = 101;
	public static final int CHANNEL_ID_WEXIN = 102;

	// The pay order server's base address: the system property pay.server, or the given one.
	private static final String PAY_SERVER = System.getProperty("pay.server", "http://10.0.0.3:8080");
	private static final String PAY_ORDER_CREATE = PAY_SERVER + "/bellpay/order/create";
	private static final String PAY_ORDER_UPDATE = PAY_SERVER + "/bellpay/order/update";

	private static final String MSG_TYPEKEY_PAY_RESULT = "pay_result";

	private static final int HTTP_STATUS_OK = 200;


	public static void pay(Activity act, int channelId, HashMap<String, String> requestParams)
	{
		String timesteam = GetDataNow();
		Map<String, String> orderData = new Hashtable<String, String>();
		orderData.put("itemid", "106");
		orderData.put("cid", "1");
		orderData.put("uid", "2");
		orderData.put("zid", "3");
		orderData.put("rid", "4");
		orderData.put("date", timesteam);
		// The sign is an MD5 hash of the timestamp joined to a fixed key string, so it depends
		// only on the date field.
		String signature = Utils.generateHash(timesteam + "YOUR_SIGN_KEY", "MD5");
		orderData.put("sign", signature);
		// Any other channelId matches no case, so no order is posted and no dialog or callback
		// follows.
		switch (channelId)
		{
			case CHANNEL_ID_ALIPAY:
				orderData.put("paytype", "2");
				new Thread(new OrderCreateTask(orderData, act, channelId)).start();
				break;
			case CHANNEL_ID_WEXIN:
				orderData.put("paytype", "1");
				new Thread(new OrderCreateTask(orderData, act, channelId)).start();

				break;
		}
	}

	@SuppressLint("SimpleDateFormat")
    private static String GetDataNow() {
        // Formats the current time as a 14-character year-to-second string, used both as the date
        // field and inside the sign.
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMddhhmmss");
        Date date = new Date(System.currentTimeMillis());
        return format.format(date);
    }

	// The server's reply is the address of the order's pay page, opened for the user.
	public static void doPay(Activity act, int channelId, String charge) {
		Utils.goURL(act, charge);
	}

	// 支付成功监听接口
	public static void serverNotify(Activity ac, String orderNo, String returnCode){
		// 通知服务器
        String timesteam = GetDataNow();
        // Signed the same way as in pay, with orderno and returncode in place of the order fields.
        Map<String, String> orderData = new Hashtable<String, String>();
        orderData.put("orderno", orderNo);
        orderData.put("returncode", returnCode);
        orderData.put("date", timesteam);
        String signature = Utils.generateHash(timesteam + "YOUR_SIGN_KEY", "MD5");
        orderData.put("sign", signature);
		new Thread(new OrderUpdateTask(orderData)).start();

	}

	/**
	 * Sends the event string under the key "event" with message type pay_result through
	 * AndroidDirectCall.
	 */
	public static void notifyUnity(String event)
	{
		Log.w("Pay", "notifyUnity");
		HashMap<String, String> msg = new HashMap<String, String>();
		msg.put("event", event);
		AndroidDirectCall.SendMessageToUnity(MSG_TYPEKEY_PAY_RESULT, msg);
	}

	// Creates the order on the pay server for either channel, answered by OrderCreateCallback.
	static class OrderCreateTask implements Runnable {
		OrderCreateTask(Map<String, String> orderData, Activity activity, int channelId) {
			this.orderData = orderData;
			this.act = activity;
			this.channelId = channelId;
		}

		private final Map<String, String> orderData;
		private final Activity act;
		private final int channelId;

		public void run() {
			// Shown before the blocking post; the callback hides it on success and failure alike,
			// because DoPost reports errors as status -1 rather than throwing.
			UIHelper.ShowWaitDialog();
			try {
				// Copied into a HashMap<String, Object> because DoPost takes Object values.
				HttpUtil.DoPost(PAY_ORDER_CREATE, new HashMap<String, Object>(orderData), new OrderCreateCallback(act, channelId));
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	static class OrderCreateCallback implements HttpUtil.HttpCallback {
		OrderCreateCallback(Activity activity, int channelId) {
			this.ctx = activity;
			this.channelId = channelId;
		}

		private final Activity ctx;
		private final int channelId;

		public void OnHttpResponse(int statusCode, String content) {
			UIHelper.HideWaitDialog();
			// Any other status, including -1 from a failed request, shows the
			// order-creation-failed string resource.
			if(statusCode == HTTP_STATUS_OK) {
				PayHelper.doPay(this.ctx, this.channelId, content);
			}else{
				UIHelper.ShowToast(ctx.getResources().getString(R.string.pay_order_create_failed));
			}
		}
	}

	static class OrderUpdateTask implements Runnable {
		OrderUpdateTask(Map<String, String> orderData) {
			this.orderData = orderData;
		}

		private final Map<String, String> orderData;

		public void run() {
			UIHelper.ShowWaitDialog();
			try {
				HttpUtil.DoPost(PAY_ORDER_UPDATE, new HashMap<String, Object>(orderData), new OrderUpdateCallback());
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Only hides the wait dialog; the update reply's status and content are not acted on.
	 */
	static class OrderUpdateCallback implements HttpUtil.HttpCallback {
		public void OnHttpResponse(int statusCode, String content) {
			UIHelper.HideWaitDialog();
		}
	}
}
