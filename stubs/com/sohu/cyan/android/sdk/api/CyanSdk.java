/*
 * Stand-in for the Sohu Cyan (畅言) comments and sign-in SDK (com.sohu.cyan.android.sdk), which no
 * registry serves: a plain stand-in for a service that is not there. register and getInstance
 * work; sign-in never succeeds, so startAuthorize opens nothing, getUserInfo and setAccountInfo
 * report a failure and logOut has nobody to sign out. The comment toolbar is a plain bar at the
 * bottom of the given view (its background ui.toolbar_bg) whose two share buttons start the app's
 * ShareActivity for Weibo or QQ with the topic's title, URL and image URL; viewComment has no
 * comment list to open.
 */
package com.sohu.cyan.android.sdk.api;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sohu.cyan.android.sdk.activity.ShareActivity;
import com.sohu.cyan.android.sdk.entity.AccountInfo;
import com.sohu.cyan.android.sdk.exception.CyanException;
import com.sohu.cyan.android.sdk.http.CyanRequestListener;
import com.sohu.cyan.android.sdk.http.response.UserInfoResp;

public class CyanSdk {

	public enum SharePlatform {
		SINA_WEIBO(2), QQ(3);

		private final int val;

		SharePlatform(int val) {
			this.val = val;
		}

		/** null for an unknown value */
		public static SharePlatform getPlatformByVal(int val) {
			for (SharePlatform p : values())
				if (p.val == val)
					return p;
			return null;
		}
	}

	private static final CyanSdk instance = new CyanSdk();
	private static Config config = new Config();

	private CyanSdk() {
	}

	public static void register(String appId, String appKey, String redirectUrl, Config c)
			throws CyanException {
		config = c;
	}

	public static CyanSdk getInstance(Context context) {
		return instance;
	}

	/** No sign-in page is there: nothing opens and no result comes back. */
	public void startAuthorize(int platform, Activity activity) {
	}

	public void getUserInfo(CyanRequestListener<UserInfoResp> listener) throws CyanException {
		listener.onRequestFailed(new CyanException("not signed in"));
	}

	public void setAccountInfo(AccountInfo accountInfo, CallBack callBack) {
		callBack.error(new CyanException("the comment service is not there"));
	}

	public void logOut() throws CyanException {
	}

	/** No comment list is there to open. */
	public void viewComment(String topicSourceId, String title, Activity activity) {
	}

	/** The picture shared with a topic: a plain white square. */
	public Bitmap getShareTopicImg() {
		Bitmap bitmap = Bitmap.createBitmap(120, 120, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(Color.WHITE);
		return bitmap;
	}

	public void addCommentToolbar(Activity activity, String topicSourceId, String title,
			String topicUrl, String imgUrl) {
		addCommentToolbar((ViewGroup) activity.findViewById(android.R.id.content), topicSourceId,
				title, topicUrl, imgUrl);
	}

	public void addCommentToolbar(ViewGroup parent, String topicSourceId, final String title,
			final String topicUrl, final String imgUrl) {
		final Context context = parent.getContext();
		float density = context.getResources().getDisplayMetrics().density;
		LinearLayout bar = new LinearLayout(context);
		bar.setBackgroundColor(config.ui.toolbar_bg);
		bar.setGravity(Gravity.CENTER_VERTICAL);
		int pad = (int) (8 * density);
		bar.setPadding(pad, pad, pad, pad);
		TextView hint = new TextView(context);
		hint.setText("写评论...");
		hint.setTextColor(Color.GRAY);
		bar.addView(hint, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
		for (final SharePlatform platform : SharePlatform.values()) {
			TextView share = new TextView(context);
			share.setText(platform == SharePlatform.QQ ? "分享到QQ" : "分享到微博");
			share.setTextColor(Color.DKGRAY);
			share.setPadding(pad, 0, 0, 0);
			share.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(context, ShareActivity.class);
					intent.putExtra("imgUrl", imgUrl);
					intent.putExtra("title", title);
					intent.putExtra("url", topicUrl);
					intent.putExtra("platform", platform.val);
					if (!(context instanceof Activity))
						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					context.startActivity(intent);
				}
			});
			bar.addView(share);
		}
		ViewGroup.LayoutParams lp;
		if (parent instanceof FrameLayout) {
			lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);
		} else {
			lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
		}
		parent.addView(bar, lp);
	}
}
