/*
 * Copies the StateCode string from a server JSON reply into the given favourite task. A missing
 * key only prints a stack trace and leaves the task's value unchanged.
 */
package cn.veltelix.xmt.dbwnews.video;

import com.ts.rainstorm.server.ZhangZhen_;

import org.json.JSONException;
import org.json.JSONObject;

class StateCodeCallback implements ZhangZhen_.JsonCallback {

	final VideoDatilActivity.enshrineRefreshDataTask task;
	
	StateCodeCallback( VideoDatilActivity.enshrineRefreshDataTask task){
		this.task = task;
	}
	
	
			@Override
			public void getJSON(JSONObject jsonObject) {
				try {
					task.stateCode = jsonObject.getString("StateCode");
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
