/*
 * Drives the Left_MenuInfo_Login screen: login() fills the name and password fields and clicks the
 * login button. A successful sign-in is seen in the "user_Info" preferences, under "id" and
 * "nick", and in the screen finishing. Server answers arrive later, so the tests wait for them
 * with Screens.until, while the empty-field checks show their toasts right away. Third-party
 * sign-in is exercised by feeding results into onActivityResult.
 */
package cn.veltelix.xmt.dbwnews.pactivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.content.Context;
import android.widget.EditText;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import cn.veltelix.xmt.dbwnews.R;
import cn.veltelix.xmt.dbwnews.Screens;
import cn.veltelix.xmt.dbwnews.TestServer;

@RunWith(RobolectricTestRunner.class)
public class Left_MenuInfo_LoginTest {
	@BeforeClass
	public static void startServer() throws Exception {
		TestServer.url();
	}

	private Left_MenuInfo_Login login(String name, String password) {
		// A new activity on each call, so repeated logins in one test do not share a screen.
		Left_MenuInfo_Login a = Robolectric.buildActivity(Left_MenuInfo_Login.class).setup().get();
		((EditText) a.findViewById(R.id.dbw_name)).setText(name);
		((EditText) a.findViewById(R.id.dbw_pass)).setText(password);
		a.findViewById(R.id.dbw_login).performClick();
		return a;
	}

	/**
	 * null means no account has been stored.
	 */
	private static String userId(Context c) {
		return c.getSharedPreferences("user_Info", Context.MODE_PRIVATE).getString("id", null);
	}

	@Test
	public void ownAccountIsStoredAndTheScreenCloses() throws Exception {
		Left_MenuInfo_Login a = login("zhangsan", "123456");
		// The screen finishes only after the success reply is handled, so the stored values are
		// read after that.
		Screens.until(a::isFinishing);
		assertEquals("9001", userId(a));
		assertEquals("张三", a.getSharedPreferences("user_Info", Context.MODE_PRIVATE).getString("nick", null));
	}

	@Test
	public void wrongPasswordShowsTheFailure() throws Exception {
		Left_MenuInfo_Login a = login("zhangsan", "654321");
		// The failure toast appears only once the server answers, so it is waited for.
		Screens.until(() -> "用户登录失败".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(a.isFinishing());
		assertNull(userId(a));
		// a password with "%" reaches the server as typed (sent unencoded, "12%33456" would be read as 123456)
		ShadowToast.reset();
		a = login("zhangsan", "12%33456");
		Screens.until(() -> "用户登录失败".equals(ShadowToast.getTextOfLatestToast()));
		assertNull(userId(a));
	}

	@Test
	public void emptyNameOrPasswordIsRefused() throws Exception {
		// A name of only a space counts as empty.
		Left_MenuInfo_Login a = login(" ", "123456");
		assertEquals("用户名不能为空", ShadowToast.getTextOfLatestToast());
		a = login("zhangsan", "");
		assertEquals("密码不能为空", ShadowToast.getTextOfLatestToast());
		// Exactly two toasts: neither refused attempt produced a third, from a server reply.
		assertEquals(2, ShadowToast.shownToastCount());
		assertFalse(a.isFinishing());
		assertNull(userId(a));
	}

	@Test
	public void cancelledOrFailedThirdPartySignInKeepsTheScreen() throws Exception {
		Left_MenuInfo_Login a = Robolectric.buildActivity(Left_MenuInfo_Login.class).setup().get();
		// The click starts the QQ sign-in; its results are then passed in by hand.
		a.findViewById(R.id.qq_btn).performClick();
		a.onActivityResult(60001, Activity.RESULT_CANCELED, null);
		// the Cyan stand-in's user info request fails
		a.onActivityResult(60001, Activity.RESULT_OK, null);
		assertEquals("用户登录失败", ShadowToast.getTextOfLatestToast());
		assertFalse(a.isFinishing());
		assertNull(userId(a));
	}
}
