/*
 * Shows one subject page, identified by the "id" extra of the launching intent. onCreate shows a
 * loading layout and starts jiazaishuju, which fetches the subject in the background. When that
 * task finishes, it fills three areas from the first returned item: a header image with text, a
 * rotating picture strip, and grouped lists. Taps in the strip or the lists open a detail,
 * picture-set or nested subject screen, chosen by a numeric type. The favourite buttons run
 * enshrineRefreshDataTask, which posts to the server and then swaps which of the two buttons is
 * visible.
 */
package cn.veltelix.xmt.dbwnews.subitem.subject;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import cn.veltelix.xmt.dbwnews.R;
import cn.veltelix.xmt.dbwnews.config.BaseConfig;
import cn.veltelix.xmt.dbwnews.picnews.PicNewsActivity;
import cn.veltelix.xmt.dbwnews.server.ZhangZhenServer;
import cn.veltelix.xmt.dbwnews.server.impl.ZhangZhenServerImpl;
import cn.veltelix.xmt.dbwnews.yanlogin.YanDetailActivity;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.ts.rainstorm.server.ZhangZhen_;
import com.ts.rainstorm.server.impl.ZhangZhen_Impl;
import com.ts.rainstorm.tool.zLog;
import com.ts.rainstorm.tool.zToast;
import com.ts.rainstorm.view.RS_NonScrollListView;
import com.ts.rainstorm.view.function.RS_Rotate_PIC_Function;
import com.ts.rainstorm.view.function.RS_Rotate_PIC_Function_AdvInfo;
import com.ts.rainstorm.view.function.RS_Rotate_PIC_Function_Call;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import ts.json.java.bean.NewsItem;
import ts.json.java.biz.NewsItemBiz;
import ts.json.java.csdn.DataUtil;

/**
 * @Description:专题页面
 */
public class SubjectActivity extends Activity {

	/**
	 * Static, so the static getUserId_2 can reach it. It always holds the SubjectActivity created
	 * most recently, and the navigation methods start screens and read preferences through it.
	 */
	private static Context context;

	/**
	 * Used by the navigation methods for the network check. The static zhangZhen is used for
	 * preferences, HTTP and JSON.
	 */
	private ZhangZhenServer networkServer = new ZhangZhenServerImpl();
	
	private RS_Rotate_PIC_Function_Call rotatePicFunction;// 轮播图

	private ImageLoader imageLoader;// 加载图片
	private NewsItemBiz mNewsItemBiz;
	private DisplayImageOptions options;// 属性
	Intent intent;
	/**
	 * Replaced in onCreate by the "id" extra, which is null when the intent has no such extra. It
	 * is sent to the server and shown in tv_SubjectID.
	 */
	String id = "";
	private ImageView iv_back;
	/**
	 * The static enshrineRefreshDataTask toggles them through the SubjectActivity it was given, so
	 * each screen switches its own buttons.
	 */
	private ImageView iv_enshrine;//收藏
	/**
	 * Shown instead of iv_enshrine once a favourite has been added. The two buttons are toggled so
	 * that only one of them is visible.
	 */
	private ImageView iv_enshrine_qx;//移除收藏
	private View in_subject_top;
	private ImageView iv_subject_top_pic;
	private TextView tv_subject_top_abstract;

	private View in_subject_rotate;

	private TextView tv_SubjectID;
	private ScrollView scrollView1;
	private RelativeLayout RelativeLayout1;
	private LinearLayout sll_view;

	private static ZhangZhen_ zhangZhen = new ZhangZhen_Impl();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.subject_main);
		// Reads the subject id before anything else, because the load task and both favourite
		// buttons use it.
		intent = getIntent();
		id = intent.getStringExtra("id");
		// Must be set before getUserId_2, which reads the static context.
		context = this;
		String userID = getUserId_2();
		init();
		// args[0] is the subject id and args[1] is the user id, matching the order that
		// doInBackground reads.
		new jiazaishuju(mNewsItemBiz).execute(id, userID);
	}

	// 获取用户id
	public static String getUserId_2() {
		String userid;
		String id = context.getSharedPreferences("user_Info",
				Context.MODE_APPEND).getString("id", null);
		if (id != null) {
			userid = id;
		} else {
			userid = zhangZhen.getSharedPreferences(context, "onlyid", 0);
		}

		return userid;
	}

	/**
	 * Must run before the load task finishes, because onPostExecute uses the views, imageLoader
	 * and options set up here.
	 */
	private void init() {
		mNewsItemBiz = new NewsItemBiz();
		imageLoader = ImageLoader.getInstance();
		scrollView1 = (ScrollView) findViewById(R.id.scrollView1);
		RelativeLayout1 = (RelativeLayout) findViewById(R.id.RelativeLayout1);
		// The loading layout stays visible and the scroll content stays hidden until jiazaishuju
		// has data. On failure they stay that way.
		RelativeLayout1.setVisibility(View.VISIBLE);
		scrollView1.setVisibility(View.GONE);
		// The ImageLoader singleton needs a configuration before displayImage is called. Here it
		// gets the library defaults.
		imageLoader.init(ImageLoaderConfiguration.createDefault(context));

		// The loading picture stands in while an image loads, when the URI is empty, and when
		// loading fails. A corner radius of 0 gives square corners.
		options = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.loadingpic)
				.showImageForEmptyUri(R.drawable.loadingpic)
				.showImageOnFail(R.drawable.loadingpic).cacheInMemory()
				.cacheOnDisc()
				.displayer(new RoundedBitmapDisplayer(0))
				.build();// 构建完成

		iv_back = (ImageView) findViewById(R.id.iv_back);
		in_subject_top = findViewById(R.id.in_subject_top);
		in_subject_rotate = findViewById(R.id.in_subject_rotate);
		iv_subject_top_pic = (ImageView) in_subject_top
				.findViewById(R.id.iv_subject_top_pic);
		tv_subject_top_abstract = (TextView) in_subject_top
				.findViewById(R.id.tv_subject_top_abstract);
		tv_SubjectID = (TextView) findViewById(R.id.tv_SubjectID);
		sll_view = (LinearLayout) findViewById(R.id.sll_view);

		iv_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SubjectActivity.this.finish();
				SubjectActivity.this.overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right); 
			}
		});
		iv_enshrine= (ImageView) findViewById(R.id.iv_enshrine);
		iv_enshrine.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				zToast.toast(SubjectActivity.this,id+"0123465879");
				// getAPNType returning -1 is treated as having no network, so no request is sent.
				if(zhangZhen.getAPNType(SubjectActivity.this) == -1){
					Toast.makeText(SubjectActivity.this, R.string.toast_no_network, 2000).show();
				}else{
					// An argument of 1 asks the task to add a favourite, and 168 passes 2 to
					// remove it.
					new enshrineRefreshDataTask(id,SubjectActivity.this)
							.execute(1);
				}
			}
		});
		// 移除收藏按钮
		iv_enshrine_qx=(ImageView) findViewById(R.id.iv_enshrine_qx);
		iv_enshrine_qx.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				zToast.toast(SubjectActivity.this,id+"0123465879");
				if(zhangZhen.getAPNType(SubjectActivity.this) == -1){
					Toast.makeText(SubjectActivity.this, R.string.toast_no_network, 2000).show();
				}else{
					new enshrineRefreshDataTask(id,SubjectActivity.this)
					.execute(2);
				}
			}
		});
	}

	/**
	 * nimagePath fills the header image and gjz fills the abstract text. The subject id is also
	 * shown in tv_SubjectID.
	 */
	private void subjectTop(String nimagePath,String gjz) {
		tv_SubjectID.setText(id);
		
		imageLoader.displayImage(
				nimagePath,
				iv_subject_top_pic, options);
		// Ten ideographic spaces (U+3000) are put before the text, so that the first line starts
		// further in.
		String gjz_style="\u3000\u3000\u3000\u3000\u3000\u3000\u3000\u3000\u3000\u3000";//符号占空格作用，无意义只为更好排版
		tv_subject_top_abstract.setText(DataUtil.ToDBC(gjz_style+gjz));
	}

	/**
	 * The strip is built from NewsItems. dataF keeps their order, so entry i of the strip list
	 * comes from pic_Function entry i.
	 */
	private void subjectRotate(final List<NewsItem> pic_Function) {
		rotatePicFunction = new RS_Rotate_PIC_Function();
		View v = in_subject_rotate.findViewById(R.id.hahaaaaa);
		rotatePicFunction.RS_call(this, v,
				new RS_Rotate_PIC_Function_Call.dataFunction() {
					@Override
					public List<RS_Rotate_PIC_Function_AdvInfo> dataF() {
						List<RS_Rotate_PIC_Function_AdvInfo> list = new ArrayList<RS_Rotate_PIC_Function_AdvInfo>();
						for (int i = 0; i < pic_Function.size(); i++) {
							NewsItem pn = pic_Function.get(i);
							RS_Rotate_PIC_Function_AdvInfo advInfo = new RS_Rotate_PIC_Function_AdvInfo();
							advInfo.setImagesrc(pn.getImgLink());
							advInfo.setTitle(pn.getTitle());
							list.add(advInfo);
						}
						return list;
					}
				}, new RS_Rotate_PIC_Function_Call.onClickFunction() {

					@Override
					public void onClickF(View v,
							List<RS_Rotate_PIC_Function_AdvInfo> list,
							int position) {
						// The click position is shifted down by one before the list lookup, so
						// position 1 selects the first NewsItem.
						NewsItem pnOn = pic_Function.get(position - 1);
						// Type 1 opens a detail page, 2 a picture set and 4 another subject. Type
						// 3 and any other value do nothing except the toast below.
						int type = pnOn.getNewsType();// 获取当前这个类型
						if (type == 1) {
							goDetaiAndImg(pnOn.getId(), pnOn.getImgLink(),
									pnOn.getTitle());// 进入详细页面
						} else if (type == 2) {// 图集
							goDetaiAndImg_pic(pnOn.getId(), pnOn.getImgLink(),
									pnOn.getTitle());
						} else if (type == 3) {// 热点新闻
							
						} else if (type == 4) {// 专题
							goDetaiAndImg_subject(pnOn.getId(),
									pnOn.getImgLink(), pnOn.getTitle());
						}
						zToast.toast(SubjectActivity.this, pnOn.getId());
					}
				}, R.drawable.loadingpic, imageLoader, options);
	}

	/**
	 * For each group it inflates one subject_character view, which has a title and a non-scrolling
	 * list of that group's items. The views are added to sll_view in list order.
	 */
	private void subjectView(final List<NewsItem> ztl_NewsItem) {
		// 装填索引
		LayoutInflater factory = LayoutInflater.from(this);
		for (int i = 0; i < ztl_NewsItem.size(); i++) {

			NewsItem ztAll = ztl_NewsItem.get(i);
			View v = factory.inflate(R.layout.subject_character, null);
			TextView tv_subject = (TextView) v.findViewById(R.id.tv_subject);
			List<NewsItem> mDatas = ztAll.getL_NewsItem();

			tv_subject.setText(ztAll.getTitle());
			RS_NonScrollListView_Adapter adapter = new RS_NonScrollListView_Adapter(
					mDatas, this, 1, imageLoader, options);
			RS_NonScrollListView rsn_subject_list = (RS_NonScrollListView) v
					.findViewById(R.id.rsn_subject_list);
			rsn_subject_list.setAdapter(adapter);
			sll_view.addView(v);
			rsn_subject_list
					.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> parent,
								View view, int position, long rowId) {
							// The row view carries the item's id, type, picture and title in these
							// TextViews. The click handler reads them back from the view instead
							// of from mDatas.
							TextView tv_ztID = (TextView) view
									.findViewById(R.id.tv_ztID);
							TextView tv_ztType = (TextView) view
									.findViewById(R.id.tv_ztType);
							TextView tv_ztPic = (TextView) view
									.findViewById(R.id.tv_ztPic);
							TextView id_title = (TextView) view
									.findViewById(R.id.id_title);
							
							// Integer.valueOf throws NumberFormatException if the type text is not
							// a number. The same type codes as in the picture strip then choose
							// the screen.
							int type = Integer.valueOf(tv_ztType.getText()
									.toString());
							String newsID = tv_ztID.getText().toString();
							String newsUrl = tv_ztPic.getText().toString();
							String newTitle = id_title.getText().toString();
							if (type == 1) {
								goDetaiAndImg(newsID, newsUrl,
										newTitle);// 进入详细页面
							} else if (type == 2) {// 图集
								goDetaiAndImg_pic(newsID, newsUrl,
										newTitle);
							} else if (type == 3) {// 热点新闻

							} else if (type == 4) {// 专题
								goDetaiAndImg_subject(newsID, newsUrl,
										newTitle);
							}

							zToast.toast(SubjectActivity.this, position+ "_"
									+ tv_ztID.getText().toString());
						}

					});
		}
	}

	// 详细页

	public void goDetaiAndImg(String id, String imgPath, String title) {
		// Opens the article detail only when getAPNType does not return -1. Otherwise a short
		// no-network toast is shown.
		if (networkServer.getAPNType(context) != -1) {
			Intent intent = new Intent();
			intent.setClass(context, YanDetailActivity.class);
			intent.putExtra("id", id);
			intent.putExtra("name", title);
			intent.putExtra("act", "list");
			intent.putExtra("imgPath", imgPath);
			// Passes BaseConfig.zxxx under "flag", together with id, name, list mode and image
			// path.
			intent.putExtra("flag", BaseConfig.zxxx);
			startActivity(intent);
			((Activity) context).overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left); 
		} else {
			Toast.makeText(context, R.string.toast_no_network, 200).show();
		}
	}

	// 图集

	public void goDetaiAndImg_pic(String id, String imgPath, String title) {
		if (networkServer.getAPNType(context) != -1) {
			// Sends only the id, plus page 1, to the picture-set screen, in a Bundle.
			Intent intent = new Intent(context, PicNewsActivity.class);
			Bundle bundle = new Bundle();
			bundle.putString("id", id);
			bundle.putInt("page", 1);
			intent.putExtras(bundle);
			startActivity(intent);
			((Activity) context).overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left); 
		} else {
			Toast.makeText(context, R.string.toast_no_network, 200).show();
		}

	}

	// 专题

	public void goDetaiAndImg_subject(String id, String imgPath, String title) {
		// Opens a nested subject page. The new screen loads its own data from the id passed here.
		if (networkServer.getAPNType(context) != -1) {
			Intent intent = new Intent();
			// Opens a new SubjectActivity. Its onCreate replaces the static context.
			intent.setClass(context, SubjectActivity.class);
			intent.putExtra("id", id);
			startActivity(intent);
			((Activity) context).overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left); 
		} else {
			Toast.makeText(context, R.string.toast_no_network, 200).show();
		}

	}

	
	// 异步任务---加载专题数据
	public class jiazaishuju extends AsyncTask<String, Void, String> {

		private NewsItemBiz mNewsItemBiz;
		/**
		 * Filled by doInBackground and read in onPostExecute, which runs on the UI thread after
		 * it. It stays null when the fetch throws.
		 */
		private List<NewsItem> newsItems;

		public jiazaishuju(NewsItemBiz mNewsItemBiz) {
			this.mNewsItemBiz = mNewsItemBiz;
		}

		@Override
		protected String doInBackground(String... args) {
			try {
				// Runs off the main thread. Any exception is printed and leaves newsItems null.
				this.newsItems = mNewsItemBiz.getNewsItems_Subject(args[0], args[1]);
			} catch (Exception e) {
				e.printStackTrace();
			}
			// The return value carries nothing. onPostExecute decides what to do only from
			// newsItems.
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			// 加载失败时没有数据可显示
			if (newsItems == null || newsItems.isEmpty()) {
				super.onPostExecute(result);
				return;
			}

			// Only the first returned item is used. Its image and content go to the header,
			// getL_NewsItem to the picture strip, and getZtl_NewsItem to the grouped lists.
			subjectTop(newsItems.get(0).getImgLink(),newsItems.get(0).getContent());
			subjectRotate(newsItems.get(0).getL_NewsItem());
			subjectView(newsItems.get(0).getZtl_NewsItem());
			// The loading layout is swapped for the content only after all three areas are filled.
			RelativeLayout1.setVisibility(View.GONE);
			scrollView1.setVisibility(View.VISIBLE);
			
			super.onPostExecute(result);
		}
	}
	
	/**
	 * Shared empty parameter array for the POST requests. All the request data travels in the URL
	 * path.
	 */
	private static String[] emptyParams = new String[0];
    /**
     * @Description:异步收藏和取消收藏
     */
    public static class enshrineRefreshDataTask extends AsyncTask<Integer, Void, String> {

        /**
         * Static, so it holds the subject id and the screen it reports back to in its own fields.
         */
        private String newsID;
        private Context context;
        /**
         * Starts as "0" and only the server's "StateCode" field replaces it. A failed request or
         * parse therefore reports failure.
         */
        String stateCode = "0";
        ZhangZhenServer networkServer = new ZhangZhenServerImpl();

        public enshrineRefreshDataTask(String newsID, Context context) {
            this.newsID = newsID;
            this.context = context;
        }

        @Override
        protected String doInBackground(Integer... params) {
        	String s="";
            // The two branches differ only in the suffix they add to the result.
            if (params[0] == 1) {// 1代表收藏,2代表取消收藏
                zLog.log(newsID+"------00-----");
                String answer = "";
                try {
                    String userid = networkServer.getyonghuID(context);
                    // The path is built as serverUrl + news_enshrine + "/" + newsID + "/" + userid
                    // + "/" + action + "/dbw". For example, newsID "12", user "u7" and action 1
                    // give ".../12/u7/1/dbw".
                    String path=BaseConfig.serverUrl+
                            BaseConfig.news_enshrine+
                            "/"+newsID+
                            "/"+userid+
                            "/"+params[0]+
                            "/dbw";
                    answer = zhangZhen.executeHttpPost(path, emptyParams);
                    // The callback writes to stateCode, which is read on the next line after
                    // getJson_ONE returns.
                    zhangZhen.getJson_ONE(answer, new ZhangZhen_.JsonCallback() {
                        @Override
                        public void getJSON(JSONObject jsonObject) {
                            try {
                                stateCode = jsonObject.getString("StateCode");
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    });

                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The suffix records the action: for example, StateCode "1" with action 1 gives
                // "1_012".
                s=stateCode + "_012";
            } else {
                zLog.log(newsID+"------00-----");
                String answer = "";
                try {
                    String userid = networkServer.getyonghuID(context);
                    String path=BaseConfig.serverUrl+
                            BaseConfig.news_enshrine+
                            "/"+newsID+
                            "/"+userid+
                            "/"+params[0]+
                            "/dbw";
                    answer = zhangZhen.executeHttpPost(path, emptyParams);
                    zhangZhen.getJson_ONE(answer, new ZhangZhen_.JsonCallback() {
                        @Override
                        public void getJSON(JSONObject jsonObject) {
                            try {
                                stateCode = jsonObject.getString("StateCode");

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }

                s=stateCode+ "_123";
            }
            return s;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            try {
                // Only "0" or "1" codes combined with either suffix are handled, and any other
                // result shows nothing. On success, the context is cast to SubjectActivity to
                // switch its buttons. Any exception here, including from that cast, is caught and
                // discarded.
                if (result.equals("0_012")) {
                    Toast.makeText(context, "收藏失败！", 2000).show();
                } else if (result.equals("1_012")) {
                    Toast.makeText(context, "已收藏", 2000).show();
                    ((SubjectActivity) context).iv_enshrine_qx.setVisibility(View.VISIBLE);
                    ((SubjectActivity) context).iv_enshrine.setVisibility(View.GONE);
                } else if (result.equals("0_123")) {
                    Toast.makeText(context, "取消收藏失败！", 2000).show();
                } else if (result.equals("1_123")) {
                    Toast.makeText(context, "收藏已取消", 2000).show();
                    ((SubjectActivity) context).iv_enshrine_qx.setVisibility(View.GONE);
                    ((SubjectActivity) context).iv_enshrine.setVisibility(View.VISIBLE);
                }
            } catch (Exception e) {
            }
        }
    }
}
