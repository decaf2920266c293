/*
 * Creates a Context for another installed package, named by the caller, so that package's
 * resources can be used as the app's skin.
 */
package com.ts.rainstorm.skin;

import android.content.Context;
import android.content.pm.PackageManager;

import com.ts.rainstorm.tool.zLogError;

/**
 * 皮肤转换类
 *
 */
public class RS_Skin {

	public RS_Skin() {

	}

	/**
	 * 皮肤转换类
	 * 
	 * @param context
	 *            :载入换肤包的主SDK Context
	 * @param packages
	 *            :皮肤包名
	 * @return 可供getResources()返回的上下文.
	 */
	public Context Skin(Context context,String packages) {
		Context rs_context = null;
		try {
			rs_context = context.createPackageContext(packages,
					Context.CONTEXT_IGNORE_SECURITY);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			zLogError.log("皮肤转换类【com.ts.rainstorm.skin.RS_Skin】{"+e.getMessage()+"}");
		}
		// Stays null when no package has that name, after the error is logged; callers must check
		// before calling getResources().
		return rs_context;
	}

}
