/*
 * Backs a news list, turning each NewsItem into a row view whose layout is chosen by the item's
 * xtype code. Text items use a single-image row or, with three or more image links, a three-image
 * row; picture, video and subject items each have their own row, and code 100 gets a carousel row.
 * getView runs two switches on the same xtype: the first inflates the row and finds its views, the
 * second fills them from the item. Carousel clicks go to the goDetaiAndImg methods, which check
 * the network through ZhangZhenServer and then open a detail Activity. The item list, the
 * ImageLoader singleton and the display options are shared by all rows.
 */
package cn.veltelix.xmt.dbwnews.subitem.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.veltelix.xmt.dbwnews.R;
import cn.veltelix.xmt.dbwnews.config.BaseConfig;
import cn.veltelix.xmt.dbwnews.picnews.PicNewsActivity;
import cn.veltelix.xmt.dbwnews.server.ZhangZhenServer;
import cn.veltelix.xmt.dbwnews.server.impl.ZhangZhenServerImpl;
import cn.veltelix.xmt.dbwnews.subitem.subject.SubjectActivity;
import cn.veltelix.xmt.dbwnews.yanlogin.YanDetailActivity;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.ts.rainstorm.tool.zToast;
import com.ts.rainstorm.view.function.RS_Rotate_PIC_Function;
import com.ts.rainstorm.view.function.RS_Rotate_PIC_Function_AdvInfo;
import com.ts.rainstorm.view.function.RS_Rotate_PIC_Function_Call;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalBitmap;

import ts.json.java.bean.NewsItem;
import ts.json.java.csdn.DataUtil;

public class NewsItemAdapter extends BaseAdapter {

	/**
	 * 网络判断
	 */
	private ZhangZhenServer zzs = new ZhangZhenServerImpl();

	/**
	 * Row type codes, compared with NewsItem.getXtype() in getView and in the carousel click
	 * callback; 100 marks a row that holds a nested carousel list instead of a single article.
	 */
	private static final int NEW_CHARACTER = 1;
	private static final int NEW_PICTURE = 2;
	private static final int NEW_VIDEO = 3;
	private static final int NEW_SUBJECT = 4;
	private static final int NEW_lunhuan = 100;
	
	private Context context;
	/**
	 * This is the caller's list object itself, so addAll and setDatas change the caller's list as
	 * well.
	 */
	private List<NewsItem> mDatas;
	private LayoutInflater mInflater;
	
	public FinalBitmap finalBitmap;
	// ImageLoader
	private ImageLoader imageLoader;
	private DisplayImageOptions options;

	public NewsItemAdapter(Context context, List<NewsItem> datas, FinalBitmap finalBitmap) {
		this.finalBitmap = finalBitmap;
		this.context = context;
		mDatas = datas;
		mInflater = LayoutInflater.from(context);
		imageLoader = ImageLoader.getInstance();
		// ImageLoader is a process-wide singleton, so this configuration applies to every user of
		// ImageLoader.getInstance().
		imageLoader.init(ImageLoaderConfiguration.createDefault(context));
		// Every image request in this adapter and in the carousel uses these options, with
		// loadingpic as the stub, empty-URI and failure image and caching in memory and on disk.
		options = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.loadingpic)
				// 设置图片下载期间显
				.showImageForEmptyUri(R.drawable.loadingpic)
				// 设置图片Uri为空或是错误的时候显示的图片
				.showImageOnFail(R.drawable.loadingpic).cacheInMemory()
				.cacheOnDisc()// 设置下载的图片是否缓存在SD卡中
				.displayer(new RoundedBitmapDisplayer(0))
				.build(); // 构建完成
	}

	/**
	 * Only appends; the ListView sees the new rows after notifyDataSetChanged() is called on the
	 * adapter.
	 */
	public void addAll(List<NewsItem> datas) {
		mDatas.addAll(datas);
	}

	public void setDatas(List<NewsItem> datas) {
		// 先复制，传入的可能就是本适配器持有的列表
		List<NewsItem> newDatas = new ArrayList<NewsItem>(datas);
		// Clearing before copying back from newDatas keeps the list object, so any reference the
		// caller holds to it stays in step.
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
		// The id is the row position, not NewsItem.getId(), so it changes whenever items are
		// inserted or removed above a row.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// Only the holder that matches xType is set by the first switch, and the second switch
		// picks the same branch, so the other holders stay null.
		ViewHolder holder = null;
		ViewHolder_Pic holder_pic = null;
		ViewHolder_Video holder_video = null;
		ViewHolder_Subject holder_subject = null;
		// An xtype outside 1 to 4 and 100 matches no case in either switch, and the convertView
		// passed in is returned as it is.
		int xType = mDatas.get(position).getXtype();
		// Each branch inflates a new row on every call and never reuses the recycled convertView.
		switch (xType) {
		case NEW_CHARACTER:
			// Picks the text layout by image count. With 2 links, for example, the row uses
			// wenzi_m with one image; with 3 or more it falls through to the three-image layout
			// below.
			if (mDatas.get(position).getListimgLink().size() < 3) {
				convertView = mInflater.inflate(R.layout.wenzi_m, null);
				holder = new ViewHolder();
				holder.mContent = (TextView) convertView
						.findViewById(R.id.id_content);
				holder.mTitle = (TextView) convertView
						.findViewById(R.id.id_title);
				holder.mDate = (TextView) convertView.findViewById(R.id.id_date);
				holder.mImg = (ImageView) convertView
						.findViewById(R.id.id_newsImg);
				holder.tv_type = (TextView) convertView
						.findViewById(R.id.tv_type);
				holder.id = (TextView) convertView
						.findViewById(R.id.id);
				holder.tv_imgurl = (TextView) convertView
						.findViewById(R.id.tv_imgurl);
				convertView.setTag(holder);
				break;
			}
			// Reached only for text items with three or more image links.
			convertView = mInflater.inflate(R.layout.news_item_newlieb_pic,
					null);
			holder_pic = new ViewHolder_Pic();
			holder_pic.mContent = (TextView) convertView
					.findViewById(R.id.id_content);
			holder_pic.mTitle = (TextView) convertView
					.findViewById(R.id.id_title);
			holder_pic.mDate = (TextView) convertView.findViewById(R.id.id_date);
			holder_pic.iv_pica = (ImageView) convertView
					.findViewById(R.id.iv_pica);
			holder_pic.iv_picb = (ImageView) convertView
					.findViewById(R.id.iv_picb);
			holder_pic.iv_picc = (ImageView) convertView
					.findViewById(R.id.iv_picc);
			holder_pic.tv_type = (TextView) convertView.findViewById(R.id.tv_type);
			holder_pic.id = (TextView) convertView
					.findViewById(R.id.id);
			holder_pic.tv_imgurl = (TextView) convertView
					.findViewById(R.id.tv_imgurl);
			break;
		case NEW_PICTURE:
			convertView = mInflater.inflate(R.layout.news_item_newlieb, null);
			holder = new ViewHolder();
			holder.mContent = (TextView) convertView
					.findViewById(R.id.id_content);
			holder.mTitle = (TextView) convertView
					.findViewById(R.id.id_title);
			holder.mDate = (TextView) convertView.findViewById(R.id.id_date);
			holder.mImg = (ImageView) convertView.findViewById(R.id.id_newsImg);
			holder.tv_type = (TextView) convertView.findViewById(R.id.tv_type);
			holder.id = (TextView) convertView
					.findViewById(R.id.id);
			holder.tv_imgurl = (TextView) convertView
					.findViewById(R.id.tv_imgurl);
			convertView.setTag(holder);
			break;
		case NEW_VIDEO:
			convertView = mInflater.inflate(R.layout.news_item_newlieb_video,
					null);
			holder_video = new ViewHolder_Video();
			holder_video.mContent = (TextView) convertView
					.findViewById(R.id.id_content);
			holder_video.mTitle = (TextView) convertView
					.findViewById(R.id.id_title);
			holder_video.mDate = (TextView) convertView
					.findViewById(R.id.id_date);
			holder_video.mImg = (ImageView) convertView
					.findViewById(R.id.id_newsImg);
			holder_video.tv_type = (TextView) convertView
					.findViewById(R.id.tv_type);
			holder_video.id = (TextView) convertView
					.findViewById(R.id.id);
			holder_video.tv_imgurl = (TextView) convertView
					.findViewById(R.id.tv_imgurl);
			convertView.setTag(holder_video);
			break;
		case NEW_SUBJECT:
			convertView = mInflater.inflate(R.layout.news_item_newlieb_subject,
					null);
			holder_subject = new ViewHolder_Subject();
			holder_subject.mContent = (TextView) convertView
					.findViewById(R.id.id_content);
			holder_subject.mTitle = (TextView) convertView
					.findViewById(R.id.id_title);
			holder_subject.mDate = (TextView) convertView
					.findViewById(R.id.id_date);
			holder_subject.mImg = (ImageView) convertView
					.findViewById(R.id.id_newsImg);
			holder_subject.tv_type = (TextView) convertView
					.findViewById(R.id.tv_type);
			holder_subject.id = (TextView) convertView
					.findViewById(R.id.id);
			holder_subject.tv_imgurl = (TextView) convertView
					.findViewById(R.id.tv_imgurl);
			convertView.setTag(holder_subject);
			break;
		
		case NEW_lunhuan:
			/*
			 * 处理轮换
			 */
			convertView = mInflater
					.inflate(R.layout.lunhuan_m, null);
			// The carousel row gets a fixed height from the d_rotate_pic_function dimension and
			// the full list width. AbsListView.LayoutParams is used because the row is a child of
			// the list.
			AbsListView.LayoutParams lp = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
					context.getResources().getDimensionPixelSize(R.dimen.d_rotate_pic_function));
			convertView.setLayoutParams(lp);
			break;

		}
		switch (xType) {
		case NEW_CHARACTER:
			// Same test as in the first switch, so holder here is the one created for wenzi_m.
			if (mDatas.get(position).getListimgLink().size() < 3) {
				final NewsItem newsItem = mDatas.get(position);
				
				String strnewsItem = newsItem.getTitle();
				// Titles keep at most their first 28 characters. A 40-character title keeps
				// characters 0 to 27 before DataUtil.ToDBC is applied.
				if (strnewsItem.length() >28) {
					strnewsItem = strnewsItem.substring(0, 28);
				}
				// id, tv_type and tv_imgurl carry the item id, its xtype as text and its first
				// image link in the row's own views.
				holder.id.setText(newsItem.getId());
				holder.mTitle.setText(DataUtil.ToDBC(strnewsItem));
				holder.mContent.setText(newsItem.getContent());
				
				// Content is set and then hidden for text rows; video rows do the same, while
				// picture and three-image rows leave it visible.
				holder.mContent.setVisibility(View.GONE);
				holder.mDate.setText(newsItem.getDate());
				holder.tv_type.setText(xType + "");
				if (newsItem.getListimgLink().size() != 0) {
					holder.tv_imgurl.setText(newsItem.getListimgLink().get(0));
					holder.mImg.setVisibility(View.VISIBLE);
					// Every link is requested in turn into the same single mImg view.
					for (int i = 0; i < newsItem.getListimgLink().size(); i++) {
						imageLoader.displayImage(
								newsItem.getListimgLink().get(i), holder.mImg,
								options);
					}
				} else {
					holder.mImg.setVisibility(View.GONE);
				}

				break;
			}
			final NewsItem newsItem_pic = mDatas.get(position);
			String strnewsItem_pic = newsItem_pic.getTitle();
			if (strnewsItem_pic.length() >28) {
				strnewsItem_pic = strnewsItem_pic.substring(0, 28);
			}
			holder_pic.id.setText(newsItem_pic.getId());
			holder_pic.mTitle.setText(DataUtil.ToDBC(strnewsItem_pic));
			holder_pic.mContent.setText(newsItem_pic.getContent());
			holder_pic.mDate.setText(newsItem_pic.getDate());
			holder_pic.tv_type.setText(xType + "");
			// get(0) cannot fail here, because this branch runs only when the item has at least
			// three links.
			holder_pic.tv_imgurl.setText(newsItem_pic.getListimgLink().get(0));
			// Links 0, 1 and 2 go to iv_pica, iv_picb and iv_picc in that order and each is made
			// visible. Any link after the third is not shown.
			for (int i = 0; i < newsItem_pic.getListimgLink().size(); i++) {
				if (i == 0) {
					imageLoader.displayImage(newsItem_pic.getListimgLink()
							.get(i), holder_pic.iv_pica, options);
					holder_pic.iv_pica.setVisibility(View.VISIBLE);
				} else if (i == 1) {
					imageLoader.displayImage(newsItem_pic.getListimgLink()
							.get(i), holder_pic.iv_picb, options);
					holder_pic.iv_picb.setVisibility(View.VISIBLE);
				} else if (i == 2) {
					imageLoader.displayImage(newsItem_pic.getListimgLink()
							.get(i), holder_pic.iv_picc, options);
					holder_pic.iv_picc.setVisibility(View.VISIBLE);
				}
			}

			break;
		case NEW_PICTURE:
			final NewsItem newsItem_picture = mDatas.get(position);
			String strnewsItem_picture = newsItem_picture.getTitle();
			if (strnewsItem_picture.length() >28) {
				strnewsItem_picture = strnewsItem_picture.substring(0, 28);
			}
			holder.id.setText(newsItem_picture.getId());
			holder.mTitle.setText(DataUtil.ToDBC(strnewsItem_picture));
			holder.mContent.setText(newsItem_picture.getContent());
			holder.mDate.setText(newsItem_picture.getDate());
			holder.tv_type.setText(xType + "");
			if (newsItem_picture.getListimgLink().size() != 0) {
				holder.tv_imgurl.setText(newsItem_picture.getListimgLink().get(0));
				holder.mImg.setVisibility(View.VISIBLE);
				for (int i = 0; i < newsItem_picture.getListimgLink().size(); i++) {
					imageLoader.displayImage(
							newsItem_picture.getListimgLink().get(i),
							holder.mImg, options);
				}
			} else {
				holder.mImg.setVisibility(View.GONE);
			}

			break;
		case NEW_VIDEO:

			final NewsItem newsItem_video = mDatas.get(position);
			String strnewsItem_video = newsItem_video.getTitle();
			if (strnewsItem_video.length() >28) {
				strnewsItem_video = strnewsItem_video.substring(0, 28);
			}
			holder_video.id.setText(newsItem_video.getId());
			holder_video.mTitle.setText(DataUtil.ToDBC(strnewsItem_video));
			holder_video.mContent.setText(newsItem_video.getContent());
			
			holder_video.mContent.setVisibility(View.GONE);
			holder_video.mDate.setText(newsItem_video.getDate());
			holder_video.tv_type.setText(xType + "");
			if (newsItem_video.getListimgLink().size() != 0) {
				holder_video.tv_imgurl.setText(newsItem_video.getListimgLink().get(
						0));
				holder_video.mImg.setVisibility(View.VISIBLE);
				for (int i = 0; i < newsItem_video.getListimgLink().size(); i++) {
					imageLoader.displayImage(newsItem_video.getListimgLink()
							.get(i), holder_video.mImg, options);
				}
			} else {
				holder_video.mImg.setVisibility(View.GONE);
			}

			break;
		case NEW_SUBJECT:
			final NewsItem newsItem_subject = mDatas.get(position);
			holder_subject.id.setText(newsItem_subject.getId());
			// Unlike the other rows, the subject title is passed to ToDBC at full length, without
			// the 28-character cut.
			holder_subject.mTitle.setText(DataUtil.ToDBC(newsItem_subject.getTitle()));
			holder_subject.mContent.setVisibility(View.GONE);
			holder_subject.mDate.setText(newsItem_subject.getDate());
			holder_subject.tv_type.setText(xType + "");
			// With no links, mImg keeps whatever visibility the layout gives it.
			if (newsItem_subject.getListimgLink().size() != 0) {
				holder_subject.tv_imgurl.setText(newsItem_subject.getListimgLink().get(0));
				imageLoader.displayImage(newsItem_subject.getListimgLink().get(0),
						holder_subject.mImg, options);
			}
			break;
		case NEW_lunhuan:
			// Carousel entries come from the item's nested list. It is declared final because both
			// callbacks below read it later, when the carousel asks for data or reports a click.
			final List<NewsItem> pic_Function = mDatas.get(position).getZtl_NewsItem();
			
			View in_subject_rotate = convertView.findViewById(R.id.in_subject_rotate);
			
			// A new carousel controller is created on each getView call for this row, bound to the
			// hahaaaaa view inside in_subject_rotate.
			RS_Rotate_PIC_Function_Call rotatePicFunction = new RS_Rotate_PIC_Function();
			
			View v = in_subject_rotate.findViewById(R.id.hahaaaaa);
			
			// RS_call receives a data callback, a click callback, the loadingpic placeholder and
			// this adapter's shared imageLoader and options.
			rotatePicFunction.RS_call(context, v, new RS_Rotate_PIC_Function_Call.dataFunction() {
				
				@Override
				public List<RS_Rotate_PIC_Function_AdvInfo> dataF() {
					List<RS_Rotate_PIC_Function_AdvInfo> list = new ArrayList<RS_Rotate_PIC_Function_AdvInfo>();
					
					for (int i = 0; i < pic_Function.size(); i++) {
						NewsItem pn = pic_Function.get(i);
						// Each nested NewsItem becomes one slide, using its single imgLink rather
						// than the listimgLink list.
						RS_Rotate_PIC_Function_AdvInfo advInfo = new RS_Rotate_PIC_Function_AdvInfo();
						advInfo.setImagesrc(pn.getImgLink());
						String tit = pn.getTitle();
						// Titles under 19 characters get a trailing newline. A 10-character title
						// becomes 11 characters with a line break at the end.
						if (tit.length() < 19) {
							tit += "\n";
						}
						advInfo.setTitle(tit);
						list.add(advInfo);
					}
					
					return list;
				}
			}, new RS_Rotate_PIC_Function_Call.onClickFunction() {
				
				@Override
				public void onClickF(View v, List<RS_Rotate_PIC_Function_AdvInfo> list, int position) {

					// The click position is read as 1-based, so position 1 opens
					// pic_Function.get(0).
					NewsItem pnOn = pic_Function.get(position - 1);
					int type = pnOn.getXtype();
					
					// A video entry, or any type not listed, starts no activity and only shows the
					// toast below.
					switch (type) {
					case NEW_VIDEO:
						
						break;
					case NEW_CHARACTER:
						goDetaiAndImg(pnOn.getId(), pnOn.getImgLink(), pnOn.getTitle());	
						break;
					case NEW_PICTURE:
						goDetaiAndImg_pic(pnOn.getId(), pnOn.getImgLink(), pnOn.getTitle());
						break;
					case NEW_SUBJECT:
						goDetaiAndImg_subject(pnOn.getId(), pnOn.getImgLink(), pnOn.getTitle());
						break;
					}
					
					// Shows the clicked item's id as a toast after every click, whatever its type.
					zToast.toast(context, pnOn.getId());
				}
			}, R.drawable.loadingpic, imageLoader, options);
			
			break;
		}
		return convertView;
	}

	/**
	 * Holds the views of a single-image row, either a wenzi_m text row or a picture row; set as
	 * the row's tag.
	 */
	private final class ViewHolder {
		TextView mTitle;
		TextView mDate;
		TextView mContent;
		ImageView mImg;
		TextView tv_type;
		TextView id;
		TextView tv_imgurl;
	}

	/**
	 * Holds the views of the three-image text row, one ImageView for each of the first three
	 * links.
	 */
	private final class ViewHolder_Pic {
		TextView mTitle;
		TextView mDate;
		TextView mContent;
		ImageView iv_pica;
		ImageView iv_picb;
		ImageView iv_picc;
		TextView id;
		TextView tv_type;
		TextView tv_imgurl;
	}

	/**
	 * Holds the views of a video row; its content view is hidden in getView.
	 */
	private final class ViewHolder_Video {
		TextView mTitle;
		TextView mDate;
		TextView mContent;
		ImageView mImg;
		TextView tv_type;
		TextView id;
		TextView tv_imgurl;
	}

	/**
	 * Holds the views of a subject row; its title is not shortened.
	 */
	private final class ViewHolder_Subject {
		TextView mTitle;
		TextView mDate;
		TextView mContent;
		ImageView mImg;
		TextView tv_type;
		TextView id;
		TextView tv_imgurl;
	}

	/**
	 * Opens YanDetailActivity with the id, title as name, act "list", imgPath and BaseConfig.zxxx
	 * as flag. The cast to Activity for the slide-in animation needs context to be an Activity, or
	 * a ClassCastException is thrown.
	 */
	public void goDetaiAndImg(String id, String imgPath, String title) {
		// A getAPNType result of -1 is treated as no network, and the else branch then shows
		// toast_no_network instead of navigating.
		if (zzs.getAPNType(context) != -1) {
			Intent intent = new Intent();
			intent.setClass(context, YanDetailActivity.class);
			intent.putExtra("id", id);
			intent.putExtra("name", title);
			intent.putExtra("act", "list");
			intent.putExtra("imgPath", imgPath);
			intent.putExtra("flag", BaseConfig.zxxx);
			context.startActivity(intent);
			((Activity) context).overridePendingTransition(R.anim.in_from_right,
					R.anim.out_to_left);
		} else {
			Toast.makeText(context, R.string.toast_no_network, 200).show();
		}

	}

	/**
	 * SubjectActivity receives only the id extra, and the same network check and slide animation
	 * apply.
	 */
	public void goDetaiAndImg_subject(String id, String imgPath, String title) {
		if (zzs.getAPNType(context) != -1) {
			Intent intent = new Intent();
			intent.setClass(context, SubjectActivity.class);
			intent.putExtra("id", id);
			context.startActivity(intent);
			((Activity) context).overridePendingTransition(R.anim.in_from_right,
					R.anim.out_to_left);
		} else {
			Toast.makeText(context, R.string.toast_no_network, 200).show();
		}
	}

	public void goDetaiAndImg_pic(String id, String imgPath, String title) {

		if (zzs.getAPNType(context) != -1) {
			// PicNewsActivity gets the id and a page value of 1 in a Bundle attached through
			// putExtras.
			Intent intent = new Intent(context, PicNewsActivity.class);
			Bundle bundle = new Bundle();
			bundle.putString("id", id);
			bundle.putInt("page", 1);
			intent.putExtras(bundle);
			context.startActivity(intent);
			((Activity) context).overridePendingTransition(R.anim.in_from_right,
					R.anim.out_to_left);
		} else {
			Toast.makeText(context, R.string.toast_no_network, 200).show();
		}

	}
}
