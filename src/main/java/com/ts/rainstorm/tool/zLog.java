package com.ts.rainstorm.tool;

public class zLog{

	/**
	 * msg is discarded, so calls produce no output.
	 */
	public static void log(String msg){
	}
}
