/*
 * Loads one XML file below BaseConfig.PATH into a DOM when constructed, then finds elements by
 * XPath and writes the document back. Callers change a returned Element in place and call save to
 * keep the change. After clear, read returns null and save does nothing.
 */
package cn.veltelix.xmt.dbwnews.serverutils;

import cn.veltelix.xmt.dbwnews.config.BaseConfig;

import java.io.File;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * 用 DOM 读写一个 xml 文件（如设置文件 more_set.xml）。
 * 文件名相对于 BaseConfig.PATH；文件不存在或无法解析时 read 返回 null。
 */
public class XmlRead {
	/** 文件的完整路径，save(filepath) 写回原文件 */
	public String filepath;
	private Document doc;

	public XmlRead(String name) {
		filepath = BaseConfig.PATH + name;
		try {
			File file = new File(filepath);
			if (file.exists()) {
				// A missing file leaves doc null without an exception, and a parse failure also
				// ends with null.
				doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(file);
			}
		} catch (Exception e) {
			e.printStackTrace();
			doc = null;
		}
	}

	// 按 xpath 取元素，如 "/more/fontsize[1]"；没有时返回 null
	public Element read(String xpath) {
		if (doc == null)
			return null;
		try {
			// Evaluating as NODE returns the first match in document order, or null when nothing
			// matches.
			Node node = (Node) XPathFactory.newInstance().newXPath()
					.evaluate(xpath, doc, XPathConstants.NODE);
			// A match that is not an element, such as an attribute or text node, yields null.
			if (node instanceof Element)
				return (Element) node;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	// 把文档写到 path（完整路径）
	public void save(String path) {
		if (doc == null)
			return;
		try {
			Transformer t = TransformerFactory.newInstance().newTransformer();
			// The whole document is written as UTF-8 and replaces the file at path.
			t.setOutputProperty(OutputKeys.ENCODING, "UTF-8");
			t.transform(new DOMSource(doc), new StreamResult(new File(path)));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// 释放文档
	public void clear() {
		// From here on read returns null and save writes nothing; a new XmlRead must be created to
		// load the file again.
		doc = null;
	}
}
