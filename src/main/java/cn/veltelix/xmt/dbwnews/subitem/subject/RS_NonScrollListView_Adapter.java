/*
 * Binds a list of NewsItem objects to list rows in two layouts. getView reads each item's news
 * type and inflates either a text row or a three-image row. It caches that row's child views in a
 * holder stored as the view tag, then reads the holder back in a second switch on the same type to
 * fill in the title, id, type and images. Every image request from every row goes through the one
 * ImageLoader and DisplayImageOptions passed to the constructor.
 */
package cn.veltelix.xmt.dbwnews.subitem.subject;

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

import java.util.List;

import ts.json.java.bean.NewsItem;
import ts.json.java.csdn.DataUtil;

/**
 * Adapter that picks a row layout from each item's news type. Every getView call inflates a new
 * row, so a recycled convertView is never reused.
 */
public class RS_NonScrollListView_Adapter extends BaseAdapter{
	
	 private Context context;
	 /**
	  * The caller's list, held by reference; count, items and rows are read from it at call time.
	  */
	 private List<NewsItem> mDatas;
	 private int layoutResID;
	 private ImageLoader imageLoader; 
	 private DisplayImageOptions options;
	 
	 /**
	  * Compared against NewsItem.getNewsType(). Type 2 gets the three-image row; type 1 and every
	  * other type get the text row.
	  */
	 private final static int NEW_CHARACTER 		= 1;//所有文字
     private final static int NEW_PICTURE 			= 2;//多图
     private final static int NEW_VIDEO             = 3;//视频
   	 public RS_NonScrollListView_Adapter(List<NewsItem> mDatas, Context context, int layoutResID,ImageLoader imageLoader,DisplayImageOptions options) 
   	 {
   	    this.mDatas = mDatas;
        this.context = context;
        this.layoutResID = layoutResID;
        this.imageLoader = imageLoader;
        this.options = options;
   	}

	@Override
	public int getCount() {
		// The row count is the list size; an empty list gives zero rows and getView is not asked
		// for any.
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
		// The id is just the position, so it does not follow an item if the list is reordered.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) 
	{
		// The type read here drives both switches below, and they must send each value to the same
		// case, because the second one casts the tag to the holder class the first one created.
		int xType =  mDatas.get(position).getNewsType();
        LayoutInflater factory = LayoutInflater.from(context);
        switch(xType )
        {
        	case NEW_CHARACTER:
        	default:// 视频、专题等其他类型也用文字行
        	{
        		// With a null parent, the layout attributes on the XML root are not applied to the
        		// inflated row.
        		convertView = factory.inflate(R.layout.subject_character_item, null);
        		ViewHolder holder = new ViewHolder();
        		holder.id_newsImg = (ImageView) convertView.findViewById(R.id.id_newsImg);
        		holder.id_title = (TextView) convertView.findViewById(R.id.id_title);
        		holder.tv_ztID = (TextView) convertView.findViewById(R.id.tv_ztID);
        		holder.tv_ztType = (TextView) convertView.findViewById(R.id.tv_ztType);
        		holder.tv_ztPic = (TextView) convertView.findViewById(R.id.tv_ztPic);
        		// Storing the holder as the tag lets the fill step below reach the child views
        		// without another findViewById.
        		convertView.setTag(holder);
        		break;
        	}
        	case NEW_PICTURE:
        	{
        		convertView = factory.inflate(R.layout.subject_character_item_pic, null);
        		ViewHolderPic holder_pic = new ViewHolderPic();
        		holder_pic.id_newsImga = (ImageView) convertView.findViewById(R.id.id_newsImga);
        		holder_pic.id_newsImgb = (ImageView) convertView.findViewById(R.id.id_newsImgb);
        		holder_pic.id_newsImgc = (ImageView) convertView.findViewById(R.id.id_newsImgc);
        		holder_pic.id_title = (TextView) convertView.findViewById(R.id.id_title);
        		holder_pic.tv_ztID = (TextView) convertView.findViewById(R.id.tv_ztID);
        		holder_pic.tv_ztType = (TextView) convertView.findViewById(R.id.tv_ztType);
        		holder_pic.tv_ztPic = (TextView) convertView.findViewById(R.id.tv_ztPic);
        		convertView.setTag(holder_pic);
        		break;
        	}
        	
        }
        
        // The same item whose type was read above, so the holder chosen there matches the data
        // used here.
        final NewsItem  newsItem = mDatas.get(position);
        switch(xType )
        {
        	case NEW_CHARACTER:
        	default:
        	{
                final ViewHolder holder = (ViewHolder) convertView.getTag();
                String strnewsItem = newsItem.getTitle();
                // Titles longer than 28 characters are cut to their first 28 before ToDBC. A
                // 40-character title shows characters 0 to 27, and a 28-character title is left
                // whole.
                if(strnewsItem.length() > 28)
                	strnewsItem = strnewsItem.substring(0, 28);
                holder.tv_ztID.setText(newsItem.getId());
                holder.id_title.setText(DataUtil.ToDBC(strnewsItem));
                // The raw type number is shown as text, so an item of type 5 falls to the text row
                // and shows "5".
                holder.tv_ztType.setText(String.valueOf(xType));
                // Holds the first image link, or an empty string when the item has none.
                holder.tv_ztPic.setText(newsItem.getListimgLink().size() != 0
                		? String.valueOf(newsItem.getListimgLink().get(0)) : "");
                
                if(newsItem.getListimgLink().size() != 0)
                {
                	holder.id_newsImg.setVisibility(View.VISIBLE);
                	// Every link is sent to the same single image view in turn, so an item with
                	// three links gives that view three requests, the last one for the third link.
                	for (int i = 0 ; i < newsItem.getListimgLink().size() ; i++) 
                	{
                		
                		imageLoader.displayImage(newsItem.getListimgLink().get(i),holder.id_newsImg,options);
                		
                	}
                }
                else
                {
                	holder.id_newsImg.setVisibility(View.GONE);
                }
        		
        		break;
        	}
        	case NEW_PICTURE:
        	{
        		final ViewHolderPic holder_pic = (ViewHolderPic) convertView.getTag();
                String strnewsItem_pic = newsItem.getTitle();
                if(strnewsItem_pic.length() > 28)
                	strnewsItem_pic = strnewsItem_pic.substring(0, 28);
                holder_pic.tv_ztID.setText(newsItem.getId());
                holder_pic.id_title.setText(DataUtil.ToDBC(strnewsItem_pic));
                holder_pic.tv_ztType.setText(String.valueOf(xType));
                // Links are matched by index to images a, b and c, and any link past the third is
                // looped over but ignored. With one link only image a is made visible here, while
                // b and c keep the visibility set in the layout.
                for (int i = 0 ; i < newsItem.getListimgLink().size() ; i++) 
                {
                	if(i == 0)
                	{
                		imageLoader.displayImage(newsItem.getListimgLink().get(i),holder_pic.id_newsImga,options);
                		holder_pic.id_newsImga.setVisibility(View.VISIBLE);
                	}
        		    else if(i == 1)
        		    {
        		    	imageLoader.displayImage(newsItem.getListimgLink().get(i),holder_pic.id_newsImgb,options);
        		    	holder_pic.id_newsImgb.setVisibility(View.VISIBLE);
        		    }
        		    else if(i == 2)
        		    {
        		    	imageLoader.displayImage(newsItem.getListimgLink().get(i),holder_pic.id_newsImgc,options);
        		    	holder_pic.id_newsImgc.setVisibility(View.VISIBLE);
        		    }
        		}
        		
        		
        		break;
        	}
        }
		// Always a row newly inflated in this call.
		return convertView;
	}
	
	/**
	 * Child views of the text row, looked up once for each inflate.
	 */
	private final class ViewHolder  
    {
        private ImageView id_newsImg; 
        private TextView id_title;
        private TextView tv_ztID;
        private TextView tv_ztType;
        private TextView tv_ztPic;
    }
	
	/**
	 * Child views of the three-image row, one field for each picture slot.
	 */
	private final class ViewHolderPic  
    {
        private ImageView id_newsImga;
        private ImageView id_newsImgb;
        private ImageView id_newsImgc;
        private TextView id_title;
        private TextView tv_ztID;
        private TextView tv_ztType;
        private TextView tv_ztPic;
    }

}
