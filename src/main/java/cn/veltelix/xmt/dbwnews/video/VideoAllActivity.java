/*
 * Plays the video named by the "path" extra from the "jd" offset, then returns the playback
 * position to the caller as the activity result. onCreate reads the extras, vinit builds the
 * custom controller and a hidden, disabled VideoView holding the URI, and StartPlaybackTask, whose
 * background step does no work, shows the view, seeks and starts on the UI thread. The close
 * control and the back key both return "jd" with flag 1, and the resize control returns flag 0.
 * Each of them writes these extras into the launching intent before finishing.
 */
package cn.veltelix.xmt.dbwnews.video;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;
import android.widget.VideoView;

import cn.veltelix.xmt.dbwnews.R;

import com.ts.rainstorm.server.ZhangZhen_;
import com.ts.rainstorm.server.impl.ZhangZhen_Impl;
import com.ts.rainstorm.view.RS_MediaController;

/**
 * 直播、点播
 */
public class VideoAllActivity extends  Activity{
    private VideoView mVideoView;
    /**
     * networkHelper is static, so every VideoAllActivity shares one instance; only its pd2G check
     * is used here.
     */
    private static ZhangZhen_ networkHelper = new ZhangZhen_Impl();
    //自定义的控制条
    private RS_MediaController mMediaController;
    /**
     * Offset handed to seekTo; onCreate loads it from the "jd" extra, which defaults to 1 when
     * absent.
     */
    int playPosition=0;
    Intent intent;
    String allPth="";
      String id="";
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cs);
        intent=getIntent();
         id=intent.getStringExtra("id");
        playPosition=intent.getIntExtra("jd",1);
        allPth=intent.getStringExtra("path");
        // allPth must already be read, because vinit hands it to setVideoURI; vinit also creates
        // the mVideoView that onPostExecute uses.
        vinit();
        asyncStartPlayback();
    }

    private void asyncStartPlayback() {
        new StartPlaybackTask().execute();
    }
    /**
     * 视屏加载异步任务
     */
    private final class StartPlaybackTask extends AsyncTask<String, Integer, String> {
        @Override
        protected String doInBackground(String... arg0) {
            // Returns at once; the task only serves to run onPostExecute on the UI thread after
            // onCreate has returned.
            return "";
        }
        @Override
        protected void onPostExecute(String result) {
            mVideoView.setVisibility(View.VISIBLE);
            // pd2G's result only decides whether the toast shows; playback starts either way.
            if (networkHelper.pd2G(VideoAllActivity.this))
                Toast.makeText(VideoAllActivity.this, "您当前网络是2G网络。", 2000).show();
            // Seeking before start makes playback resume at the caller's offset rather than from
            // zero.
            mVideoView.seekTo(playPosition);
            mVideoView.start();
        };
    }
    /**需要重载此方法视屏播放时进行处理**/
    public class lOnPreparedListener implements MediaPlayer.OnPreparedListener{
        // 当视频大局加载完成  
        @Override
        public void onPrepared(MediaPlayer mp) {
        }
    }

    private void vinit() {
        // Captured as final so that the listener callbacks below write their result extras into
        // this same launching intent.
        final Intent intent = getIntent();
        //实例化自定义的MediaController
        mMediaController = new RS_MediaController(this,
                new RS_MediaController.RS_MediaControllerListener() {
                    @Override
                    public void closeVodeo(View view) {
                        // The close and resize callbacks differ only in "flag": 1 here and 0 in
                        // resizeVodeo, so the caller can tell which control ended playback.
                        intent.putExtra("jd", mVideoView.getCurrentPosition());
                        intent.putExtra("flag", 1);
                        setResult(RESULT_OK, intent);
                        VideoAllActivity.this.finish();
                    }
                    @Override
                    public void resizeVodeo(View view) {
                        intent.putExtra("jd", mVideoView.getCurrentPosition());
                        intent.putExtra("flag", 0);
                        setResult(RESULT_OK, intent);
                        VideoAllActivity.this.finish();
                    }
                    @Override
                    public void resizeVisibility(ImageView video_resize, ImageView video_close) {
                        // Swaps the two buttons' images and gives both buttons fixed 70 by 70
                        // pixel params, with the resize button taking a right margin of 30 instead
                        // of 10.
                        video_close.setImageResource(R.drawable.resizemax);
                        video_resize.setImageResource(R.drawable.closemax);
                        LinearLayout.LayoutParams closeParams = new LinearLayout.LayoutParams(70, 70);
                        LinearLayout.LayoutParams resizeParams = new LinearLayout.LayoutParams(70, 70);
                        closeParams.setMargins(0, 10, 10, 0);
                        resizeParams.setMargins(0, 10,30, 0);
                        video_close.setLayoutParams(closeParams);
                        video_resize.setLayoutParams(resizeParams);
                    }
                });
        mVideoView = (VideoView) findViewById(R.id.video_view_pop);
        // 绑定监听视屏加载完成时间  
        mVideoView.setOnPreparedListener(new lOnPreparedListener());
        mVideoView.setMediaController(mMediaController);
        // Kept unfocusable, disabled and GONE until onPostExecute makes it visible and starts
        // playback.
        mVideoView.setFocusableInTouchMode(false);
        mVideoView.setFocusable(false);
        mVideoView.setEnabled(false);
        mVideoView.setVisibility(View.GONE);
        mVideoView.setVideoURI(Uri.parse(allPth));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent intent = getIntent();
            // Returns the same result as the close control; super.onKeyDown still runs after
            // finish().
            intent.putExtra("jd", mVideoView.getCurrentPosition());
            intent.putExtra("flag", 1);
            setResult(RESULT_OK, intent);
            this.finish();

        }
        return super.onKeyDown(keyCode, event);
    }
}
