/*
 * Shows a channel-picking dialog with a grid of chosen channels and a list of candidate columns,
 * both backed by lists held in this class. The grid starts with five placeholder entries in
 * dragData, and the list shows nine fixed names in columnData. Tapping a list row appends that
 * row's text to dragData. Tapping any grid cell except the first removes it. Both views refresh
 * through their own adapters, and the constructor must build the dialog layout before initView
 * looks up views and before initData binds the list; callers then call show().
 */
package cn.veltelix.xmt.dbwnews.channelInfo;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.veltelix.xmt.dbwnews.R;

import java.util.ArrayList;
import java.util.List;

public class ChooseChannel {
 
	private  Dialog mDialog;
	private  Context ctx;

	private Choose_channel_Grid gridView;
	private ArrayList<String> dragData;
	private Choose_Channel_Adapter dragAdapter;

	private Choose_Channel_ScrollView myScrollView;
	private ListView columnListView;
	private List<String> columnData = new ArrayList<String>();
	private ColumnAdapter columnAdapter;
	private ImageView image;

	
	public ChooseChannel(Context context){
		// The dialog is created with the app's R.style.dialog theme, and all window settings below
		// apply to this dialog's window.
		mDialog = new Dialog(context, R.style.dialog);
		this.ctx=context;
        Window window = mDialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        window.setAttributes(lp);
        window.setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
        window.setGravity(Gravity.CENTER);
        // The dialog spans the full screen width, its height wraps its content, and the gravity
        // set above centres it vertically.
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // This must come before initView, because findViewById on the dialog only searches the
        // layout set here.
        mDialog.setContentView(R.layout.channel_choose);
        mDialog.setFeatureDrawableAlpha(Window.FEATURE_OPTIONS_PANEL, 0);
        initView();
        initData();
	}



	private void initView() {

		gridView = (Choose_channel_Grid) mDialog.findViewById(R.id.draggridview);
		myScrollView = (Choose_Channel_ScrollView) mDialog.findViewById(R.id.myScrollView);
		columnListView = (ListView) mDialog.findViewById(R.id.columnListView);
		myScrollView.setListView(columnListView);
		myScrollView.setGridView(gridView);
		dragData = new ArrayList<String>();
		// Seeds the grid with five placeholders, Item0 through Item4.
		for (int i = 0; i < 5; i++) {
			dragData.add("Item" + i);
		}
		dragAdapter = new Choose_Channel_Adapter(ctx, dragData);
		gridView.setAdapter(dragAdapter);
		
		// 点击已选频道将其移除（第一个除外）
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Position 0 is pinned. For example, tapping position 2 of [Item0..Item4] removes
				// Item2, leaving four items, and every later item shifts down one position after
				// the refresh.
				if(position != 0){
					dragData.remove(position);
					dragAdapter.notifyDataSetChanged();
				}
			}
		});
	}
	
	/**
	 * Adapts columnData to the column list; each row's click appends its text to the grid's
	 * dragData and refreshes the grid adapter and this list's adapter.
	 */
	class ColumnAdapter extends BaseAdapter{
		Context ctx ;
		List<String> columnData;
		private LayoutInflater inflater;

		 ColumnAdapter(Context ctx,List<String> columnData) {
			 this.ctx=ctx;
			 this.columnData=columnData;
			 inflater = LayoutInflater.from(ctx);
		}
		@Override
		    public int getCount() {
		        return columnData.size();
		    }

		    @Override
		    public Object getItem(int position) {
		        // Returns the boxed position, not the string; code that needs the text reads
		        // columnData directly.
		        return position;
		    }

		    @Override
		    public long getItemId(int position) {
		        return position;
		    }

		    @Override
		    public View getView(final int position, View convertView, ViewGroup parent) {
		        View localView = convertView;
		        // A recycled row is reused, and a new one is inflated only when none is supplied.
		        if (localView == null) {
					localView = inflater.inflate(R.layout.column_item, null);
		        }
				// A new holder is built on every bind and is never stored as the view's tag, so
				// both view lookups run each time a row is shown.
				ViewHolder holder = new ViewHolder();
				holder.columnNameLayout = (RelativeLayout) localView.findViewById(R.id.columnNameLayout);
				holder.columnName = (TextView) localView.findViewById(R.id.columnName);
				holder.columnName.setText(columnData.get(position));
				// Setting the listener on each bind replaces the one left on a recycled row, so
				// the captured position always matches the row now shown.
				holder.columnNameLayout.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// There is no duplicate check, so tapping the same row twice adds the same
						// name to the grid twice.
						dragData.add(columnData.get(position));
						dragAdapter.notifyDataSetChanged();
						columnAdapter.notifyDataSetChanged();
					}
				});
		        return localView;
		    }
			public class ViewHolder{
				public RelativeLayout columnNameLayout;
				public TextView columnName;
			}
	}
	/**
	 * This runs after initView because it uses columnListView, which initView looks up.
	 */
	private void initData() {
		columnData.add("text1");
		columnData.add("text2");
		columnData.add("text3");
		columnData.add("text4");
		columnData.add("text5");
		columnData.add("text6");
		columnData.add("text7");
		columnData.add("text8");
		columnData.add("text9");
		
		columnAdapter = new ColumnAdapter(ctx,columnData);
		columnListView.setAdapter(columnAdapter);
    }	
	
	public void show(){
		mDialog.show();
	}
}
