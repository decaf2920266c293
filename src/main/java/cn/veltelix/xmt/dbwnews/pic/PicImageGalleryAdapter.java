/*
 * Supplies a Gallery with one PicMyImageView per NewsItem, showing the bitmap at the same index of
 * a parallel bitmap list, or a cached placeholder when that slot is null. getItem, getItemId and
 * getView each store the queried position in ownposition, which PicMyGallery reads while
 * scrolling. getHttpBitmap is a separate blocking download helper that returns null when anything
 * fails.
 */
package cn.veltelix.xmt.dbwnews.pic;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

import net.tsz.afinal.FinalBitmap;

import ts.json.java.bean.NewsItem;

public class PicImageGalleryAdapter extends BaseAdapter {
	private List<NewsItem> photoList;
	private PicAsyncBitmapLoader asyncBitmapLoader;
	private Context context;
	public Bitmap currentBitmap;
	/**
	 * Indexed in parallel with photoList: getView reads bmp.get(position), so this list must be at
	 * least as long as photoList.
	 */
	public List<Bitmap> bmp;
	public FinalBitmap fb;
	private int mGalleryItemBackground;
	private PicMyImageView view;
	private String path;
	private int ownposition;
	
	
	public int getOwnposition() {
		return ownposition;
	}

	public void setOwnposition(int ownposition) {
		this.ownposition = ownposition;
	}

	public PicImageGalleryAdapter(List<NewsItem> photoList, List<Bitmap> bmp,Context context, FinalBitmap finalBitmap){
		this.photoList= photoList;
		this.bmp = bmp;
		this.fb = finalBitmap;
		// The cast means any Context other than a PicNewsDatilActivity throws ClassCastException
		// here.
		this.context=(PicNewsDatilActivity)context;
	}

	/**
	 * Only photoList grows, so bmp needs a matching slot before getView reaches the new index.
	 */
	public void addImage(NewsItem imageUrl) {
		photoList.add(imageUrl);
	}

	@Override
	public int getCount() {
		return photoList.size();
	}

	@Override
	public Object getItem(int position) {
		// Every adapter query records its position here; PicMyGallery pages by its selected item,
		// since the last query may be a neighbour's.
		ownposition = position;
		return photoList.get(position);
	}
	
	@Override
	public long getItemId(int position) {
		ownposition = position;
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ownposition = position;
		currentBitmap = bmp.get(position);
		// A null slot shows the "background_non_load" entry from PicNewsDatilActivity.imagesCache;
		// if that entry is missing too, the getWidth call below fails.
		if(currentBitmap == null){
			currentBitmap=PicNewsDatilActivity.imagesCache.get("background_non_load");
		}
		if (convertView == null) {
			// The bitmap's size only reaches freshly created views; a recycled convertView just
			// gets the new bitmap.
			view = new PicMyImageView(context,currentBitmap.getWidth(),currentBitmap.getHeight());
				} else {
					view = (PicMyImageView) convertView;
				}

		//视图改变图片
		 	view.setImageBitmap(currentBitmap);
		// 设置布局
		view.setLayoutParams(new Gallery.LayoutParams(Gallery.LayoutParams.MATCH_PARENT, Gallery.LayoutParams.MATCH_PARENT));
		
		// Cleared after use, so the public field holds a bitmap only while getView runs.
		currentBitmap = null;
		return view;
	}


	/**
	 * 从网络地址下载图片，失败时返回 null
	 * @param url
	 */
	public Bitmap getHttpBitmap(String url) {
            URL myFileURL;  
            Bitmap bitmap = null;  
            try {  
               myFileURL = new URL(url);  
                HttpURLConnection conn = (HttpURLConnection) myFileURL.openConnection();
                // Only the connect wait is capped, at 6000 ms; no read timeout is set.
                conn.setConnectTimeout(6000);//设置超时时间    
                conn.setDoInput(true);     
                conn.setUseCaches(false);//不缓存    
                InputStream is = conn.getInputStream();    
                bitmap = BitmapFactory.decodeStream(is);
                is.close();
            } catch (Exception e) {  
                e.printStackTrace();  
            }
		return bitmap;  	    
     }  
}
