/*
 * Maps numbered game events with string parameters onto calls to TDGAAccount, TDGAVirtualCurrency
 * and TDGAItem. Login and register set the shared static account, which the level event then uses,
 * so a level event must come after one of them.
 */
package com.obleza.ww.android.Util;

import com.tendcloud.tenddata.TDGAAccount;
import com.tendcloud.tenddata.TDGAItem;
import com.tendcloud.tenddata.TDGAVirtualCurrency;

import java.util.HashMap;

public class TDGAHelper
{

	/**
	 * Event codes for processEvent; codes 2, 9, 10 and 11 have no case there and are ignored, like
	 * any unknown code.
	 */
	public static final int EVENT_TYPE_LOGIN = 0;
	public static final int EVENT_TYPE_REGISTER = 1;
	public static final int EVENT_TYPE_CHANGE_ACC = 2;
	public static final int EVENT_TYPE_LEVEL = 3;
	public static final int EVENT_TYPE_CHARGE_REQUEST = 4;
	public static final int EVENT_TYPE_CHARGE_SUCCESS = 5;
	public static final int EVENT_TYPE_REWARD = 6;
	public static final int EVENT_TYPE_ITEM_PURCHASE = 7;
	public static final int EVENT_TYPE_ITEM_USE = 8;
	public static final int EVENT_TYPE_MISSION_BEGIN = 9;
	public static final int EVENT_TYPE_MISSION_COMPLETE = 10;
	public static final int EVENT_TYPE_MISSION_FAILED = 11;

	/**
	 * Set by doLogin and doRegister and read by the level event; null until one of them has run.
	 */
	private static TDGAAccount acc;


	public static void processEvent(int eventType, HashMap<String, String> params)
	{
		switch (eventType) {
			case EVENT_TYPE_LOGIN:
				doLogin(params.get("userId"), params.get("username"), params.get("gameserver"));
				break;
			case EVENT_TYPE_REGISTER:
				doRegister(params.get("userId"), params.get("username"));
				break;
			case EVENT_TYPE_LEVEL:
				// Numeric fields arrive as strings; a missing or non-numeric value makes parseInt
				// or parseDouble throw.
				acc.setLevel(Integer.parseInt(params.get("level")));
				break;
			case EVENT_TYPE_CHARGE_REQUEST:
				// Price is parsed as a decimal in the fixed currency "CNY", and amount as an
				// integer count.
				TDGAVirtualCurrency.onChargeRequest(params.get("orderId"), params.get("itemname"), Double.parseDouble(params.get("price")),
					"CNY", Integer.parseInt(params.get("amount")), params.get("paymentType"));
				break;
			case EVENT_TYPE_CHARGE_SUCCESS:
				TDGAVirtualCurrency.onChargeSuccess(params.get("orderId"));
				break;
			case EVENT_TYPE_REWARD:
				TDGAVirtualCurrency.onReward(Double.parseDouble(params.get("amount")), params.get("reason"));
				break;
			case EVENT_TYPE_ITEM_PURCHASE:
				TDGAItem.onPurchase(params.get("itemname"), Integer.parseInt(params.get("amount")), Double.parseDouble(params.get("price")));
				break;
			case EVENT_TYPE_ITEM_USE:
				TDGAItem.onUse(params.get("itemname"), Integer.parseInt(params.get("amount")));
				break;
		}
	}

	private static void doRegister(String userId, String username)
	{
		// The account object for userId replaces any account held earlier.
		acc = TDGAAccount.setAccount(userId);
		acc.setAccountName(username);
		acc.setAccountType(TDGAAccount.AccountType.REGISTERED);
	}

	private static void doLogin(String userId, String username, String gameserver)
	{
		// Like doRegister, but records the game server and leaves the account type unset.
		acc = TDGAAccount.setAccount(userId);
		acc.setAccountName(username);
		acc.setGameServer(gameserver);
	}
}
