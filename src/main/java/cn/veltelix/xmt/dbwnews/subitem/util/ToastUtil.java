/*
 * Static helper that shows a message by passing the context and text straight to zToast.toast.
 */
package cn.veltelix.xmt.dbwnews.subitem.util;

import android.content.Context;

import com.ts.rainstorm.tool.zToast;

public class ToastUtil {
    public static void toast(Context context, String msg) {
        zToast.toast(context, msg);
    }
}
