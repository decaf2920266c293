/*
 * Static logging hook taking one message; its body does nothing with it.
 */
package com.ts.rainstorm.tool;

public class zLog{

	public static void log(String msg){
	}
}
