/*
 * A LinearLayout that inflates a left-menu header with an avatar and a name, plus one extra
 * TextView appended after the inflated views. The avatar loads from a URL through FinalBitmap,
 * with icon_profile shown while loading, on failure, or when no URL is given. The setters change
 * these views after construction.
 */
package cn.veltelix.xmt.dbwnews.pactivity;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.veltelix.xmt.dbwnews.R;

import com.ts.rainstorm.server.ZhangZhen_;
import com.ts.rainstorm.server.impl.ZhangZhen_Impl;

import net.tsz.afinal.FinalBitmap;

/**
 * 
 * 带有头像的左侧菜单控件
 * 
 *
 */
public class Left_MenuInfo extends LinearLayout {
	private TextView tv_username;
	private TextView tv_dengji;
	private ImageView iv_icon;
	private FinalBitmap fb;
	private ZhangZhen_ httpHelper = new ZhangZhen_Impl();

	public Left_MenuInfo(Context context) {
		super(context);
		initViews(context, null, null);
	}

	public Left_MenuInfo(Context context, String icon, String title) {
		super(context);
		initViews(context, icon, title);

	}

	private void initViews(Context context, String icon, String title) {
		// 填充布局文件
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.left_menu_info, this);
		// The cast means the context must be an Activity, or construction fails with
		// ClassCastException.
		fb = FinalBitmap.create((Activity) context);
		fb.configLoadingImage(R.drawable.icon_profile);
		fb.configLoadfailImage(R.drawable.icon_profile);
		iv_icon = (ImageView) findViewById(R.id.left_headpic);
		tv_username = (TextView) findViewById(R.id.left_nickname);
		// 等级（布局中没有等级控件，加在最后）
		tv_dengji = new TextView(context);
		// Added after inflate, so it becomes the last child of this layout.
		addView(tv_dengji);

		if (icon != null) {
			fb.display(iv_icon, icon);
		} else {
			iv_icon.setImageResource(R.drawable.icon_profile);
		}
		if (title != null) {
			tv_username.setText(title);
		} else {
			// With a null title a fixed default name is shown; the one-argument constructor always
			// takes this path and the default avatar.
			tv_username.setText("示例站用户");
		}
	}

	/**
	 * 设置头像
	 * 
	 * @param icon
	 */
	public void setIcon(int icon) {
		iv_icon.setImageResource(icon);
	}

	/**
	 * 设置标题
	 * 
	 * @param title
	 */
	public void setTitle(String title) {
		tv_username.setText(title);
	}

	/**
	 * 设置登记
	 * 
	 * @param dengji
	 */
	public void setDengJi(String dengji) {
		tv_dengji.setText(dengji);
	}
}
