/*
 * Shows the signed-in user's avatar and nickname, read from the "user_Info" preferences, and
 * offers two actions: logging out and switching user. Logging out asks the Cyan SDK to log out,
 * then passes "user_Info" to the helper's delete call, deletes the stored head picture and closes
 * the screen. Switching opens Left_MenuInfo_Login and closes this screen.
 */
package cn.veltelix.xmt.dbwnews.pactivity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.veltelix.xmt.dbwnews.R;
import cn.veltelix.xmt.dbwnews.config.BaseConfig;

import com.sohu.cyan.android.sdk.api.CyanSdk;
import com.sohu.cyan.android.sdk.exception.CyanException;
import com.ts.rainstorm.server.ZhangZhen_;
import com.ts.rainstorm.server.impl.ZhangZhen_Impl;

import net.tsz.afinal.FinalBitmap;

public class Left_UserActivity extends Activity {

    private CyanSdk sdk;
    /**
     * Static, so all instances share it; each onCreate assigns it again before reading.
     */
    private static  SharedPreferences setting ;
    private SharedPreferences.Editor settingEditor;
    private ZhangZhen_ zhangZhenService = new ZhangZhen_Impl();

    public ZhangZhen_ zz= new ZhangZhen_Impl();
    private UserServer picser = new UserServerImpl();

    private ImageView iv_icon;// 头像图片imageview控件
    private FinalBitmap imageLoader;
    private TextView tv_username, switching,tv_dengji;
    private Button quite;
    private String type ;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.left_menu_info);
        // Kept in a field because the quit handler calls logOut on it later.
        sdk = CyanSdk.getInstance(this);


        imageLoader = FinalBitmap.create(this);
        // Loading and failure both use the header drawable, so the avatar shows the default
        // picture while a download runs and after a bad URL.
        imageLoader.configLoadingImage(R.drawable.header);
        imageLoader.configLoadfailImage(R.drawable.header);

        // 头像图片
        iv_icon = (ImageView) findViewById(R.id.user_headpic);
        // 用户名
        tv_username = (TextView) findViewById(R.id.user_nickname);
        // 切换用户
        switching = (TextView) findViewById(R.id.switching);
        // 退出登录
        quite = (Button) findViewById(R.id.info_quite);



        //提取用户信息

        setting = getSharedPreferences("user_Info",Activity.MODE_APPEND);
        String id = setting.getString("id",null);

        String nick = setting.getString("nick", null);
        String pic = setting.getString("headpic", null);

        setting.getString("type",null);
        // A stored headpic is handed to the loader as an image address; with none stored, the
        // bundled header image is set directly.
        if(pic != null) {
            imageLoader.display(iv_icon, pic);

        }else{
            iv_icon.setImageResource(R.drawable.header);
        }
        // Without a stored nick the name line shows the anonymous-user label instead of staying
        // empty.
        if(nick != null){
            tv_username.setText(nick);
        }else{
            tv_username.setText("匿名用户");
        }

        quite.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The outer try catches only CyanException from logOut; if logOut throws, both
                // deletes after it are skipped, but the screen still finishes below.
                try {
                    sdk.logOut();//注销用户

                    zz.deleteSharedPreferences(Left_UserActivity.this,"user_Info");//注销  保存在本地 的用户信息
                    // Nested so a failure deleting the head picture is caught here, after the
                    // preferences delete has already run.
                    try {
                        picser.deleteHeadPic(BaseConfig.user_headpic);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } catch (CyanException e) {
                    e.printStackTrace();
                }

                Left_UserActivity.this.finish();



            }
        });

        // 切换用户
        switching.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Finishing right after starting the login screen drops this screen from the back
                // stack, so Back from login does not return to the old user's details.
                Intent intent = new Intent(Left_UserActivity.this,
                        Left_MenuInfo_Login.class);
                startActivity(intent);
                Left_UserActivity.this.finish();
            }
        });



    }



}
