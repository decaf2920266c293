package cn.veltelix.xmt.dbwnews.subitem.util;

import com.ts.rainstorm.tool.zLog;

public class Logger {
	/**
	 * Passes the message unchanged to zLog.log; nothing else happens here.
	 */
	public static void e(String log){
        zLog.log(log);
	}
}
