/*
 * Tests the feedback form's checks and its submission. Each test fills the content and email boxes
 * and taps send with no looper time in between, so every check that runs at tap time can be
 * asserted right away. Good input closes the screen at once, and the server's answer then arrives
 * as a toast that the test polls for. Input that fails a check keeps the screen open and shows
 * either a toast or an error on the email box.
 */
package cn.veltelix.xmt.dbwnews.channelInfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.text.InputType;
import android.widget.EditText;

import cn.veltelix.xmt.dbwnews.R;
import cn.veltelix.xmt.dbwnews.TestServer;

import java.time.Duration;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Feedback: the form's checks, then the post to user_feedback and the server's answer. */
@RunWith(RobolectricTestRunner.class)
public class SetFeedBackActivityTest {

	@BeforeClass
	public static void server() throws Exception {
		TestServer.url();
	}

	private static SetFeedBackActivity send(String content, String email) {
		SetFeedBackActivity a = Robolectric.buildActivity(SetFeedBackActivity.class).setup().get();
		((EditText) a.findViewById(R.id.neirong)).setText(content);
		((EditText) a.findViewById(R.id.email)).setText(email);
		a.findViewById(R.id.btn_feedfabu).performClick();
		return a;
	}

	@Test
	public void goodInputIsSentAndTheServerTakesIt() throws Exception {
		// a dot in the name and a domain of three levels
		SetFeedBackActivity a = send("列表刷新太慢", "reader.li@mail.example.com");
		// The email box must ask for the email keyboard.
		assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS,
				((EditText) a.findViewById(R.id.email)).getInputType());
		// The screen closes at the tap, before the server has answered.
		assertTrue(a.isFinishing());
		// About 30 s of polling for the server's reply, advancing real time and the looper clock
		// together.
		for (int i = 0; i < 300 && !"提交成功".equals(ShadowToast.getTextOfLatestToast()); i++) {
			Thread.sleep(100);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		}
		assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void badEmailIsMarkedAndNothingIsSent() {
		// An address with no "@" is marked on the field alone: no toast, and the screen stays.
		SetFeedBackActivity a = send("列表刷新太慢", "reader.example.com");
		assertNotNull(((EditText) a.findViewById(R.id.email)).getError());
		assertNull(ShadowToast.getLatestToast());
		assertFalse(a.isFinishing());
	}

	@Test
	public void emptyContentIsRefused() {
		SetFeedBackActivity a = send("", "reader@example.com");
		// An empty content box is refused with a toast.
		assertEquals("请输入反馈内容", ShadowToast.getTextOfLatestToast());
		assertFalse(a.isFinishing());
	}

	@Test
	public void emptyEmailIsRefused() {
		SetFeedBackActivity a = send("列表刷新太慢", "");
		// An empty email gets both a toast and an error mark on the field.
		assertEquals("请输入邮箱", ShadowToast.getTextOfLatestToast());
		assertNotNull(((EditText) a.findViewById(R.id.email)).getError());
		assertFalse(a.isFinishing());
	}
}
