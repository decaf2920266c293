/*
 * Declares operations on news items and client state. These are two calls taking a news id and a
 * user id, parsers that turn an XML string into lists of AppComment_Entity or AppNewsEntity, and a
 * single-tag extractor. It also covers an HTTP POST helper, network and device identity checks,
 * methods that store an int with two color strings and read them back, and an image fetch
 * returning a Uri for a temporary file.
 */
package cn.veltelix.xmt.dbwnews.server;

import android.content.Context;
import android.net.Uri;

import java.io.File;
import java.util.List;

public interface AppNewsServer {
    String appnew_ding(String news_id,String userid) throws Exception;
    String appnew_cai(String news_id ,String userid) throws Exception;
    String plJg(String result) throws Exception;
    String selectTestColor(Context context);
    String getAbout_text(String result) throws Exception;
    List<AppComment_Entity> getWebServicePullXmlStringListCommentDetailEntity(String PullXmlString) throws Exception;
    List<AppNewsEntity> getWebServicePullXmlStringListVideoDetailEntity(String PullXmlString) throws Exception;
    boolean isNetworkConnected(Context context) throws Exception;
    String androidIdentityCard(Context context) throws Exception;
    String selecBeijingColor(Context mContext);
    String getOnlyPointXML(String result, String tagName) throws Exception;
    String executeHttpPost(String path, String[] param) throws Exception;
    String getappuserid(Context mContext);
    String btn_appding(String uuid,String userid,String istop,String juhao) throws Exception;
    void addsunmoon(Context context,int sunmoon,String textColor,String beijingColor);
    int selectsunmon(Context context);
    Uri getImage(String path, File mFile_temp)throws Exception;
}
