/*
 * Base FragmentActivity that builds a left sliding menu for its subclasses. initmenu creates the
 * SlidingMenu, inflates its content with initData and then wires the buttons in btn_menuinfo. The
 * eight menu icons and the city spinner report to the bageanniu listener registered through
 * bagean, passing a numeric index, and then toggle the menu. The nickname and avatar come from the
 * "user_Info" preferences and are read again each time the menu opens. The chosen city is kept in
 * the "z_user_location" preferences as a list of ID, UUID and name. bagean must be called before
 * any icon is tapped or the city changes, because those handlers call bage directly.
 */
package cn.veltelix.xmt.dbwnews.pactivity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import cn.veltelix.xmt.dbwnews.R;
import cn.veltelix.xmt.dbwnews.channelInfo.CollectActivity;
import cn.veltelix.xmt.dbwnews.channelInfo.SetActivity;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.sohu.cyan.android.sdk.api.CyanSdk;
import com.sohu.cyan.android.sdk.exception.CyanException;
import com.sohu.cyan.android.sdk.http.CyanRequestListener;
import com.sohu.cyan.android.sdk.http.response.UserInfoResp;
import com.ts.rainstorm.baidu.tool.RS_BaiduTool_City;
import com.ts.rainstorm.server.ZhangZhen_;
import com.ts.rainstorm.server.impl.ZhangZhen_Impl;
import com.ts.rainstorm.tool.zToast;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.FinalBitmap;

public class P_Activity extends FragmentActivity {
    public SlidingMenu menu;

    /**
     * Field initializer, so ctx is this activity; the anonymous listeners use it to open
     * preferences.
     */
    private Context ctx = this;


    public FinalBitmap fb;
    private TextView nick;
    private ImageView headpic;
    private LinearLayout collect_btn;
    private LinearLayout set_btn;

    private Spinner spinner_dingwei;
    private TextView  tv_city123;//手动定位所选城市信息
    /**
     * Order matters here: setMenu(initData(0)) assigns the icon and spinner fields, and only after
     * that can btn_menuinfo attach listeners to them.
     */
    public void initmenu(Context context){
        fb = FinalBitmap.create(context);
        fb.configLoadingImage(R.drawable.header);
        fb.configLoadfailImage(R.drawable.header);
        menu = new SlidingMenu(context);

        menu.setTouchModeAbove(SlidingMenu.TOUCHMODE_MARGIN);// 边缘触摸

        menu.setShadowWidthRes(R.dimen.shadow_width);
        menu.setShadowDrawable(R.drawable.shadow);
        menu.setBehindOffsetRes(R.dimen.slidingmenu_offset);
        // The menu width is 70% of the first element of the size array; for example 1080 gives
        // 1080 * 70 / 100 = 756. Multiplying before dividing keeps the integer result from losing
        // the fraction early.
        int[] int_w_h = zhangZhenUtil.get_width_height_zz(context);
        menu.setBehindWidth(int_w_h[0] * 70 / 100);
        menu.setFadeDegree(.95f);
        menu.attachToActivity(this, SlidingMenu.SLIDING_CONTENT);
        menu.setMenu(initData(0));
        menu.setMode(SlidingMenu.LEFT);
        menu.setShadowDrawable(R.drawable.shadow);
        btn_menuinfo();

        //滑动监听
        menu.setOnOpenListener(new SlidingMenu.OnOpenListener() {

            @Override
            public void onOpen() {

                // Reading the preferences on every open means a login or logout done on another
                // screen shows up the next time the menu slides out.
                SharedPreferences setting = ctx.getSharedPreferences("user_Info",Context.MODE_APPEND);
                String id = setting.getString("id",null);
                String nick1 = setting.getString("nick",null);
                String pic = setting.getString("headpic",null);
                if(nick1 != null){
                    nick.setText(nick1);
                }else{
                    nick.setText("未登录");
                }

                if(pic != null) {
                    fb.display(headpic, pic);
                }else{
                    headpic.setImageResource(R.drawable.header);
                }

                //显示手动定位的城市的名字
                String z_strlocationName = zhangZhenUtil.getSharedPreferences(ctx, "z_user_location", 2);

                tv_city123.setText(z_strlocationName);


            }
        });


        menu.setOnCloseListener(new SlidingMenu.OnCloseListener() {

            @Override
            public void onClose() {

            }
        });

    }

    /**
     * Receiver for menu actions; set through bagean and called from every icon and from the city
     * spinner.
     */
    public bageanniu bage;

    public void bagean(bageanniu bage) {
        this.bage = bage;
    }
    /**
     * Set by menuzuoyou.
     */
    Button leftMenuButton;
    /**
     * Gets the index a menu action stands for: btn_menu001 to btn_menu008 send 0, 5, 1, 3, 6, 2,
     * 7, 4 in that order, and a city change also sends 2.
     */
    public interface bageanniu {
        public void baonclick(int id);
    }

    private  ImageView btn_menu001;

    private  ImageView btn_menu002;

    private  ImageView btn_menu003;

    private  ImageView btn_menu004;

    private  ImageView btn_menu005;
    private  ImageView btn_menu006;
    private  ImageView btn_menu007;
    private  ImageView btn_menu008;

    /**
     * Uses the icon fields that initData assigned, then looks up the remaining views through the
     * activity's own findViewById.
     */
    private void btn_menuinfo() {

        // Each icon first notifies the listener and then toggles the menu, which closes it because
        // the icons are only visible while it is open. The indexes are not in icon order, and all
        // values 0 to 7 are already taken.
        btn_menu001.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View arg0) {
                bage.baonclick(0);
                menu.toggle();
            }
        });

        btn_menu002.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View arg0) {
                bage.baonclick(5);
                menu.toggle();
            }
        });

        btn_menu003.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View arg0) {
                bage.baonclick(1);
                menu.toggle();
            }
        });



        btn_menu004.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View arg0) {
                bage.baonclick(3);
                menu.toggle();
            }
        });

        btn_menu005.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View arg0) {
                bage.baonclick(6);
                menu.toggle();
            }
        });

        btn_menu006.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View arg0) {
                bage.baonclick(2);
                menu.toggle();
            }
        });
        btn_menu007.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View arg0) {
                bage.baonclick(7);
                menu.toggle();
            }
        });
        btn_menu008.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View arg0) {
                bage.baonclick(4);
                menu.toggle();
            }
        });
        left_btn = (Button) findViewById(R.id.left_btn);



        collect_btn = (LinearLayout) findViewById(R.id.collect);
        collect_btn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // A result of -1 from getAPNType is handled as no connection, and the collection
                // screen is not opened.
                if (zz.getAPNType(P_Activity.this) == -1) {
                    Toast.makeText(P_Activity.this, "网络未连接",2000).show();
                } else {

                    SharedPreferences settings = ctx.getSharedPreferences("user_Info",Context.MODE_APPEND);
                    // Collections need the stored user id, which is passed to CollectActivity as
                    // the "id" extra.
                    String id = settings.getString("id", null);
                    if (id != null) {
                        Intent intent = new Intent(P_Activity.this,CollectActivity.class);
                        intent.putExtra("id", id);
                        startActivity(intent);
                        menu.toggle();
                    } else {
                        // Without an id the login prompt string is shown and the menu stays open.
                        Toast.makeText(P_Activity.this, R.string.action_login,2000).show();
                    }
                }
            }
        });

        // 设置
        set_btn = (LinearLayout) findViewById(R.id.set);
        // Settings open whether or not a user is logged in.
        set_btn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(P_Activity.this, SetActivity.class);
                startActivity(intent);

                menu.toggle();

            }
        });

        headpic = (ImageView) findViewById(R.id.left_headpic);
        // The header drawable is the background, so it shows behind whatever image onOpen later
        // loads into the same view.
        headpic.setBackgroundResource(R.drawable.header);
        nick = (TextView) findViewById(R.id.left_nickname);
        tv_city123 = (TextView) findViewById(R.id.tv_city123);

        // Tapping the avatar calls getDl, which does nothing when a user id is already stored.
        headpic.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {


                //判断是否登录

                getDl();
            }
        });

    }

    /**
     * Inflates the menu layout, stores its eight icons and city spinner in fields, fills the
     * spinner with RS_BaiduTool_City.CITYNAME and preselects a city. The inflated view is returned
     * for setMenu.
     */
    View initData(int l) {
        ListView lv = new ListView(this);
        View v = LayoutInflater.from(this).inflate(R.layout.left_menu, null);

        spinner_dingwei = (Spinner) v.findViewById(R.id.spinner_dingwei);

        btn_menu001 = (ImageView) v.findViewById(R.id.btn_menu001);

        btn_menu002 = (ImageView) v.findViewById(R.id.btn_menu002);

        btn_menu003 = (ImageView) v.findViewById(R.id.btn_menu003);

        btn_menu004 = (ImageView) v.findViewById(R.id.btn_menu004);

        btn_menu005 = (ImageView) v.findViewById(R.id.btn_menu005);
        btn_menu006 = (ImageView) v.findViewById(R.id.btn_menu006);
        btn_menu007 = (ImageView) v.findViewById(R.id.btn_menu007);
        btn_menu008 = (ImageView) v.findViewById(R.id.btn_menu008);
        // Stored location IDs are one-based and spinner positions zero-based: ID n selects
        // position n - 1. For example, a stored "3" selects position 2, and picking position 2
        // stores "3".
        String[] items = RS_BaiduTool_City.CITYNAME;
        ArrayAdapter<String> aa = new ArrayAdapter<String>(P_Activity.this, android.R.layout.simple_spinner_item, items);
        aa.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);


        //地区定位
        spinner_dingwei.setAdapter(aa);

        //先判断手动定位的数据
        String z_strlocationID = zhangZhenUtil.getSharedPreferences(this,"z_user_location",0);

        if(z_strlocationID != null){
            dishi_uuid = zhangZhenUtil.getSharedPreferences(this,"z_user_location",1);

            spinner_dingwei.setSelection(Integer.valueOf(z_strlocationID)-1, true);
        }else{
            //第一次走的话 ，就使用默认的定位
            String strlocationID = zhangZhenUtil.getSharedPreferences(this,"user_location",0);

            dishi_uuid  = zhangZhenUtil.getSharedPreferences(this,"user_location",4);

            List<String> l1 = new ArrayList<String>();
            l1.add(strlocationID);
            l1.add(dishi_uuid);
            l1.add( zhangZhenUtil.getSharedPreferences(this,"location",1));//获取地址
            zhangZhenUtil.setSharedPreferencesEditor(this, "z_user_location", l1);

            try {
                // Without a location fix strlocationID is null; the spinner keeps its first city.
                spinner_dingwei.setSelection(Integer.valueOf(strlocationID)-1, true);
            } catch (Exception e) {
            }

        }
        // The spinner reports the position set above once it is laid out; only another city is a
        // user's choice.
        cityPosition = spinner_dingwei.getSelectedItemPosition();
        //地区选择监听
        spinner_dingwei.setOnItemSelectedListener(new Spinner.OnItemSelectedListener() {
                                                      // Saves ID, UUID and city key in the same order as
                                                      // the first-run list, so readers of indexes 0, 1 and
                                                      // 2 work for both. For example, position 4 saves ID
                                                      // "5", the UUID mapped from the key for "5", and
                                                      // that key.
                                                      public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                                                          if (arg2 == cityPosition) {
                                                              return;
                                                          }
                                                          cityPosition = arg2;
                                                          // Shows the raw zero-based position.
                                                          zToast.toast(P_Activity.this, String.valueOf(arg2));
                                                      //保存数据到sharedpreferences
                                                      List<String> l1 = new ArrayList<String>();
                                                      l1.add(String.valueOf(arg2 + 1));
                                                      // Two lookups: the ID string gives the city key, and
                                                      // the key gives the UUID.
                                                      dishi_uuid = RS_BaiduTool_City.getCityUUID().get(RS_BaiduTool_City.getCityKey().get(String.valueOf(arg2 + 1)));
                                                      l1.add(dishi_uuid);
                                                      l1.add(RS_BaiduTool_City.getCityKey().get(String.valueOf(arg2 + 1)));
                                                      zhangZhenUtil.setSharedPreferencesEditor(P_Activity.this, "z_user_location", l1);

                                                      // Sends index 2, the same as btn_menu006, then
                                                      // closes the menu.
                                                      bage.baonclick(2);
                                                      menu.toggle();

                                                  }

                                                  public void onNothingSelected(AdapterView<?> arg0) {

                                                  }

                                              }
        );

        return v;
    }

    /**
     * Keeps the button in leftMenuButton and makes it open or close the menu.
     */
    public void menuzuoyou(Button btn_zuo) {
        leftMenuButton = btn_zuo;
        btn_zuo.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                menu.toggle();
            }
        });
    }

    private SharedPreferences.Editor settingEditor;
    private SharedPreferences.Editor sharedEditor;
    public static  SharedPreferences setting ;
    public static SharedPreferences s;
    private Button left_btn;

    /**
     * 未登录
     *
     */
    protected void getDl() {
        // Acts only when no id is stored: it opens the login screen with request code 1 and closes
        // the menu.
        SharedPreferences settings = ctx.getSharedPreferences("user_Info",Context.MODE_APPEND);
        String id = settings.getString("id", null);
        if (id == null) {
            Intent intent = new Intent(P_Activity.this,
                    Left_MenuInfo_Login.class);
            startActivityForResult(intent, 1);
            menu.toggle();
        }
    }

    /**
     * Single P_util instance that getCY returns and that the Cyan callback fills in.
     */
    private P_util userInfo=new P_util();
    private CyanSdk sdk;
    private ZhangZhen_ zhangZhenUtil = new ZhangZhen_Impl();
    public ZhangZhen_ zz = new ZhangZhen_Impl();
    private String dishi_uuid = "";
    // 下拉框当前显示的城市位置
    private int cityPosition;
    /**
     * 通过畅言sdk获取用户信息
     * @return
     */
    protected P_util getCY() {
        // 畅言
        sdk = CyanSdk.getInstance(this);


        // The returned object is the same userInfo instance this listener fills; its fields change
        // only when onRequestSucceeded runs.
        CyanRequestListener<UserInfoResp> listener = new CyanRequestListener<UserInfoResp>() {

            @Override
            public void onRequestSucceeded(UserInfoResp data) {
                //data为服务器返回的用户信息
                String yanid = data.sign.toString();
                // The sign field is stored as the id, next to the image URL and the nickname.
                String img = data.img_url.toString();
                String name = data.nickname.toString();
                userInfo.setIds(yanid);
                userInfo.setImgs(img);
                userInfo.setNickname(name);
            }

            @Override
            public void onRequestFailed(CyanException e) {

            }
        };

        // A CyanException from starting the request is ignored, and userInfo is returned with
        // whatever it held before.
        try {
            sdk.getUserInfo(listener);
        } catch (CyanException e1) {
        }
        return userInfo;
    }

    private Context context;

    /**
     * Reads the separate "user_id" preferences, not "user_Info", and assigns the shared static
     * setting on the way. Either map value is null when its key is absent.
     */
    protected Map<String, String> getID() {
        Map<String, String> map = new HashMap<String, String>();

        setting = ctx.getSharedPreferences("user_id",Context.MODE_APPEND);
        String id = setting.getString("id",null);
        String type = setting.getString("type",null);

        map.put("id", id);
        map.put("type", type);

        return map;
    }
    /**
     * A blocking download: it waits on the network and must run off the UI thread. It returns null
     * when the URL, the connection or the stream fails, because every exception is caught. It also
     * returns null when decodeStream cannot decode the data.
     */
    public Bitmap getHttpBitmap(String url) {
        URL myFileURL;
        Bitmap bitmap=null;
        try{
            myFileURL = new URL(url);
            //获得连接
            HttpURLConnection conn=(HttpURLConnection)myFileURL.openConnection();
            //设置超时时间为6000毫秒
            conn.setConnectTimeout(6000);
            //连接设置获得数据流
            conn.setDoInput(true);
            //不使用缓存
            conn.setUseCaches(false);
            //得到数据流
            InputStream is = conn.getInputStream();
            //解析得到图片
            bitmap = BitmapFactory.decodeStream(is);
            //关闭数据流
            is.close();
        }catch(Exception e){
            e.printStackTrace();
        }
        return bitmap;
    }
}
