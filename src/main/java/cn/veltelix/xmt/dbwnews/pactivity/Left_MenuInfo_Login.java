/*
 * Login screen offering account-and-password login and three third-party logins through the Cyan
 * SDK; it closes on a rightward swipe, on back, or after success. Password login builds a URL from
 * the device id and the encoded credentials, fetches it in LoadDatasTask and hands the parsed
 * UserUtil to next_one, which stores the user in the user_Info preferences and syncs it to Cyan.
 * Third-party login records a type number in loginUser and starts SDK authorization. On the
 * OAUTH_RESULT_CODE result it asks the SDK for user info, then LoadDatasTaskHttpPost posts it to
 * the server and stores the returned id.
 */
package cn.veltelix.xmt.dbwnews.pactivity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.veltelix.xmt.dbwnews.R;
import cn.veltelix.xmt.dbwnews.config.BaseConfig;
import cn.veltelix.xmt.dbwnews.serverutils.fileutil;

import com.sohu.cyan.android.sdk.api.CallBack;
import com.sohu.cyan.android.sdk.api.CyanSdk;
import com.sohu.cyan.android.sdk.entity.AccountInfo;
import com.sohu.cyan.android.sdk.exception.CyanException;
import com.sohu.cyan.android.sdk.http.CyanRequestListener;
import com.sohu.cyan.android.sdk.http.response.UserInfoResp;
import com.ts.rainstorm.server.ZhangZhen_;
import com.ts.rainstorm.server.impl.ZhangZhen_Impl;
import com.ts.rainstorm.view.RS_LeftRight_Slide;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;

public class Left_MenuInfo_Login extends Activity implements View.OnClickListener {
	private Button dbw_login, sina, qq, sohu;
	private EditText dbw_name, dbw_pass;
	private String type;
	private boolean is_closed = false;
	private ZhangZhen_ networkHelper = new ZhangZhen_Impl();
	String[] emptyParams = new String[] {};
	private Context ctx=this;
	private LinearLayout ll_login2015;
	private ImageView login_back;
	private long mExitTime;

	// 第三方登录sdk
	private CyanSdk sdk;
	/**
	 * Request code handled in onActivityResult after startAuthorize; other request codes are
	 * ignored.
	 */
	private static final int OAUTH_RESULT_CODE = 60001;
	private TextView text1;
	private TextView text2;
	private TextView text3;
	/**
	 * Static, so the handle outlives this activity instance; both writers fetch it again before
	 * writing.
	 */
	private static SharedPreferences setting;
	private SharedPreferences.Editor settingEditor;
	private UserServer userService = new UserServerImpl();

	/**
	 * Only its id is used: the type number set in onClick and read back in yanUser.
	 */
	public P_util loginUser = new P_util();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		sdk = CyanSdk.getInstance(this);
		setContentView(R.layout.left_menu_login);
		ll_login2015 = (LinearLayout) findViewById(R.id.ll_login2015);
		// The right callback closes the screen with the same slide-out animation as the back
		// button; the left callback does nothing.
		new RS_LeftRight_Slide(
				new RS_LeftRight_Slide.RS_LeftRight_Slide_IMPL() {
					
					@Override
					public void onRight() {
						finish();
						overridePendingTransition(R.anim.in_from_left,
								R.anim.out_to_right);
					}
					
					@Override
					public void onLeft() {
						
					}
				}, 200, 0, ll_login2015, this);
		setUpMenu();
	}

	// 创建菜单页面
	private void setUpMenu() {
		dbw_login = (Button) findViewById(R.id.dbw_login);
		qq = (Button) findViewById(R.id.qq_btn);
		sina = (Button) findViewById(R.id.sina_btn);
		sohu = (Button) findViewById(R.id.sohu_btn);
		dbw_name = (EditText) findViewById(R.id.dbw_name);
		dbw_pass = (EditText) findViewById(R.id.dbw_pass);
		login_back=(ImageView) findViewById(R.id.login_btn_back);
		dbw_login.setOnClickListener(this);
		qq.setOnClickListener(this);
		sina.setOnClickListener(this);
		sohu.setOnClickListener(this);
		login_back.setOnClickListener(this);
	}

	/**
	 * 
	 * 去除字符中的空格、回车、换行符、制表符 等方法
	 * 
	 * @param str
	 * @return
	 */

	public static String replaceBlank(String str) {
		// A null input yields an empty string rather than null.
		String dest = "";
		if (str != null) {
			// Since the pattern covers all whitespace, every space, tab and line break is removed;
			// for example " a b" followed by a newline becomes "ab".
			Pattern p = Pattern.compile("\\s*|\t|\r|\n");
			Matcher m = p.matcher(str);
			dest = m.replaceAll("");
		}
		return dest;
	}

	@Override
	public void onClick(View v) {
		try {
			// 后退按钮
			if (v.getId() == R.id.login_btn_back) {
				finish();
				overridePendingTransition(R.anim.in_from_left,
						R.anim.out_to_right);
			}
			else if(networkHelper.getAPNType(this)==-1){
				Toast.makeText(this, R.string.toast_no_network,
						2000).show();
			}
			// 账号密码登录
			else if (v.getId() == R.id.dbw_login) {
				String userName = replaceBlank(dbw_name.getText().toString());
				String password = replaceBlank(dbw_pass.getText().toString());
				LoginForm(userName, password);
			}
			// qq登录
			else if (v.getId() == R.id.qq_btn) {
				// The id stored here (1, 2 or 4) is the type later sent in the login URL; the
				// number passed to startAuthorize is a separate SDK value.
				loginUser.setId(2);
				sdk.startAuthorize(3, this);
				overridePendingTransition(R.anim.in_from_right,
						R.anim.out_to_left);
			}
			// 新浪登录
			else if (v.getId() == R.id.sina_btn) {
				loginUser.setId(1);
				sdk.startAuthorize(2, this);
				overridePendingTransition(R.anim.in_from_right,
						R.anim.out_to_left);
			}
			// 搜狐登录
			else if (v.getId() == R.id.sohu_btn) {
				loginUser.setId(4);
				sdk.startAuthorize(11, this);
				overridePendingTransition(R.anim.in_from_right,
						R.anim.out_to_left);
			}

		} catch (Exception e) {
			// Exceptions from any branch, including encoding errors from LoginForm, end here and
			// show nothing to the user.
			e.getMessage();
		}
	}

	// 登陆数据的检查
	private void LoginForm(String userName, String password) throws Exception {
		StringBuilder suggest = new StringBuilder();
		// Lengths are checked after replaceBlank, so input made only of whitespace counts as
		// empty.
		if (userName.length() < 1)
			suggest.append(getText(R.string.suggust_userName) + "\n");
		if (password.length() < 1)
			suggest.append(getText(R.string.suggust_passwordNotEmpty) + "\n");
		// 数据不合格式时提供信息
		if (suggest.length() > 0) {
			// subSequence drops the trailing newline of the last hint; with both fields empty the
			// toast shows two lines.
			Toast.makeText(this, suggest.subSequence(0, suggest.length() - 1),
					Toast.LENGTH_SHORT).show();
		}
		// 用户数据核对无误，进行登录
		if (suggest.length() == 0) {
			String imei = readDeviceId();
			// 用户名和密码编码后放入路径
			String path = BaseConfig.serverUrl + BaseConfig.dbw_login + "/"
					+ imei + "/" + URLEncoder.encode(userName, "UTF-8") + "/"
					+ URLEncoder.encode(password, "UTF-8");

			// The request runs off the UI thread; its result reaches next_one through
			// onPostExecute.
			new LoadDatasTask(path).execute();

		}
	}

	private UserUtil getWebService(String path, String[] canshu) {

		return null;
	}

	// 处理登录返回结果
	public void next_one(UserUtil user) {
		String userId = user.getId();
		String nickname = user.getNickname();
		String headimage = user.getHeadimage();
		int state = user.getState();
		// Only state 0 counts as failure; any other value stores the user and closes the screen.
		if (state == 0) {
			Toast.makeText(getApplicationContext(), "用户登录失败", Toast.LENGTH_SHORT).show();
		} else {
			setting = this.getSharedPreferences("user_Info",
					Activity.MODE_APPEND);
			settingEditor = setting.edit();
			settingEditor.putString("id", userId);
			settingEditor.putString("nick", nickname);
			settingEditor.putString("headpic", headimage);
			settingEditor.putString("type", "3");// 3是本站账号
			settingEditor.commit();
			// 同步账号信息到cyan
			AccountInfo accountInfo = new AccountInfo();
			accountInfo.isv_refer_id = userId;
			accountInfo.nickname = nickname;
			// Both callbacks are empty, so the screen closes right after this call whether or not
			// Cyan accepts the account.
			sdk.setAccountInfo(accountInfo, new CallBack() {
				@Override
				public void success() {
				}

				@Override
				public void error(CyanException e) {
				}
			});
			finish();
			overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);

		}
	}

	// 获取设备号
	private String readDeviceId() {
		String imei = "";
		try {
			// A read error and an empty id each get their own fixed fallback string, so the login
			// URL never has an empty device segment.
			imei = fileutil.ReadSheBeiFile();
		} catch (Exception e) {
			imei = "shebeiIDmeiyouquchulai";
		} finally {
			if (imei.equals("")) {
				imei = "shebeiIDmeiyouquchulaikongzhi";
			}
		}
		return imei;
	}

	/**
	 * 第三方登录 type 1为新浪，2为腾讯，3为本站账号登录，4为搜狐
	 */
	// 获取第三方用户信息，再进行登录操作
	private String yanUser() {
		// Returns 1 when the user-info request was issued and 0 only if getUserInfo throws; the
		// real login outcome arrives later in the listener.
		String dlyf = "1";
		// 第三方sdk提供的接口，获取用户信息
		CyanRequestListener<UserInfoResp> listener = new CyanRequestListener<UserInfoResp>() {
			@Override
			public void onRequestSucceeded(UserInfoResp resp) {
				try {
					// 此处type为接口提供需要使用的参数，1为新浪，2为腾讯，3为本站账号登录，4为搜狐
					type = String.valueOf(loginUser.getId());
					// 使用设备号+type拼接登录地址
					String imei = readDeviceId();
					String path = BaseConfig.serverUrl + BaseConfig.user_login
							+ "/" + imei + "/" + type;

					// The SDK nickname, avatar URL and sign become the name, pic and uid that
					// HttpPost sends.
					new LoadDatasTaskHttpPost(path, resp.nickname,
							resp.img_url.toString(), resp.sign).execute();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onRequestFailed(CyanException exception) {
				// 获取用户信息失败，提示用户登陆失败
				Toast.makeText(getApplicationContext(), "用户登录失败",
						Toast.LENGTH_SHORT).show();
			}
		};
		// 获取用户信息
		try {
			sdk.getUserInfo(listener);
		} catch (CyanException e) {
			// 出错，则返回0
			dlyf = "0";
		}
		return dlyf;
	}

	// 授权返回后获取用户信息并登录（取消或授权失败则不登录）
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case OAUTH_RESULT_CODE:
			// A cancelled or failed authorization skips the user-info request and goes straight to
			// the failure toast.
			String loginResult = resultCode == RESULT_OK ? yanUser() : "0";
			if (loginResult.equals("0")) {// 0为登录失败，1为已请求用户信息，登录成功后关闭登录界面
				// 提示用户登陆失败
				Toast.makeText(getApplicationContext(), "用户登录失败",
						Toast.LENGTH_SHORT).show();
			}
			break;
		default:
			break;
		}
	}

	/*
	 * 往服务器里添加用户，保存了用户时返回true
	 */
	public boolean HttpPost(String uriAPI, String name, String pic, String uid) {
		// Runs on the background thread of LoadDatasTaskHttpPost; it returns true only for HTTP
		// 200, a parsed id other than 0, and a successful commit.
		HttpPost httpRequest = new HttpPost(uriAPI);
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("userName", name));
		params.add(new BasicNameValuePair("headimage", pic));
		params.add(new BasicNameValuePair("id", uid));
		try {
			HttpEntity httpentity = new UrlEncodedFormEntity(params, "UTF-8");
			httpRequest.setEntity(httpentity);
			HttpClient httpClient = new DefaultHttpClient();
			HttpResponse httpResponse = httpClient.execute(httpRequest);
			// 如服务器连接成功
			UserUtil u;
			if (httpResponse.getStatusLine().getStatusCode() == 200) {
				// 获取返回的数据
				u = userService.getWebServicePullXmlStringUserUtil(EntityUtils
						.toString(httpResponse.getEntity()));
				String str = u.getId();
				// An id of 0 from the server is treated as a rejection and nothing is stored.
				if(!"0".equals(str)){
					setting = ctx.getSharedPreferences("user_Info",
							Activity.MODE_APPEND);
					settingEditor = setting.edit();
					settingEditor.putString("id", str);
					settingEditor.putString("nick", name);
					settingEditor.putString("headpic", pic);
					// type holds the number set in yanUser, so this records which third-party
					// login was used.
					settingEditor.putString("type", type);
					return settingEditor.commit();
				}
			}

		} catch (Exception e) {
			// Network and parse errors fall through to false, which leads to the failure toast.
			e.getMessage();
		}
		return false;
	}

	/**
	 * Fetches the account login URL in the background and parses the reply into user; the Integer
	 * result is not read by onPostExecute.
	 */
	class LoadDatasTask extends AsyncTask<Integer, Void, Integer> {
		String path = "";
		UserUtil user = new UserUtil();

		public LoadDatasTask(String path) {
			super();
			this.path = path;
		}

		@Override
		protected Integer doInBackground(Integer... params) {
			ZhangZhen_ httpHelper = new ZhangZhen_Impl();
			String str;
			try {
				str = httpHelper.executeHttpPost(path, emptyParams);
				user = userService
						.getWebServicePullXmlStringUserUtil(str);

			} catch (Exception e) {
				e.printStackTrace();
			}

			// If the request throws, user stays the empty UserUtil created with the task and is
			// still passed to next_one.
			return -1;
		}

		@Override
		protected void onPostExecute(Integer result) {// 运行在UI线程中，在doInBackground()执行完毕后执行
			next_one(user);
		}
	}

	class LoadDatasTaskHttpPost extends AsyncTask<Integer, Void, Integer> {
		private String uriAPI;
		private String name;
		private String pic;
		private String uid;

		public LoadDatasTaskHttpPost(String uriAPI, String name, String pic,
				String uid) {
			this.uriAPI = uriAPI;
			this.name = name;
			this.pic = pic;
			this.uid = uid;
		}

		@Override
		protected Integer doInBackground(Integer... params) {
			// Maps the boolean to 1 or -1 so onPostExecute can choose between closing and the
			// failure toast.
			return HttpPost(uriAPI, name, pic, uid) ? 1 : -1;
		}

		@Override
		protected void onPostExecute(Integer result) {// 运行在UI线程中，在doInBackground()执行完毕后执行
			if (result == 1) {
				// 关闭登录界面
				finish();
				overridePendingTransition(R.anim.in_from_left,
						R.anim.out_to_right);
			} else {
				Toast.makeText(getApplicationContext(), "用户登录失败",
						Toast.LENGTH_SHORT).show();
			}
		}
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) { 

		//监控/拦截/屏蔽返回键 

		if (keyCode == KeyEvent.KEYCODE_BACK) { 
			// Back closes with the slide-out animation; every key event returns true, so other
			// keys are consumed as well.
			finish();
			overridePendingTransition(R.anim.in_from_left,
					R.anim.out_to_right);
		return true; 

		} 

		return true; 

	} 
}
