/*
 * Base activity that builds and runs a left sliding menu holding a city spinner, a login header,
 * collect and settings entries, and a category grid. initmenu attaches the menu with the view from
 * initData before btn_menuinfo looks up the menu's widgets, then loads the button rotations in
 * donghua. A subclass hands in the toolbar button through menuzuoyou and a callback through
 * bagean, and both must be in place before the menu is used, because the open and close listeners
 * animate that button and grid or city choices call the callback. Login state is read from the
 * "user_Info" preferences each time the menu opens.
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
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import cn.veltelix.xmt.dbwnews.R;
import cn.veltelix.xmt.dbwnews.channelInfo.CollectActivity;
import cn.veltelix.xmt.dbwnews.channelInfo.SetActivity;
import cn.veltelix.xmt.dbwnews.config.BaseConfig;
import cn.veltelix.xmt.dbwnews.server.ZhangZhenServer;
import cn.veltelix.xmt.dbwnews.server.impl.ZhangZhenServerImpl;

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

public class P_Activitys extends FragmentActivity {
	private ImageView headpic, left_headbian,btn_menu001,btn_menu002,btn_menu003,btn_menu004,btn_menu005,btn_menu006,btn_menu007,btn_menu008 ;
	private LinearLayout collect_btn, set_btn;
	private TextView tv_city123,nick;
	 private Button left_btn;
	 private RadioGroup group;
	
	private P_Adapter adapter;
	private GridView gridView;
	 private RadioButton rb_news ;
	    private RadioButton rb_zixun;
	    private RadioButton rb_fuwu;
	// 接口获取头像,昵称,id,signature;
	private CyanSdk sdk;
	 /**
	  * Static, so one open or closed flag is shared by every instance of this activity and its
	  * subclasses.
	  */
	 private static Boolean isClick =false;
	 Animation operatingAnimP,operatingAnimM;
	  
	public static SharedPreferences setting;
	private Context ctx=this;
	private Context context;
	public static SharedPreferences s;
	public SlidingMenu menu;
	private SharedPreferences.Editor settingEditor;
	private SharedPreferences.Editor se;
	public FinalBitmap fb;
	private Spinner spinner_dingwei;
	private Button Cbtn_zuo ;//左右菜单的
    private ZhangZhen_ zz_=new ZhangZhen_Impl();
    public ZhangZhen_ zz=new ZhangZhen_Impl();
    public bageanniu bage;
	/**
	 * Callback the hosting screen implements: baonclick(2) follows a city change, and baonclick2
	 * receives the category, id and name of a tapped grid item.
	 */
	public interface bageanniu {

		public abstract void baonclick(int type);
		public abstract void baonclick2(String leibie,String id,String name);
	}
    public void initmenu(Context context) {
		fb=FinalBitmap.create(context);
		fb.configLoadingImage(R.drawable.head);
		fb.configLoadfailImage(R.drawable.head);
		menu = new SlidingMenu(context);
		menu.setTouchModeAbove(SlidingMenu.TOUCHMODE_MARGIN);
		menu.setShadowWidthRes(R.dimen.shadow_width);
		menu.setShadowDrawable(R.drawable.shadow);
		// 设置滑动菜单视图的宽度
		menu.setBehindOffsetRes(R.dimen.slidingmenu_offset);
		int[] int_w_h = zz_.get_width_height_zz(context);
		// The menu takes 70 percent of the first value from get_width_height_zz, e.g. 1080 gives
		// (1080*70)/100 = 756 pixels.
		menu.setBehindWidth((int_w_h[0]*70)/100);
		menu.setFadeDegree(0.95f);
		menu.attachToActivity(this, SlidingMenu.SLIDING_CONTENT);
		// If initData throws, setup carries on without a menu view.
		try {
			menu.setMenu(initData(0));
		} catch (Exception e) {
		
		}
		// 菜单在左侧
		menu.setMode(SlidingMenu.LEFT);
		menu.setShadowDrawable(R.drawable.shadow);
		// 在侧滑页面中找控件id
		this.btn_menuinfo();
		menu.setOnOpenListener(new SlidingMenu.OnOpenListener() {

			@Override
			public void onOpen() {
				isClick = true;
				// Cbtn_zuo is set only by menuzuoyou, so that method has to be called before the
				// menu can first open.
				Cbtn_zuo.startAnimation(operatingAnimP);
				// The header is re-read from preferences on every open, so a login finished in
				// another screen shows up the next time the menu opens.
				SharedPreferences setting = ctx.getSharedPreferences("user_Info",
						Context.MODE_APPEND);
				String id = setting.getString("id", null);
				String nick1 = setting.getString("nick", null);
				String pic = setting.getString("headpic", null);
				// With no stored nickname the label shows a login prompt instead.
				if (nick1 != null) {
					nick.setText(nick1);
				} else {
					nick.setText("登录");
				}
				// Without a stored picture URL the avatar frame is hidden and the bundled default
				// head image is shown.
				if (pic != null) {
					left_headbian.setVisibility(View.VISIBLE);
					
					fb.display(headpic, pic);
				} else {
					left_headbian.setVisibility(View.GONE);
					headpic.setImageResource(R.drawable.head);
				}
				zz_.getSharedPreferences(ctx, "z_user_location", 2);
				
			}
		});
		menu.setOnCloseListener(new SlidingMenu.OnCloseListener() {

			@Override
			public void onClose() {
				
				isClick = false;
				Cbtn_zuo.startAnimation(operatingAnimM);
				
			}
		});
		this.donghua(context);
	}
	 private  void donghua(Context ctx) {
		// 载入动画
					operatingAnimP = AnimationUtils.loadAnimation(ctx,
							R.anim.rotate_plus);
					operatingAnimP.setInterpolator(new LinearInterpolator());
				//逆时针
					operatingAnimM = AnimationUtils.loadAnimation(ctx,
							R.anim.rotate_minus);
					operatingAnimM.setInterpolator(new LinearInterpolator());
				
		
	}
	public void bagean(bageanniu bage) {
		this.bage = bage;
	}
    private void btn_menuinfo(){
		// 返回按钮
		left_btn = (Button) findViewById(R.id.left_btn);
		left_btn.setOnClickListener(new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			menu.toggle();
		}
	});	
		
		// 左侧收藏按钮
		collect_btn = (LinearLayout) findViewById(R.id.collect);
		collect_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// getAPNType returning -1 stands for no network here, and only then is the toast
				// shown instead of opening favourites.
				if (zz.getAPNType(P_Activitys.this) == -1) {
					Toast.makeText(P_Activitys.this, R.string.toast_no_network,
							2000).show();
				} else {
					// zzs is the field declared at the end of the class; it is initialised when
					// the object is built, so it is ready here.
					String id=zzs.getyonghuID(ctx);
					Intent intent = new Intent(P_Activitys.this,
							CollectActivity.class);
					intent.putExtra("id", id);
					startActivity(intent);
					overridePendingTransition(R.anim.in_from_right,
							R.anim.out_to_left);
					menu.toggle();
				}
			}
		});
		// 左侧设置按钮
		set_btn = (LinearLayout) findViewById(R.id.set);
		set_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(P_Activitys.this, SetActivity.class);
				startActivity(intent);
				overridePendingTransition(R.anim.in_from_right,
						R.anim.out_to_left);
				menu.toggle();
			}
		});
		// 登录头像框
		left_headbian = (ImageView) findViewById(R.id.left_headbian);
		// 头像
		headpic = (ImageView) findViewById(R.id.left_headpicw);
		headpic.setBackgroundResource(R.drawable.head);
		// 名字
		nick = (TextView) findViewById(R.id.left_nicknamew);
		// 点击头像登录
		headpic.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getDl();

			}
		});
		gridView = (GridView) findViewById(R.id.left_grid);
		// 适配器加载数据
		adapter = new P_Adapter(this, BaseConfig.NEWS_ID,
				BaseConfig.NEWS_TITLES, BaseConfig.NEWS_DRAW,0);
		gridView.setAdapter(adapter);
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// Reads back the hidden text views that P_Adapter filled for this cell, so the
				// callback gets the cell's category number, id and title; bagean must have been
				// called first, or bage is null.
				TextView tv = (TextView) arg1.findViewById(R.id.leibie);
				TextView  tv_id= (TextView) arg1.findViewById(R.id.left_item_id);
				TextView  tv_name= (TextView) arg1.findViewById(R.id.left_item_name);
				String leibie=tv.getText().toString();
				String id=tv_id.getText().toString();
				String name=tv_name.getText().toString();
			
				bage.baonclick2(leibie,id, name);
				menu.toggle();

			}

		});

	group = (RadioGroup) this.findViewById(R.id.ragroup);
	 rb_news = (RadioButton) findViewById(R.id.left_news);
	 rb_zixun = (RadioButton) findViewById(R.id.left_zixun);
	 rb_fuwu = (RadioButton) findViewById(R.id.left_fuwu);

    rb_news.setBackgroundResource(R.drawable.l_menu_xwl);
	// 为RadioGroup绑定事件
	group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			// Each branch highlights the chosen tab, dims the other two and swaps in a new
			// adapter; the last constructor argument (0, 1 or 2) becomes the category each grid
			// cell reports.
			if (checkedId == R.id.left_news) {
                rb_news.setBackgroundResource(R.drawable.l_menu_xwl);
                rb_zixun.setBackgroundResource(R.drawable.l_menu_zxh);
                rb_fuwu.setBackgroundResource(R.drawable.l_menu_fwh);
                adapter = new P_Adapter(P_Activitys.this, BaseConfig.NEWS_ID,
                		BaseConfig.NEWS_TITLES, BaseConfig.NEWS_DRAW,0);
                gridView.setAdapter(adapter);
                adapter.notifyDataSetChanged();
				} else if (checkedId == R.id.left_zixun) {

                rb_zixun.setBackgroundResource(R.drawable.l_menu_zxl);
                rb_news.setBackgroundResource(R.drawable.l_menu_xwh);
                rb_fuwu.setBackgroundResource(R.drawable.l_menu_fwh);
                adapter = new P_Adapter(P_Activitys.this, BaseConfig.ZX_ID,
                		BaseConfig.ZX_TITLES, BaseConfig.ZX_DRAW,1);
                gridView.setAdapter(adapter);
                adapter.notifyDataSetChanged();

			} else {

                rb_fuwu.setBackgroundResource(R.drawable.l_menu_fwl);
                rb_news.setBackgroundResource(R.drawable.l_menu_xwh);
                rb_zixun.setBackgroundResource(R.drawable.l_menu_zxh);
                adapter = new P_Adapter(P_Activitys.this, BaseConfig.FW_ID,
                		BaseConfig.FW_TITLES, BaseConfig.FW_DRAW,2);
                gridView.setAdapter(adapter);
                adapter.notifyDataSetChanged();
			}
		}
		
		
	});		
		
    }
	// 左侧城市
    private String dishi_uuid="";
    // 下拉框当前显示的城市位置
    private int cityPosition;
	View initData(int index) {
		new ListView(this);
		View v = LayoutInflater.from(this).inflate(R.layout.left_menu2, null);
		spinner_dingwei=(Spinner)v.findViewById(R.id.spinner_dingwei);
		// Spinner positions are 0-based indexes into CITYNAME, while the stored city number is
		// 1-based.
		String[] items=RS_BaiduTool_City.CITYNAME;
		ArrayAdapter<String> aa=new ArrayAdapter<String>(this,android.R.layout.simple_spinner_item, items);
		aa.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinner_dingwei.setAdapter(aa);
		// A non-null value means the user has chosen a city before, e.g. a stored "3" selects
		// spinner item 2; that Integer.valueOf is not wrapped in a try, unlike the one below.
		String z_strlocationID =zz_.getSharedPreferences(this, "z_user_location", 0);
		if(z_strlocationID!=null){
			dishi_uuid=zz_.getSharedPreferences(this, "z_user_location", 1);
			spinner_dingwei.setSelection(Integer.valueOf(z_strlocationID) - 1,true);   
		}
		else{//没有手动改变
        //第一次用定位的,页面加载的时候只加载一次
			String strlocationID = zz_.getSharedPreferences(this, "user_location", 0);
			 dishi_uuid=zz_.getSharedPreferences(this, "user_location", 4);
			 List<String> l=new ArrayList<String>();
			 l.add(strlocationID);
			 l.add(dishi_uuid);
			 l.add(zz_.getSharedPreferences(this, "location", 1));
			 zz_.setSharedPreferencesEditor(this, "z_user_location", l);
			try {
				spinner_dingwei.setSelection(Integer.valueOf(strlocationID) - 1,true);   
			} catch (Exception e) {

			}
		}
		// The spinner reports the position set above once it is laid out; only another city is a
		// user's choice.
		cityPosition = spinner_dingwei.getSelectedItemPosition();
		spinner_dingwei.setOnItemSelectedListener(new Spinner.OnItemSelectedListener() {
			   @Override
			   public void onItemSelected(AdapterView<?> arg0, View arg1,
			     int arg2, long arg3) {
			    if (arg2 == cityPosition) {
			    	return;
			    }
			    // Recording the new position means choosing the same city again is ignored by the
			    // check above.
			    cityPosition = arg2;
			    zToast.toast(P_Activitys.this, arg2+"");
			    
			    List<String> l=new ArrayList<String>();
			    // The stored number is 1-based, e.g. position 4 is stored as "5"; "5" is then
			    // looked up in getCityKey, and that key is looked up in getCityUUID.
			    l.add(String.valueOf(arg2 + 1));
			    
			    dishi_uuid= RS_BaiduTool_City.getCityUUID().get(RS_BaiduTool_City.getCityKey().get(
						String.valueOf(arg2 + 1)));
				l.add(dishi_uuid);
				l.add(RS_BaiduTool_City.getCityKey().get(
						String.valueOf(arg2 + 1)));
				
				zz_.setSharedPreferencesEditor(P_Activitys.this, "z_user_location", l);

				// Redraws the grid, whose city cell reads the name and UUID just written to
				// "z_user_location".
				adapter.notifyDataSetChanged();
			    // 重新查找数据
				bage.baonclick(2);
				// baonclick(2) above needs bage to have been set through bagean.
				menu.toggle();
			   }

			   @Override
			   public void onNothingSelected(AdapterView<?> arg0) {
			   
			   }
			  });
		
		return v;

	}
	
	
	/**
	 * 设置左侧菜单按钮的点击事件
	 */

	public void menuzuoyou(final Button btn_zuo) {
		// Kept in a field so the menu's open and close listeners can play the same rotations on
		// this button.
		Cbtn_zuo = btn_zuo;
		Cbtn_zuo.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Flips the flag and plays the matching rotation, then opens or closes the menu.
				if (!isClick) {
					isClick = true;
					Cbtn_zuo.startAnimation(operatingAnimP);
				} else {
					isClick = false;
					Cbtn_zuo.startAnimation(operatingAnimM);
				}
				menu.toggle();

			}
		});
	}

	/**
	 * One shared object is filled by getCY's success callback and returned by every call.
	 */
	private P_util userInfo = new P_util();
	/**
	 * 获取搜狐畅言接口数据
	 */
	protected P_util getCY() {
		// getCY returns userInfo straight away; its values come from the success callback, so they
		// are present only once that has run, and a failed request leaves them unchanged.
		sdk = CyanSdk.getInstance(this);
		CyanRequestListener<UserInfoResp> listener = new CyanRequestListener<UserInfoResp>() {

			@Override
			public void onRequestSucceeded(UserInfoResp data) {
				String yanid = data.sign.toString();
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

		try {
			sdk.getUserInfo(listener);
		} catch (CyanException e1) {

		}
		return userInfo;
	}

	/**
	 * 获取地址下载图片
	 */
	public Bitmap getHttpBitmap(String url) {
		URL myFileURL;
		// Stays null when the URL, connection or stream fails, or when the bytes cannot be decoded
		// into a bitmap.
		Bitmap bitmap = null;
		try {
			myFileURL = new URL(url);
			// 获得连接
			HttpURLConnection conn = (HttpURLConnection) myFileURL
					.openConnection();
			// 设置超时时间为6000毫秒
			conn.setConnectTimeout(6000);
			// 连接设置获得数据流
			conn.setDoInput(true);
			// 不使用缓存
			conn.setUseCaches(false);
			// 得到数据流
			InputStream is = conn.getInputStream();
			// 解析得到图片
			bitmap = BitmapFactory.decodeStream(is);
			// 关闭数据流
			is.close();

		} catch (Exception e) {

			e.printStackTrace();

		}

		return bitmap;

	}
  /**
   * Reads from the "user_id" preferences file, not "user_Info"; a missing key is put into the map
   * as a null value.
   */
  protected Map<String, String> getID() {
		Map<String, String> map=new HashMap<String, String>();
		 setting = ctx.getSharedPreferences("user_id", Context.MODE_APPEND);
		String id = setting.getString("id", null);
		String type = setting.getString("type", null);
        map.put("id", id);
        map.put("type", type);
		return map;
	}
	
  protected void getDl() {
	  String id=ctx.getSharedPreferences("user_Info", Context.MODE_APPEND).getString("id", null);
		// Opens the login screen with request code 1 only when no id is stored; for a logged-in
		// user a tap on the avatar does nothing.
		if (id==null) {
			Intent i=new Intent(P_Activitys.this, Left_MenuInfo_Login.class);
			this.startActivityForResult(i, 1);
			menu.toggle();
			overridePendingTransition(R.anim.in_from_right,
					R.anim.out_to_left);
		}
		
	}
  public ZhangZhenServer zzs=new ZhangZhenServerImpl();

}
