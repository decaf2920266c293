/*
 * Helper that, given a Context, opens the ChannelTabF screen and applies a right-to-left slide.
 * The Context must be an Activity, because TiaoShiCS casts it to call overridePendingTransition;
 * any other Context throws ClassCastException.
 */
package cn.veltelix.xmt.dbwnews.channelInfo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import cn.veltelix.xmt.dbwnews.ChannelTabF;
import cn.veltelix.xmt.dbwnews.R;
import cn.veltelix.xmt.dbwnews.config.BaseConfig;
import cn.veltelix.xmt.dbwnews.subitem.subject.SubjectActivity;
import cn.veltelix.xmt.dbwnews.video.VideoDatilActivity;

public class TiaoShiC {
	
	/**
	 * Used both to build the Intent and to start the activity, so it must stay valid while
	 * TiaoShiCS runs.
	 */
	private Context context;
	
	public TiaoShiC(Context context){
		this.context = context;
	}
	
	public void TiaoShiCS(){
		// The transition is applied after startActivity so that it takes effect on this launch.
		fenghuang();
		((Activity) context).overridePendingTransition(R.anim.in_from_right,
				R.anim.out_to_left);
	}
	
	
	private void fenghuang(){
		Intent intent = new Intent();
		intent.setClass(context, ChannelTabF.class);
		context.startActivity(intent);
	}
	
	private void ZhuanTiCeShi() {
		/*
		 * 跳转专题新闻
		 */
		 String id = "550be54249bd951ec8c0f31d"; // 专题id
		Intent intent = new Intent();
		intent.setClass(context, SubjectActivity.class);
		intent.putExtra("id",id);
		// 启动界面
		context.startActivity(intent);
	}
	
	
	private void VideoCeShi() {
		/*
		 * 跳转视频新闻
		 */
		 String id = "55641459a2e5c55be9234f52"; // 视频id
		 String title = "受“草莓致癌”说影响 多地草莓滞销价跌";
			String imgPath = "http://pic.m.newsportal.example/images/middle/aa818898176ad0b04a99d45683d01634a35ab9f4.jpg";
		Intent intent = new Intent();
		intent.setClass(context, VideoDatilActivity.class);
		intent.putExtra("id",id);
		intent.putExtra("name", title);
		intent.putExtra("act", "list");
		intent.putExtra("imgPath", imgPath);
		intent.putExtra("flag", BaseConfig.zxxx);
		// 启动界面
		context.startActivity(intent);
	}

}
