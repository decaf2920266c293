/*
 * Shows a three-page guide in a PageView, where only the last page responds to a tap. The "ly"
 * intent extra, kept in source, decides what a tap on that page or a back press does. "more" just
 * closes the guide, while "main" records the guide as seen through More_GetParam and opens
 * ChannelTab. Each exit path stores a "first_run" value through ZhangZhen_.
 */
package cn.veltelix.xmt.dbwnews;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import cn.veltelix.xmt.dbwnews.config.BaseConfig;
import cn.veltelix.xmt.dbwnews.more.More_GetParam;
import cn.veltelix.xmt.dbwnews.serverutils.XmlRead;
import cn.veltelix.xmt.dbwnews.view.PageView;

import com.ts.rainstorm.server.ZhangZhen_;
import com.ts.rainstorm.server.impl.ZhangZhen_Impl;

import java.util.ArrayList;
import java.util.List;

public class GuideActivity extends Activity {

	 /**
	  * Replaced in onCreate by the "ly" extra.
	  */
	 private String source="";
	 
	private ZhangZhen_ zhangZhen=new ZhangZhen_Impl();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.guide);

		source = getIntent().getStringExtra("ly");
		
		PageView pv = (PageView) findViewById(R.id.guide_list_body);
		// The first page keeps the background from guid_item; the other two pages override it.
		View v1 = View.inflate(this, R.layout.guid_item, null);
		pv.addView(v1);
		View v2 = View.inflate(this, R.layout.guid_item, null);
		v2.setBackgroundResource(R.drawable.dbwapp_index2);
		pv.addView(v2);
		View v3 = View.inflate(this, R.layout.guid_item, null);
		v3.setBackgroundResource(R.drawable.dbwapp_index3);
		/**
		 * 判断状态
		 */
		v3.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (source.equals("more")) {

					// finish only schedules the close, so the preference write below it still
					// runs.
					finish();
					
					List<String> values=new ArrayList<String>();
					values.add("-1");
					zhangZhen.setSharedPreferencesEditor(GuideActivity.this, "first_run", values);
				} else if (source.equals("main")) {

					// From "main", guide flag 1 is written to more_set_xml, ChannelTab is opened
					// and "first_run" is stored as "1"; any other source makes the tap do nothing.
					More_GetParam.setGuide(1, new XmlRead(BaseConfig.more_set_xml));
					Intent intent = new Intent();
					intent.setClass(GuideActivity.this, ChannelTab.class);
					startActivity(intent);
					finish();
					List<String> values=new ArrayList<String>();
					values.add("1");
					zhangZhen.setSharedPreferencesEditor(GuideActivity.this, "first_run", values);
				}
			}
		});
		pv.addView(v3);
	}
	
	/**
	 * back键结束引导页
	 */ 
	
	@Override 
	public boolean onKeyDown(int keyCode, KeyEvent event){
		if(keyCode==KeyEvent.KEYCODE_BACK){
			// Every source stores "-1" for "first_run" and finishes, but only "main" also reopens
			// MainActivity. The event is then still passed on to super.
			if (source.equals("main")) {
				Intent resultIntent = new Intent(GuideActivity.this, MainActivity.class);
				startActivity(resultIntent);
			} 
			List<String> values=new ArrayList<String>();
			values.add("-1");
			zhangZhen.setSharedPreferencesEditor(GuideActivity.this, "first_run", values);
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

}
