/*
 * Sets up a looping image carousel inside a screen view the caller already has. RS_call stores its
 * arguments and then runs three steps in a fixed order. init looks up the ViewPager and the dot
 * and caption containers and creates a FinalBitmap. fbinit configures that FinalBitmap. longkui
 * asks the data callback once for the ad list and builds the RS_Rotate_PIC_Function_View that
 * fills the pager and its indicators.
 */
package com.ts.rainstorm.view.function;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.ts.rainstorm.R;

import net.tsz.afinal.FinalBitmap;

/**
 * 旋转热点图
 */
public class RS_Rotate_PIC_Function implements RS_Rotate_PIC_Function_Call {

	private LinearLayout dot;
	private LinearLayout tot;
	private ViewPager mPager;
	private Context context;
	private View mainView;
	private RS_Rotate_PIC_Function_View rotateView;
	private RS_Rotate_PIC_Function_Tools tools;
	private dataFunction dataF;
	private onClickFunction onClickF;
	private ImageLoader imageLoader;
	private DisplayImageOptions options;
	// 加载中及加载失败时显示的图片
	private int Rdrawable;
	public FinalBitmap finalBitmap;

	@Override
	public void RS_call(Context context, View view, dataFunction dataF,
			onClickFunction onClickF, int drawable,
			ImageLoader imageLoader, DisplayImageOptions options) {
		this.context = context;
		this.mainView = view;
		this.dataF = dataF;
		this.onClickF = onClickF;
		this.Rdrawable = drawable;
		this.imageLoader = imageLoader;
		this.options = options;
		// init must run first, because fbinit uses the FinalBitmap it creates and longkui uses the
		// views it finds.
		init();
		fbinit();
		longkui();
	}

	private void init() {
		finalBitmap = FinalBitmap.create(context);
		mPager = (ViewPager) mainView.findViewById(R.id.viewPager);
		dot = (LinearLayout) mainView.findViewById(R.id.dot);
		tot = (LinearLayout) mainView.findViewById(R.id.tot);
	}

	private void fbinit() {
		finalBitmap.configLoadingImage(Rdrawable);
		finalBitmap.configLoadfailImage(Rdrawable);
	}

	private void longkui() {
		tools = new RS_Rotate_PIC_Function_Tools();
		rotateView = new RS_Rotate_PIC_Function_View(context, tools.bindList(dataF), mPager,
				dot, tot, finalBitmap, onClickF,imageLoader,options);
		// initViewPager must come before initDot, which makes one dot and caption per page that
		// initViewPager built.
		rotateView.initViewPager();
		rotateView.initDot();
	}

}
