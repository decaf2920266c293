/*
 * Side menu that sits beneath an activity's content: attachToActivity moves the window's root view
 * inside this layout, which also holds a background image, an info area and a column of menu
 * items. openMenu shrinks the content toward its left edge and slides it right to reveal the menu,
 * and closeMenu animates it back; both tell the optional listener. While the menu is open, touches
 * on the shrunken content are swallowed, and lifting the finger there closes the menu. Only
 * direction 0 does anything in openMenu and addMenuItem.
 */
package cn.veltelix.xmt.dbwnews.pactivity;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.veltelix.xmt.dbwnews.R;

/**
 * 缩放式左侧菜单：挂在 Activity 的内容之下，打开时内容缩小并右移，露出菜单项。
 */
public class Left_Menu extends FrameLayout {

	private ImageView iv_background;
	private LinearLayout layout_info;
	private LinearLayout layout_left_menu;
	private View content;
	private OnMenuListener menuListener;
	/**
	 * Scale of the content while the menu is open; 0.5 halves its width and height.
	 */
	private float scaleValue = 0.5f;
	private boolean[] disabled = new boolean[2]; // 0 左，1 右
	/**
	 * Set by openMenu and cleared by closeMenu; dispatchTouchEvent reads it.
	 */
	private boolean opened = false;

	public interface OnMenuListener {
		void openMenu();

		void closeMenu();
	}

	public Left_Menu(Context context) {
		super(context);
		LayoutInflater.from(context).inflate(R.layout.left_menu1, this);
		iv_background = (ImageView) findViewById(R.id.iv_background);
		layout_info = (LinearLayout) findViewById(R.id.layout_info);
		layout_left_menu = (LinearLayout) findViewById(R.id.layout_left_menu);
	}

	public void setBackground(int imageResource) {
		iv_background.setImageResource(imageResource);
	}

	/**
	 * 把 Activity 的内容移到菜单之上
	 */
	public void attachToActivity(Activity activity) {
		// The decor's first child is the window's root layout. It is moved into this layout, and
		// this layout takes its place at index 0 of the decor, so call this once per activity.
		ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
		content = decor.getChildAt(0);
		decor.removeView(content);
		addView(content);
		decor.addView(this, 0);
	}

	public void setMenuListener(OnMenuListener menuListener) {
		this.menuListener = menuListener;
	}

	public void setScaleValue(float scaleValue) {
		this.scaleValue = scaleValue;
	}

	public void setDirectionDisable(int direction) {
		disabled[direction] = true;
	}

	public void addMenuItem(Left_Menu_Item item, int direction) {
		if (direction == 0)
			layout_left_menu.addView(item);
	}

	public void addMenuInfo(Left_MenuInfo info) {
		layout_info.addView(info);
	}

	public void openMenu(int direction) {
		// Requests for the right side, and requests for the left after setDirectionDisable(0), are
		// ignored.
		if (direction != 0 || disabled[0])
			return;
		opened = true;
		// The pivot at the left edge and vertical middle shrinks the content toward its
		// left-center point. Example: width 1080 and scale 0.5 give translationX 540, so the
		// half-size content spans x 540 to 1080 and the left half shows the menu.
		content.setPivotX(0);
		content.setPivotY(content.getHeight() / 2f);
		content.animate().scaleX(scaleValue).scaleY(scaleValue)
				.translationX(getWidth() * (1 - scaleValue)).setDuration(250);
		if (menuListener != null)
			menuListener.openMenu();
	}

	public void closeMenu() {
		opened = false;
		// Runs even when the menu is already closed, so the listener's closeMenu can be called
		// more than once.
		content.animate().scaleX(1f).scaleY(1f).translationX(0).setDuration(250);
		if (menuListener != null)
			menuListener.closeMenu();
	}

	/**
	 * 菜单打开时，点到缩小的内容上就关闭菜单
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (opened) {
			Rect r = new Rect();
			// The hit rect includes the content's scale and translation and is in this layout's
			// coordinates, the same coordinates getX and getY use.
			content.getHitRect(r);
			if (r.contains((int) ev.getX(), (int) ev.getY())) {
				if (ev.getAction() == MotionEvent.ACTION_UP)
					closeMenu();
				// Every event inside the shrunken content is consumed, so the content gets no
				// touches while the menu is open.
				return true;
			}
		}
		return super.dispatchTouchEvent(ev);
	}
}
