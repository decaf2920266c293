/*
 * Extends Gallery so a picture can be zoomed and panned before the gallery pages. A touch listener
 * scales the selected PicMyImageView by two-finger distance, and a GestureDetector toggles zoom on
 * double tap. onScroll pans a picture larger than the screen instead of paging, and onTouchEvent
 * snaps it vertically on release. onFling pages by sending DPAD key codes, using is_first and
 * is_last so that a repeated fling at an edge closes the activity or shows a toast. Screen size
 * comes from PicNewsDatilActivity's static fields, and the adapter must be a
 * PicImageGalleryAdapter.
 */
package cn.veltelix.xmt.dbwnews.pic;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Gallery;
import android.widget.Toast;

import cn.veltelix.xmt.dbwnews.ChannelTab;

import java.util.ArrayList;
import java.util.List;

public class PicMyGallery extends Gallery {
	private GestureDetector gestureScanner;
	private PicMyImageView imageView;
	private ChannelTab context;
	private int downX;
	private int upX;
	public int picNewsId;
	/**
	 * Set by a first rightward fling on picture 0 and cleared by any leftward fling away from the
	 * last picture; is_last works the same way at the other end.
	 */
	boolean is_first=false;
	boolean is_last=false;

	public int getPicNewsId() {
		return picNewsId;
	}

	public void setPicNewsId(int picNewsId) {
		this.picNewsId = picNewsId;
	}

	List<PicImageUtil> photoList = new ArrayList<PicImageUtil>();
	
	protected void startActivity(Intent intent) {
	}


	/**
	 * Only this constructor, the one layout inflation calls, creates gestureScanner and the pinch
	 * listener; the other two constructors leave them unset.
	 */
	public PicMyGallery(Context context, AttributeSet attrs){
		super(context, attrs);
		
		gestureScanner = new GestureDetector(new MySimpleGesture());
		
		// 双指缩放当前图片
		setOnTouchListener(new OnTouchListener() {
			float baseValue;
			float originalScale;
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				View view = getSelectedView();
				if(view instanceof PicMyImageView){
					imageView = (PicMyImageView)view;
				
					// Each new touch clears baseValue, so the first two-finger move records the
					// reference distance and later moves scale against it.
					if(event.getAction() == MotionEvent.ACTION_DOWN){
						baseValue = 0;
						originalScale = imageView.getScale();
					}
					if(event.getAction() == MotionEvent.ACTION_MOVE){
						if(event.getPointerCount() == 2){
							float x = event.getX(0) - event.getX(1);
				            float y = event.getY(0) - event.getY(1);
				            // The distance between the two pointers. Example: fingers 200 px apart
				            // at first and 300 px now give scale 1.5, so zoomTo receives
				            // originalScale × 1.5.
				            float value = (float) Math.sqrt(x * x + y * y);
				            if (baseValue == 0) {  
				             
				                baseValue = value;  
				            } else {  
					            	float scale = value / baseValue; 
					             
					            	// getX(1) + x equals getX(0), so the zoom focus is the first
					            	// pointer's position.
					            	imageView.zoomTo(originalScale * scale,event.getX(1) + x,  
						                            event.getY(1) + y);
				            }
						}
					}
				}
				// Returning false lets the Gallery's own touch handling still see every event.
				return false;
			}
		});
	}
	
	public PicMyGallery(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	public PicMyGallery(Context context) {
		super(context);
	}
	
	private class MySimpleGesture extends GestureDetector.SimpleOnGestureListener{
		@Override
		public boolean onDoubleTap(MotionEvent e) {
			
			View view = getSelectedView();
			if(view instanceof PicMyImageView){
				imageView = (PicMyImageView)view;
				// 缩小到适应屏幕
				if(imageView.getScale() > imageView.getScaleRate()){
					imageView.zoomTo(imageView.getScaleRate(),PicNewsDatilActivity.screenWidth/2,
							PicNewsDatilActivity.screenHeight/2,200f);
					imageView.layoutToCenter();
				}else{
				// 放大到原始大小	
					imageView.zoomTo(1.0f,PicNewsDatilActivity.screenWidth/2,
							PicNewsDatilActivity.screenHeight/2,200f);
				}
			}
			return true;
		}
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,float distanceY) {
		// Any exception, including a ClassCastException from an adapter of another type, is
		// swallowed, and the method returns false.
		try {
			PicImageGalleryAdapter ia = (PicImageGalleryAdapter) getAdapter();
			int position = ia.getOwnposition();
			int count = ia.getCount();
			// 获取当前正在显示的图片控件
			View view = getSelectedView();
			// 正在显示的是自定义的 PicMyImageView
			if(view instanceof PicMyImageView){
				imageView = (PicMyImageView)view;
				float[] values = new float[9];
				Matrix m = imageView.getImageMatrix();
				m.getValues(values);
				
				// 图片缩放后的宽高
				float width = imageView.getImageWidth() * imageView.getScale();
				float height = imageView.getImageHeight() * imageView.getScale();
				// A picture that fits in both dimensions pages normally. Example: on a 480×800
				// screen, a 400×600 picture at scale 1 goes to super.onScroll.
				if((int)width <= PicNewsDatilActivity.screenWidth && (int)height <= PicNewsDatilActivity.screenHeight){
					super.onScroll(e1, e2, distanceX, distanceY);
					return false;
				}
				// x is the matrix's horizontal translation, the picture's left edge; newRight is
				// its right edge.
				float x = values[Matrix.MTRANS_X];
				float newRight = x + width;
				
				Rect r = new Rect();
				imageView.getGlobalVisibleRect(r);
				// A positive distanceX moves content left; panning is allowed only while the
				// view's visible left edge is at or past 0 and the picture's right edge still
				// reaches the screen's right side. The pan also carries distanceY.
				if(distanceX > 0){
					if(r.left <= 0){
						if(newRight < PicNewsDatilActivity.screenWidth){
							// 向左拖动，但是超出了右边界
						}else{
							// 在区域内拖动
							imageView.postTranslate(-distanceX, -distanceY);
						}
					}
				}else if(distanceX < 0){
					// The mirror case: panning right is allowed only once the view reaches the
					// screen's right edge and the picture's left edge x is still at or left of 0.
					if(r.right >= PicNewsDatilActivity.screenWidth){
						// 右边界已经进入显示区域
						if(x > 0){
							// 超出左边界
						}else{
							// 向左边滚动
							imageView.postTranslate(-distanceX, -distanceY);
						}
					}
				}
				
			}else{
				// 正在显示的是非自定义的 ImageView
				super.onScroll(e1, e2, distanceX, distanceY);
			}
		} catch (Exception e) {
		} 
		
		return false;
	}


	@Override
	public boolean onTouchEvent(MotionEvent event) {
		
		// Every event goes to the detector first, so double taps are seen before the Gallery's
		// handling.
		gestureScanner.onTouchEvent(event);
		switch (event.getAction()) {
		case MotionEvent.ACTION_UP:
			
			View view = getSelectedView();
			if(view instanceof PicMyImageView){
				imageView = (PicMyImageView)view;
			
				float width = imageView.getImageWidth() * imageView.getScale();
				float height = imageView.getImageHeight() * imageView.getScale();
				// A picture that fits on screen needs no vertical correction.
				if((int)width <= PicNewsDatilActivity.screenWidth && (int)height <= PicNewsDatilActivity.screenHeight){
					break;
				}
				
				float[] values = new float[9];
		        Matrix m = imageView.getImageMatrix();
		        m.getValues(values);
		        
		        float top = values[Matrix.MTRANS_Y];  
				float bottom = top + height;
				
				// 判断图片是否在屏幕内
				if(top < 0 && bottom < PicNewsDatilActivity.screenHeight){
					// The top is above the screen and a gap shows below, so the picture moves down
					// by -top to bring its top to 0.
					imageView.postTranslateDur(-top, 200f);
				}
				
				if(top > 0 && bottom > PicNewsDatilActivity.screenHeight){
					// The top is below 0 and the bottom runs past the screen, so the picture moves
					// up by the overflow.
					imageView.postTranslateDur(PicNewsDatilActivity.screenHeight - bottom, 200f);
				}
				
				// 在不可见区域（top < 0 的已由第一种情况移好）
				if(top >= 0 && bottom < PicNewsDatilActivity.screenHeight){
					// Example: with screenHeight 800, top 100 and bottom 700, the picture moves
					// down by 100 so its bottom meets the screen's bottom.
					imageView.postTranslateDur(PicNewsDatilActivity.screenHeight - bottom, 200f);
				}
			}
		// ACTION_UP falls through to here after its corrections.
		default:

			break;
		}
		
		// Every event, handled above or not, still reaches Gallery's own touch handling.
		return super.onTouchEvent(event);
	}
	
	private boolean isScrollingLeft(MotionEvent e1, MotionEvent e2){
		return e2.getX() > e1.getX();
	}


	/**
	 * 左右滑动切换图片
	 */
	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		int kEvent;
		try {
			
			PicImageGalleryAdapter ia = (PicImageGalleryAdapter) getAdapter();
			// The selected item is used here, not the adapter's ownposition, since the adapter may
			// last have been queried for a neighbour.
			int position = getSelectedItemPosition();// 正在显示的那一张
			int count = ia.getCount();
			if (isScrollingLeft(e1, e2)){
					// At the first picture, one fling only arms is_first. A second fling closes
					// the activity unless imageView.displayWidth exceeds screenWidth.
					if(position==0&&is_first){
						if(!(imageView.displayWidth>PicNewsDatilActivity.screenWidth)){
							((Activity) this.getContext()).finish();//关闭点击放大图片展示Activity
						}
					}else if(position==0){
						is_first=true;
					}else{
						// Any backward fling away from the first picture disarms the last-page
						// flag.
						is_last=false;//为false时即存在向后切页动作
					}
				kEvent = KeyEvent.KEYCODE_DPAD_LEFT;
			} else {
				// At the last picture, the first fling only arms is_last; a second fling shows the
				// toast.
				if(position==(count-1)&&is_last){
					Toast.makeText(getContext(), "已到最后一页", Toast.LENGTH_SHORT).show();
				}else if(position==(count-1)){
					is_last=true;
				}else{
					is_first=false;//假如有前翻页动作时，则将is_first改为false。
				}
				
				kEvent = KeyEvent.KEYCODE_DPAD_RIGHT;
			}
			// Paging is driven by a synthetic DPAD key with a null event rather than by Gallery's
			// fling handling.
			onKeyDown(kEvent, null);
		} catch (Exception e) {
		}
		// The fling is always reported as consumed, and exceptions are swallowed.
		return true;
	}
}
