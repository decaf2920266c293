/*
 * Client helpers for user data: a form POST to a URL that returns the body as one string, a pull
 * parser that turns that XML into a UserUtil, and removal of a local file. The POST output is
 * unescaped so it can go straight into the parser. Both network and parsing errors propagate to
 * the caller.
 */
package cn.veltelix.xmt.dbwnews.pactivity;

import android.util.Xml;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.xmlpull.v1.XmlPullParser;

public class UserServerImpl implements UserServer{

	@Override
	public String executeHttpPost(String urlPath, String[] str)
			throws Exception {
		 HttpClient httpClient = new DefaultHttpClient();
	        String result = "";
	        // 要提交的地址
	           HttpPost httpPost = new HttpPost(urlPath);
	           // Each element is "name_value" and is split at its first underscore only, e.g.
	           // "nick_a_b" sends name "nick" with value "a_b"; an element with no underscore
	           // throws ArrayIndexOutOfBoundsException.
	           int c=str.length; 
	             List<NameValuePair> parameters = new ArrayList<NameValuePair>();
	             
	              for (int i = 0; i < c; i++) {
	                 // 将key和value在第一个"_"处拆开，value可含"_"或为空
	            	  parameters.add(new BasicNameValuePair(str[i].split("_", 2)[0], str[i].split("_", 2)[1]));
	              }

	               //添加参数
	               UrlEncodedFormEntity httpentity = new UrlEncodedFormEntity(parameters, "UTF-8"); 
	               httpPost.setEntity(httpentity);

	               HttpResponse httpResponse = httpClient.execute(httpPost);

	               // No charset is given, so the response is decoded with the platform default,
	               // while the form body itself is sent as UTF-8.
	               BufferedReader input = new BufferedReader(new InputStreamReader(httpResponse.getEntity().getContent()));
	              StringBuffer response = new StringBuffer("");
	              String line = null;
	              while ((line = input.readLine()) != null) {
	                // readLine drops line breaks, so the body comes back as one unbroken line.
	                response.append(line);
	            }
	            input.close();
	            result = response.toString();
	            
	                  // Turns escaped markup back into tags, e.g. "&lt;userid&gt;7&lt;/userid&gt;"
	                  // becomes "<userid>7</userid>"; double quotes become single quotes, so
	                  // attribute values stay quoted for the parser.
	                  result=result.replace("&lt;", "<");
	                  result=result.replace("&gt;", ">");
	                  result=result.replace("\"", "'"); 
	              
	               return result;
	}
	@Override
	public UserUtil getWebServicePullXmlStringUserUtil(String xml)
			throws Exception {

         UserUtil user = null;
        XmlPullParser xmlPullParser = Xml.newPullParser();
         xmlPullParser.setInput(new StringReader(xml));
         int eventType = xmlPullParser.getEventType();
        //循环遍历 pull解析数据
         while (eventType != XmlPullParser.END_DOCUMENT) {
             switch (eventType) {
                    case XmlPullParser.START_DOCUMENT:
                      // START_DOCUMENT is always the first event, so user exists before any tag is
                      // read.
                      user= new UserUtil();
                        break;
                  case XmlPullParser.START_TAG:
                         //开始解析内涵的tag标签
                         if ("userid".equals(xmlPullParser.getName())) {
                             user.setId(xmlPullParser.nextText());
                         }
                         if ("nickname".equals(xmlPullParser.getName())) {
                             user.setNickname(xmlPullParser.nextText());
                         }
                         if ("state".equals(xmlPullParser.getName())) {
                             // A state value that is not an integer throws NumberFormatException
                             // out of this method.
                             user.setState(Integer.valueOf(xmlPullParser.nextText()));
                         }
                         if ("headimage".equals(xmlPullParser.getName())) {
                             user.setHeadimage(xmlPullParser.nextText());
                         }
                          break;

                        }
                 eventType = xmlPullParser.next();

                }
        return user;
    }
	@Override
	public void deleteHeadPic(String urlPath) throws Exception {
		File f=new File(urlPath);
		// A missing file does not throw here; File.delete only reports that through a false
		// result, which is not checked.
		f.delete();
		
	}

}
