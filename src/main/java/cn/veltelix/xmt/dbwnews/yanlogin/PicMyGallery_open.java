/*
 * A Gallery of PicMyImageView pages that adds zoom and pan to the selected picture. The touch
 * listener from the two-argument constructor scales the picture with a two-finger pinch, and
 * MySimpleGesture toggles zoom on a double tap; both act through getSelectedView and the shared
 * imageView field. onScroll pages the gallery only while the scaled picture fits the screen and
 * otherwise drags the picture within horizontal bounds, while onTouchEvent snaps it vertically
 * when the finger lifts. onFling moves exactly one item through onKeyDown, and it uses is_first
 * and is_last to close the activity or report the last page when a fling is repeated at either
 * end.
 */
package cn.veltelix.xmt.dbwnews.yanlogin;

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
import cn.veltelix.xmt.dbwnews.pic.PicImageUtil;
import cn.veltelix.xmt.dbwnews.pic.PicMyImageView;
import cn.veltelix.xmt.dbwnews.pic.PicNewsDatilActivity;

import java.util.ArrayList;
import java.util.List;

public class PicMyGallery_open extends Gallery{
    private ChannelTab context;
    private PicMyImageView imageView;
    /**
     * Set only by the two-argument constructor, which is the one layout inflation calls;
     * onTouchEvent needs it, so the view must be created through that constructor.
     */
    private GestureDetector gestureScanner;
    private int downX;
    private int upX;
    /**
     * is_first is set by a backward fling at item 0 and is cleared by a forward fling from any
     * item except the last; is_last mirrors this at the last item.
     */
    boolean is_first = false;
    boolean is_last = false;
    public int picNewsId;
    public int getPicNewsId() {
        return picNewsId;
    }

    public void setPicNewsId(int picNewsId) {
        this.picNewsId = picNewsId;
    }
    List<PicImageUtil> photoList = new ArrayList<PicImageUtil>();
    public PicMyGallery_open(final Context context) {
        super(context);
    }
    protected void startActivity(Intent intent) {
    }
    private class MySimpleGesture extends GestureDetector.SimpleOnGestureListener {
        public MySimpleGesture() {
            super();
        }
        @Override
        public boolean onDoubleTap(MotionEvent e) {
            View view = PicMyGallery_open.this.getSelectedView();
            if (view instanceof PicMyImageView) {
                PicMyGallery_open.this.imageView = (PicMyImageView) view;
                // A picture zoomed past getScaleRate returns to that scale and is recentred, and
                // any other picture zooms to 1.0; both pivot on the screen centre. With
                // getScaleRate 0.5, a picture at 1.0 goes to 0.5 and one at 0.5 goes to 1.0.
                if (imageView.getScale() > imageView.getScaleRate()) {
                    imageView.zoomTo(imageView.getScaleRate(),
                            PicNewsDatilActivity.screenWidth / 2, PicNewsDatilActivity.screenHeight / 2, 200f);
                    imageView.layoutToCenter();
                } else {
                    imageView.zoomTo(1.0f, PicNewsDatilActivity.screenWidth / 2, PicNewsDatilActivity.screenHeight / 2, 200f);
                }
            }
            return true;
        }
    }
    public PicMyGallery_open(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
    public PicMyGallery_open(final Context context, AttributeSet attrs) {
        super(context, attrs);
        gestureScanner = new GestureDetector(new MySimpleGesture());
        this.setOnTouchListener(new OnTouchListener() {
            // baseValue holds the finger distance at the first two-finger move of a gesture, and
            // originalScale holds the picture's scale at ACTION_DOWN; each ACTION_DOWN resets
            // both.
            float baseValue;
            float originalScale;
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                View view = PicMyGallery_open.this.getSelectedView();
                if (view instanceof PicMyImageView) {
                    imageView = (PicMyImageView) view;
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        baseValue = 0;
                        originalScale = imageView.getScale();
                    } else if(event.getAction() == MotionEvent.ACTION_MOVE) {
                        if (event.getPointerCount() == 2) {
                            float x = event.getX(0) - event.getX(1);
                            float y = event.getY(0) - event.getY(1);
                            float value = (float) Math.sqrt(x * x + y * y);// 计算两点的距离
                            // The first two-pointer move only records the distance, so zooming
                            // starts with the second move.
                            if (baseValue == 0) {
                                baseValue = value;
                            } else {
                                float scale = value / baseValue;// 当前两点间的距离除以手指落下时两点间的距离就是需要缩放的比例。
                                // Example: fingers 200 px apart at first and 300 px now, with
                                // originalScale 1.0, give zoomTo(1.5). Since x is X0 minus X1,
                                // event.getX(1) + x equals the first pointer's x, which serves as
                                // the pivot.
                                imageView.zoomTo(originalScale * scale, event.getX(1) + x, event.getY(1) + y);
                            }
                        }
                    }
                }
                // Returning false passes the event on to onTouchEvent, so gallery scrolling and
                // the double-tap detector still see it.
                return false;
            }
        });
    }

    /*
     * 图片未超出屏幕时交给Gallery滚动，超出屏幕时在边界范围内拖动图片
     */
    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,float distanceY) {
        try {
            PicImageGalleryAdapter_open ia = (PicImageGalleryAdapter_open) getAdapter();
            int position = ia.getOwnposition();
            int count = ia.getCount();
            View view = getSelectedView();
            if (view instanceof PicMyImageView) {
                imageView = (PicMyImageView) view;
                float[] values = new float[9];
                Matrix m = imageView.getImageMatrix();
                m.getValues(values); // values[2]:x values[5]:y
                float h = imageView.getScale() * imageView.getImageHeight();
                float w = imageView.getScale() * imageView.getImageWidth();
                // A picture that fits in both dimensions lets the Gallery scroll between pages; a
                // picture larger in either dimension is panned instead, and the gallery does not
                // page.
                if ((int) w <= PicNewsDatilActivity.screenWidth && (int) h <= PicNewsDatilActivity.screenHeight) {
                    super.onScroll(e1, e2, distanceX, distanceY);
                } else {
                    // Example: screenWidth 480, scaled width 960 and left -200 give right 760, and
                    // the view's visible rect starts at x 0. A drag with distanceX 10 passes both
                    // tests and moves the picture 10 px left, and by -distanceY vertically. Once
                    // right falls below 480, further leftward drags are ignored.
                    float left = values[Matrix.MTRANS_X];
                    float right = left + w;
                    Rect rect = new Rect();
                    imageView.getGlobalVisibleRect(rect);
                    if (distanceX > 0){// 控制imgview拖动的范围
                        if (rect.left <= 0 && !(right < PicNewsDatilActivity.screenWidth)) {
                            imageView.postTranslate(-distanceX, -distanceY);
                        }
                    } else if (distanceX < 0) {
                        // Mirror case for a rightward drag: the picture moves only while its left
                        // edge is at or left of 0 and the view reaches the right screen edge.
                        if (rect.right >= PicNewsDatilActivity.screenWidth && !(left > 0.0f)) {
                            imageView.postTranslate(-distanceX, -distanceY);
                        }
                    }
                }
            } else {
                super.onScroll(e1, e2, distanceX, distanceY);
            }
        } catch (Exception e) {
        }
        // Any exception is swallowed, for example an adapter that is not a
        // PicImageGalleryAdapter_open, and the scroll is always reported as not consumed.
        return false;
    }
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Every event goes to the detector first, so double taps are caught before the Gallery's
        // own handling.
        gestureScanner.onTouchEvent(event);
        switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
                View view = getSelectedView();
                if (view instanceof PicMyImageView) {
                    imageView = (PicMyImageView) view;
                    float w = imageView.getScale() * imageView.getImageWidth();
                    float h = imageView.getScale() * imageView.getImageHeight();
                    if ((int) w <= PicNewsDatilActivity.screenWidth && (int) h <= PicNewsDatilActivity.screenHeight) {
                        /*
                         * 图片未超出屏幕，无需调整位置
                         */
                    } else {
                        float[] values = new float[9];
                        Matrix m = imageView.getImageMatrix();
                        m.getValues(values); // values[2]:x values[5]:y
                        // Example with screenHeight 800: top -100 and height 600 give bottom 500,
                        // so the first check moves the picture down 100 to the top edge. Top 50
                        // with bottom 900 moves it up 100. Top 100 with bottom 700 moves it down
                        // 100 to the bottom edge.
                        float top = values[Matrix.MTRANS_Y];
                        float bottom = top + h;

                        // Each check animates with postTranslateDur(..., 200); the last one leaves out
                        // the image that the first already moves, so at most one fires on a release.
                        if (top < 0 && bottom < PicNewsDatilActivity.screenHeight) {
                            imageView.postTranslateDur(-top, 200);
                        }
                        if (top > 0 && bottom > PicNewsDatilActivity.screenHeight) {
                            imageView.postTranslateDur(PicNewsDatilActivity.screenHeight - bottom, 200);
                        }
                        if (top >= 0 && bottom < PicNewsDatilActivity.screenHeight) {
                            imageView.postTranslateDur(PicNewsDatilActivity.screenHeight - bottom,200);
                        }
                    }
                }
                break;
        }
        return super.onTouchEvent(event);
    }
    // 判断当前手势方向
    private boolean isScrollingLeft(MotionEvent e1, MotionEvent e2) {
        // Returns true when the fling ends to the right of where it began, which onFling treats as
        // a move to the previous item.
        return e2.getX() > e1.getX();
    }
    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        try {
            // position is that of the picture shown (the selected item).
            PicImageGalleryAdapter_open ia = (PicImageGalleryAdapter_open) getAdapter();
            int position = getSelectedItemPosition();
            int count = ia.getCount();
            int kEvent;
            if(isScrollingLeft(e1, e2)){
                // At item 0, the first such fling only sets is_first; the next one finishes the
                // activity unless imageView.displayWidth exceeds screenWidth.
                if (position == 0 && is_first) {
                    if (imageView.displayWidth > PicNewsDatilActivity.screenWidth) {
                    } else {
                        ((Activity) getContext()).finish();
                    }
                } else if (position == 0) {
                    is_first = true;
                } else {
                    // A backward fling away from the end clears is_last, so the last-page toast
                    // again needs a fling at the last item to arm it.
                    is_last = false;
                }
                kEvent = KeyEvent.KEYCODE_DPAD_LEFT;
            }else{
                if (position == count - 1 && is_last) {
                    // At the last item a repeated forward fling only shows this toast; unlike the
                    // first item, it does not finish the activity.
                    Toast.makeText(this.getContext(), "已到最后一页", Toast.LENGTH_SHORT).show();
                    float w = imageView.displayWidth;
                    int screenWidth = PicNewsDatilActivity.screenWidth;
                } else if (position == count - 1) {
                    is_last = true;
                } else {
                    is_first = false;
                }
                kEvent = KeyEvent.KEYCODE_DPAD_RIGHT;
            }
            // Gallery.onKeyDown moves the selection by one item for DPAD left or right, so each
            // fling pages exactly one picture whatever its speed.
            onKeyDown(kEvent, null);
        } catch (Exception e) {
        }
        // Returning true keeps the Gallery's own fling handling from running; any exception above
        // is swallowed.
        return true;
    }
}
