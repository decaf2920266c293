package cn.veltelix.xmt.dbwnews.yanlogin;

import com.ts.rainstorm.server.ZhangZhen_;

import org.json.JSONException;
import org.json.JSONObject;

class EnshrineRefreshCallback1 implements ZhangZhen_.JsonCallback {
    final YanDetailActivity.enshrineRefreshDataTask task;

    EnshrineRefreshCallback1(YanDetailActivity.enshrineRefreshDataTask task) {
        this.task = task;
    }

    public void getJSON(JSONObject json) {
        try {
            // Without a "StateCode" key getString throws and only a stack trace is printed;
            // task.re stays unchanged.
            task.re = json.getString("StateCode");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
