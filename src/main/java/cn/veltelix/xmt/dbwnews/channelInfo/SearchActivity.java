/*
 * Provides the search entry screen. The text field shows a clear icon only while it holds text,
 * and the search button opens SearchListViewActivity with the typed keyword as the "gjz" extra. A
 * background task posts to the search URL and parses the "hotwords" array from the reply. It deals
 * the words in turn into three lists, which onPostExecute then adds on the UI thread to the flow
 * layout as large, left and right tags. Tapping a tag copies its text into the field.
 */
package cn.veltelix.xmt.dbwnews.channelInfo;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.veltelix.xmt.dbwnews.R;
import cn.veltelix.xmt.dbwnews.config.BaseConfig;

import com.ts.rainstorm.server.ZhangZhen_;
import com.ts.rainstorm.server.impl.ZhangZhen_Impl;
import com.ts.rainstorm.tool.zLog;
import com.ts.rainstorm.tool.zToast;
import com.ts.rainstorm.view.RS_FlowLayout;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchActivity extends Activity{
	
	private EditText etSearch;
	private Button btnSearch;
	private ImageView ivDeleteText;
	  
	  	int i=0;
		/**
		 * strzu is an empty array and is sent as the request parameters of the hot-word post.
		 */
		String[] strzu={};
		private String path=BaseConfig.serverUrl+BaseConfig.search;
		private ZhangZhen_ zz_=new ZhangZhen_Impl();
	  RS_FlowLayout layout;
	  List<String> textList;
	  List<String> leftextList;
	  List<String> righttextList;
	
	@Override
	public void onCreate( Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.search_list);
		init();
		// infosousuo sets up the clear icon, the text watcher, the tag cloud with its background
		// fetch, and the search button, in that order.
		infosousuo();
	}
	private void init() {
		btnSearch=(Button)findViewById(R.id.btnSearch);
		ivDeleteText=(ImageView)findViewById(R.id.ivDeleteText);
		etSearch=(EditText)findViewById(R.id.etSearch);
		
	}
	public void sousuo(){
		btnSearch.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String gjz=etSearch.getText().toString();
				// Only an exactly empty string is refused, so a keyword made only of spaces still
				// opens the result screen.
				if(!gjz.equals("")){
					zToast.toast(SearchActivity.this, gjz);
					Intent inten =new Intent();
					inten.setClass(SearchActivity.this,SearchListViewActivity.class);
					inten.putExtra("gjz", gjz);
					startActivity(inten);
					
				}else{
					Toast.makeText(SearchActivity.this, "关键字不能为空!", 2000).show();
				}
			}
		});
	}
	private void infosousuo(){
		// 清除内容
		ivDeleteText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				etSearch.setText("");
			}
		});
			
		// 添加监听
			etSearch.addTextChangedListener(new TextWatcher() {

				@Override
				public void onTextChanged(CharSequence s, int start, int before,
						int count) {

				}
				@Override
				public void beforeTextChanged(CharSequence s, int start, int count,
						int after) {
				}
				@Override
				public void afterTextChanged(Editable s) {
					// Runs after every edit, including setText("") from the clear icon, so
					// clearing the field also hides the icon.
					if (s.length() == 0) {
						ivDeleteText.setVisibility(View.GONE);
					} else {
						ivDeleteText.setVisibility(View.VISIBLE);
					}
				}
			});
			shuiweninfo();
			sousuo();
	}
	private void shuiweninfo() {
		layout=(RS_FlowLayout) findViewById(R.id.tagcloudview);
		layout.setBackgroundResource(R.color.white);
		textList=new ArrayList<String>();												//大字列表
		leftextList=new ArrayList<String>();											//左列表
		righttextList=new ArrayList<String>();											//右列表
		
		// A tag tap only fills the field; a search starts only when the user presses the search
		// button.
		layout.r_onClick(new RS_FlowLayout.RS_FlowLayout_Onclick(){
			@Override
			public void onClick(TextView tv) { 
				
				
					etSearch.setText(tv.getText());
					zLog.log("000000000000000000000000001");
				
			}
		});
		
		//获取服务器信息 热搜词
		new LoadDatasTask().execute();
	}
	
	/**
	 * Runs on the task's worker thread, called from doInBackground; any exception goes back to the
	 * caller.
	 */
	private void addTexts(String json) throws Exception {

		//解析json获取新闻热词列表，依次分配到大字、左、右列表
		zz_.getJson_ONE(json, new ZhangZhen_.JsonCallback() {

			@Override
			public void getJSON(JSONObject json) {
				// s cycles 1, 2, 3, 1. For example, hotwords [a,b,c,d,e] give textList [a,d],
				// leftextList [b,e] and righttextList [c].
				int s=1;
				try {
					JSONArray j=json.getJSONArray("hotwords");
					for (int i = 0; i < j.length(); i++) {
						if(s==1){
							textList.add(j.getString(i));
							s=2;
						}else if(s==2){
							leftextList.add(j.getString(i));
							s=3;
						}else if(s==3){
							righttextList.add(j.getString(i));
							s=1;
						}				
					}
				} catch (JSONException e) {
					// On a parse error the lists keep whatever was added before the failure.
					e.printStackTrace();
				}
			}
		});
	
	}
	@Override
	protected void onDestroy() {
		try{
			// A failure in stop is only logged, so the activity's own teardown still runs.
			layout.stop();
		}catch(Exception e){
			zLog.log(e.getMessage());
		}
		super.onDestroy();
	}
	
	/**
	 * 加载数据任务
	 */
	class LoadDatasTask extends AsyncTask<Integer, Void, Integer> {
		@Override
		protected Integer doInBackground(Integer... params) {
			ZhangZhen_ zz_=new ZhangZhen_Impl();
			try{
				String result = zz_.executeHttpPost(path, strzu);
				addTexts(result);
			}catch(Exception e){
				e.printStackTrace();
			}
			
			// The result is always -1, and onPostExecute does not use it.
			return -1;
		}

		@Override
		protected void onPostExecute(Integer result) {
			
			// Runs on the UI thread after the fetch. If the request or the parse failed, the lists
			// may be empty and no tags are added.
			for(int i=0;i<textList.size();i++){
				layout.addText(textList.get(i));
			}
			for(int i=0;i<leftextList.size();i++){
				layout.addLeftText(leftextList.get(i));
			}
			for(int i=0;i<righttextList.size();i++){
				layout.addRightText(righttextList.get(i));
			}
		}
	}
}
