package cn.veltelix.xmt.dbwnews.yanlogin;

import com.ts.rainstorm.server.ZhangZhen_;

import org.json.JSONException;
import org.json.JSONObject;

class EnshrineRefreshCallback2 implements ZhangZhen_.JsonCallback {
    final YanDetailActivity.enshrineRefreshDataTask task;

    EnshrineRefreshCallback2(YanDetailActivity.enshrineRefreshDataTask task) {
        this.task = task;
    }

    public void getJSON(JSONObject json) {
        try {
            // Same parsing as EnshrineRefreshCallback1: a missing "StateCode" key leaves task.re
            // untouched, with only a printed trace.
            task.re = json.getString("StateCode");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
