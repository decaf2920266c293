/*
 * Stand-in for the Getui push SDK (com.igexin.sdk.PushManager), which no registry serves: a plain
 * stand-in for the push service. initialize starts nothing (the app polls its server itself); the
 * push on/off switch is kept in the app's shared preferences "getui_push" (on until turned off).
 */
package com.igexin.sdk;

import android.content.Context;
import android.content.SharedPreferences;

public class PushManager {

	private static final PushManager instance = new PushManager();

	private PushManager() {
	}

	public static PushManager getInstance() {
		return instance;
	}

	public void initialize(Context context) {
	}

	public boolean isPushTurnedOn(Context context) {
		return prefs(context).getBoolean("on", true);
	}

	public void turnOnPush(Context context) {
		prefs(context).edit().putBoolean("on", true).commit();
	}

	public void turnOffPush(Context context) {
		prefs(context).edit().putBoolean("on", false).commit();
	}

	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences("getui_push", Context.MODE_PRIVATE);
	}
}
