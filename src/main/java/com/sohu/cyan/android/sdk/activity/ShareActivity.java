/*
 * Shares a title, link and image to Sina Weibo or QQ according to the intent's "platform" value,
 * then closes once a result comes back. onCreate reads the extras, builds the chosen platform's
 * client from the static app id fields, and calls ShareWeibo or ShareQQ. Weibo results return
 * through onNewIntent into onResponse. QQ results return through onActivityResult to the Tencent
 * instance, which calls BaseUiListener. Success, cancel and failure callbacks all finish the
 * activity, and success and failure also show a toast.
 */
package com.sohu.cyan.android.sdk.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.os.Bundle;
import android.view.Window;
import android.widget.Toast;

import com.sina.weibo.sdk.WeiboSDK;
import com.sina.weibo.sdk.api.BaseResponse;
import com.sina.weibo.sdk.api.IWeiboAPI;
import com.sina.weibo.sdk.api.IWeiboHandler;
import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.SendMultiMessageToWeiboRequest;
import com.sina.weibo.sdk.api.WebpageObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sohu.cyan.android.sdk.api.CyanSdk;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.io.ByteArrayOutputStream;

import org.json.JSONObject;

/**
 * 实现分享逻辑
 *
 */
public class ShareActivity extends Activity implements IWeiboHandler.Response {
	/**
	 * Static and read in onCreate when a client is built, so both ids must be assigned before this
	 * activity starts.
	 */
	public static String WEIBO_APP_ID;
	public static String TECENT_APP_ID;
	// 首先在您的Activity中添加如下成员变量
	private IWeiboAPI mWeiboAPI;
	private Tencent tencent;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		//隐藏标题栏
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		// 获取intent对象
		Intent intent = getIntent();
		// 获取分享内容
		String imgUrl = intent.getStringExtra("imgUrl");
		String title = intent.getStringExtra("title");
		String url = intent.getStringExtra("url");
		// A missing "platform" extra defaults to 0; null means the value matched no platform.
		CyanSdk.SharePlatform platform = CyanSdk.SharePlatform
				.getPlatformByVal(intent.getIntExtra("platform", 0));
		// 没有分享平台则结束
		if (platform == null) {
			finish();
		}
		if (CyanSdk.SharePlatform.SINA_WEIBO.equals(platform)) {
			// 创建微博客户端
			mWeiboAPI = WeiboSDK.createWeiboAPI(this, WEIBO_APP_ID);
			// 注册微博客户端
			mWeiboAPI.registerApp();
			// 分享到新浪微博
			this.ShareWeibo(title, url, CyanSdk.getInstance(this)
					.getShareTopicImg());
		}

		if (CyanSdk.SharePlatform.QQ.equals(platform)) {
			tencent = Tencent
					.createInstance(TECENT_APP_ID, getApplicationContext());
			this.ShareQQ(title, url, imgUrl);
		}
		return;
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);

		// Makes later getIntent calls return the intent carrying the Weibo result.
		setIntent(intent);
		// 从当前应用唤起微博并进行分享后，返回到当前应用时，需要在此处调用该函数
		// 来接收微博客户端返回的数据；执行成功，返回 true，并调用
		// {@link IWeiboHandler.Response#onResponse}；失败返回 false，不调用上述回调
		mWeiboAPI.responseListener(intent, this);
	}

	@Override
	public void onResponse(BaseResponse baseResp) {
		switch (baseResp.errCode) {
		case 0: // 成功
			Toast.makeText(this, "发送成功！！", Toast.LENGTH_SHORT).show();
			finish();
			break;
		case 1: // 取消
			finish();
			break;
		case 2: // 失败
			Toast.makeText(this, baseResp.errMsg + ":失败！！", Toast.LENGTH_SHORT)
					.show();
			finish();
			break;
		}
	}

	/**
	 * 分享到新浪微博
	 * 
	 * @param title
	 * @param url
	 * @param bitmap
	 */
	public void ShareWeibo(String title, String url, Bitmap bitmap) {

		// 1. 初始化微博的分享消息
		WeiboMultiMessage weiboMessage = new WeiboMultiMessage();

		// Starts with capacity for the raw pixels, for example 400 bytes per row × 300 rows =
		// 120000; the stream grows if it needs more.
		ByteArrayOutputStream os = new ByteArrayOutputStream(
				bitmap.getRowBytes() * bitmap.getHeight());
		// Quality 30 gives a small JPEG for thumbData; the same bitmap is encoded again below as a
		// lossless PNG for the full image.
		bitmap.compress(CompressFormat.JPEG, 30, os);
		WebpageObject mediaObject = new WebpageObject();
		mediaObject.actionUrl = url;
		mediaObject.thumbData = os.toByteArray();
		mediaObject.title = title;
		// The url serves as actionUrl, identify and description, while the title also fills
		// defaultText.
		mediaObject.identify = url;
		mediaObject.description = url;
		mediaObject.defaultText = title;
		ImageObject imageObj = new ImageObject();

		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		bitmap.compress(CompressFormat.PNG, 100, baos);

		imageObj.imageData = baos.toByteArray();
		weiboMessage.mediaObject = mediaObject;
		weiboMessage.imageObject = imageObj;

		SendMultiMessageToWeiboRequest request = new SendMultiMessageToWeiboRequest();
		// 用transaction唯一标识一个请求
		request.transaction = String.valueOf(System.currentTimeMillis());
		request.multiMessage = weiboMessage;

		// The result comes back later through onNewIntent, not from this call.
		mWeiboAPI.sendRequest(this, request);
	}

	/**
	 * 分享到QQ
	 * 
	 * @param title
	 * @param url
	 * @param imgUrl
	 */
	public void ShareQQ(String title, String url, String imgUrl) {
		final Bundle params = new Bundle();
		// The same url goes under both the "targetUrl" and "url" keys.
		params.putString("targetUrl", url);
		params.putString("url", url);
		params.putString("title", title);
		params.putString("imageUrl", imgUrl);
		// The app id gets a "cyan" prefix, so an id of 12345 gives "cyan12345".
		params.putString("site", "cyan" + TECENT_APP_ID);
		tencent.shareToQQ(this, params, new BaseUiListener());
		return;

	}

	/**
	 * The Tencent SDK calls these after onActivityResult hands it the returned result.
	 */
	private class BaseUiListener implements IUiListener {
		public void onComplete(JSONObject response) {
			showResult("分享成功");
			finish();
		}

		public void onError(UiError e) {
			showResult("分享失败：" + e.errorMessage);
			finish();
		}

		public void onCancel() {
			finish();
		}
	}

	private void showResult(String str) {
		Toast.makeText(this, str, Toast.LENGTH_SHORT).show();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// tencent is null when Weibo was chosen, and the activity finishes after any returned
		// result.
		if (tencent != null)
			tencent.onActivityResult(requestCode, resultCode, data);
		finish();
	}
}
