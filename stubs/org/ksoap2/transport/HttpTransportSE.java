/*
 * Stand-in for the ksoap2 SOAP client (org.ksoap2), which no registry serves: a small working
 * replacement with only the members the app calls. call() posts the envelope to the endpoint over
 * HttpURLConnection (SOAP 1.1: text/xml with a SOAPAction header, "" when none is given; SOAP 1.2:
 * application/soap+xml) and reads the reply into the envelope.
 */
package org.ksoap2.transport;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

import android.util.Xml;

public class HttpTransportSE {

	private final String url;

	public HttpTransportSE(String url) {
		this.url = url;
	}

	public void call(String soapAction, SoapSerializationEnvelope envelope)
			throws IOException, XmlPullParserException {
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		XmlSerializer writer = Xml.newSerializer();
		writer.setOutput(bos, "UTF-8");
		envelope.write(writer);
		writer.flush();
		byte[] request = bos.toByteArray();

		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		try {
			connection.setDoOutput(true);
			connection.setRequestMethod("POST");
			connection.setRequestProperty("User-Agent", "ksoap2-android/2.6.0+");
			if (envelope.version == SoapSerializationEnvelope.VER12) {
				connection.setRequestProperty("Content-Type", "application/soap+xml;charset=utf-8"
						+ (soapAction == null ? "" : ";action=\"" + soapAction + "\""));
			} else {
				connection.setRequestProperty("SOAPAction", soapAction == null ? "\"\"" : soapAction);
				connection.setRequestProperty("Content-Type", "text/xml;charset=utf-8");
			}
			connection.setFixedLengthStreamingMode(request.length);
			OutputStream os = connection.getOutputStream();
			os.write(request);
			os.close();

			int status = connection.getResponseCode();
			InputStream is = status >= 400 ? connection.getErrorStream() : connection.getInputStream();
			if (is == null)
				throw new IOException("HTTP request failed, HTTP status: " + status);
			try {
				XmlPullParser parser = Xml.newPullParser();
				parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, true);
				parser.setInput(is, null);
				envelope.parse(parser);
			} catch (XmlPullParserException e) {
				// a reply that is no SOAP envelope: an HTTP error says more
				if (status != HttpURLConnection.HTTP_OK)
					throw new IOException("HTTP request failed, HTTP status: " + status);
				throw e;
			} finally {
				is.close();
			}
		} finally {
			connection.disconnect();
		}
	}
}
