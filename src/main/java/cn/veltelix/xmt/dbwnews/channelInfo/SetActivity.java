/*
 * Drives the settings screen: it wires rows for feedback, about, login or logout, cache clearing
 * and update checks, keeps a toggle in step with the push-notification state, and shows the app's
 * cache size. The cache size comes from a reflective PackageManager call whose binder callback
 * posts a PackageStats bundle to mHandler, which formats it on the main thread. An update runs in
 * stages: RefreshDataTask posts to the version URL and compares the first returned version with
 * versionName. On a mismatch a dialog's confirm button starts MyThreads, and down_file streams the
 * archive to disk and reports through zyb_handler, which opens the installer only for a file
 * signed like this app. The download counters are written on the worker thread and read by
 * zyb_handler.
 */
package cn.veltelix.xmt.dbwnews.channelInfo;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.IPackageStatsObserver;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageStats;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import cn.veltelix.xmt.dbwnews.R;
import cn.veltelix.xmt.dbwnews.config.BaseConfig;
import cn.veltelix.xmt.dbwnews.pactivity.Left_MenuInfo_Login;
import cn.veltelix.xmt.dbwnews.pactivity.UserServer;
import cn.veltelix.xmt.dbwnews.pactivity.UserServerImpl;
import cn.veltelix.xmt.dbwnews.server.ZhangZhenServer;
import cn.veltelix.xmt.dbwnews.server.impl.ZhangZhenServerImpl;
import cn.veltelix.xmt.dbwnews.serverutils.connectionserver;

import com.igexin.sdk.PushManager;
import com.sohu.cyan.android.sdk.api.CyanSdk;
import com.sohu.cyan.android.sdk.exception.CyanException;
import com.ts.rainstorm.server.ZhangZhen_;
import com.ts.rainstorm.server.impl.ZhangZhen_Impl;
import com.ts.rainstorm.tool.zLog;
import com.ts.rainstorm.view.RS_AlertDialog;
import com.ts.rainstorm.view.RS_LeftRight_Slide;
import com.ts.rainstorm.view.RS_RoundProgressBar;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.util.Arrays;
import java.util.List;

/**
 * 设置activity
 */
public class SetActivity extends Activity implements View.OnClickListener {

	private static SharedPreferences setting; // 定义一个文件
	private SharedPreferences.Editor settingEditor;
	private LinearLayout ll_set2015;
	private Button btn_tiaoshi;
	private ImageView btn_back;
	private TextView banben;
	private TextView huancun;
	private ToggleButton tb_open_close;
	private RelativeLayout fankui;
	private RelativeLayout about;
	private RelativeLayout update;
	private RelativeLayout clear;
	private RelativeLayout denglu;
	private RelativeLayout quite; // 注销
	private RelativeLayout download123;
	private TextView tv_download;
	private RS_RoundProgressBar rrb;
	private ProgressBar jcgx_pb;
	private ZhangZhenServer zhangZhenServer = new ZhangZhenServerImpl();
	/**
	 * Bytes written so far by down_file; zyb_handler reads it to compute the percentage.
	 */
	private int jcgx_downLoadFileSize;
	/**
	 * Content-Length of the download, or -1 when the server does not send one.
	 */
	private int jcgx_fileSize;
	public ZhangZhen_ zz = new ZhangZhen_Impl();
	private UserServer userServer = new UserServerImpl();
	private CyanSdk sdk;
	/**
	 * Passed as the argument array to executeHttpPost for the version request.
	 */
	private String[] emptyArgs = {};
	/**
	 * Set by down_file just before it sends message -2, so the handler has text to show.
	 */
	private String jcgx_error1 = "";
	/**
	 * Stays empty if the lookup fails; an empty value differs from any non-empty server version,
	 * so the update dialog would then always be offered.
	 */
	private String versionName = "";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.set);
		ll_set2015 = (LinearLayout) findViewById(R.id.ll_set2015);
		btn_tiaoshiF();

		// 右滑关闭页面
		new RS_LeftRight_Slide(
				new RS_LeftRight_Slide.RS_LeftRight_Slide_IMPL() {

					@Override
					public void onRight() {
						finish();
						SetActivity.this.overridePendingTransition(
								R.anim.in_from_left, R.anim.out_to_right);
					}

					@Override
					public void onLeft() {
					}
				}, 200, 0, ll_set2015, this);
		// If getInstance throws, sdk stays null, and ExitLogin checks for null before logging out.
		try {
			sdk = CyanSdk.getInstance(this);
		} catch (Exception e1) {
			// 忽略初始化SDK时的异常
		}

		fankui = (RelativeLayout) this.findViewById(R.id.fankui);
		about = (RelativeLayout) this.findViewById(R.id.about);
		quite = (RelativeLayout) this.findViewById(R.id.quite);
		denglu = (RelativeLayout) this.findViewById(R.id.denglu);
		clear = (RelativeLayout) this.findViewById(R.id.clear);

		update = (RelativeLayout) this.findViewById(R.id.bb_update);
		download123 = (RelativeLayout) this.findViewById(R.id.foot001);
		rrb = (RS_RoundProgressBar) this.findViewById(R.id.rrb1);
		tv_download = (TextView) this.findViewById(R.id.tv_jd);
		banben = (TextView) this.findViewById(R.id.banben);
		huancun = (TextView) this.findViewById(R.id.huancun);
		btn_back = (ImageView) this.findViewById(R.id.set_btn_back);
		tb_open_close = (ToggleButton) this.findViewById(R.id.tb_open_close);
		// The toggle is set from the current push state before its listener is attached, so this
		// setChecked does not call turnOnPush or turnOffPush.
		boolean pushOn = PushManager.getInstance().isPushTurnedOn(this);
		zLog.log(String.valueOf(pushOn));
		tb_open_close.setChecked(pushOn);
		tb_open_close
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						if (isChecked) {
							PushManager.getInstance().turnOnPush(SetActivity.this);
						} else {
							PushManager.getInstance().turnOffPush(SetActivity.this);
						}
					}
				});

		try {
			versionName = getVersionName();
		} catch (Exception e1) {

			e1.printStackTrace();
		}

		banben.setText("当前版本" + versionName);
		// Login state is judged only by whether user_Info holds an "id" key: no id shows the login
		// row, otherwise the logout row.
		SharedPreferences sp = getSharedPreferences("user_Info", Context.MODE_APPEND);
		
		String userId = sp.getString("id", null);
		
		if(userId == null){
			quite.setVisibility(View.GONE);
			denglu.setVisibility(View.VISIBLE);
		}else{
			denglu.setVisibility(View.GONE);
			quite.setVisibility(View.VISIBLE);
		}
		
		fankui.setOnClickListener(this);
		about.setOnClickListener(this);
		quite.setOnClickListener(this);
		denglu.setOnClickListener(this);
		clear.setOnClickListener(this);
		update.setOnClickListener(this);

		btn_back.setOnClickListener(this);
		// Asynchronous; huancun is filled in later when PkgSizeObserver's result reaches mHandler.
		getpkginfo("cn.veltelix.xmt.dbwnews");

	}

	/*
	 * 隐藏调试按钮
	 */
	private void btn_tiaoshiF() {
		btn_tiaoshi = (Button) findViewById(R.id.btn_tiaoshi);
		btn_tiaoshi.setVisibility(View.GONE);
	}

	@Override
	public void onClick(View v) {
		// Dispatches on the clicked view's id; ids not listed here are ignored.
		if (v.getId() == R.id.fankui) {
			Intent intent = new Intent();
			/* 切换Activity */
			intent.setClass(SetActivity.this, SetFeedBackActivity.class);
			startActivity(intent);
			overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);

		} else if (v.getId() == R.id.about) {
			Intent intent = new Intent(SetActivity.this, More_About.class);
			startActivity(intent);
			overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);

		} else if (v.getId() == R.id.clear) {
			// 清除数据
			DataCleanManager.cleanApplicationData(
					getApplicationContext(),
					BaseConfig.PATH);
			DataCleanManager.cleanApplicationData(
					getApplicationContext(),
					BaseConfig.PATH1);
			DataCleanManager.cleanInternalCache(getApplicationContext());
			DataCleanManager.cleanDatabases(getApplicationContext());
			// The label is reset to zero directly rather than by querying the size again.
			huancun.setText("缓存大小:" + "0MB");
		} else if (v.getId() == R.id.quite) {
			ExitLogin();
		} else if (v.getId() == R.id.denglu) {
			Intent intent = new Intent(SetActivity.this,Left_MenuInfo_Login.class);
			startActivityForResult(intent, 1);
			finish();
			overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
		} else if (v.getId() == R.id.bb_update) {
			// Failures in the update check are printed so they cannot escape the click handler.
			try {
				dialog();
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else if (v.getId() == R.id.set_btn_back) {
			SetActivity.this.finish();
			SetActivity.this.overridePendingTransition(R.anim.in_from_left,
					R.anim.out_to_right);
		}

	}

	/**
	 * 退出登录
	 */
	private void ExitLogin() {
		// Only the positive button logs out; the negative one just closes the dialog.
		CustomDialog.Builder builder = new CustomDialog.Builder(this);
		builder.setMessage("是否退出当前账号");
		builder.setPositiveButton("确定",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						try {
							// If logOut throws CyanException, user_Info and the head picture are
							// left in place, yet the rows below are still switched to the
							// logged-out state. Without the SDK (its start failed) only the
							// local login is cleared.
							if (sdk != null) {
								sdk.logOut();
							}
							zz.deleteSharedPreferences(SetActivity.this, "user_Info");
							// 清除本地存在的头像url 本地头像数据的方法
							try {
								userServer.deleteHeadPic(BaseConfig.user_headpic);
							} catch (Exception e) {
								e.printStackTrace();
							}
						} catch (CyanException e) {
							e.printStackTrace();
						}
						// Runs whether or not logOut succeeded.
						quite.setVisibility(View.GONE);
						denglu.setVisibility(View.VISIBLE);
					}
				});

		builder.setNegativeButton("取消",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();

					}
				});

		builder.create().show();
	}

	/**
	 * Flag 0 asks for the basic PackageInfo; throws if this package cannot be found.
	 */
	public String getVersionName() throws Exception {
		// 获取packagemanager的实例
		PackageManager packageManager = getPackageManager();
		// getPackageName()是你当前类的包名，0代表是获取版本信息
		PackageInfo packInfo = packageManager.getPackageInfo(getPackageName(),
				0);
		return packInfo.versionName;
	}

	/**
	 * With no network available nothing happens and no message is shown.
	 */
	protected void dialog() throws Exception {
		String path = BaseConfig.serverUrl + BaseConfig.appVersionUrl;
		if (connectionserver.isNetworkAvailable(getApplicationContext())) {
			new RefreshDataTask().execute(path);
		}
	}

	/**
	 * Created on the main thread, so every case runs on the UI thread. Codes: 0 start, 1 progress,
	 * 2 finished, -1 failure with text in the bundle, -2 unknown size.
	 */
	private Handler zyb_handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (!Thread.currentThread().isInterrupted()) {
				switch (msg.what) {
				case 0:
					// jcgx_pb is the bar handed over by the update dialog's title callback.
					jcgx_pb.setMax(jcgx_fileSize);
					download123.setVisibility(View.GONE);
					// 继续更新进度
				case 1:
					// Example: 512000 of 1024000 bytes gives 512000*100/1024000 = 50, so the ring
					// shows 50 and the label "50%".
					rrb.setProgress(jcgx_downLoadFileSize * 100 / jcgx_fileSize);
					tv_download.setText(jcgx_downLoadFileSize * 100
							/ jcgx_fileSize + "%");
					jcgx_pb.setProgress(jcgx_downLoadFileSize);
					break;
				case 2:
					// Same path that MyThreads clears and down_file writes.
					File apkfile = new File(BaseConfig.PATH1
							+ "/zyz.apk");
					// A file that fails the signature check is deleted and the user is warned;
					// otherwise it is opened with the package-archive MIME type so the installer
					// handles it.
					if (apkfile.exists() && !isSignedLikeThisApp(apkfile)) {
						apkfile.delete();
						Toast.makeText(SetActivity.this, "安装包校验失败",
								Toast.LENGTH_LONG).show();
					} else if (apkfile.exists()) {
						Intent intent = new Intent();
						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						intent.setAction(Intent.ACTION_VIEW);
						intent.setDataAndType(Uri.fromFile(apkfile),
								"application/vnd.android.package-archive");
						startActivity(intent);
					}
					break;
				case -1:
					String error = msg.getData().getString("error");
					Toast.makeText(SetActivity.this, error, Toast.LENGTH_LONG)
							.show();
					jcgx_pb.setVisibility(View.VISIBLE);
					break;
				// The download keeps running after this message; only a toast is shown.
				case -2:
					Toast.makeText(SetActivity.this, jcgx_error1,
							Toast.LENGTH_LONG).show();
					jcgx_pb.setVisibility(View.VISIBLE);
					break;
				}
			}
			super.handleMessage(msg);
		};
	};

	/**
	 * Returns true only when the archive parses, carries at least one signature, has this app's
	 * package name, and its signature array equals the installed one element by element in order;
	 * any exception gives false.
	 */
	private boolean isSignedLikeThisApp(File apkfile) {
		try {
			PackageManager pm = getPackageManager();
			PackageInfo archive = pm.getPackageArchiveInfo(
					apkfile.getAbsolutePath(), PackageManager.GET_SIGNATURES);
			if (archive == null || archive.signatures == null
					|| archive.signatures.length == 0
					|| !getPackageName().equals(archive.packageName)) {
				return false;
			}
			PackageInfo installed = pm.getPackageInfo(getPackageName(),
					PackageManager.GET_SIGNATURES);
			return Arrays.equals(installed.signatures, archive.signatures);
		} catch (Exception e) {
			return false;
		}
	}

	private void sendMsg(int flag) {
		// A fresh Message is built for each call because a queued Message cannot be sent again.
		Message msg = new Message();
		msg.what = flag;
		zyb_handler.sendMessage(msg);
	}

	/**
	 * 下载文件
	 * 
	 * @param url
	 */
	public void down_file(String url) {
		// Declared outside the try so the finally block can disconnect on every path.
		HttpURLConnection conn = null;

		try {
			conn = connectionserver.downFileConnection(url);

			InputStream inputStream = conn.getInputStream();
			jcgx_fileSize = conn.getContentLength();
			// An unknown size only triggers a warning; the loop below still reads to end of
			// stream.
			if (jcgx_fileSize <= 0) {
				// 提示经handler在主线程显示，下载继续
				jcgx_error1 = "无法获知文件大小";
				sendMsg(-2);
			}

			FileOutputStream fos = new FileOutputStream(BaseConfig.PATH1
					+ "/zyz.apk");
			byte[] buf = new byte[1024];
			int numread = 0;

			// Reset before message 0 so a repeated download starts its progress from zero.
			jcgx_downLoadFileSize = 0;
			sendMsg(0); // 开始下载
			// Each read returns at most 1024 bytes and posts one progress message, so a 10240-byte
			// file posts at least ten.
			while ((numread = inputStream.read(buf)) != -1) {
				fos.write(buf, 0, numread);
				jcgx_downLoadFileSize += numread;
				sendMsg(1); // 更新进度

			}
			// Closed before message 2 so the file is complete on disk when the handler checks its
			// signature.
			fos.close();
			sendMsg(2); // 下载完成
			inputStream.close();
		} catch (Exception e) {
			// 下载出错，错误信息发给界面
			Message msg = new Message();
			msg.what = -1;
			// getData creates the bundle if the message has none, so putString works on a new
			// Message.
			msg.getData().putString("error", "下载失败：" + e.getMessage());
			zyb_handler.sendMessage(msg);
		} finally {
			// Runs on success and on failure alike.
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	/**
	 * Runs the download off the main thread; it returns null and defines no onPostExecute, so all
	 * feedback goes through zyb_handler.
	 */
	public class MyThreads extends AsyncTask<String, String, String> {

		public MyThreads() {
			super();
		}

		@Override
		protected String doInBackground(String... params) {
			File file = new File(BaseConfig.PATH1
					+ "/zyz.apk");
			// Removes an archive left by an earlier run so that only the new download is checked
			// and installed.
			if (file.exists()) {
				file.delete();
			}
			down_file(params[0]);
			return null;
		}

	}

	/**
	 * 获取缓存的大小
	 * 
	 * @param pkg
	 *            String包的名字
	 */
	public void getpkginfo(String pkg) {

		// getPackageSizeInfo is looked up by reflection; any failure is swallowed, leaving huancun
		// with its layout text.
		PackageManager pm = getPackageManager();
		try {
			Method getPackageSizeInfo = pm.getClass()
					.getMethod("getPackageSizeInfo", String.class,
							IPackageStatsObserver.class);
			getPackageSizeInfo.invoke(pm, pkg, new PkgSizeObserver());
		} catch (Exception ex) {
		}

	}

	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				// If ps is null the label is cleared to an empty string.
				String info = "";
				PackageStats ps = msg.getData().getParcelable(ATTR_PACKAGE_STATS);
				if (ps != null) {
					info += "\n缓存大小: " + formatFileSize(ps.cacheSize);
				}
				
				huancun.setText(info);
				break;
			}
		}
	};
	/**
	 * Bundle key shared by PkgSizeObserver, which writes it, and mHandler, which reads it.
	 */
	private static final String ATTR_PACKAGE_STATS = "PackageStats";

	/**
	 * The callback arrives on a binder thread, so it hands the stats to mHandler instead of
	 * touching views.
	 */
	class PkgSizeObserver extends IPackageStatsObserver.Stub {
		/*
		 * 回调函数， 
		 * @param pStats ,返回数据封装在PackageStats对象中 
		 * @param succeeded 代表回调成功
		 */
		@Override
		public void onGetStatsCompleted(PackageStats pStats, boolean succeeded) {
			Message msg = mHandler.obtainMessage(1);
			Bundle data = new Bundle();
			data.putParcelable(ATTR_PACKAGE_STATS, pStats);
			msg.setData(data);
			mHandler.sendMessage(msg);

		}
	}

	/**
	 * Returns true for every key, so all keys are consumed and only Back has an effect.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			SetActivity.this.overridePendingTransition(R.anim.in_from_left,
					R.anim.out_to_right);
		}
		return true;
	}

	public class RefreshDataTask extends AsyncTask<String, Void, String> {
		public RefreshDataTask() {
			super();
		}

		@Override
		protected String doInBackground(String... params) {
			// Remains empty if the request throws; onPostExecute then parses that empty string.
			String result = "";
			try {
				result = zhangZhenServer.executeHttpPost(params[0], emptyArgs);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return result;
		}

		@Override
		protected void onPostExecute(String result) {
			try {
				// Row 0 is used as version at [0], download URL at [1], and extra message text at
				// [2]; any exception here, such as an empty list, is printed and neither dialog
				// nor toast appears.
				List<String[]> versionList = zhangZhenServer.banbenkongzhi(result);
				// Plain string inequality, not an ordering: any server version that differs from
				// the installed one offers the update.
				if (!versionName.equals(versionList.get(0)[0])) {

					final String apkUrl = versionList.get(0)[1];
					final RS_AlertDialog rad = new RS_AlertDialog(SetActivity.this,
							new RS_AlertDialog.RS_AlertCallback() {

								@Override
								public void setAlertTitle(TextView title,
										ProgressBar pb) {
									title.setText("软件更新");
									// zyb_handler relies on this bar, so progress display depends
									// on this callback running before the download starts.
									jcgx_pb = pb;
								}

								@Override
								public void setAlertMessage(TextView msg) {
									msg.setText("　　当前版本为" + versionName + "，网络版本为"
											+ versionList.get(0)[0] + "，是否更新软件?"
											+ versionList.get(0)[2]);

								}
							});
					rad.setPositiveButton(new RS_AlertDialog.RS_AlertButtonCallback() {

						@Override
						public void setButtonAttribute(Button button1) {
							button1.setText("确定");

						}
					}, new RS_AlertDialog.RS_PositiveButtonCallback() {

						@Override
						public void setPositiveButton(
								final LinearLayout buttonLayout,
								final Button button, final ProgressBar p) {
							button.setOnClickListener(new View.OnClickListener() {

								@Override
								public void onClick(View v) {
									// Hiding the button row and showing the bar replaces the
									// choice with the progress view once the download starts.
									buttonLayout.setVisibility(View.INVISIBLE);
									p.setVisibility(View.VISIBLE);
									new MyThreads().execute(apkUrl);

								}
							});
						}
					});
					rad.setNegativeButton(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							rad.dismiss();
						}
					}, new RS_AlertDialog.RS_AlertButtonCallback() {

						@Override
						public void setButtonAttribute(Button button1) {
							button1.setText("取消");

						}
					});

				} else {
					Toast.makeText(SetActivity.this, "当前版本已是最新版本",
							Toast.LENGTH_SHORT).show();
				}

			} catch (Exception e2) {

				e2.printStackTrace();
			}

		}
	}

	/**
	 * Picks the largest unit the size reaches and truncates to two decimals. Example: 1572864
	 * bytes is at least 1048576, 1572864/1048576F gives "1.5", the dot is at index 1, "1.5000" cut
	 * to 4 characters is "1.50", giving "1.50MB"; 500 gives "500B".
	 */
	public static String formatFileSize(long fileS) {
		String fileSizeString = null;
		// if length>1G
		// 1073741824(值=1024*1024*1024)字节=1GB
		if (fileS >= 1073741824L) {
			int int_length = String.valueOf(fileS / 1073741824F).indexOf(".");// 返回指定字符在此字符串中第一次出现处的索引。
			// Appending "000" guarantees at least two digits after the point before substring cuts
			// at dot index + 3.
			String lengthNum = ((fileS / 1073741824F) + "000")
					.substring(0, int_length + 3);
			fileSizeString = lengthNum + "GB";
		}
		// if length>1M
		// 1048576(值=1024*1024)字节=1MB
		else if (fileS >= 1048576L)
		{
			int int_length = String.valueOf(fileS / 1048576F).indexOf(".");
			String lengthNum = ((fileS / 1048576F) + "000")
					.substring(0, int_length + 3);
			fileSizeString = lengthNum + "MB";
		}
		// if length>1K
		// 1K=1024字节
		else if (fileS >= 1024L) {
			int int_length = String.valueOf(fileS / 1024F).indexOf(".");
			String lengthNum = ((fileS / 1024F) + "000")
					.substring(0, int_length + 3);
			fileSizeString = lengthNum + "KB";
		}
		// if length<1K, 以字节返回
		else if (fileS < 1024L) {
			fileSizeString = Long.toString(fileS) + "B";
		}
		return fileSizeString;
	}
}
