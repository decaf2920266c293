/*
 * Starts the push SDK by initializing PushManager with the application context taken from the
 * constructor's context.
 */
package cn.veltelix.xmt.dbwnews.getui;

import android.content.Context;

import com.igexin.sdk.PushManager;

/**
 * 启动个推服务
 */
public class RunGeTui {

	private Context context;

	public RunGeTui(Context context) {
		this.context = context;
	}

	public void runGeTui() {
		PushManager.getInstance().initialize(context.getApplicationContext());
	}
}
