/*
 * Abstract base for a login and payment channel; subclasses implement the four operations, and Log
 * writes messages under the TAG that the subclass sets.
 */
package com.obleza.ww.android.capi;

import android.app.Activity;

import com.obleza.ww.android.Util.UIHelper;

public abstract class ChannelAPI {

	public String TAG="ChannelAPI";
	public void Log( String str) {
		UIHelper.Log(TAG,str);
	}

	public abstract boolean InitAPI(Activity a);
	public abstract void DoLogin();
	public abstract void DoPay(String[] arg);
	public abstract void DoLogout();

}
