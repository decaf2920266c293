/*
 * Holds app settings as static ints and mirrors them to an XML file through XmlRead. Each getter
 * reads the first matching element under /more and, if it exists, parses its text into the static
 * field; otherwise it returns the field's current value, which starts as the default below. Each
 * setter updates the static field first, then writes the element and saves to xr.filepath when the
 * element exists.
 */
package cn.veltelix.xmt.dbwnews.more;

import cn.veltelix.xmt.dbwnews.serverutils.XmlRead;

import org.w3c.dom.Element;

public class More_GetParam {
	public static int ifinit=0;//是否初始化过
	public static int pageSize=20;//分页显示数
	public static int ifoo=0;
	public static int font_size=2;//字号
	public static int nopic=0;//是否无图     默认有图
	public static int dayornight=0;//是否夜间模式    默认日间
	public static int sendmessage=1;//是否可推送消息  默认可以
	public static int guide=0;//是否已导览,默认未导览
	public static int newsID=0;//新闻ID
	public static int getFont_size(XmlRead xr) {
		Element el=xr.read("/more/fontsize[1]");
		if(el!=null){
			// Integer.valueOf throws NumberFormatException on non-numeric text such as an empty
			// element, and the field is then left unchanged.
			font_size=Integer.valueOf(el.getTextContent());
		}
		return font_size;
	}
	public static void setFont_size(int font_size,XmlRead xr) {
		// The static value changes even when the XML element is missing, so memory and file can
		// then hold different values.
		More_GetParam.font_size = font_size;
		Element el=xr.read("/more/fontsize[1]");
		if(el!=null){
			el.setTextContent(String.valueOf(font_size));
			// Save runs only when the element was found, so a file lacking the element is never
			// written by a setter.
			xr.save(xr.filepath);
		}
	}
	public static int getNopic(XmlRead xr) {
		Element el=xr.read("/more/nopic[1]");
		if(el!=null){
			nopic=Integer.valueOf(el.getTextContent());
		}
		return nopic;
	}
	public static void setNopic(int nopic,XmlRead xr) {
		More_GetParam.nopic = nopic;
		Element el=xr.read("/more/nopic[1]");
		if(el!=null){
			el.setTextContent(String.valueOf(nopic));
			xr.save(xr.filepath);
		}
	}
	public static int getDayornight(XmlRead xr) {
		Element el=xr.read("/more/dayornight[1]");
		if(el!=null){
			dayornight=Integer.valueOf(el.getTextContent());
		}
		return dayornight;
	}
	public static void setDayornight(int dayornight,XmlRead xr) {
		More_GetParam.dayornight = dayornight;
		Element el=xr.read("/more/dayornight[1]");
		if(el!=null){
			el.setTextContent(String.valueOf(dayornight));
			xr.save(xr.filepath);
		}
	}
	public static int getSendmessage(XmlRead xr) {
		Element el=xr.read("/more/sendmessage[1]");
		if(el!=null){
			sendmessage=Integer.valueOf(el.getTextContent());
		}
		return sendmessage;
	}
	public static void setSendmessage(int sendmessage,XmlRead xr) {
		More_GetParam.sendmessage = sendmessage;
		Element el=xr.read("/more/sendmessage[1]");
		if(el!=null){
			el.setTextContent(String.valueOf(sendmessage));
			xr.save(xr.filepath);
		}
	}
	public static int getGuide(XmlRead xr) {
		Element el=xr.read("/more/guide[1]");
		if(el!=null){
			guide=Integer.valueOf(el.getTextContent());
		}
		return guide;
	}
	public static void setGuide(int guide,XmlRead xr) {
		More_GetParam.guide = guide;
		Element el=xr.read("/more/guide[1]");
		if(el!=null){
			el.setTextContent(String.valueOf(guide));
			xr.save(xr.filepath);
		}
	}
	public static int getNewsID(XmlRead xr) {
		// The XML element is lowercase newsid while the field is newsID.
		Element el=xr.read("/more/newsid[1]");
		if(el!=null){
			newsID=Integer.valueOf(el.getTextContent());
		}
		return newsID;
	}
	public static void setNewsID(int newsid,XmlRead xr) {
		More_GetParam.newsID = newsid;
		Element el=xr.read("/more/newsid[1]");
		if(el!=null){
			el.setTextContent(String.valueOf(newsid));
			xr.save(xr.filepath);
		}
	}
}
