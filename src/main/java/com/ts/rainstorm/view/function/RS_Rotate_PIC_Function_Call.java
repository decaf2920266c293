/*
 * Contract for starting the image carousel, plus the two callbacks a caller provides: dataFunction
 * returns the ads to show, and onClickFunction is told which page was tapped.
 */
package com.ts.rainstorm.view.function;

import android.content.Context;
import android.view.View;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 旋转热点图
 */
public interface RS_Rotate_PIC_Function_Call {

	/**
	 * @param context
	 *            :上下文对象
	 * @param view
	 *            :系统主界面主UI View
	 * @param dataF
	 *            :数据方法接口，须继承
	 * @param onClickF
	 *            :点击方法接口，须继承
	 * @param drawable
	 *            :空白Drawable,可以使用0或R.drawable.XXX(R_PIC_ID)
	 */
	public abstract void RS_call(Context context, View view,
			dataFunction dataF, onClickFunction onClickF, int drawable,
			ImageLoader imageLoader, DisplayImageOptions options);

	public static interface dataFunction {
		List<RS_Rotate_PIC_Function_AdvInfo> dataF();
	}

	public static interface onClickFunction {
		/**
		 * position is the pager page index, and the pager adds a copy page in front, so for a real
		 * page the ad is list.get(position - 1).
		 */
		void onClickF(View view,
				List<RS_Rotate_PIC_Function_AdvInfo> RS_Rotate_PIC_Function_AdvList,
				int position);
	}

}
