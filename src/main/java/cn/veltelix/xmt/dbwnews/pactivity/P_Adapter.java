/*
 * Grid adapter for the left menu that shows one cell per entry of the id array, with its title,
 * icon and a category number copied into hidden text views that P_Activitys reads back on click.
 * City cells are refreshed from the "z_user_location" preferences each time they are drawn. Cell
 * views are reused through a Holder kept in the view tag.
 */
package cn.veltelix.xmt.dbwnews.pactivity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.veltelix.xmt.dbwnews.R;

import com.ts.rainstorm.server.ZhangZhen_;
import com.ts.rainstorm.server.impl.ZhangZhen_Impl;

public class P_Adapter extends BaseAdapter {
	private String[] title = null;
	private String[] data = null;
	private int[] imgId = null;
	private Context context = null;
	private LayoutInflater inflater = null;
	private ZhangZhen_ zz_=new ZhangZhen_Impl();
	private int leibie;
	/**
	 * The title, data and imgId arrays are used in parallel by index, so title and imgId need at
	 * least as many entries as data.
	 */
	public P_Adapter(Context context, String[] data,String[] title,  int[] imgId,int leibie) {
		this.title = title;
		this.data = data;
		this.imgId = imgId;
		this.leibie = leibie;
		this.context = context;
		this.inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		// The cell count comes from the id array alone.
		return data.length;
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {

		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
         // When the title at this position contains 市, index 2 of both arrays is overwritten with
         // the stored city name and UUID; the arrays are the caller's own, so the change stays in
         // them after this adapter is replaced.
         if(title[position].indexOf("市")!=-1){
        	 String z_strlocationName=zz_.getSharedPreferences(context, "z_user_location", 2);
        	 title[2]=z_strlocationName;
        	 String z_strlocationUUID=zz_.getSharedPreferences(context, "z_user_location", 1);
        	 data[2]=z_strlocationUUID;
        	 
         }
		Holder holder = null;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.left_news_item, null);
			holder = new Holder();
			holder.id = (TextView) convertView.findViewById(R.id.left_item_id);
			holder.name=(TextView) convertView.findViewById(R.id.left_item_name);
			holder.name1=(TextView) convertView.findViewById(R.id.left_item_name1);
			holder.img = (ImageView) convertView.findViewById(R.id.left_item_img);
			
			holder.leibie= (TextView) convertView.findViewById(R.id.leibie);
			
			
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		String itemTitle = title[position];
		// A city title is shown in name1 with its last character removed, e.g. a three-character
		// title shows its first two, while the full title is still set on the hidden name view.
		if (zz_.containsAny(itemTitle, "市")) {
			holder.name.setVisibility(View.GONE);
			holder.name1.setVisibility(View.VISIBLE);
			holder.name.setText(itemTitle);
			holder.name1.setText(itemTitle.substring(0, itemTitle.length()-1));
		}else{
			holder.name.setVisibility(View.VISIBLE);
			holder.name1.setVisibility(View.GONE);
			holder.name.setText(itemTitle);
			holder.name1.setText(itemTitle);
		}
		
		holder.img.setImageResource(imgId[position]);
		holder.id.setText(data[position]);
		// The category number is kept as text so a click handler can read it back from the view.
		holder.leibie.setText(String.valueOf(leibie));
		
		return convertView;
	}

	
	/**
	 * Caches the child views of one recycled cell so getView avoids repeated findViewById calls.
	 */
	private class Holder {
		TextView name=null;
		TextView name1=null;
		TextView  leibie=null;
		TextView id=null;
		public TextView getTv() {
			return leibie;
		}

		public void setTv(TextView tv) {
			this.leibie = tv;
		}

		ImageView img=null;

		public ImageView getImg() {
			return img;
		}

		public void setImg(ImageView img) {
			this.img = img;
		}
		
	}
}
