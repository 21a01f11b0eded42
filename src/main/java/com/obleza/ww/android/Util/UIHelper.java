/*
 * Holds one activity, set by Init, and uses it for a single reused wait dialog, debug logging and
 * toasts. Dialog and toast work is posted to that activity's UI thread, so those methods can be
 * called from background threads such as the pay tasks.
 */
package com.obleza.ww.android.Util;

import android.app.Activity;
import android.app.ProgressDialog;
import android.util.Log;
import android.widget.Toast;

public class UIHelper {
	/**
	 * Init must run before any method that shows UI, since all of them go through this activity.
	 */
	private static Activity act;
	public static ProgressDialog m_pDialog;
	private static boolean enableLog = true;
	private static int currentToastLevel = Toast.LENGTH_SHORT;

	public static void Init(Activity act) {
		UIHelper.act = act;
	}

	public static void ShowWaitDialog() {
		act.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Created once on first use; hide keeps the instance so the next show reuses it.
				if (m_pDialog == null) {
					m_pDialog = new ProgressDialog(act);
					m_pDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
					m_pDialog.setMessage("请稍等。。。");
					m_pDialog.setIndeterminate(false);
					m_pDialog.setCancelable(false);
				}
				m_pDialog.show();
			}
		});
	}

	public static void HideWaitDialog() {
		act.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (m_pDialog != null) {
					m_pDialog.hide();
				}
			}
		});
	}

	public static void Log(String tag, String content) {
		Log(tag, content, false);
	}

	public static void Log(String tag, String content, boolean showToast) {
		if(!enableLog) return;
		Log.d(tag, content);
		if(showToast) {
			// Unlike ShowToast, this toast is made on the calling thread.
			Toast.makeText(act, tag +":" + content, Toast.LENGTH_SHORT).show();
		}
	}

	public static void ShowToast(String message) {
		ShowToast(message, Toast.LENGTH_SHORT);
	}

	public static void ShowToast(final String message, int level) {
		// Toast.LENGTH_SHORT is 0 and LENGTH_LONG is 1, so both levels pass this check, and the
		// toast is always shown long.
		if (level >= currentToastLevel) {
			act.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					Toast.makeText(act, message, Toast.LENGTH_LONG).show();
				}
			});
		}
	}
}
