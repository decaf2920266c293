package cn.veltelix.xmt.dbwnews.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import cn.veltelix.xmt.dbwnews.R;
import cn.veltelix.xmt.dbwnews.TestServer;
import cn.veltelix.xmt.dbwnews.config.BaseConfig;
import cn.veltelix.xmt.dbwnews.serverutils.fileutil;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.time.Duration;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The update check as the main tabs run it: GX on a frame holding the download_layout views. */
@RunWith(RobolectricTestRunner.class)
public class GXTest {

	@BeforeClass
	public static void server() throws Exception {
		TestServer.url();
	}

	@Test
	public void newerVersionIsOfferedDownloadedAndChecked() throws Exception {
		Activity a = Robolectric.buildActivity(Activity.class).setup().get();
		FrameLayout frame = new FrameLayout(a);
		LayoutInflater.from(a).inflate(R.layout.download_layout, frame);
		a.setContentView(frame);
		fileutil.MakeDic("", BaseConfig.PATH1);

		GX gx = new GX(a, frame);
		gx.checkUpdate();
		// the dialog is built on GX's own thread
		ViewGroup buttons = null;
		for (int i = 0; i < 300 && (buttons == null || buttons.getChildCount() < 2); i++) {
			Thread.sleep(100);
			Dialog d = ShadowDialog.getLatestDialog();
			if (d != null)
				buttons = (ViewGroup) d.getWindow().findViewById(com.ts.rainstorm.R.id.buttonLayout);
		}
		Dialog d = ShadowDialog.getLatestDialog();
		TextView message = (TextView) d.getWindow().findViewById(com.ts.rainstorm.R.id.message);
		assertTrue(message.getText().toString().contains("当前版本为1.0，网络版本为2.1.0"));

		// a tap is handled on the thread that owns the dialog
		final View ok = buttons.getChildAt(0);
		ok.post(new Runnable() {
			public void run() {
				ok.performClick();
			}
		});
		for (int i = 0; i < 300 && ShadowToast.getLatestToast() == null; i++) {
			Thread.sleep(100);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		}
		assertEquals("100%", ((TextView) frame.findViewById(R.id.tv_jd)).getText().toString());
		// the stand-in's package is not this app's, so the check rejects and removes it
		assertEquals("安装包校验失败", ShadowToast.getTextOfLatestToast());
		assertFalse(new File(BaseConfig.PATH1 + "/dbw.apk").exists());

		// a failed download is told (the package gone from the server), and so is a reply without a length
		download(gx, TestServer.url() + "/apk/gone.apk");
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("下载失败："));
		HttpServer noLength = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		noLength.createContext("/", ex -> {
			ex.sendResponseHeaders(200, 0);
			ex.getResponseBody().write(new byte[2048]);
			ex.close();
		});
		noLength.start();
		download(gx, "http://" + InetAddress.getLoopbackAddress().getHostAddress() + ":"
				+ noLength.getAddress().getPort() + "/dbw.apk");
		noLength.stop(0);
		assertTrue(ShadowToast.showedToast("无法获知文件大小"));
	}

	private static void download(GX gx, String url) throws Exception {
		Thread t = new Thread(() -> gx.down_file(url));
		t.start();
		t.join();
		shadowOf(Looper.getMainLooper()).idle();
	}
}
