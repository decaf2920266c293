/*
 * Checks the server for a newer app version and, if the user agrees, downloads and installs the
 * package. checkUpdate runs dialog on a background HandlerThread, and dialog compares the
 * installed version name with the first row parsed from the server reply. It then shows a confirm
 * dialog whose positive button starts MyThreads, which runs down_file. down_file reports through
 * zyb_handler with codes -2, -1, 0, 1 and 2; the handler updates the progress views and, on code
 * 2, verifies the package and opens the system installer. The size counters, error text and
 * progress views are fields shared between the download thread and that handler.
 */
package cn.veltelix.xmt.dbwnews.server;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import cn.veltelix.xmt.dbwnews.R;
import cn.veltelix.xmt.dbwnews.config.BaseConfig;
import cn.veltelix.xmt.dbwnews.server.impl.ZhangZhenServerImpl;
import cn.veltelix.xmt.dbwnews.serverutils.connectionserver;

import com.ts.rainstorm.tool.zLog;
import com.ts.rainstorm.view.RS_AlertDialog;
import com.ts.rainstorm.view.RS_RoundProgressBar;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.util.Arrays;
import java.util.List;

public class GX {
	private Context context; // 活动对象
	private ProgressBar jcgx_pb; // 进度

	/**
	 * Content length from the server, set by down_file; the handler divides by it to get a
	 * percent.
	 */
	private int jcgx_fileSize; // 文件大小
	/**
	 * Bytes written so far; reset to 0 before code 0 and increased after each chunk.
	 */
	private int jcgx_downLoadFileSize;
	/**
	 * Text shown for code -2; down_file sets it just before sending that code.
	 */
	private String jcgx_error1 = "";
	private View view;
	
	/**
	 * The given view must contain R.id.rrb1 and R.id.tv_jd, since the handler draws progress into
	 * both.
	 */
	public GX(Context context,View view) {
		this.context = context;
		this.view = view;
		roundProgressBar = (RS_RoundProgressBar) view
				.findViewById(R.id.rrb1);
		tv_download = (TextView) view
				.findViewById(R.id.tv_jd);
	}

	private MyHandler myhandler = null;
	class MyHandler extends Handler {

		public MyHandler() {
		}

		public MyHandler(Looper looper) {
			super(looper);
		}

		@Override
		public void handleMessage(Message msg) {
			try {
				dialog();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}

	public void checkUpdate() {
		zLog.log("李华");

		HandlerThread thread = new HandlerThread("MyThread");
		thread.start();

		// The handler runs on the new thread's looper, so the network request in dialog stays off
		// the caller's thread.
		myhandler = new MyHandler(thread.getLooper());

		Message msg = myhandler.obtainMessage();

		// The empty message is only a trigger; MyHandler ignores its contents and calls dialog.
		msg.sendToTarget();
	}

	private String path = BaseConfig.serverUrl + BaseConfig.appVersionUrl;
	private String[] postParams = new String[0];
	private ZhangZhenServer versionServer = new ZhangZhenServerImpl();

	private String getVersionName() throws Exception {
		// 获取packagemanager的实例
		PackageManager packageManager = context.getPackageManager();
		// 获取当前应用的包信息
		PackageInfo packInfo = packageManager.getPackageInfo(
				context.getPackageName(), 0);
		return packInfo.versionName;
	}

	public class MyThreads extends AsyncTask<String, String, String> {
		@Override
		protected String doInBackground(String... params) {
			// Removes any earlier package so down_file starts a fresh file at the same path that
			// code 2 checks.
			File fl = new File(BaseConfig.PATH1 + "/dbw.apk");
			if (fl.exists()) {
				fl.delete();
			}

			down_file(params[0]);
			return null;
		}
	}

	/**
	 * 往handler发送消息
	 * 
	 * @param flag
	 */
	private void sendMsg(int flag) {
		Message msg = new Message();
		msg.what = flag;
		zyb_handler.sendMessage(msg);
	}

	/**
	 * Built with the no-argument Handler constructor, so it binds to the looper of the thread that
	 * constructs GX. That thread needs a looper, and messages sent from the download thread are
	 * handled there.
	 */
	private Handler zyb_handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (!Thread.currentThread().isInterrupted()) {
				switch (msg.what) {
				// No break: code 0 sets the maximum and then falls into code 1 to draw the current
				// progress.
				case 0:
					jcgx_pb.setMax(jcgx_fileSize); // 设置进度条的最大值
					// 继续刷新进度
				case 1:
					// Percent uses integer math with the multiplication first; for example, 512 of
					// 2048 bytes gives 51200 / 2048 = 25, shown as 25%.
					roundProgressBar.setProgress(jcgx_downLoadFileSize*100/jcgx_fileSize);
					tv_download.setText(jcgx_downLoadFileSize*100/jcgx_fileSize+"%");
					jcgx_pb.setProgress(jcgx_downLoadFileSize); // 设置进度条的值
					break;
				case 2:
					File fl = new File(BaseConfig.PATH1 + "/dbw.apk");
					// A package that fails the package name and signature check is deleted instead
					// of installed.
					if (fl.exists() && !isSignedLikeThisApp(fl)) {
						fl.delete();
						Toast.makeText(context, "安装包校验失败", Toast.LENGTH_LONG).show();
						jcgx_pb.setVisibility(View.VISIBLE);
					} else if (fl.exists()) {
						Intent intent = new Intent();
						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						intent.setAction(Intent.ACTION_VIEW);
						intent.setDataAndType(Uri.fromFile(fl),
								"application/vnd.android.package-archive");
						context.startActivity(intent);
					}
					break;
				case -1:
					// Same key that the catch block in down_file puts into the message bundle.
					String error = msg.getData().getString("error"); // 消息中携带的错误信息
					Toast.makeText(context, error, Toast.LENGTH_LONG).show();
					jcgx_pb.setVisibility(View.VISIBLE);
					break;
				case -2:
					Toast.makeText(context, jcgx_error1, Toast.LENGTH_LONG)
							.show();
					jcgx_pb.setVisibility(View.VISIBLE);
					break;
				}
			}
			super.handleMessage(msg);
		}
	};

	protected void dialog() throws Exception {
		String versionName = getVersionName();// 获取到版本名字
		if (connectionserver.isNetworkAvailable(context
				.getApplicationContext())) {
			// Sends no form parameters; the reply is parsed into rows, and only the first row is
			// read.
			final String xml = versionServer.executeHttpPost(path, postParams);
			final List<String[]> ls = versionServer.banbenkongzhi(xml);
			// Any difference in the version text prompts an update, whether the server value is
			// higher or lower.
			if (!versionName.equals(ls.get(0)[0])) {
				final String apkUrl = ls.get(0)[1];
				RS_AlertDialog rad = new RS_AlertDialog(context,
						new RS_AlertDialog.RS_AlertCallback() {
							@Override
							public void setAlertTitle(
									TextView alertDialog_title,
									ProgressBar progressBar) {
								alertDialog_title.setText("软件更新");
								// Keeps the dialog's progress bar, so the handler's progress and
								// error codes act on it.
								jcgx_pb = progressBar;
							}

							@Override
							public void setAlertMessage(
									TextView alertDialog_message) {
								// Element 2 of the first row is appended after the question as
								// extra text.
								alertDialog_message.setText("　　当前版本为" + versionName
										+ "，网络版本为" + ls.get(0)[0] + "，是否更新软件？"
										+ ls.get(0)[2]);
							}
						});
				rad.setPositiveButton(new RS_AlertDialog.RS_AlertButtonCallback() {
					@Override
					public void setButtonAttribute(Button alertDialog_button1) {
						alertDialog_button1.setText("确定");
					}
				}, new RS_AlertDialog.RS_PositiveButtonCallback() {

					@Override
					public void setPositiveButton(
							final LinearLayout buttonLayout1, Button button,final ProgressBar progressBar) {
						button.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								// Hides the buttons and shows the progress bar before the download
								// starts.
								buttonLayout1.setVisibility(View.INVISIBLE);
								progressBar
										.setVisibility(View.VISIBLE);
								MyThreads asyncTask = new MyThreads();
								asyncTask.execute(apkUrl);
							}
						});
					}
				});
				rad.setNegativeButton(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						rad.dismiss();
					}
				}, new RS_AlertDialog.RS_AlertButtonCallback() {

					@Override
					public void setButtonAttribute(Button alertDialog_button2) {
						alertDialog_button2.setText("取消");
					}
				});
			}
		}
	}

	private boolean isSignedLikeThisApp(File apk) {
		try {
			PackageManager pm = context.getPackageManager();
			PackageInfo archive = pm.getPackageArchiveInfo(apk.getPath(),
					PackageManager.GET_SIGNATURES);
			PackageInfo installed = pm.getPackageInfo(context.getPackageName(),
					PackageManager.GET_SIGNATURES);
			// An archive without readable signatures is rejected.
			if (archive == null || archive.signatures == null
					|| archive.signatures.length == 0) {
				return false;
			}
			// Requires the running app's package name and an equal signature array, compared
			// element by element.
			return context.getPackageName().equals(archive.packageName)
					&& Arrays.equals(archive.signatures, installed.signatures);
		} catch (Exception e) {
			// Any exception from the package manager also counts as a failed check.
			return false;
		}
	}

	private RS_RoundProgressBar roundProgressBar;
	private TextView tv_download;
	/**
	 * Streams into dbw.apk in 1 KB chunks and sends code 1 after each chunk. Code 2 is sent only
	 * after end of stream. A failed download sends code -1 with the error text instead; one without
	 * a known size sends code -2 first.
	 */
	public void down_file(String urlStr) {
		HttpURLConnection conn = null;
		try {
			conn = connectionserver.downFileConnection(urlStr);
			InputStream is = conn.getInputStream();
			// getContentLength returns -1 when the server gives no length. This is a worker thread,
			// so the notice goes through zyb_handler, and the download goes on.
			jcgx_fileSize = conn.getContentLength();// 根据响应获取文件大小
			if (jcgx_fileSize <= 0) {
				jcgx_error1 = "无法获知文件大小";
				sendMsg(-2);
			}

			// Writes the same file that MyThreads deleted and that code 2 verifies.
			FileOutputStream fos = new FileOutputStream(BaseConfig.PATH1
					+ "/dbw.apk");
			byte[] buf = new byte[1024];
			int numread;
			// Reset before code 0, so the first progress draw starts at zero.
			jcgx_downLoadFileSize = 0;
			sendMsg(0);
			while ((numread = is.read(buf)) != -1) {
				fos.write(buf, 0, numread);
				jcgx_downLoadFileSize = jcgx_downLoadFileSize + numread;
				sendMsg(1);
			}
			fos.close();
			// Sent only after the output stream is closed, so the package is complete on disk when
			// the handler checks it.
			sendMsg(2);
			is.close();
		} catch (Exception e) {
			// The error text travels in the message bundle under the key error, which case -1
			// reads.
			Message msg = zyb_handler.obtainMessage(-1);
			msg.getData().putString("error", "下载失败：" + e.getMessage());
			zyb_handler.sendMessage(msg);
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}
