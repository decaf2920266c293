/*
 * Runs the push poll from a boot broadcast. Before each test, the settings file is copied from its
 * asset and the clock is moved to noon of the next day, inside the 7–21 o'clock polling window.
 * The first test catches the service start the boot receiver asks for, builds TService from that
 * intent, and advances the looper of its "TService" thread. It expects one notification for push
 * 1001, that id saved as newsID, no repeat on later polls, and no second loop from a second start
 * command. The second test turns push off and expects no service start.
 */
package cn.veltelix.xmt.dbwnews.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;

import cn.veltelix.xmt.dbwnews.TestServer;
import cn.veltelix.xmt.dbwnews.channelInfo.TuiSongActivity;
import cn.veltelix.xmt.dbwnews.config.BaseConfig;
import cn.veltelix.xmt.dbwnews.more.More_GetParam;
import cn.veltelix.xmt.dbwnews.serverutils.XmlRead;
import cn.veltelix.xmt.dbwnews.serverutils.fileutil;

import java.time.Duration;
import java.util.Calendar;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNotificationManager;

/** The push poll: boot broadcast, then TService polls news_pushUrl and notifies a push not seen yet. */
@RunWith(RobolectricTestRunner.class)
public class TServiceTest {
	private Application app;

	@BeforeClass
	public static void server() throws Exception {
		TestServer.url();
	}

	@Before
	public void settingsFileAsAfterAFirstStart() {
		app = RuntimeEnvironment.getApplication();
		// Same folder as in More_GetParamTest, so the settings file lies where the service reads
		// it.
		BaseConfig.PATH = app.getFilesDir().getPath().replace("/files", "") + "/.dbwNewsCache";
		fileutil.MakeDic(BaseConfig.xmlDic);
		// The copied defaults have push on and newsID 0, so the first push counts as new.
		fileutil.CopyAssetsFile(app, BaseConfig.more_set_xml_assets_name, BaseConfig.more_set_xml);
		// the service polls from 7 to 21 o'clock: noon of the next day
		Calendar c = Calendar.getInstance();
		// Robolectric's clock in microseconds, divided by 1000 to get milliseconds. Noon of the
		// next day is always later than now: a start at 23:30 becomes 12:00 the next day.
		c.setTimeInMillis(SystemClock.currentTimeMicro() / 1000);
		c.add(Calendar.DAY_OF_MONTH, 1);
		c.set(Calendar.HOUR_OF_DAY, 12);
		SystemClock.setCurrentTimeMillis(c.getTimeInMillis());
	}

	@Test
	public void bootStartsThePollWhichNotifiesANewPushOnce() {
		app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		shadowOf(Looper.getMainLooper()).idle();
		// Robolectric records the started service instead of running it, so the intent is read
		// back here.
		Intent started = shadowOf(app).getNextStartedService();
		assertEquals(TService.class.getName(), started.getComponent().getClassName());

		// The service is built by hand from that recorded intent and given start id 1.
		ServiceController<TService> service = Robolectric.buildService(TService.class, started).create()
				.startCommand(0, 1);
		ShadowLooper poll = pollLooper();
		// Two seconds is enough for the first poll to run and notify.
		poll.idleFor(Duration.ofSeconds(2));
		NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		ShadowNotificationManager nm = shadowOf(manager);
		assertEquals(1, nm.size());
		Notification n = nm.getNotification(0);
		assertEquals("国务院常务会议部署进一步促进就业措施", n.tickerText.toString());
		assertEquals("国务院常务会议部署进一步促进就业措施", n.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
		assertEquals(TuiSongActivity.class.getName(),
				shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName());
		// The push's id is written to newsID, which is how later polls know it has been seen.
		assertEquals(1001, More_GetParam.getNewsID(new XmlRead(BaseConfig.more_set_xml)));

		// the next polls find the same push: nothing new
		manager.cancelAll();
		// Twenty-one minutes of later polls all find the same push, with newsID still 1001.
		poll.idleFor(Duration.ofMinutes(21));
		assertEquals(0, nm.size());

		// a second start command starts no second poll loop: no poll before the next regular one
		More_GetParam.setNewsID(0, new XmlRead(BaseConfig.more_set_xml));
		service.startCommand(0, 2);
		poll.idleFor(Duration.ofSeconds(2));
		assertEquals(0, nm.size());
	}

	/** The poll runs on the service's own thread, off the main thread (no network on the main thread). */
	private static ShadowLooper pollLooper() {
		// The poll thread is found by its name, "TService", among the live loopers; none found
		// fails the test.
		for (Looper looper : ShadowLooper.getAllLoopers())
			if (looper.getThread().getName().equals("TService") && looper.getThread().isAlive())
				return shadowOf(looper);
		throw new AssertionError("no poll thread");
	}

	@Test
	public void bootWithPushOffStartsNothing() {
		// Push set to 0 makes the boot broadcast start no service.
		More_GetParam.setSendmessage(0, new XmlRead(BaseConfig.more_set_xml));
		app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(shadowOf(app).getNextStartedService());
	}
}
