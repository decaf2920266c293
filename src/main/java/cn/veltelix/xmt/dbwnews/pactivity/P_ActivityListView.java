package cn.veltelix.xmt.dbwnews.pactivity;

import android.app.Activity;

/**
 * Declares no members and acts as a plain Activity.
 */
public class P_ActivityListView extends Activity {
}
