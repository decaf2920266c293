/*
 * Starts ShareActivity with the extras the comment bar sends, once for platform 2 and once for
 * platform 3. After each start it drains the main looper, then checks the latest toast text and
 * that the activity is finishing.
 */
package com.sohu.cyan.android.sdk.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Sharing as the comment bar starts it; the Weibo and QQ stand-ins answer that their client is not there. */
@RunWith(RobolectricTestRunner.class)
public class ShareActivityTest {

	/**
	 * val becomes the "platform" extra; the tests use 2 and 3.
	 */
	private static ShareActivity share(int val) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShareActivity.class)
				.putExtra("imgUrl", "http://127.0.0.1/img/1001.png").putExtra("title", "冰雪节开幕")
				.putExtra("url", "http://127.0.0.1/sharepic/1001.html").putExtra("platform", val);
		ShareActivity a = Robolectric.buildActivity(ShareActivity.class, intent).setup().get();
		// Idling runs the tasks queued on the main looper during setup, so the toast and finish()
		// have happened before the caller asserts.
		shadowOf(Looper.getMainLooper()).idle();
		return a;
	}

	@Test
	public void weiboAndQqShareRunThroughAndFinish() {
		ShareActivity weibo = share(2);
		assertEquals("微博客户端不可用:失败！！", ShadowToast.getTextOfLatestToast());
		assertTrue(weibo.isFinishing());

		ShareActivity qq = share(3);
		// Only the latest toast is read, so the platform 2 message cannot satisfy this check.
		assertEquals("分享失败：QQ服务不可用", ShadowToast.getTextOfLatestToast());
		assertTrue(qq.isFinishing());
	}
}
