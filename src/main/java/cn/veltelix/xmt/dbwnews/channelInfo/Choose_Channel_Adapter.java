/*
 * Feeds a grid of selected channel names from a list the caller owns, inflating
 * channel_choose_item views and writing each name into their text_item view. The adapter reads
 * that list directly, so getCount and getView always show its current contents.
 */
package cn.veltelix.xmt.dbwnews.channelInfo;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.veltelix.xmt.dbwnews.R;

import java.util.ArrayList;

/**
 * 已选频道网格的适配器；用调用方的列表本身，调用方改了列表再 notifyDataSetChanged
 */
public class Choose_Channel_Adapter extends BaseAdapter {

	private LayoutInflater inflater;
	private ArrayList<String> channelList;

	public Choose_Channel_Adapter(Context context, ArrayList<String> channelList) {
		this.inflater = LayoutInflater.from(context);
		this.channelList = channelList;
	}

	@Override
	public int getCount() {
		return channelList.size();
	}

	@Override
	public Object getItem(int position) {
		return channelList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the item id, so an id follows the slot rather than the channel
		// when the list is reordered.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Recycled views skip inflation and only get their text replaced.
		if (convertView == null)
			convertView = inflater.inflate(R.layout.channel_choose_item, parent, false);
		((TextView) convertView.findViewById(R.id.text_item)).setText(channelList.get(position));
		return convertView;
	}
}
