package cn.veltelix.xmt.dbwnews.yanlogin;

import com.ts.rainstorm.server.ZhangZhen_;

import org.json.JSONException;
import org.json.JSONObject;

class StateCodeCallback implements ZhangZhen_.JsonCallback {
    final YanDetailActivity.enshrineRefreshDataTask task;

    StateCodeCallback(YanDetailActivity.enshrineRefreshDataTask task) {
        this.task = task;
    }

    public void getJSON(JSONObject json) {
        try {
            // Without a "StateCode" key getString throws and only a stack trace is printed;
            // task.stateCode stays unchanged.
            task.stateCode = json.getString("StateCode");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
