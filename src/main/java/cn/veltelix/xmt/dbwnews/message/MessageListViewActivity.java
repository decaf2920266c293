/*
 * Shows the message list layout and keeps the starting Intent in a field; onCreate does nothing
 * else.
 */
package cn.veltelix.xmt.dbwnews.message;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import cn.veltelix.xmt.dbwnews.R;

public class MessageListViewActivity extends Activity{
    Intent intent;
    @Override  
    protected void onCreate(Bundle savedInstanceState) {   
        super.onCreate(savedInstanceState);  
   
     setContentView(R.layout.activity_message_listview);
     intent=getIntent();
    } 
}
