/*
 * Feeds search results to a list view, one row per NewsItem, showing the title rendered as HTML,
 * the date, and the xtype as text. The adapter keeps the list it was given rather than a copy, so
 * addAll and setDatas also change the caller's list. Neither method notifies the view, so callers
 * must call notifyDataSetChanged afterwards.
 */
package cn.veltelix.xmt.dbwnews.subitem.search;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.veltelix.xmt.dbwnews.R;

import com.ts.rainstorm.tool.zHtml;

import java.util.ArrayList;
import java.util.List;

import ts.json.java.bean.NewsItem;

/**
 * 搜索结果列表的适配器。标题带有关键字的<font>标记，所以经zHtml显示，不截断。
 */
public class NewsItemAdapter_search extends BaseAdapter
{
	private List<NewsItem> mDatas;
	private LayoutInflater mInflater;

	public NewsItemAdapter_search(Context context, List<NewsItem> datas)
	{
		mDatas = datas;
		mInflater = LayoutInflater.from(context);
	}

	public void addAll(List<NewsItem> mDatas)
	{
		this.mDatas.addAll(mDatas);
	}

	public void setDatas(List<NewsItem> mDatas)
	{
		// 先复制，传入的可能就是本适配器持有的列表
		List<NewsItem> newDatas = new ArrayList<NewsItem>(mDatas);
		this.mDatas.clear();
		this.mDatas.addAll(newDatas);
	}

	@Override
	public int getCount()
	{
		return mDatas.size();
	}

	@Override
	public Object getItem(int position)
	{
		return mDatas.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		// The row position serves as the id, so ids do not stay with an item once setDatas
		// reorders the data.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		ViewHolder holder;
		// A row is inflated only when no recycled view is passed in; the ViewHolder kept in the
		// tag saves repeated findViewById calls.
		if (convertView == null)
		{
			convertView = mInflater.inflate(R.layout.news_item_yidong_search, null);
			holder = new ViewHolder();
			holder.mTitle = (TextView) convertView.findViewById(R.id.id_title);
			holder.mDate = (TextView) convertView.findViewById(R.id.id_date);
			holder.tv_type = (TextView) convertView.findViewById(R.id.tv_type);
			convertView.setTag(holder);
		} else
		{
			holder = (ViewHolder) convertView.getTag();
		}
		NewsItem newsItem = mDatas.get(position);
		holder.mTitle.setText(zHtml.html(newsItem.getTitle()));
		holder.mDate.setText(newsItem.getDate());
		// 点击时按类型跳转
		holder.tv_type.setText(newsItem.getXtype() + "");
		return convertView;
	}

	private final class ViewHolder
	{
		TextView mTitle;
		TextView mDate;
		TextView tv_type;
	}
}
