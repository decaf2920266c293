/*
 * Click handler that branches on the clicked view's id across the eight left-menu icons. Every
 * icon shows a toast naming its case, and btn_menu001 also moves the given ViewPager. Any other id
 * falls to the default branch and does nothing. The context is used only for the toasts.
 */
package cn.veltelix.xmt.dbwnews.pactivity;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.View;

import cn.veltelix.xmt.dbwnews.R;

import com.ts.rainstorm.tool.zToast;

public class P_Activity_btn_menu_Onclick implements View.OnClickListener {

    private ViewPager mViewPager;
    private Context context;
    /**
     * Keeps the context for toasts and the pager that the first icon moves.
     */
    public P_Activity_btn_menu_Onclick(Context context,ViewPager mViewPager) {
        this.context=context;
        this.mViewPager=mViewPager;
    }

    @Override
    public void onClick(View arg0) {
        switch (arg0.getId()) {
            case R.id.btn_menu001:
                // Moves to page index 3, the fourth page.
                mViewPager.setCurrentItem(3);
                zToast.toast(context,"case R.id.btn_menu001:" );
                break;
            case R.id.btn_menu002:
                zToast.toast(context,"case R.id.btn_menu002:" );
                break;
            case R.id.btn_menu003:
                zToast.toast(context,"case R.id.btn_menu003:" );
                break;
            case R.id.btn_menu004:
                zToast.toast(context,"case R.id.btn_menu004:" );
                break;
            case R.id.btn_menu005:
                zToast.toast(context,"case R.id.btn_menu005:" );
                break;
            case R.id.btn_menu006:
            zToast.toast(context,"case R.id.btn_menu006:" );
                break;
            case R.id.btn_menu007:
                zToast.toast(context,"case R.id.btn_menu007:" );
                break;
            case R.id.btn_menu008:
                zToast.toast(context,"case R.id.btn_menu008:" );
                break;
            default:
                break;
        }
    }
}
