/*
 * Runs the launch screen: onCreate sets up location, push and the comment SDK, and checks for an
 * installed launcher package "com.dbw.newsclient". When that package is found, a dialog offers to
 * uninstall it and nothing else is prepared. Otherwise it creates cache folders, copies missing
 * defaults from assets, reads the settings XML through More_GetParam, starts
 * GetHeadRefreshDataTask and posts a 2-second navigation. The field launchState is shared between
 * the saved set.txt value, the delayed runnables and onRestart, and navigation happens only while
 * it is still -1. The background task calls gxXml, dingwei, File_Elementary and onlyid in that
 * order, and each of them persists its results through dataHelper's shared preferences.
 */
package cn.veltelix.xmt.dbwnews;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.widget.ImageView;
import android.widget.Toast;

import cn.veltelix.xmt.dbwnews.config.BaseConfig;
import cn.veltelix.xmt.dbwnews.getui.RunGeTui;
import cn.veltelix.xmt.dbwnews.more.More_GetParam;
import cn.veltelix.xmt.dbwnews.pactivity.Left_MenuInfo_Login;
import cn.veltelix.xmt.dbwnews.server.ZhangZhenServer;
import cn.veltelix.xmt.dbwnews.server.impl.ZhangZhenServerImpl;
import cn.veltelix.xmt.dbwnews.serverutils.XmlRead;
import cn.veltelix.xmt.dbwnews.serverutils.connectionserver;
import cn.veltelix.xmt.dbwnews.serverutils.dialogutil;
import cn.veltelix.xmt.dbwnews.serverutils.fileutil;

import com.baidu.location.BDLocation;
import com.igexin.sdk.PushManager;
import com.sohu.cyan.android.sdk.api.Config;
import com.sohu.cyan.android.sdk.api.CyanSdk;
import com.sohu.cyan.android.sdk.exception.CyanException;
import com.ts.rainstorm.baidu.RS_BaiduServer;
import com.ts.rainstorm.baidu.impl.RS_BaiduServerImpl;
import com.ts.rainstorm.baidu.tool.RS_BaiduTool_City;
import com.ts.rainstorm.server.ZhangZhen_;
import com.ts.rainstorm.server.impl.ZhangZhen_Impl;

import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Launch screen. It stops for an old package if one is installed. Otherwise it prepares the cache
 * folders and default files, starts a background refresh and opens the guide or ChannelTab after 2 seconds.
 */
public class MainActivity extends Activity {
	
	////////////////////////[========百度定位变量==========]////////////////////////
	private RS_BaiduServer baiduLocator;

	/**
	 * -1 means no navigation has happened yet. It is overwritten by the integer in set.txt, and
	 * set to 0 after navigating or on onRestart.
	 */
	private int launchState = -1;
	/**
	 * Shared helper for shared preferences, HTTP posts, asset copies and file checks.
	 */
	private ZhangZhen_ dataHelper = new ZhangZhen_Impl();
	private ImageView img1;
	private String android_id;
	/**
	 * Passed as the post parameters to every executeHttpPost call in this class.
	 */
	String[] emptyParams = new String[] {};
	private Context mContext;
	////////////////////////[========畅言sdk变量==========]////////////////////////
	private CyanSdk cyanSdk;

	/**
	 * Supplies the device id in onlyid and parses the version reply in gxXml.
	 */
	private ZhangZhenServer serverApi = new ZhangZhenServerImpl();
	/**
	 * Filled by the JSON callback in onlyid; stays "" if the request or parse fails.
	 */
	String userId = "";
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//===百度定位===
		mContext = this;
		baiduLocator = new RS_BaiduServerImpl();
		// The locator is created here, before the background task starts, because dingwei later
		// requests a location through it.
		baiduLocator.RS_location_Oncreate(this);	
		this.setContentView(R.layout.activity_main);
		/**
		 *  个推初始化
		 */
		PushManager.getInstance().initialize(this.getApplicationContext());
		// Leaves myApps holding only the launcher entries of that package, so a non-empty list
		// means the old package is installed.
		loadAppsList("com.dbw.newsclient");
		if (myApps.size() > 0) {
			AlertDialog.Builder ad = new AlertDialog.Builder(this);
			ad.setTitle("提示信息");
			ad.setMessage("系统装有旧版软件需要先卸载！");
			ad.setPositiveButton("确定", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int i) {
					// Only this dialog runs in this branch: no folders, no background task and no
					// navigation. changyan and the push service still start below.
					deleteApps(myApps);
				}
			});
			ad.show();
		} else {
			// 标示文件路径
			BaseConfig.PATH = getFilesDir().getPath().replace("/files", "")+"/.dbwNewsCache";
			// 创建标示主要文件夹
			if (!fileutil.MakeDic(""))
				dialogutil.dbwToast(MainActivity.this, "未检测到sd卡，无法创建文件！",
						Toast.LENGTH_LONG);
			// 创建存储文件夹
			if (!fileutil.MakeDic("", BaseConfig.PATH1))
				dialogutil.dbwToast(MainActivity.this, "未检测到sd卡，无法创建文件！",
						Toast.LENGTH_LONG);
			//  拷贝栏目文件
			if(!dataHelper.estfile(BaseConfig.PATH+BaseConfig.zxlanmufile))
			{
				// Copies the column list only when it is absent, and gxXml may overwrite it later
				// with the server copy.
				dataHelper.copyAssetsFile(MainActivity.this, BaseConfig.news_list_head_txts_xml_assets_name, BaseConfig.PATH+BaseConfig.zxlanmufile);
			}
			
			// When dbw.apk exists under BaseConfig.PATH1, DeleteFile is called for "/dbw.apk".
			if (fileutil.IsExitXml("/dbw.apk", BaseConfig.PATH1))
				fileutil.DeleteFile("/dbw.apk");
			img1 = (ImageView) findViewById(R.id.imageView1);
			// 创建主要文件夹
			fileutil.MakeDic(BaseConfig.xmlDic);
			if (!fileutil.IsExitXml("/dbw.apk"))
				fileutil.DeleteFile("/dbw.apk");
			// 阅读模式各参数初始化
			try {
				// set.txt lives in app-private storage. A missing file throws IOException, which
				// leaves launchState at -1.
				FileInputStream inStream = this.openFileInput("set.txt"); // 得到数据输入流
				String savedState = fileutil.ReadTextFile(inStream);
				launchState = Integer.valueOf(savedState);
			} catch (IOException e) {
			}
			// Without a saved state the settings XML is deleted, so the next step copies a fresh
			// default from assets.
			if (launchState == -1) {
				fileutil.DeleteFile(BaseConfig.more_set_xml);
			}
			
			if (!fileutil.IsExitXml(BaseConfig.more_set_xml)) {
				fileutil.CopyAssetsFile(this, BaseConfig.more_set_xml_assets_name,
						BaseConfig.more_set_xml);
			}
			if (!fileutil.IsExitXml(BaseConfig.coverXml)) {
				fileutil.CopyAssetsFile(this, BaseConfig.coverXml_assets_name,
						BaseConfig.coverXml);
			}
			// All More_GetParam reads share this one parser, which is cleared once they are done.
			XmlRead xr = new XmlRead(BaseConfig.more_set_xml);
			// 字体
			More_GetParam.getFont_size(xr);
			// 无图
			More_GetParam.getNopic(xr);
			// 昼夜设置
			More_GetParam.getDayornight(xr);
			// 推送
			More_GetParam.getSendmessage(xr);
			// 引导
			More_GetParam.getGuide(xr);
			//新闻ID
			More_GetParam.getNewsID(xr);
			// 创建覆盖缓存目录
			fileutil.MakeDic(BaseConfig.coverDic);

			xr.clear();
			// 同步异步实现更新数据加载
			new GetHeadRefreshDataTask().execute();

			// A null result means the key has never been stored, which is the first launch.
			final String first_run = dataHelper.getSharedPreferences(
					MainActivity.this, "first_run", 0);
			// No first_run value: after 2 seconds open GuideActivity with ly=main and store "0".
			if (first_run == null) {
				// The Handler is created in onCreate, so the runnable runs on the UI thread after
				// 2000 ms.
				Handler handler = new Handler();
				Runnable runnable = new Runnable() {
					@Override
					public void run() {
						// If onRestart set the state to 0 during the wait, this branch skips
						// navigation and the preference write.
						if (launchState == -1) {
							Intent intent = new Intent();
							intent.setClass(MainActivity.this,
									GuideActivity.class);
							intent.putExtra("ly", "main");
							startActivity(intent);
							MainActivity.this.finish();
							overridePendingTransition(R.anim.in_from_right,
									R.anim.out_to_left);
							// Storing "0" sends the next launch to the else branch, and "0" opens
							// GuideActivity again there. This method never stores "1".
							List<String> values = new ArrayList<String>();
							values.add("0");
							dataHelper.setSharedPreferencesEditor(
									MainActivity.this, "first_run", values);
							launchState = 0;
						}
					}
				};
				handler.postDelayed(runnable, 2000);
			} else {
				Handler handler = new Handler();
				Runnable runnable = new Runnable() {
					@Override
					public void run() {
						// "1" opens ChannelTab, "0" GuideActivity with ly=main. Any other value,
						// or a state already set to 0, only stores "0".
						if (launchState == -1 && first_run.equals("1")) {
							Intent intent = new Intent();
							intent.setClass(MainActivity.this,
									ChannelTab.class);
							startActivity(intent);
							MainActivity.this.finish();
							overridePendingTransition(R.anim.in_from_right,
									R.anim.out_to_left);
							launchState = 0;
						} else if (launchState == -1 && first_run.equals("0")) {
							Intent intent = new Intent();
							intent.setClass(MainActivity.this,
									GuideActivity.class);
							intent.putExtra("ly", "main");
							startActivity(intent);
							MainActivity.this.finish();
							overridePendingTransition(R.anim.in_from_right,
									R.anim.out_to_left);
							List<String> values = new ArrayList<String>();
							values.add("0");
							dataHelper.setSharedPreferencesEditor(
									MainActivity.this, "first_run", values);
							launchState = 0;
						} else {
							List<String> values = new ArrayList<String>();
							values.add("0");
							dataHelper.setSharedPreferencesEditor(
									MainActivity.this, "first_run", values);
							launchState = 0;
						}
					}
				};
				handler.postDelayed(runnable, 2000);
			}
		}
		// Runs in both branches, including while the uninstall dialog is showing.
		changyan();
		//启动个推服务
		 RunGeTui pushService = new RunGeTui(MainActivity.this);
		 pushService.runGeTui();
		 

	}
	/**
	 * Runs on the background thread, and only when no "onlyid" is stored. The id file's content is
	 * used if present; otherwise the device id is saved to it and used. The "userid" reply is
	 * stored only when it is not empty, so a failed request is made again at the next start.
	 */
	private void onlyid() {
		// null means no id has been stored, so a request is made. Once a non-empty id is saved,
		// this method does nothing.
		String only_id = dataHelper.getSharedPreferences(MainActivity.this,"onlyid", 0);
		boolean bonly_id;
		String xmlOnly= "";
		if(only_id==null)
		{
			// The file holds the device id saved by an earlier run. Empty content means none was
			// saved.
			String out_only_id = dataHelper.outputfile(BaseConfig.PATH1+"/sfdsgdgfsdfds");
			if(out_only_id.equals(""))bonly_id = false;else bonly_id = true;
			if(bonly_id)
			{
				try {
					// URL form is serverUrl + only_url + "/" + id + "/1". For id "abc" it ends in
					// "/abc/1". A failure leaves xmlOnly as "".
					xmlOnly = dataHelper.executeHttpPost(BaseConfig.serverUrl+BaseConfig.only_url+"/"+out_only_id+"/1", emptyParams);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}else
			{
				try {
					android_id = serverApi.androidIdentityCard(mContext);
					// Saving the id lets later runs reuse it from the file instead of asking
					// serverApi again.
					fileutil.SaveFile(android_id);
				} catch (Exception e1) {
					e1.printStackTrace();
				}
				try {
					xmlOnly = dataHelper.executeHttpPost(BaseConfig.serverUrl+BaseConfig.only_url+"/"+android_id+"/1", emptyParams);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			try {
				// The callback sets userId from the "userid" key. Parse errors are only logged and
				// leave userId unchanged.
				dataHelper.getJson_ONE(xmlOnly,new ZhangZhen_.JsonCallback() {
					public void getJSON(JSONObject obj) {
						try {
							userId = obj.getString("userid");
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (!userId.equals("")) {
				List<String> values = new ArrayList<String>();
				values.add(userId);
				dataHelper.setSharedPreferencesEditor(MainActivity.this, "onlyid", values);
			}
		}
		
	}

	/************************************* 自定义方法 ****************************************/
	// 初始化文件
	private void File_Elementary() {
		// Makes sure the ts folder exists first, then copies the message_column asset only if its
		// file is missing.
		String pathTS = BaseConfig.PATH+BaseConfig.tsDic;
		dataHelper.createfile(pathTS);
		// 评论栏目菜单
		if(!dataHelper.estfile(pathTS+BaseConfig.message_column))
		{
			dataHelper.copyAssetsFile(MainActivity.this, "message_column", 
					pathTS+BaseConfig.message_column);
		}
	}

	// 设置畅言
	private void changyan() {
		// Sets a white toolbar, comment scores, image uploads and single sign-on, with
		// Left_MenuInfo_Login as the login screen.
		Config config = new Config();
		config.ui.toolbar_bg = Color.WHITE; // 工具条背景色
		config.comment.showScore = true; // 是否显示评论打分
		config.comment.uploadFiles = true; // 评论是否支持上传图片
		config.comment.anonymous_token = "YOUR_ANONYMOUS_TOKEN"; // 匿名用户Token
		config.login.SSOLogin = true;
		config.login.SSO_Assets_ICon = "ico31.png";
		config.login.loginActivityClass = Left_MenuInfo_Login.class;
		try {
			// register comes before getInstance. If the config is rejected, the exception is only
			// logged and getInstance still runs.
			CyanSdk.register(BaseConfig.yan_id, BaseConfig.yan_key,
					BaseConfig.yan_redirect, config);
		} catch (CyanException e) {
			// config的非法参数，会抛出config检查异常
			e.printStackTrace();
		}
		cyanSdk = CyanSdk.getInstance(MainActivity.this);
	}
	
	/**
	 * Filled by loadAppsList and read by the uninstall dialog and deleteApps.
	 */
	public List<ResolveInfo> myApps;

	private void loadAppsList(String pn) {
		Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);
		mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);
		// Queries every launcher activity, which is then filtered by package name.
		myApps = getPackageManager().queryIntentActivities(mainIntent, 0);
		// Walking backwards keeps remove(i) from skipping entries. Removing index 3 only shifts
		// entries 4 and above, which have already been checked.
		for (int i = myApps.size() - 1; i >= 0; i--) {
			String packageName = myApps.get(i).activityInfo.packageName;
			if (!packageName.equals(pn)) {
				myApps.remove(i);
			}
		}
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// If the activity comes back from stopped before the 2-second runnable fires, the runnable
		// sees 0 and does not navigate.
		launchState = 0;

	}

	// apk卸载
	public void deleteApps(List<ResolveInfo> myApps) {
		// Requires a non-empty list and uninstalls only the package of the first entry.
		String packageName = myApps.get(0).activityInfo.packageName;
		Uri uri = Uri.fromParts("package", packageName, null);
		Intent it = new Intent(Intent.ACTION_DELETE, uri);
		// Opens the system uninstall screen for that package with request code 0.
		startActivityForResult(it, 0);
	}

	
	/**
	 * Compares the server's column version with the stored "lanmubanben". The column file is
	 * downloaded when the two differ or nothing is stored. The version is stored only after the
	 * column list has been written, so a failed download is tried again at the next start.
	 */
	private void gxXml() {
		try {
			String reply;
			String url = BaseConfig.serverUrl+BaseConfig.zxlanmuBanben;
			reply = dataHelper.executeHttpPost(url, emptyParams);
			// The parsed version is trimmed so that surrounding whitespace does not count as a
			// change.
			String version = serverApi.plJg(reply).trim();
			String benbanben = dataHelper.getSharedPreferences(MainActivity.this, "lanmubanben", 0);
			if(benbanben!=null)
			{
				// Example: stored "3" and server "4" downloads the list and stores "4". Stored "4"
				// does nothing.
				if (!benbanben.equals(version))
				{
					url = BaseConfig.serverUrl+BaseConfig.zxlanmuurl;
					reply = dataHelper.executeHttpPost(url, emptyParams);
					dataHelper.inputfile(reply, BaseConfig.PATH+BaseConfig.zxlanmufile);
					List<String> values = new ArrayList<String>();
					values.add(version);
					dataHelper.setSharedPreferencesEditor(MainActivity.this, "lanmubanben", values);
				}
			}else
			{
				url = BaseConfig.serverUrl+BaseConfig.zxlanmuurl;
				reply = dataHelper.executeHttpPost(url, emptyParams);
				// When the file exists, createfile is called on it before inputfile writes the
				// reply.
				if(dataHelper.estfile(BaseConfig.PATH+BaseConfig.zxlanmufile))
				{
					dataHelper.createfile(BaseConfig.PATH+BaseConfig.zxlanmufile);
				}
				dataHelper.inputfile(reply, BaseConfig.PATH+BaseConfig.zxlanmufile);
				List<String> values = new ArrayList<String>();
				values.add(version);
				dataHelper.setSharedPreferencesEditor(MainActivity.this, "lanmubanben", values);
			}
		}
		catch (Exception e) {
			// Any failure, network included, is only logged and leaves "lanmubanben" as it was.
			e.printStackTrace();
		}
	}
	
	
	 private void dingwei() {
			try {
				 // The callback stores city id, name, longitude, latitude and city UUID under
				 // "location", in that order.
				 baiduLocator.RS_location(MainActivity.this,new RS_BaiduServer.RS_locationServer(){
					@Override	
					public void locationLoading(BDLocation location)
								throws Exception {
						String strName = location.getCity();
						// The city id and UUID are looked up by the city name in
						// RS_BaiduTool_City's tables.
						String strID = RS_BaiduTool_City.getCity().get(strName);
						String StrJingDu = String.valueOf(location
								.getLongitude());
						String StrWeiDu = String.valueOf(location.getLatitude());
						String StrUuid = RS_BaiduTool_City.getCityUUID().get(strName);
						List<String> values = new ArrayList<String>();
						values.add(strID);
						values.add(strName);
						values.add(StrJingDu);
						values.add(StrWeiDu);
						values.add(StrUuid);
						dataHelper.setSharedPreferencesEditor(MainActivity.this, "location", values);
						String strlocationID = dataHelper.getSharedPreferences(MainActivity.this, "user_location", 0);
						// "user_location" is written only when absent, so later fixes update only
						// "location".
						if(strlocationID==null)
						dataHelper.setSharedPreferencesEditor(MainActivity.this, "user_location", values);
					}
				 },999);
				
			} catch (Exception e1) {
				// Location errors are swallowed, so File_Elementary and onlyid still run.
				e1.getMessage();
			}
	 }
	 
/************************************* 自定义类 ****************************************/
	// 异步更新
	public class GetHeadRefreshDataTask extends AsyncTask<Void, Void, String> {
		/**
		 * Works only while the network is available: columns, location, files and the unique id
		 * are handled in that order. It always returns "".
		 */
		@Override
		protected String doInBackground(Void... params) {
			// With no network the whole refresh is skipped, so the version check and id request
			// wait for a later start.
			if (connectionserver.isNetworkAvailable(getApplicationContext())) {
				// 栏目更新
				gxXml();
				// 定位
				dingwei();
				// 文件初始化
				File_Elementary();
				//设置唯一id
				onlyid();
			}
			return "";
		}

		@Override
		protected void onPostExecute(String result) {
			// The result is ignored, and no UI is updated after the refresh.
			super.onPostExecute(result);
		}
	}
}
