/*
 * Empty Activity with no layout or behavior of its own.
 */
package cn.veltelix.xmt.dbwnews.pactivity;

import android.app.Activity;

public class P_ActivityListView extends Activity {
}
