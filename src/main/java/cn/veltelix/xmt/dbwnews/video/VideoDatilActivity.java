/*
 * Shows a video news detail screen: a WebView loads the article page, an inline VideoView plays a
 * clip above it, and two image buttons add or remove the item from the user's favourites. onCreate
 * runs videof (sizes and wires the player), cyinit (registers the Cyan comment SDK) and all (reads
 * the intent and wires the page), in that order, because all passes cyanSdk on to the comment
 * toolbar task. Playback starts from the btn_dongzuo button or from page JavaScript calling
 * vodeo_path through the "demo" interface, and both routes go through toggleVideoPlayback, which
 * flips the shared bvodeo_in flag. Favourite state is read by CollectStatusTask and changed by
 * enshrineRefreshDataTask, which both post to the server through the static zhangZhenHelper and
 * then swap which of the two static favourite icons is visible.
 */
package cn.veltelix.xmt.dbwnews.video;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import cn.veltelix.xmt.dbwnews.R;
import cn.veltelix.xmt.dbwnews.config.BaseConfig;
import cn.veltelix.xmt.dbwnews.pactivity.Left_MenuInfo_Login;
import cn.veltelix.xmt.dbwnews.server.AppNewsServer;
import cn.veltelix.xmt.dbwnews.server.ZhangZhenServer;
import cn.veltelix.xmt.dbwnews.server.impl.AppNewsServerImpl;
import cn.veltelix.xmt.dbwnews.server.impl.ZhangZhenServerImpl;

import com.sohu.cyan.android.sdk.api.Config;
import com.sohu.cyan.android.sdk.api.CyanSdk;
import com.sohu.cyan.android.sdk.exception.CyanException;
import com.ts.rainstorm.server.ZhangZhen_;
import com.ts.rainstorm.server.impl.ZhangZhen_Impl;
import com.ts.rainstorm.tool.zLog;
import com.ts.rainstorm.tool.zToast;
import com.ts.rainstorm.view.RS_LeftRight_Slide;
import com.ts.rainstorm.view.RS_MediaController;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registered as the VideoView's OnPreparedListener, but onPrepared has an empty body, so playback
 * relies on the start() call made in toggleVideoPlayback.
 */
public class VideoDatilActivity extends Activity implements MediaPlayer.OnPreparedListener {
    public static final String ARG_SECTION_NUMBER = "section_number";
    /**
     * Static so the static enshrineRefreshDataTask can swap the icons after a request; all()
     * reassigns both icons each time it runs, so they hold the views of whichever instance ran
     * all() last.
     */
    private static ImageView iv_enshrine;
    private static ImageView iv_enshrine_qx;
    /**
     * Shared by the activity, its inner tasks and the JavaScript bridge for network checks, HTTP
     * posts, JSON parsing and preference reads.
     */
    private static ZhangZhen_ zhangZhenHelper = new ZhangZhen_Impl();
    /**
     * Passed as the parameter list to every executeHttpPost call here; every request value used by
     * these calls is placed in the URL path.
     */
    private static String[] emptyParams = new String[]{
    };
    String name;
    String newsID;
    private RelativeLayout RelativeLayout1;
    private Handler mHandler;
    private Button btn_dongzuo;
    private CyanSdk cyanSdk;
    /**
     * Last video URL requested, set by the button or by vodeo_path; resizeVodeo hands it to
     * VideoAllActivity.
     */
    private String allpath = "";// 视频地址
    /**
     * True while the player area is shown. toggleVideoPlayback, closeVodeo and onActivityResult
     * change it, and the back button, back key and iv_back check it before calling stopPlayback.
     */
    private boolean bvodeo_in = false;
    private View vodeo_in;
    private RS_MediaController mMediaController;
    private VideoView mVideoView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.yan_demo_v);
        videof();
        // Must run before all(), because all() passes cyanSdk to CommentToolbarTask by value; a
        // null at that point means no toolbar is added.
        cyinit();
        all();
    }

    private void videof() {
        // 展开 取消
        btn_dongzuo = (Button) findViewById(R.id.btn_dongzuo);
        vodeo_in = this.findViewById(R.id.vodeo_in);
        // The player box takes the first element of get_width_height_zz as its width and derives a
        // 16:9 height from it. For example, a width of 1080 gives (1080*9)/16 = 9720/16 = 607
        // after integer division.
        int[] huahuo = zhangZhenHelper.get_width_height_zz(this);
        int vw = huahuo[0];
        int vh = (huahuo[0] * 9) / 16;
        // 控制VideoView控件的大小
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(vw, vh);
        // LinearLayout.LayoutParams is used here, so vodeo_in's parent must be a LinearLayout for
        // these sizes to take effect.
        vodeo_in.setLayoutParams(params);


        /**
         *   视频
         */
        mVideoView = (VideoView) this.findViewById(R.id.video_view);
        mVideoView.setOnPreparedListener(this);
        // The controller reports three actions back to this screen: close, enlarge to the
        // full-screen activity, and icon visibility. The last one is left empty.
        mMediaController = new RS_MediaController(this, new RS_MediaController.RS_MediaControllerListener() {

            @Override
            public void closeVodeo(View v) {
                // Pauses and seeks to 1 ms instead of stopping, then hides the area and clears
                // bvodeo_in. The next toggle then reshows the player and sets the URI again.
                mVideoView.pause();
                mVideoView.seekTo(1);
                vodeo_in.setVisibility(View.GONE);
                mVideoView.setVisibility(View.GONE);
                bvodeo_in = false;
            }

            @Override
            public void resizeVodeo(View v) {
                // Opens VideoAllActivity with the current path and the playback position in
                // milliseconds under "jd". onActivityResult reads "flag" and "jd" back when
                // request code 0 returns.
                Intent intent = new Intent();
                intent.setClass(VideoDatilActivity.this, VideoAllActivity.class);
                Bundle bundle = new Bundle();
                intent.putExtra("id", "550be54249bd951ec8c0f31d");
                intent.putExtra("path", allpath);
                intent.putExtra("jd", mVideoView.getCurrentPosition());
                intent.putExtras(bundle);
                VideoDatilActivity.this.startActivityForResult(intent, 0);
                VideoDatilActivity.this.overridePendingTransition(
                        R.anim.in_from_right, R.anim.out_to_left);
            }

            @Override
            public void resizeVisibility(ImageView video_resize,
                                         ImageView video_close) {
            }

        });
        mVideoView.setMediaController(mMediaController);
        mVideoView.setFocusableInTouchMode(false);
        mVideoView.setFocusable(false);
        mVideoView.setEnabled(false);
        // The player area starts hidden. Only toggleVideoPlayback, closeVodeo and onActivityResult
        // change its visibility after this.
        vodeo_in.setVisibility(View.GONE);
        btn_dongzuo.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // allpath is set before any dialog appears, so an enlarge request later sends this
                // same URL even if the user cancels the dialog.
                allpath = "http://video.thepaper.cn/clt/video/0/3/29.mp4";

                // When pd2G returns true, playback waits on a non-cancelable confirmation dialog.
                // The negative button only dismisses it and leaves the player state unchanged.
                // Otherwise the toggle runs at once.
                if (zhangZhenHelper.pd2G(VideoDatilActivity.this)) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(
                            VideoDatilActivity.this);
                    builder.setMessage(
                            "您当前是2G网络，您确定要观看视频么？")
                            .setCancelable(false)
                            .setPositiveButton(
                                    "确定",
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(
                                                DialogInterface dialog,
                                                int id) {

                                            // Because this toggles, a confirmed press while the
                                            // player is already shown hides it instead of starting
                                            // it again.
                                            toggleVideoPlayback(
                                                    "http://video.thepaper.cn/clt/video/0/3/29.mp4");
                                        }
                                    })
                            .setNegativeButton(
                                    "取消",
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(
                                                DialogInterface dialog,
                                                int id) {
                                            dialog.cancel();
                                        }
                                    });
                    AlertDialog alert = builder.create();
                    alert.show();
                } else {
                    toggleVideoPlayback(
                            "http://video.thepaper.cn/clt/video/0/3/29.mp4");
                }

            }

        });
    }

    /**
     * Show and hide are chosen by bvodeo_in. Showing sets the URI again and starts, so playback
     * begins from the start of path; path is used only in this branch. Hiding changes visibility
     * only and does not call pause or stop itself.
     */
    private void toggleVideoPlayback(String path) {
        if (bvodeo_in) {
            vodeo_in.setVisibility(View.GONE);
            mVideoView.setVisibility(View.GONE);
            bvodeo_in = false;
        } else {
            vodeo_in.setVisibility(View.VISIBLE);
            mVideoView.setVisibility(View.VISIBLE);
            mVideoView.setVideoURI(Uri.parse(path));
            // VideoView records the start request and begins playback once the new URI is
            // prepared, so calling start right after setVideoURI is valid.
            mVideoView.start();
            bvodeo_in = true;
        }
    }

    /**
     * 初始化畅言
     */
    private void cyinit() {
        // onCreate calls this, and onActivityResult calls it again after every returning activity.
        // Any exception while filling the config is ignored, and whatever fields were set are
        // still registered below.
        Config config = new Config();
        try {
            config.ui.toolbar_bg = Color.WHITE;
            config.comment.showScore = true;
            config.comment.uploadFiles = true;
            config.comment.anonymous_token = "YOUR_ANONYMOUS_TOKEN";// 匿名
            config.login.SSOLogin = true;
            config.login.SSO_Assets_ICon = "ico31.png";
            config.login.loginActivityClass = Left_MenuInfo_Login.class;

        } catch (Exception e) {
        }

        // If register or getInstance throws CyanException, cyanSdk keeps its previous value, which
        // is null on the first run. The comment gesture and CommentToolbarTask both check for null
        // before using it.
        try {
            CyanSdk.register(BaseConfig.yan_id, BaseConfig.yan_key,
                    BaseConfig.yan_redirect, config);
            cyanSdk = CyanSdk.getInstance(this);
        } catch (CyanException e) {
            e.printStackTrace();
        }

    }

    private void all() {

        // The launching intent must supply "id"; "name" and "imgPath" feed the comment page, the
        // toolbar and the page loader. "flag" is read but not kept.
        Intent intent = getIntent();
        newsID = intent.getStringExtra("id");
        String imgPath = intent.getStringExtra("imgPath");
        name = intent.getStringExtra("name");
        intent.getStringExtra("flag");
        // With newsID "42" and a stored user id "7", the URL becomes serverUrl + newsdetail +
        // "/42/7".
        String newurlPrefix = BaseConfig.serverUrl + BaseConfig.newsdetail + "/"
                + newsID + "/";
        String userid;

        SharedPreferences setting = this.getSharedPreferences("user_Info",
                Context.MODE_APPEND);
        // A user id stored in the "user_Info" preferences takes priority. Without one, the
        // "onlyid" value is used both in the page URL and as the user part of the favourite-status
        // query.
        String id = setting.getString("id", null);
        final String newurl;
        if (id != null) {
            newurl = newurlPrefix + id;
            userid = id;
        } else {
            String only_id = zhangZhenHelper.getSharedPreferences(VideoDatilActivity.this, "onlyid", 0);

            newurl = newurlPrefix + only_id;
            userid = only_id;
        }


        ImageView iv_back = (ImageView) findViewById(R.id.iv_back);
        TextView textView1 = (TextView) findViewById(R.id.textView1);
        textView1.setVisibility(View.GONE);

        iv_back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Stops playback only when the player is shown, then closes with the reverse slide
                // animation; onKeyDown repeats this logic for the hardware back key.
                if (bvodeo_in)
                    mVideoView.stopPlayback();
                finish();
                overridePendingTransition(R.anim.in_from_left,
                        R.anim.out_to_right);// 页面转入效果，退出效果

            }

        });

        /**
         * 收藏 start
         */
        iv_enshrine = (ImageView) findViewById(R.id.iv_enshrine);// 收藏
        iv_enshrine.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                zToast.toast(VideoDatilActivity.this, newsID + "0123465879");
                // getAPNType returning -1 is treated as no network and only shows a toast.
                // Otherwise the task runs with operation code 1, which adds the favourite.
                if (zhangZhenHelper.getAPNType(VideoDatilActivity.this) == -1) {
                    Toast.makeText(VideoDatilActivity.this,
                            R.string.toast_no_network, 2000).show();
                } else {

                    new enshrineRefreshDataTask(newsID, VideoDatilActivity.this)
                            .execute(1);

                }
            }
        });

        /**
         * 收藏 取消
         */
        iv_enshrine_qx = (ImageView) findViewById(R.id.iv_enshrine_qx);// 收藏
        iv_enshrine_qx.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                zToast.toast(VideoDatilActivity.this, newsID + "0123465879");
                if (zhangZhenHelper.getAPNType(VideoDatilActivity.this) == -1) {
                    Toast.makeText(VideoDatilActivity.this,
                            R.string.toast_no_network, 2000).show();
                } else {
                    // Operation code 2 sends the same request with 2 in the path, which removes
                    // the favourite.
                    new enshrineRefreshDataTask(newsID, VideoDatilActivity.this)
                            .execute(2);
                }
            }
        });

        ImageView iv_good = (ImageView) findViewById(R.id.iv_good);
        iv_good.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Closes the screen directly, with no stopPlayback call and no transition
                // animation, unlike the back paths.
                VideoDatilActivity.this.finish();
            }
        });


        RelativeLayout1 = (RelativeLayout) findViewById(R.id.RelativeLayout1);
        WebView webview = (WebView) findViewById(R.id.webview);

        // 设定手势左右滑动监听
        new RS_LeftRight_Slide(new RS_LeftRight_Slide.RS_LeftRight_Slide_IMPL() {

            @Override
            public void onRight() {

                finish();// 销毁当前页面
                overridePendingTransition(R.anim.in_from_left,
                        R.anim.out_to_right);// 页面转入效果，退出效果

            }

            @Override
            public void onLeft() {
                // A right swipe closes the screen, and a left swipe opens the Cyan comment page
                // for this newsID and name.
                if (cyanSdk != null) {// 畅言注册失败时没有评论页
                    cyanSdk.viewComment(newsID, name, VideoDatilActivity.this);
                    overridePendingTransition(
                            R.anim.in_from_right, R.anim.out_to_left);
                }
            }
        }, 200, 0, webview, this);
        webview.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return super.shouldOverrideUrlLoading(view, url);
            }
        });

        // Only what == 100 has an effect. onProgressChanged sends the raw progress value as the
        // message code, so the progress area RelativeLayout1 is hidden once the page reports 100
        // and values such as 45 are ignored.
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {

                if (!Thread.currentThread().isInterrupted()) {
                    switch (msg.what) {
                        case 100:
                            RelativeLayout1.setVisibility(View.GONE); // 隐藏进度条区域
                            break;

                        default:
                            break;
                    }
                }
                super.handleMessage(msg);
            }
        };

        webview.setWebChromeClient(new WebChromeClient() {

            public void onProgressChanged(WebView view, int newProgress) {

                // netType stays -1 unless the active network is mobile (0) or Wi-Fi (2); at -1 a
                // no-network toast is shown instead of forwarding progress. A null active network
                // makes getType throw, and the empty catch absorbs that, so no message is sent.
                int netType = -1;
                try {
                    ConnectivityManager connMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
                    NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
                    int nType = networkInfo.getType();
                    if (nType == ConnectivityManager.TYPE_MOBILE) {
                        if (networkInfo.getExtraInfo().toLowerCase()
                                .equals("cmnet")) {
                            netType = 0;
                        } else {
                            netType = 0;
                        }
                    } else if (nType == ConnectivityManager.TYPE_WIFI) {
                        netType = 2;
                    }
                    if (netType != -1) {
                        mHandler.sendEmptyMessage(newProgress);
                    } else {
                        Toast.makeText(VideoDatilActivity.this, R.string.toast_no_network, 200).show();
                    }
                } catch (Exception e) {
                }

            }
        });
        // JavaScript must be on for the loaded page to call the "demo" interface added in
        // PageLoadTask.
        webview.getSettings().setJavaScriptEnabled(true);
        webview.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {// H5页面想要跳转到指定URL的时候会被拦截，拦截后需要执行的动作写在此处
                if (!url.startsWith(BaseConfig.serverUrl + "/")) {// 外站页面交给浏览器，不进带 demo 接口的 WebView
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    return true;
                }
                view.loadUrl(url);
                return super.shouldOverrideUrlLoading(view, url);
            }
        });
        try {
            // The page load and the toolbar setup share one try block, so an exception in the
            // first skips the toolbar.
            asyncPageLoad(webview, newurl, name, imgPath, newsID);
            String shareUrl = BaseConfig.sharepic + newsID + ".html";// 分享
            addCommentToolbar(cyanSdk, newsID, name, shareUrl, imgPath);

        } catch (Exception e1) {
        }

        // Runs outside the try block, so the favourite-status check starts even if the page or
        // toolbar setup throws.
        checkCollectStatus(userid, newsID);
    }

    private void checkCollectStatus(String userid, String newsID) {

        new CollectStatusTask(userid, newsID).execute();
    }

    private void addCommentToolbar(CyanSdk cyanSdk, String newsID,
                                   String name, String shareUrl, String imgPath) {
        new CommentToolbarTask(cyanSdk, newsID, name,
                shareUrl, imgPath, VideoDatilActivity.this).execute();

    }

    private void asyncPageLoad(WebView webView, String newurl, String name,
                               String imgPath, String newsID)
    {

        new PageLoadTask(webView, newurl,
                name, imgPath, newsID).execute();
    }

    /**
     * 异步任务
     */
    private final class PageLoadTask extends AsyncTask<String, Integer, String> {

        private String newurl;
        private WebView webView;
        private String name;
        private String imgPath;
        private String newsID;

        public PageLoadTask(WebView webView, String newurl, String name,
                            String imgPath, String newsID) {
            this.webView = webView;
            this.newurl = newurl;
            this.name = name;
            this.imgPath = imgPath;
            this.newsID = newsID;

        }

        /**
         * The background thread only posts a Runnable and returns "" at once, so the returned
         * value says nothing about whether the page loaded.
         */
        @Override
        protected String doInBackground(String... params) { // 后台处理部分入口方法
            String s;
            try {
                // WebView 只能在主线程调用；接口要在载入页面之前加上，页面才能用到它
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        webView.addJavascriptInterface(new JavaScriptInterface(),
                                "demo");
                        webView.loadUrl(newurl);
                    }
                });
                s = "";
            } catch (Exception e) {
                e.printStackTrace();
                s = null;
            }
            return s;
        }

        protected void onPostExecute(Uri result) {
        }

    }

    /**
     * 触发JS方法
     */
    public interface wjs {
        void hwjs();
    }

    /*
     * 异步任务
     * 判断收藏
     */
    private final class CollectStatusTask extends
            AsyncTask<String, Integer, String> {
        private String userid;
        private String newsID;
        /**
         * Stays "" when the request throws, returns nothing, or the JSON lacks "iscollect";
         * onPostExecute treats that the same as not collected.
         */
        String isCollect = "";

        public CollectStatusTask(String userid, String newsID) {
            this.userid = userid;
            this.newsID = newsID;
        }

        @Override
        protected String doInBackground(String... params) { // 后台处理部分入口方法
            String path = BaseConfig.serverUrl + BaseConfig.scJieKou
                    + "/" + newsID + "/" + userid;

            String json = "";
            try {
                // If the post throws, json stays "" and the length check below skips parsing.
                json = zhangZhenHelper.executeHttpPost(path, emptyParams);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (json.length() != 0) {

                try {
                    // The callback writes isCollect, which is returned after getJson_ONE. Any
                    // parse error inside is printed and leaves the earlier value in place.
                    zhangZhenHelper.getJson_ONE(json, new ZhangZhen_.JsonCallback() {
                        @Override
                        public void getJSON(JSONObject jsonObject) {
                            try {
                                isCollect = jsonObject.getString("iscollect");
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            return isCollect;
        }


        @Override
        protected void onPostExecute(String result) { // 该方法会自动传入doInBackground的返回值
            // Only the exact string "1" shows the cancel icon. Any other result, including ""
            // after a failed request, shows the add icon and hides the cancel icon.
            if (result.equals("1")) {
                iv_enshrine.setVisibility(View.GONE);
                iv_enshrine_qx.setVisibility(View.VISIBLE);
            } else {

                iv_enshrine.setVisibility(View.VISIBLE);
                iv_enshrine_qx.setVisibility(View.GONE);
            }

        }

    }


    public class JavaScriptInterface {// JS触发java方法
        public ZhangZhen_ zz = new ZhangZhen_Impl();
        private AppNewsServer appNewsServer = new AppNewsServerImpl();

        // JS点击登录跳转java方法
        @JavascriptInterface
        public void userLogin1() {

            Toast.makeText(VideoDatilActivity.this, R.string.action_login, 2000).show();
            Intent intent = new Intent(VideoDatilActivity.this,
                    Left_MenuInfo_Login.class);
            VideoDatilActivity.this.startActivity(intent);
            VideoDatilActivity.this.overridePendingTransition(R.anim.push_left_in,
                    R.anim.push_left_out);
        }

        // JS获取userid
        @JavascriptInterface
        public String userLogin() {
            // Gives the page the app's user id as reported by appNewsServer.getappuserid.
            return appNewsServer.getappuserid(VideoDatilActivity.this);
        }

        // JS用java弹出信息
        @JavascriptInterface
        public void tishi(String str) {
            Toast.makeText(VideoDatilActivity.this, str, 2000).show();
        }

        @JavascriptInterface
        public String tj(String str, String key) {

            // Ignores both arguments and always returns the same constant string.
            return "sdfjdsjklfsdklsdkjlsdjlfs";
        }

        @JavascriptInterface //用在JS调用java方法
        public void vodeo_path(String path) {
            // Stored before posting to the UI thread, so a later enlarge request sends this path
            // to VideoAllActivity even if the dialog is cancelled.
            allpath = path;

            // Bridge calls arrive off the main thread, so the dialog and the VideoView changes are
            // posted to the UI thread, which WebView and VideoView require.
            VideoDatilActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (zhangZhenHelper.pd2G(VideoDatilActivity.this)) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(
                                VideoDatilActivity.this);
                        builder.setMessage(
                                "您当前是2G网络，您确定要观看视频么？")
                                .setCancelable(false)
                                .setPositiveButton(
                                        "确定",
                                        new DialogInterface.OnClickListener() {
                                            public void onClick(
                                                    DialogInterface dialog,
                                                    int id) {

                                                toggleVideoPlayback(path);
                                            }
                                        })
                                .setNegativeButton(
                                        "取消",
                                        new DialogInterface.OnClickListener() {
                                            public void onClick(
                                                    DialogInterface dialog,
                                                    int id) {
                                                dialog.cancel();
                                            }
                                        });
                        AlertDialog alert = builder.create();
                        alert.show();
                    } else {
                        toggleVideoPlayback(path);
                    }

                }
            });
        }

    }


    /*
     * 异步任务
     * 加入、取消收藏
     */
    public static class enshrineRefreshDataTask extends
            AsyncTask<Integer, Void, String> {

        private String newsID;
        /**
         * Starts as "0", so a request or parse failure that leaves it unchanged produces a failure
         * message. StateCodeCallback receives this task, and the callback is where stateCode would
         * be updated.
         */
        String stateCode = "0";
        ZhangZhenServer newsServer = new ZhangZhenServerImpl();
        /**
         * The activity context used for the user id lookup and the toasts; the task keeps it until
         * the request finishes.
         */
        private Context context;

        public enshrineRefreshDataTask(String newsID, Context context) {
            this.newsID = newsID;
            this.context = context;

        }

        @Override
        protected String doInBackground(Integer... params) { // 后台方法
            String result = "";
            // Code 1 adds the favourite, and any other value takes the remove branch. With newsID
            // "42", user id "7" and code 2, the path is serverUrl + news_enshrine + "/42/7/2/dbw".
            if (params[0] == 1) {
                zLog.log(newsID + "------00-----");
                try {
                    String userid = newsServer.getyonghuID(context);
                    String path = BaseConfig.serverUrl
                            + BaseConfig.news_enshrine + "/" + newsID + "/"
                            + userid + "/" + params[0] + "/dbw";
                    String json = zhangZhenHelper.executeHttpPost(path, emptyParams);


                    zhangZhenHelper.getJson_ONE(json, new StateCodeCallback(this));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The result joins the state code with a suffix for the operation, "_012" for add
                // and "_123" for remove. A state code of "1" on add therefore gives "1_012".
                result = stateCode + "_012";

            } else {

                zLog.log(newsID + "------00-----");
                try {
                    String userid = newsServer.getyonghuID(context);
                    String path = BaseConfig.serverUrl
                            + BaseConfig.news_enshrine + "/" + newsID + "/"
                            + userid + "/" + params[0] + "/dbw";
                    String json = zhangZhenHelper.executeHttpPost(path, emptyParams);

                    zhangZhenHelper.getJson_ONE(json, new StateCodeCallback(this));
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // A failed removal that leaves stateCode at "0" gives "0_123", which selects the
                // removal failure toast.
                result = stateCode + "_123";
            }

            return result;
        }


        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            try {
                // Each of the four known results shows its own toast, and only the two success
                // results swap the icons. Any other state code, such as "2_012", matches no branch
                // and changes nothing.
                if (result.equals("0_012")) {//收藏
                    Toast.makeText(context, "收藏失败！",
                            2000).show();
                } else if (result.equals("1_012")) {
                    Toast.makeText(context, "已收藏",
                            2000).show();
                    // Swaps the static icons, which hold the views of the most recently created
                    // detail screen.
                    iv_enshrine_qx.setVisibility(View.VISIBLE);
                    iv_enshrine.setVisibility(View.GONE);
                } else if (result.equals("0_123")) {//取消收藏
                    Toast.makeText(context, "取消收藏失败！",
                            2000).show();
                } else if (result.equals("1_123")) {
                    Toast.makeText(context, "收藏已取消",
                            2000).show();
                    iv_enshrine_qx.setVisibility(View.GONE);
                    iv_enshrine.setVisibility(View.VISIBLE);
                }
            } catch (Exception e) {
            }


        }
    }

    /*
    * 异步任务
    * 添加畅言评论工具栏
    */
    public static class CommentToolbarTask extends
            AsyncTask<Integer, Void, String> {

        private final Activity ownerActivity;
        private String name;
        private String newurl;
        private String newsID;
        private CyanSdk cyanSdk;
        private String imgPath;

        public CommentToolbarTask(CyanSdk cyanSdk, String newsID,
                                  String name, String newurl, String imgPath,
                                  Activity ownerActivity) {
            this.cyanSdk = cyanSdk;
            this.newsID = newsID;
            this.name = name;
            this.newurl = newurl;
            this.ownerActivity = ownerActivity;
            this.imgPath = imgPath;
        }

        /**
         * No background work is done. The task exists only so that addCommentToolbar runs later in
         * onPostExecute on the main thread.
         */
        @Override
        protected String doInBackground(Integer... params) { // 后台方法
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            if (cyanSdk != null)// 畅言注册失败时没有工具栏
                cyanSdk.addCommentToolbar(ownerActivity, newsID, name, newurl, imgPath);
            super.onPostExecute(result);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consumes the back key: it stops playback only when the player is shown, finishes with
        // the reverse slide animation, and returns true so the default back handling does not also
        // run.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (bvodeo_in)
                mVideoView.stopPlayback();
            finish();// 销毁当前页面
            overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);// 页面转入效果，退出效果
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onPrepared(MediaPlayer mp) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    final Intent data) {
        // Registers the Cyan SDK again and refreshes cyanSdk on every returning result, whatever
        // the request code.
        cyinit();
        if (requestCode == 0 && resultCode == Activity.RESULT_OK) {
            try {
                // A missing "flag" defaults to 2, which matches neither branch and leaves the
                // player as it is. For example, flag 0 with jd 53000 seeks to 53000 ms and resumes
                // playback.
                int flag = data.getIntExtra("flag", 2);
                if (flag == 0) {

                    mVideoView.seekTo(data.getIntExtra("jd", 1));
                    mVideoView.start();
                } else if (flag == 1) {
                    // Flag 1 seeks to the returned position, starts and pauses at once, then hides
                    // the player and clears bvodeo_in. The next toggle then sets the URI again and
                    // starts from the beginning.
                    mVideoView.seekTo(data.getIntExtra("jd", 1));
                    mVideoView.start();
                    mVideoView.pause();
                    vodeo_in.setVisibility(View.GONE);
                    mVideoView.setVisibility(View.GONE);
                    bvodeo_in = false;
                }
            } catch (Exception e) {
                // A RESULT_OK with null data makes getIntExtra throw. That exception, and any
                // other, is only logged here.
                Log.e("EE", "BB:" + e.getMessage());
            }

        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
