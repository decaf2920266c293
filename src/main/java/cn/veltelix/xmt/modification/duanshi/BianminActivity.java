/*
 * Service menu screen with twelve tiles: eleven of them pass one entry of the parallel arrays
 * BaseConfig.FW_ID and FW_TITLES to dianjishijian, which opens a web page for that service when
 * the network is available. The bm_bl tile has an empty handler. Both the top-left button and the
 * back key close the screen with a slide to the right.
 */
package cn.veltelix.xmt.modification.duanshi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import cn.veltelix.xmt.dbwnews.R;
import cn.veltelix.xmt.dbwnews.config.BaseConfig;
import cn.veltelix.xmt.dbwnews.html.HtmlWebTQActivity;
import cn.veltelix.xmt.dbwnews.html.HtmlWebYXActivity;
import cn.veltelix.xmt.dbwnews.server.ZhangZhenServer;
import cn.veltelix.xmt.dbwnews.server.impl.ZhangZhenServerImpl;

import com.ts.rainstorm.tool.zToast;

/**
 * 便民主界面
 * 
 */
public class BianminActivity extends Activity {

	private Button btn_left;
	LinearLayout bm_wz, bm_bl, bm_tq, bm_gj, bm_gs, bm_pm, bm_fp, bm_ct,
			bm_hb, bm_kd, bm_bs, bm_yx;
	// 便民服务id
	private String[] bmid = BaseConfig.FW_ID;
	private String[] bmname = BaseConfig.FW_TITLES;
	public ZhangZhenServer zzs = new ZhangZhenServerImpl();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bianmin);
		// init must run first, because every listener below is attached to a view that init looks
		// up.
		init();

		bm_wz.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Tiles do not follow array order: wz 0, bs 1, gj 2, yx 3, gs 4, fp 5, ct 6, tq 7,
				// hb 8, kd 9, pm 10.
				dianjishijian(bmid[0], bmname[0]);
			}
		});

		// The handler body is empty, so tapping this tile does nothing.
		bm_bl.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 不良天气
			}
		});

		bm_tq.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 气象天气
				dianjishijian(bmid[7], bmname[7]);
			}
		});

		bm_gj.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dianjishijian(bmid[2], bmname[2]);
			}
		});

		bm_gs.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dianjishijian(bmid[4], bmname[4]);
			}
		});

		bm_pm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dianjishijian(bmid[10], bmname[10]);
			}
		});
		bm_fp.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 发票查询
				dianjishijian(bmid[5], bmname[5]);
			}
		});
		bm_ct.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dianjishijian(bmid[6], bmname[6]);
			}
		});
		bm_hb.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 环保信息
				dianjishijian(bmid[8], bmname[8]);
			}
		});
		bm_kd.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 快递查询
				dianjishijian(bmid[9], bmname[9]);
			}
		});

		bm_bs.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dianjishijian(bmid[1], bmname[1]);
			}
		});

		bm_yx.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dianjishijian(bmid[3], bmname[3]);
			}
		});

		btn_left.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
				// The left-in, right-out pair reverses the transition used when the screen was
				// opened.
				overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
			}
		});

	}

	public void dianjishijian(String id, String names) {
		// A result of -1 from getAPNType takes the no-network toast path instead of opening a
		// page.
		if (zzs.getAPNType(this) != -1) {
			Intent intent = new Intent();

			// Only the ids "008" and "011" open HtmlWebTQActivity; every other id opens
			// HtmlWebYXActivity. Both targets receive the extras "id" and "names".
			if (id.equals("008") || id.equals("011")) {
				intent.setClass(this, HtmlWebTQActivity.class);
			} else {
				intent.setClass(this, HtmlWebYXActivity.class);
			}

			intent.putExtra("id", id);
			intent.putExtra("names", names);
			startActivity(intent);
			overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
			zToast.toast(this, id);

		} else {
			Toast.makeText(BianminActivity.this,
					R.string.toast_no_network, 200).show();
		}
	}

	public void init() {
		btn_left = (Button) findViewById(R.id.btn_left);
		bm_wz = (LinearLayout) findViewById(R.id.bm_wz);
		bm_bl = (LinearLayout) findViewById(R.id.bm_bl);
		bm_tq = (LinearLayout) findViewById(R.id.bm_tq);
		bm_gj = (LinearLayout) findViewById(R.id.bm_gj);
		bm_gs = (LinearLayout) findViewById(R.id.bm_gs);
		bm_pm = (LinearLayout) findViewById(R.id.bm_pm);
		bm_fp = (LinearLayout) findViewById(R.id.bm_fp);
		bm_ct = (LinearLayout) findViewById(R.id.bm_ct);
		bm_hb = (LinearLayout) findViewById(R.id.bm_hb);
		bm_kd = (LinearLayout) findViewById(R.id.bm_kd);
		bm_bs = (LinearLayout) findViewById(R.id.bm_bs);
		bm_yx = (LinearLayout) findViewById(R.id.bm_yx);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back closes the screen with the same slide as btn_left, and the method returns true for
		// every key code, so each key event is reported as handled.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
		}
		return true;
	}
}
