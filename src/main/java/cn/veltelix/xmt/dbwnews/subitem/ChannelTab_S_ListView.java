/*
 * Stores the context and root view given to the constructor in fields, so that instance methods
 * such as run_s can reach them.
 */
package cn.veltelix.xmt.dbwnews.subitem;

import android.content.Context;
import android.view.View;
import android.widget.Button;

public class ChannelTab_S_ListView {
	private Context s_context;//上下文
	private View s_view;
	private Button button1;

	public ChannelTab_S_ListView(Context context, View view) {
		this.s_context = context;
		this.s_view = view;
	}

	public void run_s() {
	}


}
