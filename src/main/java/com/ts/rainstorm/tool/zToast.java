package com.ts.rainstorm.tool;

import android.content.Context;

public class zToast {

	/**
	 * Does nothing. Both context and msg are ignored.
	 */
	public static void toast(Context context,String msg){
	}
}
