package cn.veltelix.xmt.dbwnews.channelInfo;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.veltelix.xmt.dbwnews.R;

/**
 * 关于界面
 */
public class More_About extends Activity {
	private ImageView btn_back;
	private TextView tv_about;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.about_text);
		btn_back = (ImageView) findViewById(R.id.imageViewBack);
		tv_about = (TextView) findViewById(R.id.textViewAbout_text);
		// Stays empty when the package lookup fails, so the text then shows the name with only a
		// trailing space where the version would be.
		String versionName = "";
		try {
			versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
		} catch (Exception e) {
			e.printStackTrace();
		}
		tv_about.setText(getString(R.string.app_name) + " " + versionName + "\n\n"
				+ getString(R.string.app_copyright));
		btn_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				close();
			}
		});
	}

	private void close() {
		finish();
		// Called right after finish so the exit uses these animations instead of the default
		// transition.
		overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			close();
			// Returning true consumes the key, so the default back handling does not run.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
