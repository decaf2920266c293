/*
 * Turns an HTML string into styled Spanned text through Html.fromHtml.
 */
package com.ts.rainstorm.tool;

import android.text.Html;
import android.text.Spanned;

public class zHtml {

	public static Spanned html(String msg){
    	return Html.fromHtml(msg);
    }
}
