/*
 * Fetches a playlist response from the YouTube Data API and turns XML text into a DOM Document,
 * with small readers for element text and attributes. getTSSVideoPlayList returns the raw body, or
 * a fixed error document, with each "&amp;" replaced by "~~". XMLfromString parses text into a
 * Document and returns null on failure. numResults, getValue, getChildrenWithAttribute,
 * getAttribute and getTimeDuration read values from a parsed Document.
 */
package com.syterio.in.android.uhconverter.utils;

import java.io.IOException;
import java.io.StringReader;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public class XMLUtils {

	// Return Document from XML String
	public final static Document XMLfromString(String xml) {
		// Returns null for a parser configuration, SAX or I/O failure. If the parser rejects the
		// entity features, that failure is ignored and parsing still runs.
		Document doc = null;
		DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
		try {
			// Do not resolve external entities
			dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
			dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		} catch (ParserConfigurationException e) {
			// parser does not support these features
		}
		try {
			DocumentBuilder db = dbf.newDocumentBuilder();
			InputSource is = new InputSource();
			is.setCharacterStream(new StringReader(xml));
			doc = db.parse(is);
		} catch (ParserConfigurationException e) {
			return null;
		} catch (SAXException e) {
			return null;
		} catch (IOException e) {
			return null;
		}
		return doc;
	}

	/**
	 * Returns the value of the first TEXT_NODE child. It returns "" for a null node, a node with
	 * no children, or one with only non-text children; a CDATA section is its own node type, so it
	 * is not read.
	 */
	public final static String getElementValue(Node elem) {
		Node child;
		if (elem != null && elem.hasChildNodes()) {
			for (child = elem.getFirstChild(); child != null;child = child.getNextSibling()) {
				if (child.getNodeType() == Node.TEXT_NODE) { return child.getNodeValue(); }
			}
		}
		return "";
	}

	// Base URL of the YouTube Data API server, a setting (the tests point it at standin.YouTubeDataServer).
	public static String youtubeApiBase = "https://www.googleapis.com";

	public static String getTSSVideoPlayList(String key, String playlistid) {
		// Fallback body returned when the request throws IOException, so the caller always gets a
		// string.
		String xml = "<results status=\"error\"><msg>Can't connect to server</msg></results>";

		// key and playlistid are appended without URL encoding, up to 50 items per request.
		String url = youtubeApiBase + "/youtube/v3/playlistItems?part=snippet&maxResults=50&playlistId="+playlistid+"&key="+key;
		try {
			HttpGet httpget = new HttpGet(url);
			// Each call builds a new client and shuts down its connection manager after reading
			// the body.
			DefaultHttpClient httpClient = getThreadSafeClient();
			HttpResponse getResponse = httpClient.execute(httpget);
			HttpEntity getResponseEntity = getResponse.getEntity();
			xml = EntityUtils.toString(getResponseEntity);
			httpClient.getConnectionManager().shutdown();
		} catch (IOException e) {
		}

		// Every "&amp;" in the response becomes "~~", so consumers must map it back.
		xml = xml.replace("&amp;", "~~");

		return xml;
	}

	/**
	 * Builds a client on a ThreadSafeClientConnManager using the default client's parameters and
	 * scheme registry, so one client can serve several threads.
	 */
	public static DefaultHttpClient getThreadSafeClient() {

		DefaultHttpClient client = new DefaultHttpClient();
		ClientConnectionManager mgr = client.getConnectionManager();
		HttpParams params = client.getParams();
		return new DefaultHttpClient(
				new ThreadSafeClientConnManager(params, mgr.getSchemeRegistry()),
				params);
	}

	/**
	 * Reads the root element's "entry" attribute as an int, so entry="25" gives 25. A missing or
	 * non-numeric attribute gives -1.
	 */
	public static int numResults(Document doc) {
		Node results = doc.getDocumentElement();
		int res = -1;
		try {
			res = Integer.valueOf(results.getAttributes().getNamedItem("entry")
					.getNodeValue());
		} catch (Exception e) {
			res = -1;
		}
		return res;
	}

	/**
	 * getElementsByTagName searches all descendants. With no match, item(0) is null and the result
	 * is "".
	 */
	public static String getValue(Element item, String str) {
		NodeList nodes = item.getElementsByTagName(str);
		return XMLUtils.getElementValue(nodes.item(0));
	}

	/**
	 * Returns the "url" of the first child element named tag whose attr equals value, or null
	 * when no child matches.
	 */
	public static String getChildrenWithAttribute(Element item, String tag, String attr,String value) {

		// Checks only direct children, not deeper descendants. getAttribute returns "" for an
		// absent attribute, so a value of "" also matches children without attr.
		Element column = null;
		if (item == null)
			return null;

		NodeList allchildren = item.getChildNodes();
		Element[] children = new Element[allchildren.getLength()];

		for (int index = 0; index < children.length; index++) {
			Node temp = allchildren.item(index);
			if (!(temp instanceof Element))
				continue;
			if (temp.getNodeName().equals(tag)) {
				column = (Element) temp;
			} else {
				continue;
			}
			String attribute = column.getAttribute(attr);
			if (attribute.equals(value)) {
				return column.getAttribute("url");
			} else {
				continue;
			}

		}
		return null;
	}

	/**
	 * Takes the index-th descendant named tag, counting from 0. An index past the matches leaves
	 * column null, and the call throws NullPointerException.
	 */
	public static String getAttribute(Element item, String tag,int index) {

		Element column = (Element)item.getElementsByTagName(tag).item(index);

		return column.getAttribute("url");

	}

	/**
	 * Returns the "seconds" attribute of the first descendant named tag, or "" if that attribute
	 * is absent.
	 */
	public static String getTimeDuration(Element item, String tag) {
		Element value= (Element) item.getElementsByTagName(tag).item(0);
		return value.getAttribute("seconds");

	}

}
