package cn.veltelix.xmt.dbwnews.yanlogin;

import com.ts.rainstorm.server.ZhangZhen_;

import org.json.JSONException;
import org.json.JSONObject;

class CollectStateCallback implements ZhangZhen_.JsonCallback {
    final YanDetailActivity.FixToolBarSectionFragment.CollectStatusTask owner;

    CollectStateCallback(YanDetailActivity.FixToolBarSectionFragment.CollectStatusTask owner) {
        this.owner = owner;
    }

    public void getJSON(JSONObject json) {
        try {
            // A missing "iscollect" key makes getString throw; the exception is only logged, so
            // owner.isCollect keeps its previous value.
            owner.isCollect = json.getString("iscollect");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
