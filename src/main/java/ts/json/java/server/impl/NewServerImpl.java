/*
 * Turns server reply text into NewsItem objects. Two methods walk XML with a pull parser; the rest
 * hand the JSON text and an anonymous JsonCallback to getJson_ONE and build items inside that
 * callback. Each JSON method creates its result before the call, the callback fills it, and the
 * method returns it afterwards, so the caller gets only what the callback added by then. A
 * JSONException inside a callback is printed and swallowed, leaving an empty or partly filled
 * result, while a NumberFormatException from parsing newstype is not caught there. Missing or
 * empty image links are often replaced by one fixed fallback image address.
 */
package ts.json.java.server.impl;

import android.util.Xml;

import com.ts.rainstorm.server.ZhangZhen_;
import com.ts.rainstorm.server.ZhangZhen_.JsonCallback;
import com.ts.rainstorm.server.impl.ZhangZhen_Impl;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;

import ts.json.java.bean.NewsItem;
import ts.json.java.server.NewServer;

public class NewServerImpl implements NewServer{
	private ZhangZhen_ zz_ = new ZhangZhen_Impl();
	 /**
	  * Template used to highlight a search keyword: "!{}!" is swapped for the keyword, so keyword
	  * "rain" becomes "<font color='red'><I>rain</I></font>".
	  */
	 String gjz_style="<font color='red'><I>!{}!</I></font>";
	@Override
	public List<NewsItem> getWebServiceNewsItem(String xml) throws Exception {
		List<NewsItem> listEntityXml = null;
		NewsItem detailEntity = null;
		// Each FirstPicture or news start tag becomes one item built from its attributes; nested
		// text and other tags are ignored.
		XmlPullParser xmlPullParser = Xml.newPullParser();
		xmlPullParser.setInput(new StringReader(xml));
		// The first event after setInput is START_DOCUMENT, so the list is created before any
		// START_TAG case adds to it.
		for (int event = xmlPullParser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = xmlPullParser.next()) {
			switch (event) {
			case XmlPullParser.START_DOCUMENT:
				listEntityXml = new ArrayList<NewsItem>();
				break;
			case XmlPullParser.START_TAG:
				// Headline pictures get newsType 1 and take their image from picUrl, while
				// ordinary news gets newsType 0 and reads summaryPic instead; a missing attribute
				// yields null.
				if("FirstPicture".equals(xmlPullParser.getName())){        
					{
						detailEntity = new NewsItem();
						detailEntity.setId(xmlPullParser.getAttributeValue("",
								"newsID"));
						detailEntity.setTitle(xmlPullParser.getAttributeValue("",
								"title"));
						detailEntity.setImgLink( xmlPullParser.getAttributeValue("",
								"picUrl"));
						detailEntity.setDate(xmlPullParser.getAttributeValue("",
								"addTime"));
						detailEntity
						.setContent(xmlPullParser.getAttributeValue("",
								"Summary"));
					detailEntity.setNewsType(1);
					listEntityXml.add(detailEntity);
					}
				}
				if("news".equals(xmlPullParser.getName())){        
					{
						detailEntity = new NewsItem();
						detailEntity.setId(xmlPullParser.getAttributeValue("",
								"newsID"));
						detailEntity.setTitle(xmlPullParser.getAttributeValue("",
								"title"));
						detailEntity.setImgLink( xmlPullParser.getAttributeValue("",
								"summaryPic"));
						detailEntity.setDate(xmlPullParser.getAttributeValue("",
								"addTime"));
						detailEntity
						.setContent(xmlPullParser.getAttributeValue("",
								"Summary"));
					detailEntity.setNewsType(0);
					listEntityXml.add(detailEntity);
					}
				}
				break;
			}
		}
		return listEntityXml;
	}
	@Override
	public List<NewsItem> getWebServiceVotesNewsItem(String xml) throws Exception {
		List<NewsItem> listEntityXml = null;
		NewsItem detailEntity = null;
		XmlPullParser xmlPullParser = Xml.newPullParser();
		xmlPullParser.setInput(new StringReader(xml));
		// Items are built across several tags: an id tag starts a new item, later name, content
		// and picture tags fill it, and the closing action tag adds it to the list.
		for (int event = xmlPullParser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = xmlPullParser.next()) {
			switch (event) {
			case XmlPullParser.START_DOCUMENT:
				listEntityXml = new ArrayList<NewsItem>();
				break;
			case XmlPullParser.START_TAG:
			// A name, content or picture tag that comes before any id tag has no item to write
			// into, so the reply must open each entry with id.
			if("id".equals(xmlPullParser.getName())){        
				{
					detailEntity = new NewsItem();
					// nextText leaves the parser on the matching end tag, so the checks below see
					// the name "id" and skip this event.
					detailEntity.setId(xmlPullParser.nextText());
				}
			}
			if("name".equals(xmlPullParser.getName())){        
				detailEntity.setTitle(xmlPullParser.nextText());
			}
			if("content".equals(xmlPullParser.getName())){   
				detailEntity.setContent(xmlPullParser.nextText());
			}
			if("picture".equals(xmlPullParser.getName())){
				detailEntity.setImgLink( xmlPullParser.nextText());
			}
				break;
			case XmlPullParser.END_TAG:
				// If two action end tags arrive without a new id between them, the same item
				// object is added twice.
				if("action".equals(xmlPullParser.getName())){
					// Vote entries carry no date or type of their own, so a fixed date string and
					// newsType 0 are set.
					detailEntity.setDate("0000000");
					detailEntity.setNewsType(0);
					listEntityXml.add(detailEntity);
				}
				break;
			}
		}
		return listEntityXml;
	}

	@Override
	public List<NewsItem> getWebServiceNewsItem_search(String json,final String gjz)
			throws Exception {
		final List<NewsItem> ln = new ArrayList<NewsItem>();
		zz_.getJson_ONE(json, new JsonCallback() {
			@Override
			public void getJSON(JSONObject jsonObject) {
				try {
					JSONArray j = jsonObject.getJSONArray("newslist");
					for (int i = 0; i < j.length(); i++) {
						NewsItem n = new NewsItem();
						JSONObject s = j.getJSONObject(i);
						n.setId(s.getString("id"));
						// highlight the search keyword in the title
						String style=gjz_style.replace("!{}!", gjz);
						n.setTitle(s.getString("title").replace(gjz, style));
						n.setDate(s.getString("Published"));
						List<String> l_ImgLink = new ArrayList<String>();
						l_ImgLink.add("http://api.news.example/getimagetoandroid/");
						n.setListimgLink(l_ImgLink);
						// A non-numeric newstype throws NumberFormatException, which the
						// JSONException catch below does not handle.
						n.setXtype(Integer.parseInt(s.getString("newstype")));
						ln.add(n);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
		return ln;
	}
	@Override
	public List<NewsItem> getWebServiceNewsItem_json(String json)
			throws Exception {
		final List<NewsItem> ln = new ArrayList<NewsItem>();
		zz_.getJson_ONE(json, new JsonCallback() {
			@Override
			public void getJSON(JSONObject jsonObject) {
					try{
					// Headline entries are parsed in their own try that catches any Exception, so
					// a missing or malformed headnews array does not stop newslist from being
					// parsed below.
					JSONArray jlunhuan = jsonObject.getJSONArray("headnews");
					List<NewsItem> lnlunhuan = new ArrayList<NewsItem>();
					NewsItem nlunhuan = new NewsItem();
					String id="";
					for(int i = 0;i<jlunhuan.length();i++){
						NewsItem n = new NewsItem();
						JSONObject s=jlunhuan.getJSONObject(i);
						id=s.getString("id");
						n.setId(id);
						String s_title=s.getString("title");
						// Titles longer than 28 characters are cut to their first 28; a
						// 30-character title loses its last two.
						if(s_title.length()>28){
							s_title=s_title.substring(0, 28);
						}
						n.setTitle(s_title);
						n.setImgLink(s.getString("Guideimage"));
						n.setXtype(Integer.parseInt(s.getString("newstype")));
				lnlunhuan.add(n);
					}
					// id keeps its initial value when headnews is empty, so no wrapper item is
					// added then; otherwise one item with xtype 100 holds all headlines and comes
					// first in the list.
					if(id!=""){
						nlunhuan.setXtype(100);
						nlunhuan.setZtl_NewsItem(lnlunhuan);
						ln.add(nlunhuan);
					}
					}catch(Exception es){
						
					}
				try {
					JSONArray j = jsonObject.getJSONArray("newslist");
					for (int i = 0; i < j.length(); i++) {
						NewsItem n = new NewsItem();
						JSONObject s = j.getJSONObject(i);
					
						n.setId(s.getString("id"));
						String s_title=s.getString("title");
						if(s_title.length()>28){
							s_title=s_title.substring(0, 28);
						}
						n.setTitle(s_title);
						// Guideimage must be an array here; each entry keeps its position, and an
						// empty string is replaced by the fallback address.
						JSONArray s_picv=s.getJSONArray("Guideimage");
						List<String> l_ImgLink = new ArrayList<String>();
						for(int x=0;x<s_picv.length();x++){
							String sx=s_picv.optString(x);
							if(sx.length()==0){
								l_ImgLink.add("http://api.news.example/getimagetoandroid/");
							}else{
								l_ImgLink.add(sx);
							}
						}
						n.setSource(s.getString("Source"));
						n.setListimgLink(l_ImgLink);
						String s_Source = s.getString("Source");
						String s_Published = s.getString("Published");
						String dateLine;
						// With an empty Source the date line is just Published; otherwise it reads
						// Source, " | ", Published.
						if(s_Source.length()==0){
							dateLine=s_Published;
						}else{
							dateLine=s_Source+" | "+s_Published;
						}
						n.setDate(dateLine);
						// Content is set to the same fixed string for every list entry and is not
						// read from the reply.
						n.setContent("李华");
						n.setNewsType(0);
						n.setXtype(Integer.parseInt(s.getString("newstype")));
						ln.add(n);
					}
				} catch (JSONException e) {
					e.getMessage();
					e.printStackTrace();
				}
			}
		});
		return ln;
	}
	@Override
	public List<NewsItem> getWebServiceMessage_Column(String json)
			throws Exception {
		Map<String,Integer> channelPics = new HashMap<String,Integer>(); 
		final List<NewsItem> ln = new ArrayList<NewsItem>();
		zz_.getJson_ONE(json, new JsonCallback() {
			@Override
			public void getJSON(JSONObject jsonObject) {
				try {
					// Each dbwchannel entry becomes one item carrying the channel id and name,
					// with its picture looked up in channelPics by that name.
					JSONArray j = jsonObject.getJSONArray("dbwchannel");
					for (int i = 0; i < j.length(); i++) {
						NewsItem n = new NewsItem();
						JSONObject s = j.getJSONObject(i);
						n.setId(s.getString("id"));
						n.setTitle(s.getString("name"));
						n.setR_pic(channelPics.get(s.getString("name")));
						ln.add(n);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
		return ln;
	}
	@Override
	public NewsItem getWebServiceParticular_pic(String json) throws Exception {
		// One item is returned: top-level fields describe the gallery, and each entry of images
		// becomes a child item in L_NewsItem. A JSONException partway leaves the earlier fields
		// set and no child list.
		final NewsItem ni = new NewsItem();
		zz_.getJson_ONE(json, new JsonCallback() {
			@Override
			public void getJSON(JSONObject jsonObject) {
				try {
					final String newsid = jsonObject.getString("newsid");
					String title = jsonObject.getString("title");
					String collect = jsonObject.getString("iscollect");
					String count = jsonObject.getString("pagecount");
					JSONArray j = jsonObject.getJSONArray("images");
					ni.setId(newsid);
					// Titles, descriptions and picture titles go through zhuanyiString so
					// entity-escaped text and paragraph tags from the server are cleaned.
					ni.setTitle(zhuanyiString(title));		
					ni.setCollect(collect);
					ni.setCount(count);
					List<NewsItem> lni=new ArrayList<NewsItem>();
					if(j.length()>0){
						for(int i=0;i<j.length();i++){
							NewsItem n=new NewsItem();
							JSONObject s=j.getJSONObject(i);
							n.setImgLink(s.getString("url"));
							n.setContent(zhuanyiString(s.getString("describe")));
							n.setTitle(zhuanyiString(s.getString("title")));
							lni.add(n);
						}
					}
					ni.setL_NewsItem(lni);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
		return ni;
	}
	/**
	 * Entities are unescaped in this order, so "&amp;lt;" becomes "&lt;" rather than "<". "&nbsp;"
	 * is removed rather than turned into a space, and <p> tags are stripped.
	 */
	private String zhuanyiString(String text) {
		String s = text.replace("&lt;", "<").replace("&gt;", ">")
				.replace("&amp;", "&").replace("&nbsp;", "");
		s = s.replace("<p>", "").replace("</p>", "");
		return s;
	}
	@Override
	public List<NewsItem> getPushNewsItem_json(String json) throws Exception {
		final List<NewsItem> ln = new ArrayList<NewsItem>();
		zz_.getJson_ONE(json, new JsonCallback() {
			@Override
			public void getJSON(JSONObject jsonObject) {
				// The reply is one push object, so the list holds at most one item, and none if a
				// field is missing.
				NewsItem n = new NewsItem();
				try {
					n.setId(jsonObject.getString("newsid"));
					n.setTitle(jsonObject.getString("newstitle"));
					String str_picURL=jsonObject.getString("headimageurl");
					List<String> l_ImgLink = new ArrayList<String>();
					if(str_picURL.length()==0){
						l_ImgLink.add("http://api.news.example/getimagetoandroid/");
					}else{
						l_ImgLink.add(str_picURL);
					}
					n.setListimgLink(l_ImgLink);
					n.setXtype(Integer.parseInt(jsonObject.getString("newstype")));
					ln.add(n);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
		return ln;
	}
	@Override
	public List<NewsItem> getWebServiceSubject_json(String json)
			throws Exception {
		final List<NewsItem> ln = new ArrayList<NewsItem>();
		zz_.getJson_ONE(json, new JsonCallback() {
			@Override
			public void getJSON(JSONObject jsonObject) {
				// The reply becomes a single subject item: images supplies its child items, and
				// models supplies named groups of news kept in Ztl_NewsItem. The item is added
				// only after both arrays parse, so any JSONException leaves the list empty.
				NewsItem n = new NewsItem();
				try {
					n.setId(jsonObject.getString("newsid"));
					n.setImgLink(jsonObject.getString("guideimage"));
					// iscollect must be a decimal integer string, or Integer.valueOf throws
					// NumberFormatException.
					n.setShoucang(Integer.valueOf(jsonObject.getString("iscollect")));
					n.setContent(jsonObject.getString("summary"));
					JSONArray j = jsonObject.getJSONArray("images");
					List<NewsItem> l_ImgLink = new ArrayList<NewsItem>();
					for (int i = 0; i < j.length(); i++) {
						NewsItem nt = new NewsItem();
						JSONObject s = j.getJSONObject(i);
						nt.setId(s.getString("id"));
						nt.setTitle(s.getString("title"));
						nt.setNewsType(Integer.parseInt(s.getString("newstype")));
						JSONArray s_picv=s.getJSONArray("Guideimages");
						// Each loop pass overwrites the image link, so only the last Guideimages
						// entry is kept, and an empty array leaves the link unset.
						for(int x=0;x<s_picv.length();x++){
							String sx=s_picv.optString(x);
							if(sx.length()==0){
								nt.setImgLink("http://api.news.example/getimagetoandroid/");
							}else{
								nt.setImgLink(sx);
							}
						}
						l_ImgLink.add(nt);
					}
					n.setL_NewsItem(l_ImgLink);
					List<NewsItem> ztListAll=new ArrayList<NewsItem>();
					JSONArray models=jsonObject.getJSONArray("models");
					// Every model becomes a group item titled by its name, whose L_NewsItem lists
					// that model's news, each with the full image list.
					for(int i=0;i<models.length();i++){
						JSONObject s=models.getJSONObject(i);
						NewsItem nzt=new NewsItem();
						nzt.setTitle(s.getString("name"));
						List<NewsItem> ztList=new ArrayList<NewsItem>();
						JSONArray modelNews= s.getJSONArray("news");
						for(int y=0;y<modelNews.length();y++){
							NewsItem nzt1=new NewsItem();
							JSONObject s1=modelNews.getJSONObject(y);
							nzt1.setId(s1.getString("id"));
							nzt1.setTitle(s1.getString("title"));
							nzt1.setNewsType(Integer.parseInt(s1.getString("newstype")));
							JSONArray s_picv=s1.getJSONArray("Guideimages");
							List<String> l_ImgLink1 = new ArrayList<String>();
							for(int x=0;x<s_picv.length();x++){
								String sx=s_picv.optString(x);
								if(sx.length()==0){
									l_ImgLink1.add("http://api.news.example/getimagetoandroid/");
								}else{
									l_ImgLink1.add(sx);
								}
							}
							nzt1.setListimgLink(l_ImgLink1);
							ztList.add(nzt1);
						}
						nzt.setL_NewsItem(ztList);
						ztListAll.add(nzt);
					}
					n.setZtl_NewsItem(ztListAll);
					ln.add(n);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
		return ln;
	}
	@Override
	public List<NewsItem> getTuiSongNewsItem_json(String json)
			throws Exception {
		final List<NewsItem> ln = new ArrayList<NewsItem>();
	    zz_.getJson_ONE(json, new JsonCallback(){
	    	@Override
			public void getJSON(JSONObject jsonObject) {
				try {
					// Each pushnews entry keeps its push record id apart from the news id, uses
					// the push content as title, and always gets the single fallback image; the
					// date comes from the key "pushtiem".
					JSONArray j = jsonObject.getJSONArray("pushnews");
					for (int i = 0; i < j.length(); i++) {
						NewsItem n = new NewsItem();
						JSONObject s = j.getJSONObject(i);
						n.setPushID(s.getString("id"));
						n.setId(s.getString("newsid"));
						n.setTitle(s.getString("content"));
						n.setDate(s.getString("pushtiem"));
						n.setXtype(Integer.parseInt(s.getString("newstype")));
						List<String> l_ImgLink = new ArrayList<String>();
						l_ImgLink.add("http://api.news.example/getimagetoandroid/");
						n.setListimgLink(l_ImgLink);
						ln.add(n);
					}
				} catch (JSONException e) {
				e.printStackTrace();
				}
		    }
	    });
		return ln;
	}
}
