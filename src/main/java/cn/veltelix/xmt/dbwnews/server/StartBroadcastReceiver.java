/*
 * Starts TService after device boot when the push setting in the settings file is 1.
 */
package cn.veltelix.xmt.dbwnews.server;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.veltelix.xmt.dbwnews.config.BaseConfig;
import cn.veltelix.xmt.dbwnews.more.More_GetParam;
import cn.veltelix.xmt.dbwnews.serverutils.XmlRead;

public class StartBroadcastReceiver extends BroadcastReceiver
{
	private static final String ACTION = Intent.ACTION_BOOT_COMPLETED;      
	  
    @Override  
    public void onReceive(Context context, Intent intent)  
    {  
   		// Set on every broadcast before the action check; a files dir of <dir>/files becomes
   		// <dir>/.dbwNewsCache, the same value TService.onCreate computes.
   		BaseConfig.PATH=context.getFilesDir().getPath().replace("/files", "")+"/.dbwNewsCache";
        if (intent.getAction().equals(ACTION))  
        {  
        	XmlRead xr=new XmlRead(BaseConfig.more_set_xml);
      		if(More_GetParam.getSendmessage(xr)==1)
      		{
	            Intent i = new Intent(Intent.ACTION_RUN);
	            i.setClass(context, TService.class);
	            context.startService(i);
      		}
        }  
    }  
}
