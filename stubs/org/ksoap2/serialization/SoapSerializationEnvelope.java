/*
 * Stand-in for the ksoap2 SOAP client (org.ksoap2), which no registry serves: a small working
 * replacement with only the members the app calls. The envelope writes bodyOut (a SoapObject) as a
 * SOAP 1.2 (VER12) or else 1.1 request, in the .NET style when dotNet is set (the method
 * element in its namespace as the default one, the parameters unprefixed in it), and reads the
 * reply's body element into bodyIn; getResponse gives that element's single child (a SoapObject,
 * or the text of a leaf as a String), a Vector when there are more, or null when there is none.
 */
package org.ksoap2.serialization;

import java.io.IOException;
import java.util.Vector;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

public class SoapSerializationEnvelope {

	public static final int VER12 = 120;
	public static final String ENV11 = "http://schemas.xmlsoap.org/soap/envelope/";
	public static final String ENV12 = "http://www.w3.org/2003/05/soap-envelope";
	private static final String XSI = "http://www.w3.org/2001/XMLSchema-instance";
	private static final String XSD = "http://www.w3.org/2001/XMLSchema";

	public final int version;
	public Object bodyOut;
	public Object bodyIn;
	public boolean dotNet;

	public SoapSerializationEnvelope(int version) {
		this.version = version;
	}

	public void setOutputSoapObject(Object soapObject) {
		bodyOut = soapObject;
	}

	public Object getResponse() {
		if (!(bodyIn instanceof SoapObject))
			return null;
		SoapObject in = (SoapObject) bodyIn;
		if (in.getPropertyCount() == 0)
			return null;
		if (in.getPropertyCount() == 1)
			return in.getProperty(0);
		return new Vector<Object>(in.propertyValues);
	}

	private String env() {
		return version == VER12 ? ENV12 : ENV11;
	}

	public void write(XmlSerializer writer) throws IOException {
		String env = env();
		writer.setPrefix("i", XSI);
		writer.setPrefix("d", XSD);
		writer.setPrefix("v", env);
		writer.startTag(env, "Envelope");
		writer.startTag(env, "Header");
		writer.endTag(env, "Header");
		writer.startTag(env, "Body");
		SoapObject so = (SoapObject) bodyOut;
		writer.setPrefix(dotNet ? "" : "n0", so.namespace);
		writer.startTag(so.namespace, so.name);
		writeProperties(writer, so);
		writer.endTag(so.namespace, so.name);
		writer.endTag(env, "Body");
		writer.endTag(env, "Envelope");
	}

	private void writeProperties(XmlSerializer writer, SoapObject so) throws IOException {
		for (int i = 0; i < so.getPropertyCount(); i++) {
			String name = so.propertyNames.get(i);
			Object value = so.propertyValues.get(i);
			writer.startTag(null, name);
			if (value == null) {
				writer.attribute(XSI, "nil", "true");
			} else if (value instanceof SoapObject) {
				writeProperties(writer, (SoapObject) value);
			} else {
				String type = value instanceof Integer ? "int" : value instanceof Long ? "long"
						: value instanceof Boolean ? "boolean" : value instanceof Double ? "double"
								: value instanceof Float ? "float" : "string";
				writer.attribute(XSI, "type", "d:" + type);
				writer.text(value.toString());
			}
			writer.endTag(null, name);
		}
	}

	/** Reads the reply; a SOAP Fault is thrown as an IOException with its fault string. */
	public void parse(XmlPullParser parser) throws IOException, XmlPullParserException {
		parser.nextTag();
		parser.require(XmlPullParser.START_TAG, null, "Envelope");
		parser.nextTag();
		if ("Header".equals(parser.getName())) {
			readValue(parser);
			parser.nextTag();
		}
		parser.require(XmlPullParser.START_TAG, null, "Body");
		parser.nextTag();
		if (parser.getEventType() == XmlPullParser.END_TAG) {
			bodyIn = null;
			return;
		}
		if ("Fault".equals(parser.getName())) {
			Object fault = readValue(parser);
			throw new IOException("SOAP Fault: " + fault);
		}
		Object body = readValue(parser);
		if (body instanceof SoapObject) {
			bodyIn = body;
		} else {
			bodyIn = new SoapObject(parser.getNamespace(), parser.getName());
		}
	}

	/** At a start tag: reads the element up to its end tag; a SoapObject when it has children. */
	private Object readValue(XmlPullParser parser) throws IOException, XmlPullParserException {
		SoapObject so = new SoapObject(parser.getNamespace(), parser.getName());
		boolean nil = "true".equals(parser.getAttributeValue(XSI, "nil"));
		boolean complex = false;
		StringBuilder text = new StringBuilder();
		int event;
		while ((event = parser.next()) != XmlPullParser.END_TAG) {
			if (event == XmlPullParser.START_TAG) {
				complex = true;
				String name = parser.getName();
				so.addProperty(name, readValue(parser));
			} else if (event == XmlPullParser.TEXT) {
				text.append(parser.getText());
			} else if (event == XmlPullParser.END_DOCUMENT) {
				throw new XmlPullParserException("unexpected end of document");
			}
		}
		if (complex)
			return so;
		return nil ? null : text.toString();
	}
}
