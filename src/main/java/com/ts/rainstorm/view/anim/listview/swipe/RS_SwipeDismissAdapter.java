/*
 * Decorates a BaseAdapter through RS_BaseAdapterDecorator; setListView only forwards the list view
 * to the base class.
 */
package com.ts.rainstorm.view.anim.listview.swipe;

import android.widget.BaseAdapter;
import android.widget.ListView;

public class RS_SwipeDismissAdapter extends RS_BaseAdapterDecorator {

	public RS_SwipeDismissAdapter(BaseAdapter baseAdapter) {
		super(baseAdapter);
	}
	
	@Override
	public void setListView(ListView listView) {
		super.setListView(listView);
	}

}
