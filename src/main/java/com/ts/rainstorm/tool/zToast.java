/*
 * Static toast hook taking a context and a message; its body performs no action.
 */
package com.ts.rainstorm.tool;

import android.content.Context;

public class zToast {

	public static void toast(Context context,String msg){
	}
}
