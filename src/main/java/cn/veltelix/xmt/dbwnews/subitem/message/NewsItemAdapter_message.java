/*
 * Renders NewsItem rows with one of four layouts chosen by getXtype(): text, picture with up to
 * three images, video, and subject. Each getView call first inflates a row and holder for the
 * type, then fills it in a second switch. The id and type are also written into hidden TextViews
 * that MainFragment_message's click listener reads back. Images load through Universal Image
 * Loader. setDatas and addAll change the held list in place, and the caller must call
 * notifyDataSetChanged afterwards.
 */
package cn.veltelix.xmt.dbwnews.subitem.message;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.veltelix.xmt.dbwnews.R;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalBitmap;

import ts.json.java.bean.NewsItem;
import ts.json.java.csdn.DataUtil;

public class NewsItemAdapter_message extends BaseAdapter
{
	// 文字新闻
	private static final int NEW_CHARACTER = 1;
	// 图片新闻
	private static final int NEW_PICTURE = 2;
	// 视频新闻
	private static final int NEW_VIDEO = 3;
	// 专题新闻
	private static final int NEW_SUBJECT = 4;

	
	/**
	 * The list passed to the constructor is held, not copied, so setDatas and addAll change that
	 * caller-owned list object.
	 */
	private List<NewsItem> mDatas;
	private LayoutInflater mInflater;
	private ImageLoader imageLoader;
	private DisplayImageOptions options;
	public FinalBitmap finalBitmap;

	public NewsItemAdapter_message(Context context, List<NewsItem> datas,FinalBitmap finalBitmap) {
		this.finalBitmap = finalBitmap;
		mDatas = datas;
		mInflater = LayoutInflater.from(context);

		// 初始化UniversalImageLoader
		imageLoader = ImageLoader.getInstance();
		// This initialises the process-wide ImageLoader singleton with the default configuration
		// each time an adapter is constructed.
		imageLoader.init(ImageLoaderConfiguration.createDefault(context));
		// The same placeholder drawable is used while loading, for an empty URI and on failure.
		// Images are cached in memory and on disk, and RoundedBitmapDisplayer(0) uses a corner
		// radius of 0.
		options = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.loadingpic)
				.showImageForEmptyUri(R.drawable.loadingpic)
				.showImageOnFail(R.drawable.loadingpic).cacheInMemory()
				.cacheOnDisc().displayer(new RoundedBitmapDisplayer(0)).build();
	}

	/**
	 * Appends to the held list; the caller must notify the list afterwards.
	 */
	public void addAll(List<NewsItem> mDatas)
	{
		this.mDatas.addAll(mDatas);
		
	}
	
	/**
	 * The copy matters when the argument is the held list itself. For example, with 10 items,
	 * clearing first would also empty the source and leave 0 rows; with the copy, the list ends
	 * with the same 10.
	 */
	public void setDatas(List<NewsItem> mDatas)
	{
		// 先复制，传入的可能就是本适配器持有的列表
		List<NewsItem> newDatas = new ArrayList<NewsItem>(mDatas);
		this.mDatas.clear();
		this.mDatas.addAll(newDatas);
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
		// The row position doubles as the item id.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		ViewHolder_Pic holder_pic = null;
		ViewHolder_Video holder_video = null;
		ViewHolder_Subject holder_subject = null;
		// Every call inflates a fresh row for the item's type, whatever convertView holds, so the
		// holder always matches the layout being filled.
		int xType = mDatas.get(position).getXtype();
		switch (xType)
		{
		// 文字新闻
		case NEW_CHARACTER:
			convertView = mInflater.inflate(R.layout.news_item_newlieb,null);
			holder = new ViewHolder();
			holder.mContent = (TextView) convertView.findViewById(R.id.id_content);
			holder.mTitle = (TextView) convertView.findViewById(R.id.id_title);
			holder.mDate = (TextView) convertView.findViewById(R.id.id_date);
			holder.mImg = (ImageView) convertView.findViewById(R.id.id_newsImg);
			
 			holder.tv_type = (TextView) convertView
					.findViewById(R.id.tv_type);
 			
 			holder.id=(TextView) convertView.findViewById(R.id.id);
			convertView.setTag(holder);
			break;
		// 图片新闻
		case NEW_PICTURE:
			convertView = mInflater.inflate(R.layout.news_item_newlieb_pic,null);
			holder_pic = new ViewHolder_Pic();
			holder_pic.mContent = (TextView) convertView.findViewById(R.id.id_content);
			holder_pic.mTitle = (TextView) convertView.findViewById(R.id.id_title);
			holder_pic.mDate = (TextView) convertView.findViewById(R.id.id_date);
			holder_pic.iv_pica = (ImageView) convertView.findViewById(R.id.iv_pica);
			holder_pic.iv_picb = (ImageView) convertView.findViewById(R.id.iv_picb);
			holder_pic.iv_picc = (ImageView) convertView.findViewById(R.id.iv_picc);
 			holder_pic.tv_type = (TextView) convertView
					.findViewById(R.id.tv_type);
 			holder_pic.id=(TextView) convertView
 					.findViewById(R.id.id);
			convertView.setTag(holder_pic);
			break;
		// 视频新闻
		case NEW_VIDEO:
			convertView = mInflater.inflate(R.layout.news_item_newlieb_video,null);
			holder_video = new ViewHolder_Video();
			holder_video.mContent = (TextView) convertView.findViewById(R.id.id_content);
			holder_video.mTitle = (TextView) convertView.findViewById(R.id.id_title);
			holder_video.mDate = (TextView) convertView.findViewById(R.id.id_date);
			holder_video.mImg = (ImageView) convertView.findViewById(R.id.id_newsImg);
			holder_video.tv_type = (TextView) convertView.findViewById(R.id.tv_type);
 			holder_video.id=(TextView) convertView.findViewById(R.id.id);
			convertView.setTag(holder_video);
			break;
		// This case has no break of its own; it runs into default, which only breaks.
		case NEW_SUBJECT:			
			convertView = mInflater.inflate(R.layout.news_item_newlieb_subject,null);
			holder_subject = new ViewHolder_Subject();
			holder_subject.mContent = (TextView) convertView.findViewById(R.id.id_content);
			holder_subject.mTitle = (TextView) convertView.findViewById(R.id.id_title);
			holder_subject.mDate = (TextView) convertView.findViewById(R.id.id_date);
			holder_subject.mImg = (ImageView) convertView.findViewById(R.id.id_newsImg);
			holder_subject.tv_type = (TextView) convertView.findViewById(R.id.tv_type);
 			holder_subject.id=(TextView) convertView.findViewById(R.id.id);
			convertView.setTag(holder_subject);
		
		// For an xType outside 1 to 4, no row is inflated and the second switch does nothing, so
		// the convertView the caller passed is returned unchanged.
		default:
			break;
		}

		switch (xType)
		{	
		// 文字新闻
		case NEW_CHARACTER:
			final NewsItem newsItem = mDatas.get(position);
			
			String strnewsItem = newsItem.getTitle();			
			// Titles longer than 28 characters keep only the first 28; for example, a 40-character
			// title shows characters 0 to 27, which are then passed through DataUtil.ToDBC.
			if (strnewsItem.length() > 28)
			{
				strnewsItem = strnewsItem.substring(0, 28);
			}			
			// The id and the type text ("1" here) go into hidden fields that the fragment's click
			// listener parses.
			holder.id.setText(newsItem.getId());
			holder.mTitle.setText(DataUtil.ToDBC(strnewsItem));
			holder.mContent.setText(newsItem.getContent());
			// The content text is set but the view is hidden, so text rows show only title, date
			// and image.
			holder.mContent.setVisibility(View.GONE);
			holder.mDate.setText(newsItem.getDate());
		 	holder.tv_type.setText(xType+"");
			// 显示图片
		 	
		 	if (newsItem.getListimgLink().size()==0) {
		 		// An item with no image links hides the image view.
		 		holder.mImg.setVisibility(View.GONE);
			}else{
				holder.mImg.setVisibility(View.VISIBLE);
				// Every link is loaded into the same ImageView, and each request replaces the
				// previous one on that view, so the last link ends up shown.
				for (int i = 0; i < newsItem.getListimgLink().size(); i++) {
					imageLoader.displayImage(newsItem.getListimgLink().get(i),holder.mImg, options);
				}
			}
			break;
			
		// 图片新闻
		case NEW_PICTURE:
			final NewsItem newsItem_pic = mDatas.get(position);
			
			
			String strnewsItem_pic = newsItem_pic.getTitle();			
			if (strnewsItem_pic.length() > 28)
			{
				strnewsItem_pic = strnewsItem_pic.substring(0, 28);
			}			
			holder_pic.id.setText(newsItem_pic.getId());
			holder_pic.mTitle.setText(DataUtil.ToDBC(strnewsItem_pic));
			holder_pic.mContent.setText(newsItem_pic.getContent());
			holder_pic.mDate.setText(newsItem_pic.getDate());
			holder_pic.tv_type.setText(xType+"");
			// Links 0, 1 and 2 go to the three image views, and any further links are ignored.
			// With 2 links, iv_picc is neither loaded nor set visible here, so it keeps the
			// visibility from its layout.
			for (int i = 0; i < newsItem_pic.getListimgLink().size(); i++) {
				if (i==0) {
					imageLoader.displayImage(
							newsItem_pic.getListimgLink().get(i),
							holder_pic.iv_pica, options);
					holder_pic.iv_pica.setVisibility(View.VISIBLE);
				}else if (i==1) {
					imageLoader.displayImage(newsItem_pic.getListimgLink().get(i),
							holder_pic.iv_picb, options);
					holder_pic.iv_picb.setVisibility(View.VISIBLE);

				}else if (i==2) {
					imageLoader.displayImage(newsItem_pic.getListimgLink().get(i),
							holder_pic.iv_picc, options);
					holder_pic.iv_picc.setVisibility(View.VISIBLE);
				}
			}

			break;
		
		// 视频新闻
		case NEW_VIDEO:
			final NewsItem newsItem_video = mDatas.get(position);
			holder_video.id.setText(newsItem_video.getId());
			holder_video.mTitle.setText(DataUtil.ToDBC(newsItem_video.getTitle()));
			holder_video.mContent.setVisibility(View.GONE);
			holder_video.mDate.setText(newsItem_video.getDate());
			holder_video.tv_type.setText(xType+"");
			// Video and subject rows show only the first link, and their titles are not cut at 28
			// characters.
			if (newsItem_video.getListimgLink().size() != 0) {
				imageLoader.displayImage(newsItem_video.getListimgLink().get(0), holder_video.mImg, options);
			}
			break;
		// 专题新闻
		case NEW_SUBJECT:
			final NewsItem newsItem_subject = mDatas.get(position);
			holder_subject.id.setText(newsItem_subject.getId());
			holder_subject.mTitle.setText(DataUtil.ToDBC(newsItem_subject.getTitle()));
			holder_subject.mContent.setVisibility(View.GONE);
			holder_subject.mDate.setText(newsItem_subject.getDate());
			holder_subject.tv_type.setText(xType+"");
			if (newsItem_subject.getListimgLink().size() != 0) {
				imageLoader.displayImage(newsItem_subject.getListimgLink().get(0), holder_subject.mImg, options);
			}
			break;

		default:
			break;
		}

		return convertView;
	}

	/**
	 * holder
	 */
	private final class ViewHolder 
	{
		TextView id;
		TextView mTitle;
		TextView mDate;
		/**
		 * 实际显示的类容
		 */
		TextView mContent;
		ImageView mImg;
		
 		TextView tv_type;

	}
	
	/**
	 * This holder keeps three image slots, matching the at most three links that a picture row
	 * displays.
	 */
	private final class ViewHolder_Pic 
	{
		TextView id;
		TextView mTitle;
		TextView mDate;
		/**
		 * 实际显示的类容
		 */
		TextView mContent;
		ImageView iv_pica;
		ImageView iv_picb;
		ImageView iv_picc;
 		TextView tv_type;

	}	
	private final class ViewHolder_Video
	{
		TextView id;
		TextView mTitle;
		TextView mDate;
		/**
		 * 实际显示的类容
		 */
		TextView mContent;
		ImageView mImg;
 		TextView tv_type;

	}

	private final class ViewHolder_Subject 
	{
		TextView id;
		TextView mTitle;
		TextView mDate;
		/**
		 * 实际显示的类容
		 */
		TextView mContent;
		ImageView mImg;
		
		TextView tv_type;

	}
	
}
