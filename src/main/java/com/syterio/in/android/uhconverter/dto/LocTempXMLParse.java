/*
 * Fetches an XML document over HTTP and reads two values from it: the text of a woeid element and
 * the temp attribute of a yweather:condition element. A caller gets a stream from getXMLStream and
 * passes it to parseXMLForWOID or parseXMLForTemp, which builds a pull parser, runs the matching
 * scan and closes the stream. The caller then reads the result through getWOID or getTemp. Both
 * values are kept in fields that change only on a match, so a failed parse leaves the earlier
 * value, which is null at first.
 */
package com.syterio.in.android.uhconverter.dto;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class LocTempXMLParse {

	/**
	 * Compared with raw tag names; namespace processing is turned off, so the prefix stays part of
	 * the name.
	 */
	private final String wheather_condition = "yweather:condition";

	private String woid = null;
	private String tempreture = null;

	private XmlPullParserFactory xmlFactoryObject;

	public LocTempXMLParse() {
	}

	/**
	 * Returns null on any failure, including a bad URL, a timeout, or an error status that makes
	 * getInputStream throw, because the catch swallows the exception.
	 */
	public InputStream getXMLStream(String sURL) {
		URL url;
		InputStream inputStream = null;
		HttpURLConnection httpURLConnection;

		try {
			url = new URL(sURL);
			httpURLConnection = (HttpURLConnection) url.openConnection();
			httpURLConnection.setReadTimeout(10000 /* milliseconds */);
			httpURLConnection.setConnectTimeout(15000 /* milliseconds */);
			httpURLConnection.setRequestMethod("GET");
			httpURLConnection.setDoInput(true);
			httpURLConnection.connect();
			httpURLConnection.getResponseCode();
			inputStream = httpURLConnection.getInputStream();
		} catch (Exception e) {
			return null;
		}
		return inputStream;
	}

	/**
	 * Expects a non-null stream, because the finally block closes it directly; parser errors are
	 * swallowed silently.
	 */
	public void parseXMLForWOID(InputStream InputXML) {
		try {
			xmlFactoryObject = XmlPullParserFactory.newInstance();

			XmlPullParser xmlPullParserObj = xmlFactoryObject.newPullParser();
			xmlPullParserObj.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, false);
			xmlPullParserObj.setInput(InputXML, null);

			parseXMLAndStoreWOID(xmlPullParserObj);
		} catch (Exception Error) {
		} finally {
			try {
				InputXML.close();
			} catch (IOException Error) {
			}
		}
		return;
	}

	public void parseXMLForTemp(InputStream InputXML) {
		try {
			xmlFactoryObject = XmlPullParserFactory.newInstance();

			XmlPullParser xmlPullParserObj = xmlFactoryObject.newPullParser();
			xmlPullParserObj.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, false);
			xmlPullParserObj.setInput(InputXML, null);

			parseXMLAndStoreTemp(xmlPullParserObj);
		} catch (Exception Error) {
		} finally {
			try {
				InputXML.close();
			} catch (IOException Error) {
			}
		}
		return;
	}

	private void setWOID(String WOID) {
		this.woid = WOID;
	}

	private void setTemp(String tempreture) {
		this.tempreture = tempreture;
	}

	public String getWOID() {
		return woid;
	}

	public String getTemp() {
		return tempreture;
	}

	/**
	 * Stores the temp attribute at every matching start tag, so the last match in the document
	 * wins; a missing attribute stores null.
	 */
	public void parseXMLAndStoreTemp(XmlPullParser myParser) {

		try {
			int event = myParser.getEventType();

			while (event != XmlPullParser.END_DOCUMENT) {

				String name = myParser.getName();
				// Attributes are only available on the start tag
				if (event == XmlPullParser.START_TAG) {
					if (name.equals(wheather_condition)) {
						setTemp(myParser.getAttributeValue(null, "temp"));

					}
				}

				event = myParser.next();
			}
		} catch (Exception e) {
		}
		return;
	}

	public void parseXMLAndStoreWOID(XmlPullParser myParser) {
		// Holds the latest text event and is not cleared at start tags, so an empty woeid element
		// would store whatever text came before it.
		String text = "";
		try {
			int event = myParser.getEventType();

			while (event != XmlPullParser.END_DOCUMENT) {

				String name = myParser.getName();
				switch (event) {
					case XmlPullParser.END_TAG:

					if (name.equals("woeid")) {
						setWOID(text);
					}
				break;
					case XmlPullParser.TEXT:
					text = myParser.getText();
				break;
				}
				event = myParser.next();
			}
		} catch (Exception e) {
		}
		return;
	}
}
