/*
 * Feedback screen where the user types feedback text and an email address. The submit button
 * checks the network, validates both fields, closes the screen and posts the data in an AsyncTask,
 * which reports the outcome with a toast. One listener serves both the back image and the submit
 * layout, branching on the clicked view id. The back key, the back image and a rightward swipe on
 * the tab area each finish the activity with the same left-to-right transition.
 */
package cn.veltelix.xmt.dbwnews.channelInfo;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.text.InputType;
import android.text.Spanned;
import android.util.Patterns;
import android.util.Xml;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import cn.veltelix.xmt.dbwnews.R;
import cn.veltelix.xmt.dbwnews.config.BaseConfig;
import cn.veltelix.xmt.dbwnews.json.Json;

import com.ts.rainstorm.server.ZhangZhen_;
import com.ts.rainstorm.server.impl.ZhangZhen_Impl;
import com.ts.rainstorm.view.RS_LeftRight_Slide;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.xmlpull.v1.XmlPullParser;

/**
 * 意见反馈界面
 */
public class SetFeedBackActivity extends Activity {
	/**
	 * Used only for getAPNType; a result of -1 stops the submit with the no-network toast before
	 * any field is read.
	 */
	private ZhangZhen_ networkHelper = new ZhangZhen_Impl();
	public ZhangZhen_ zz = new ZhangZhen_Impl();

	private EditText email;
	private EditText neirong;
	private RelativeLayout btn_feedfabu;
	private ImageView btn_back;
	private RelativeLayout tab_news;

	/**
	 * Shared by btn_back and btn_feedfabu, which onCreate registers; any other view id falls
	 * through to default and does nothing.
	 */
	private View.OnClickListener SubmitListener = new View.OnClickListener() {
		public void onClick(View v) {
			try {
				switch (v.getId()) {
				case R.id.btn_feed_back:
					// 意见反馈界面返回键事件
					// 返回，并干掉元素
					finish();
					overridePendingTransition(R.anim.in_from_left,
							R.anim.out_to_right);
					break;
				case R.id.btn_feedfabu:
					// 意见反馈界面提交事件,判断网络
					
					if (SetFeedBackActivity.this.networkHelper
							.getAPNType(SetFeedBackActivity.this) == -1) {
						// 如果没有网络，直接返回提示
						LoginToast(getResources().getString(
								R.string.toast_no_network));
						break;
					} else {
						// 有络走你，判断email是否合法
						FeedBackForm();
					}
					break;
				default:
					break;
				}
			} catch (Exception e) {
				// Any exception from finishing, the network check or validation is caught and
				// discarded here, so a failing click ends silently.
				e.getMessage();
			}
		}
	};

	/**
	 * 主函数
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		setContentView(R.layout.feedback);
		tab_news = (RelativeLayout) findViewById(R.id.tab_news);
		// Only onRight has an effect and closes the screen like the back button; onLeft is empty,
		// so a swipe the other way does nothing.
		new RS_LeftRight_Slide(new RS_LeftRight_Slide.RS_LeftRight_Slide_IMPL() {
			@Override
			public void onRight() {
				SetFeedBackActivity.this.finish();
				SetFeedBackActivity.this.overridePendingTransition(
						R.anim.in_from_left, R.anim.out_to_right);
			}

			@Override
			public void onLeft() {
			}
		}, 200, 0, tab_news, this);
		// 页面元素组装
		btn_back = (ImageView) this.findViewById(R.id.btn_feed_back);
		// 反馈内容
		neirong = (EditText) this.findViewById(R.id.neirong);
		// 邮箱
		email = (EditText) this.findViewById(R.id.email);
		// Combining the text class with the email variation gives an email-style keyboard; the
		// typed value is still checked in FeedBackForm.
		email.setInputType(InputType.TYPE_CLASS_TEXT
				| InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
		// 马上发布事件
		btn_feedfabu = (RelativeLayout) this.findViewById(R.id.btn_feedfabu);

		btn_back.setOnClickListener(SubmitListener);
		btn_feedfabu.setOnClickListener(SubmitListener);
	}

	/**
	 * 反馈信息提交方法
	 * 
	 */
	private void FeedBackForm() {
		// 传送内容
		String content = neirong.getText().toString();
		// 邮箱
		String mail = email.getText().toString();
		// 获取唯一id
		String only_id = zz.getSharedPreferences(SetFeedBackActivity.this,"onlyid", 0);
		// 判断邮箱是否是规范的（系统的邮箱格式：名称可含.+-_%，域名可有多级）
		// 不规范则在邮箱输入框上标出错误
		if (Patterns.EMAIL_ADDRESS.matcher(mail).matches()) {
		} else {
			// The error marker is put on the email field whenever the address fails the pattern,
			// including when it is empty.
			Spanned htmlt = Html.fromHtml("<font color='black'>邮箱</font>");
			email.setError(htmlt);
		}

		// These two checks are independent, so an empty content and an empty email give two toasts
		// in a row.
		if (content.length() < 1) {
			LoginToast("请输入反馈内容");
		}
		if (mail.length() < 1) {
			LoginToast("请输入邮箱");
		}
		// 最后,若邮箱和反馈不但不为空，而且邮箱地址是符合
		// 要求的，则再提交服务器数据
		if (content.equals("") || mail.equals("") || Patterns.EMAIL_ADDRESS.matcher(mail).matches() != true) {
		} else {
			finish();
			Toast.makeText(SetFeedBackActivity.this, "正在发送反馈信息...",
					2000).show();
			overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);

			tijiao(only_id, content, mail);

		}

	}

	/**
	 * 内容提交服务器方法
	 * 
	 * @param only_id
	 *            唯一标识
	 * @param content
	 *            反馈内容
	 * @param mail
	 *            反馈邮箱
	 */
	private void tijiao(String only_id, String content, String mail) {
		// The task runs after the activity has already been finished, so its result toast appears
		// over whatever screen follows.
		new RefreshDataTask(only_id, content, mail).execute();
	}

	/**
	 * 异步线程提交数据
	 * 
	 */
	public class RefreshDataTask extends AsyncTask<Void, Void, String> {

		private String only_id;
		private String content;
		private String mail;

		// 参数初始化
		public RefreshDataTask(String only_id, String content, String mail) {
			this.only_id = only_id;
			this.content = content;
			this.mail = mail;
		}

		@Override
		protected String doInBackground(Void... params) {
			// The endpoint is the server base address joined directly to the feedback path, both
			// read from BaseConfig.
			String uriAPI = BaseConfig.serverUrl + BaseConfig.user_feedback;
			HttpPost httpRequest = new HttpPost(uriAPI);
			// Post运作传送变量必须用NameValuePair[]数组储存
			List<NameValuePair> params1 = new ArrayList<NameValuePair>();
			// 唯一标识
			params1.add(new BasicNameValuePair("webuserid", only_id));
			// 反馈内容
			params1.add(new BasicNameValuePair("content", content));
			// 反馈邮箱
			params1.add(new BasicNameValuePair("email", mail));

			try {
				// The three fields are sent as a UTF-8 url-encoded form body, so non-ASCII
				// feedback text survives the POST.
				httpRequest.setEntity(new UrlEncodedFormEntity(params1,
						"UTF-8"));
				HttpResponse httpResponse = new DefaultHttpClient()
						.execute(httpRequest);
				// 判断是否请求成功
				if (httpResponse.getStatusLine().getStatusCode() == 200) {
					// 获得响应信息
					String strResult = EntityUtils.toString(httpResponse
							.getEntity());
					// 解析
					return new Json().getSuccess(strResult);
				}
			} catch (Exception ex) {
				// Any failure while encoding, connecting or reading the body returns "", which
				// onPostExecute reports as a failure.
				ex.getMessage();
				return "";
			}
			// Reached when the status is not 200, giving the same empty result as an exception.
			return "";
		}

		@Override
		protected void onPostExecute(String result) {
			// Only the exact string "1" from getSuccess counts as success; "" from a failed
			// request or any other value shows the failure toast.
			if (result.equals("1")) {
				Toast.makeText(SetFeedBackActivity.this, "提交成功", 2000).show();
			} else {
				Toast.makeText(SetFeedBackActivity.this, "提交失败", 2000).show();
			}
		}
	}

	// 解析xml反馈成功与否
	public String plJg(String xml) throws Exception {
		// Walks the XML events and returns the text of the last "return" element. Because the
		// first event is START_DOCUMENT, the result starts as "", and it stays "" if no such
		// element exists.
		String result = null;
		XmlPullParser pullParser = Xml.newPullParser(); // 由android.util.Xml创建一个XmlPullParser实例
		pullParser.setInput(new StringReader(xml)); // 设置输入流
		int event = pullParser.getEventType(); // 产生第一个事件
		while (event != XmlPullParser.END_DOCUMENT) {
			switch (event) {
			case XmlPullParser.START_DOCUMENT:
				result = ""; // 初始化结果
				break;
			case XmlPullParser.START_TAG: // 判断当前事件是否是标签元素开始事件
				if ("return".equals(pullParser.getName())) { // 判断开始标签元素是否是return
					// 得到内容
					result = pullParser.nextText();
				}
				break;
			case XmlPullParser.END_TAG: // 判断当前事件是否是标签元素结束事件
				break;
			}
			event = pullParser.next();
		}
		return result;
	}

	/**
	 * 提示消息方法
	 * 
	 * @param to
	 *            消息内容
	 */
	public void LoginToast(String to) {
		// 使用Toast显示提示消息
		Toast.makeText(getApplicationContext(), to,
				Toast.LENGTH_SHORT).show();
	}

	// 按键监控事件
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent keyevent) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
		}

		// Returns true for every key code, so each key event counts as handled whether or not it
		// was Back.
		return true;
	}

}
