/*
 * Wraps Toast so a text popup is shown in one call; call it on the UI thread, because Toast needs
 * a Looper.
 */
package cn.veltelix.xmt.dbwnews.serverutils;

import android.content.Context;
import android.widget.Toast;

public class dialogutil {

	// 显示提示，duration 为 Toast.LENGTH_SHORT 或 Toast.LENGTH_LONG
	public static void dbwToast(Context context, String msg, int duration) {
		Toast.makeText(context, msg, duration).show();
	}
}
