/*
 * A BaseAdapter that binds NewsItem rows to the news_item_yidong_collect layout through a
 * ViewHolder, reading from the list it was constructed with. The fragment updates that list in
 * place with setDatas or addAll and then calls notifyDataSetChanged. When cb_flag is on, each row
 * shows btn_collect: a tap sends the item's id to YanDetailActivity.enshrineRefreshDataTask if a
 * network is present, then calls the fragment's refresh listener. Each row's btn_donghua steps
 * through the item's image links, using the tv_donghua text as a cursor.
 */
package cn.veltelix.xmt.dbwnews.subitem.collect;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.veltelix.xmt.dbwnews.R;
import cn.veltelix.xmt.dbwnews.yanlogin.YanDetailActivity;

import com.ts.rainstorm.server.ZhangZhen_;
import com.ts.rainstorm.server.impl.ZhangZhen_Impl;
import com.ts.rainstorm.tool.zLog;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalBitmap;

import ts.json.java.bean.NewsItem;
import ts.json.java.csdn.DataUtil;

public class NewsItemAdapter_collect extends BaseAdapter {
	/**
	 * When true, getView shows each row's btn_collect; the fragment toggles it with its edit
	 * buttons.
	 */
	private boolean cb_flag = false;
	/**
	 * Must be set before any btn_collect is tapped, because the click handler calls it
	 * unconditionally.
	 */
	private ListViewHelloShuaXin refreshListener;
	private List<NewsItem> mDatas;
	private LayoutInflater mInflater;
	private static ZhangZhen_ apiServer = new ZhangZhen_Impl();
	public FinalBitmap finalBitmap;
	private Context context;

	public interface ListViewHelloShuaXin {
		public void listviewShua(List<NewsItem> mDatas, NewsItem newsItem);
	}

	public void setRefreshListener(ListViewHelloShuaXin listener) {
		this.refreshListener = listener;
	}

	public void setCb_flag(boolean cb_flag) {
		this.cb_flag = cb_flag;
	}

	/**
	 * Appends in place to the shared list; the caller must call notifyDataSetChanged afterwards.
	 */
	public void addAll(List<NewsItem> newsItems) {
		mDatas.addAll(newsItems);
	}

	/**
	 * Clears and refills the existing list in place rather than replacing the field, so the
	 * adapter keeps reading the same list object it was constructed with.
	 */
	public void setDatas(List<NewsItem> newsItems) {
		// 先复制，传入的可能就是本适配器持有的列表
		List<NewsItem> newDatas = new ArrayList<NewsItem>(newsItems);
		mDatas.clear();
		mDatas.addAll(newDatas);
	}

	/**
	 * Keeps the given list by reference, so the caller and the adapter share it until the caller
	 * points its own field at another list.
	 */
	public NewsItemAdapter_collect(Context context, List<NewsItem> datas,
			FinalBitmap finalBitmap) {
		mDatas = datas;
		mInflater = LayoutInflater.from(context);
		this.context = context;
		this.finalBitmap = finalBitmap;
	}

	@Override
	public int getCount() {
		return mDatas.size();
	}

	@Override
	public Object getItem(int position) {
		return mDatas.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is simply the row position.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;

		// A recycled convertView reuses the holder stored in its tag, which avoids repeating the
		// findViewById lookups.
		if (convertView == null) {
			// 收藏列表使用的布局
			convertView = mInflater.inflate(R.layout.news_item_yidong_collect,
					null);
			holder = new ViewHolder();
			holder.mContent = (TextView) convertView
					.findViewById(R.id.id_content);
			holder.mTitle = (TextView) convertView.findViewById(R.id.id_title);
			holder.mDate = (TextView) convertView.findViewById(R.id.id_date);
			holder.mImg = (ImageView) convertView
					.findViewById(R.id.id_newsImg);
			holder.btn_collect = (Button) convertView
					.findViewById(R.id.btn_collect);
			holder.btn_donghua = (Button) convertView
					.findViewById(R.id.btn_donghua);
			holder.tv_type = (TextView) convertView.findViewById(R.id.tv_type);
			holder.tv_donghua = (TextView) convertView
					.findViewById(R.id.tv_donghua);
			convertView.setTag(holder);

		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		NewsItem newsItem = mDatas.get(position);

		holder.mTitle.setText(DataUtil.ToDBC(newsItem.getTitle()));
		holder.mContent.setText(newsItem.getContent());
		// 只显示标题
		holder.mContent.setVisibility(View.GONE);
		holder.mDate.setText(newsItem.getDate());
		// Visibility is set on every bind, because a recycled row may still carry the state from
		// an earlier mode.
		if (cb_flag) {
			holder.btn_collect.setVisibility(View.VISIBLE);
		} else {
			holder.btn_collect.setVisibility(View.GONE);
		}
		// A new listener is attached on each bind, so the captured position always belongs to the
		// row currently shown in a recycled view.
		holder.btn_collect.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				zLog.log(mDatas.get(position).getId() + "---000");
				// A value of -1 is treated as having no network; in that case the item is not
				// sent, but the refresh callback below still runs.
				if (apiServer.getAPNType(context) == -1) {
					Toast.makeText(context, R.string.toast_no_network, 2000)
							.show();
				} else {
					 new YanDetailActivity.enshrineRefreshDataTask(mDatas.get(position).getId(),
					 context).execute(2);
				}
				refreshListener.listviewShua(mDatas, mDatas.get(position));
			}
		});

		// Stored as text so the fragment's item-click handler can read the type back from the row.
		holder.tv_type.setText(newsItem.getXtype() + "");

		// 动画图
		ImageView iv = holder.mImg;
		List<String> ls = newsItem.getListimgLink();
		TextView tv = holder.tv_donghua;

		// Each bind creates a fresh listener over this item's image list and this row's views.
		holder.btn_donghua.setOnClickListener(new NextImageClickListener(ls, iv, tv));
		// 判断是否显示图片
		if (newsItem.getListimgLink().size() != 0) {

			// Only the first image link is loaded on bind; the rows without a link hide the image.
			holder.mImg.setVisibility(View.VISIBLE);
			finalBitmap.display(holder.mImg, newsItem.getListimgLink().get(0));
		} else {

			holder.mImg.setVisibility(View.GONE);
		}
		return convertView;
	}

	private final class ViewHolder {
		TextView mTitle;
		TextView mContent;
		TextView mDate;
		ImageView mImg;
		Button btn_collect;
		Button btn_donghua;
		TextView tv_type;
		TextView tv_donghua;
	}

	/**
	 * 点击切换显示下一张图片
	 */
	public class NextImageClickListener implements View.OnClickListener {
		/**
		 * Overwritten from the text view on every click before it is used.
		 */
		private int index = 1;
		List<String> ls;
		ImageView iv;
		TextView tv;

		public NextImageClickListener(List<String> ls, ImageView iv, TextView tv) {
			this.ls = ls;
			this.iv = iv;
			this.tv = tv;
		}

		@Override
		public void onClick(View v) {
			try {

				// The text holds the index of the next image to show. With three links and the
				// text "1", clicks show link 1, then link 2, then link 0, while the text changes
				// to "2", then "0", then "1". Any exception, such as text that is not a number or
				// an index past the list, is caught and ignored.
				index = Integer.valueOf(tv.getText() + "");

				finalBitmap.display(iv, ls.get(index));

				if (index == ls.size() - 1) {
					tv.setText(0 + "");
				} else {
					tv.setText((++index) + "");
				}
			} catch (Exception e) {

			}

		}

	}

}
