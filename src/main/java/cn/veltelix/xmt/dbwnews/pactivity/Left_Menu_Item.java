/*
 * One row of Left_Menu: inflates left_item into itself and fills the icon and title from the
 * constructor arguments.
 */
package cn.veltelix.xmt.dbwnews.pactivity;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.veltelix.xmt.dbwnews.R;

/**
 * Left_Menu 的一项：图标加标题
 */
public class Left_Menu_Item extends LinearLayout {

	public Left_Menu_Item(Context context, int icon, String title) {
		super(context);
		// Inflating with this as the root attaches the layout's views to this item, so the
		// findViewById calls below find them.
		LayoutInflater.from(context).inflate(R.layout.left_item, this);
		((ImageView) findViewById(R.id.iv_icon)).setImageResource(icon);
		((TextView) findViewById(R.id.tv_title)).setText(title);
	}
}
