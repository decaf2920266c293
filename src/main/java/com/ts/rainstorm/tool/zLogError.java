/*
 * Writes one message to Android's error log under tag Error, prefixed with RS异常.
 */
package com.ts.rainstorm.tool;

import android.util.Log;

public class zLogError {

	public static void log(String msg){
		Log.e("Error","RS异常:"+msg);
	}
}
