/*
 * Static helper that forwards a log string unchanged to zLog.log.
 */
package cn.veltelix.xmt.dbwnews.subitem.util;

import com.ts.rainstorm.tool.zLog;

public class Logger {
	public static void e(String log){
        zLog.log(log);
	}
}
