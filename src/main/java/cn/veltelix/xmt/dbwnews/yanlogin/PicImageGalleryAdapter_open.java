/*
 * Supplies gallery cells that show prebuilt bitmaps, indexed in step with a list of NewsItem.
 * getCount comes from photoList while getView reads bmp at the same index, so the two lists must
 * stay the same length. A null bitmap falls back to a cached placeholder from
 * PicNewsDatilActivity. getItem, getItemId and getView each overwrite ownposition with the
 * position asked for. getHttpBitmap separately fetches and decodes one image from a URL.
 */
package cn.veltelix.xmt.dbwnews.yanlogin;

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

import cn.veltelix.xmt.dbwnews.pic.PicAsyncBitmapLoader;
import cn.veltelix.xmt.dbwnews.pic.PicMyImageView;
import cn.veltelix.xmt.dbwnews.pic.PicNewsDatilActivity;

import net.tsz.afinal.FinalBitmap;

import ts.json.java.bean.NewsItem;

public class PicImageGalleryAdapter_open extends BaseAdapter {
    private PicAsyncBitmapLoader asyncBitmapLoader;
    /**
     * Bitmaps by position, matching photoList; a null entry is shown as the "background_non_load"
     * placeholder.
     */
    public List<Bitmap> bmp;
    private int ownposition;
    public int getOwnposition() {
        return ownposition;
    }
    public void setOwnposition(int ownposition) {
        this.ownposition = ownposition;
    }
    private String path;

    public PicImageGalleryAdapter_open(List<NewsItem> photoList, List<Bitmap> bmp, Context context,FinalBitmap fb) {
        this.photoList = photoList;
        this.bmp=bmp;
        this.fb=fb;
        // The context must be a PicNewsDatilActivity, or this cast throws ClassCastException.
        this.context=(PicNewsDatilActivity) context;
    }

    /**
     * Grows only photoList, so a bitmap must also be added to bmp at the same index before getView
     * reaches that position.
     */
    public void addImage(NewsItem imageUrl) {
        photoList.add(imageUrl);
    }

    public int getCount() {
        return photoList.size();
    }

    private List<NewsItem> photoList;
    private PicMyImageView view;
    private int mGalleryItemBackground;
    private Context context;
    public FinalBitmap fb;

    public Object getItem(int position) {
        // Every lookup records the position (getOwnposition); PicMyGallery_open pages by its
        // selected item, since the last lookup may be a neighbour's.
        ownposition = position;
        return photoList.get(position);

    }

    public long getItemId(int position) {
        ownposition = position;
        return position;
    }
    public Bitmap currentBitmap;
    public View getView(int position, View convertView, ViewGroup parent) {
        ownposition = position;
        currentBitmap=bmp.get(position);
        if (currentBitmap == null) {
            currentBitmap = PicNewsDatilActivity.imagesCache.get("background_non_load");
        }
        if (convertView == null) {
            // A new cell is sized from the first bitmap it shows; a recycled convertView keeps the
            // size it was built with and only receives the new bitmap.
            view = new PicMyImageView(context, currentBitmap.getWidth(), currentBitmap.getHeight());
        } else {
            view = (PicMyImageView) convertView;
        }
        view.setImageBitmap(currentBitmap);
        view.setLayoutParams(new Gallery.LayoutParams(
                Gallery.LayoutParams.MATCH_PARENT, Gallery.LayoutParams.MATCH_PARENT));
        // Clears the field so it no longer points at this cell's bitmap once the call returns.
        currentBitmap=null;
        return view;
    }


    /**
     * Returns null when the URL is malformed, the connection or read fails, or the stream does not
     * decode, and prints the error instead of throwing it. The 6000 ms limit covers only
     * connecting, since no read timeout is set.
     */
    public Bitmap getHttpBitmap(String url) {
        URL myFileURL;
        Bitmap bitmap = null;
        try {
            myFileURL = new URL(url);
            //获得连接
            HttpURLConnection conn = (HttpURLConnection) myFileURL
                    .openConnection();
            //设置超时时间为6000毫秒，conn.setConnectionTiem(0);表示没有时间限制
            conn.setConnectTimeout(6000);
            //连接设置获得数据流
            conn.setDoInput(true);
            //不使用缓存
            conn.setUseCaches(false);
            //得到数据流
            InputStream is = conn.getInputStream();
            //解析得到图片
            bitmap = BitmapFactory.decodeStream(is);
            //关闭数据流
            is.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bitmap;
    }
}
