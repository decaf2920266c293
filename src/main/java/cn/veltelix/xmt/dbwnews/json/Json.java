/*
 * Fetches the menu tree from a fixed server address and turns its JSON into JsonMenus objects, and
 * reads single status fields out of JSON replies. Each method hands a JSON string to the HTTP
 * helper's getJson_ONE with a callback that receives a JSONObject. The callback writes into the
 * menus or result field instead of returning a value.
 */
package cn.veltelix.xmt.dbwnews.json;

import com.ts.rainstorm.server.ZhangZhen_;
import com.ts.rainstorm.server.impl.ZhangZhen_Impl;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Json {
	private ZhangZhen_ httpHelper = new ZhangZhen_Impl();
	private List<JsonMenus> menus;
	private String[] emptyParams = new String[] {};
	private String path = "http://203.0.113.10:10011/getallmenus/";
	private String result;

	// 将返回过来的json字符串解析为list
	public void getjsonCeShi() {
		try {
			String json = httpHelper.executeHttpPost(path, emptyParams);
			// menus is replaced before parsing starts, so a parse error part way leaves it holding
			// only the entries read so far.
			menus = new ArrayList<JsonMenus>();
			httpHelper.getJson_ONE(json, new ZhangZhen_.JsonCallback() {

				@Override
				public void getJSON(JSONObject jsonObject) {
					 try {
						    JSONArray j=jsonObject.getJSONArray("menus");
						    for(int i=0;i<j.length();i++){
						    	JsonMenus jm=new JsonMenus();
						    	JSONObject s=j.getJSONObject(i);
						    	jm.setId(s.getString("id"));
						    	jm.setUrl(s.getString("url"));
						    	// optJSONArray yields null when sub is absent, so such an entry
						    	// gets no child list; only one level of sub entries is read.
						    	JSONArray zj=s.optJSONArray("sub");
						    	if(zj!=null){
						    		List<JsonMenus> lzjm=new ArrayList<JsonMenus>();
							    	for(int k=0;k<zj.length();k++){
							    		JsonMenus zjm=new JsonMenus();
							    		JSONObject zs=zj.getJSONObject(k);
							    		zjm.setId(zs.getString("id"));
							    		zjm.setUrl(zs.getString("url"));
							    		lzjm.add(zjm);
							    	}
							    	jm.setJm(lzjm);
						    	}
						    	menus.add(jm);
						    }
					        } catch (JSONException e) {
					            e.printStackTrace();
					        }
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	public String getIsSucceeded(String json){
		try {
			httpHelper.getJson_ONE(json, new ZhangZhen_.JsonCallback() {
				
				@Override
				public void getJSON(JSONObject jsonObject) {
					try {
						// get throws JSONException when the key is missing; the exception is
						// printed and result keeps its earlier value, a field both getters write.
						result=jsonObject.get("issucessed").toString();
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			});
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
	public String getSuccess(String json){
		try {
			httpHelper.getJson_ONE(json, new ZhangZhen_.JsonCallback() {
				
				@Override
				public void getJSON(JSONObject jsonObject) {
					try {
						result=jsonObject.get("success").toString();
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			});
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
}
