/*
 * Polls the server for pushed news on its own HandlerThread and posts a notification when a new
 * item appears. onStartCommand schedules the runnable once, and each run reads the settings file
 * and stops polling when the push setting is 0. Otherwise it fetches and parses the push XML only
 * between 07:00 and 21:59 while a network is available. A news id that differs from the stored one
 * is saved back to the settings and shown as notification 0. The runnable then reschedules itself:
 * one minute on Wi-Fi, ten minutes otherwise, and one hour outside the allowed hours.
 */
package cn.veltelix.xmt.dbwnews.server;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.text.format.Time;

import cn.veltelix.xmt.dbwnews.R;
import cn.veltelix.xmt.dbwnews.channelInfo.TuiSongActivity;
import cn.veltelix.xmt.dbwnews.config.BaseConfig;
import cn.veltelix.xmt.dbwnews.more.More_GetParam;
import cn.veltelix.xmt.dbwnews.serverutils.XmlRead;
import cn.veltelix.xmt.dbwnews.serverutils.connectionserver;
import cn.veltelix.xmt.dbwnews.serverutils.fileutil;

import java.util.Map;

import org.xmlpull.v1.XmlPullParser;

/**
 * Service要做的事件，在这里启动一个线程来做，实质上Service也是在主线程里面的所以要
 * 想实现异步必须要有自己的异步实现部分
 * 
 * @boolean ifstart:表示当前Service的状态，是否已经开始；避免多次触发事件
 */
public class TService extends Service {
	/**
	 * Created in onCreate on the service's own thread, so the poll's network request runs off the
	 * main thread.
	 */
	private Handler handler;
	private NotificationManager notificationManager;
	/**
	 * Built once in onCreate and reused for every push; each run changes only the ticker, extras
	 * and content intent.
	 */
	private Notification notification;

	private CharSequence contentTitle = "";
	private CharSequence contentText = "";

	/**
	 * Delay in ms before the next run; overwritten on each run and set to 1000 on start.
	 */
	private int timeout = 10000;

	/**
	 * Keeps a second polling loop from being scheduled; set in onStartCommand, cleared in onStop
	 * and onDestroy.
	 */
	private boolean ifstart = false;

	// 运行
	private Runnable runnable = new Runnable() {
		public void run() {
			// 读取文件
			final XmlRead xr = new XmlRead(BaseConfig.more_set_xml);
			if (More_GetParam.getSendmessage(xr) == 0) {
				// Clears the notification and pending runs, and the return means no new run is
				// posted.
				TService.this.onStop();
				xr.clear();
				return;
			} else {
				Time time = new Time();
				time.setToNow(); // 取得系统时间。
				int hour = time.hour; // 0-23
				// Bounds are inclusive, so 21:59 still polls and a run at 22:00 waits an hour.
				if (hour >= 7 && hour <= 21) {

					if (connectionserver.isNetworkAvailable(TService.this
							.getApplicationContext())) {
						Map<String, String> params = null;
						String respservers = connectionserver
								.sendPostRequest(TService.this
										.getApplicationContext(),
										params, BaseConfig.news_pushUrl, "");
						// An empty reply and the reply er both skip parsing, but the next run is
						// still scheduled below.
						if (!respservers.equals("")) {
							if (!respservers.equals("er")) {
								fileutil.ReadXml(respservers,
										new fileutil.XmlCallback() {

											@Override
											public void XmlStartDocument() {

											}

											@Override
											public void XmlStartTag(
													XmlPullParser pullParser) {
												if ("PushNews"
														.equals(pullParser
																.getName())) {
													String newsTitle = pullParser
															.getAttributeValue(
																	"",
																	"newsTitle");
													if (!newsTitle.equals("")) {
														int newsID = Integer
																.valueOf(pullParser
																		.getAttributeValue(
																				"",
																				"newsId"));
														// 取得新闻ID号
														More_GetParam
																.getNewsID(xr);
														// getNewsID just above loads the stored id into
														// More_GetParam.newsID; only a different id
														// notifies, so one push is shown once.
														if (More_GetParam.newsID != newsID) {
															contentTitle = newsTitle;
															contentText = pullParser
																	.getAttributeValue(
																			"",
																			"pushDatetime");
															// Stores the new id in the settings file, so later
															// polls skip this item.
															More_GetParam
																	.setNewsID(
																			newsID,
																			xr);
															// Notification id 0 is always used, so a new push
															// replaces the previous one. It shows the title and
															// the push time; a tap opens the push history.
															notification.tickerText = newsTitle;
															notification.extras.putCharSequence(Notification.EXTRA_TITLE, contentTitle);
															notification.extras.putCharSequence(Notification.EXTRA_TEXT, contentText);
															notification.contentIntent = PendingIntent.getActivity(TService.this, 0,
																	new Intent(TService.this, TuiSongActivity.class), 0);
															notificationManager
																	.notify(0,
																			notification);
														}
													}
												}
											}

											@Override
											public void XmlEndTag() {

											}

											@Override
											public void XmlEndDocument() {

											}
										});
							}
						}
					}
					xr.clear();
					// Wi-Fi gives 60000 ms between polls and any other network 600000 ms.
					if (connectionserver.isWiFi) {
						timeout = 1 * 60 * 1000;
					} else {
						timeout = 10 * 60 * 1000;
					}
					// 实现异步循环
					handler.postDelayed(this, timeout);
				} else {
					xr.clear();
					// Outside 07:00–21:59 the next check is 3600000 ms away.
					timeout = 60 * 60 * 1000;
					// 实现异步循环
					handler.postDelayed(this, timeout);
				}
			}
		}
	};

	// -------------------------------------------------------------

	public class LocalBinder extends Binder {
		public TService getService() {
			return TService.this;
		}
	}

	// -------------------------------------------------------------
	
	// 当Service第一次被创建后立即调用该方法
	@Override
	public void onCreate() {
		BaseConfig.PATH=this.getFilesDir().getPath().replace("/files", "")+"/.dbwNewsCache";
		HandlerThread thread = new HandlerThread("TService");
		thread.start();
		// The polling runnable runs on this thread's looper.
		handler = new Handler(thread.getLooper());
		notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		notification = new Notification();
		notification.icon = R.drawable.ic_launcher;
		notification.defaults |= Notification.DEFAULT_VIBRATE; // 添加震动
		notification.defaults |= Notification.DEFAULT_SOUND; // 添加声音
		notification.flags |= Notification.FLAG_AUTO_CANCEL; // 点击后自动清除
		notification.flags |= Notification.FLAG_SHOW_LIGHTS; // 显示指示灯
		super.onCreate();
	}

	// 当Activity与Service建立连接的时候调用该方法
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	// 启动轮询
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if (!ifstart) { // 防止服务重复启动
			ifstart = true;
			// The first run comes 1 s after start.
			timeout = 1000;
			handler.postDelayed(runnable, timeout);
		}
		super.onStartCommand(intent, flags, startId);
		// Asks the system to restart the service and redeliver the last intent if the process is
		// killed.
		return Service.START_REDELIVER_INTENT;
	}

	// unbindService(conn)执行要调用
	@Override
	public boolean onUnbind(Intent intent) {
		return false;
	}

	// 客户端重新绑定时调用该方法
	@Override
	public void onRebind(Intent intent) {
	}

	// Service被动全部停止的时候调用该方法
	@Override
	public void onDestroy() {
		notificationManager.cancel(0); // 取消之前的显示
		handler.removeCallbacks(runnable);
		// Ends the polling thread; onStop does not, so after onStop the thread stays alive until
		// onDestroy.
		handler.getLooper().quit();
		ifstart = false;
		super.onDestroy();
	}

	// 在这里强制service销毁
	public void onStop() {
		// Null only before onCreate; the check also covers the handler use inside.
		if (notificationManager != null) {
			notificationManager.cancel(0); // 取消之前的显示
			handler.removeCallbacks(runnable);
			ifstart = false;
		}
	}

}
