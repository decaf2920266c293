package cn.veltelix.xmt.dbwnews;

import android.os.Looper;
import android.webkit.WebView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowWebView;

/** WebView as current platforms have it: loadUrl off the main thread throws. */
@Implements(WebView.class)
public class MainThreadWebView extends ShadowWebView {
	@Implementation
	protected void loadUrl(String url) {
		if (Looper.myLooper() != Looper.getMainLooper())
			throw new IllegalStateException("A WebView method was called on thread '" + Thread.currentThread().getName() + "'");
		super.loadUrl(url);
	}
}
