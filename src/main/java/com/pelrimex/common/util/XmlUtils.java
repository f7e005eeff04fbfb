/*
 * Converts lists of string maps, or a single string, into small XML documents, and reads text
 * values back out of XML strings. serializeList writes one Value element per map inside a List
 * root, with one child element per key, and serializeValue wraps one string in a Value element.
 * getFirstText and getTextArray read with Android's pull parser, with namespace processing off,
 * and step through events until end of document. No method throws on bad input: each logs the
 * error and returns what it has built so far.
 */
package com.pelrimex.common.util;

import android.util.Log;
import android.util.Xml;

import java.io.IOException;
import java.io.StringReader;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;
import org.xmlpull.v1.XmlSerializer;

/**
 * Xml工具类
 */
public class XmlUtils {
	
	/**
	 * Element name used both for a lone serialized string and for each map inside a list.
	 */
	private static final String VALUE_TAG = "Value";
	private static final String LIST_TAG = "List";

	private XmlUtils(){
		
	}
	
	/**
	 * 列表序列化成xml格式字符串
	 * @param valueList 要序列化的列表
	 * @return xml格式字符串
	 */
	public static String serializeList(List<HashMap<String, String>> valueList) {
		// A null list gives an empty string rather than an empty List document.
		if (valueList == null) {
			return "";
		}
		StringWriter writer = new StringWriter();
		XmlSerializer serializer;
		try {
			serializer = XmlPullParserFactory.newInstance().newSerializer();
			serializer.setOutput(writer);
			// The prolog declares UTF-8 and standalone; startDocument has to run before any tag is
			// written.
			serializer.startDocument("utf-8", true);
			serializer.startTag(null, LIST_TAG);
			for (HashMap<String, String> item : valueList) {
				serializer.startTag(null, VALUE_TAG);
				for (Map.Entry<String, String> entry : item.entrySet()) {
					// Keys become element names as they stand and come out in HashMap order, e.g.
					// [{a=1}] gives <List><Value><a>1</a></Value></List>; a key the serializer
					// rejects sends control to the catches below.
					serializer.startTag(null, entry.getKey());
					// Null values are written as empty text, so the key's element is still
					// emitted.
					serializer.text(entry.getValue() == null ? "" : entry
							.getValue());
					serializer.endTag(null, entry.getKey());
				}
				serializer.endTag(null, VALUE_TAG);
			}
			serializer.endTag(null, LIST_TAG);
			serializer.endDocument();
		} catch (XmlPullParserException e) {
			Log.e("PelrimexAndroidCommon",
					"XmlUtils::serialize. Xml序列化出错。", e);
		} catch (IllegalArgumentException e) {
			Log.e("PelrimexAndroidCommon",
					"XmlUtils::serialize. Xml序列化出错。", e);
		} catch (IllegalStateException e) {
			Log.e("PelrimexAndroidCommon",
					"XmlUtils::serialize. Xml序列化出错。", e);
		} catch (IOException e) {
			Log.e("PelrimexAndroidCommon",
					"XmlUtils::serialize. Xml序列化出错。", e);
		}
		
		// After an error the writer still holds whatever was written before it, so the caller gets
		// partial text instead of an exception.
		return writer.toString();
	}
	
	/**
	 * 数据序列化为xml
	 * @param value 要序列化的数据
	 * @return xml
	 */
	public static String serializeValue(String value) {
		
		StringWriter writer = new StringWriter();
		XmlSerializer serializer;
		try {
			serializer = XmlPullParserFactory.newInstance().newSerializer();
			serializer.setOutput(writer);
			serializer.startDocument("utf-8", true);
			serializer.startTag(null, VALUE_TAG);
			// A null value becomes empty text inside the Value element.
			serializer.text(value == null ? "" : value);
			serializer.endTag(null, VALUE_TAG);
			serializer.endDocument();
		} catch (XmlPullParserException e) {
			Log.e("PelrimexAndroidCommon",
					"XmlUtils::serialize. Xml序列化出错。", e);
		} catch (IllegalArgumentException e) {
			Log.e("PelrimexAndroidCommon",
					"XmlUtils::serialize. Xml序列化出错。", e);
		} catch (IllegalStateException e) {
			Log.e("PelrimexAndroidCommon",
					"XmlUtils::serialize. Xml序列化出错。", e);
		} catch (IOException e) {
			Log.e("PelrimexAndroidCommon",
					"XmlUtils::serialize. Xml序列化出错。", e);
		}
		return writer.toString();
	}

	/**
	 * 获得xml中第一个文本节点的值
	 * @param xml xml字符串
	 * @return 文本节点的值
	 */
	public static String getFirstText(String xml) {
		String text = "";
		// Null or empty input returns "", the same result as XML that holds no text.
		if (xml == null || xml.length() == 0) {
			return text;
		}
		XmlPullParser parser = Xml.newPullParser();
		try {
			parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, false);
			parser.setInput(new StringReader(xml));
			// next() also reports whitespace between tags as TEXT, so for "<a>\n<b>x</b></a>" the
			// result is "\n" and not "x".
			int event = parser.getEventType();
			while (event != XmlPullParser.END_DOCUMENT) {
				if (event == XmlPullParser.TEXT) {
					text = parser.getText();
					break;
				}
				event = parser.next();
			}
		} catch (XmlPullParserException e) {
			Log.e("PelrimexAndroidCommon", "Xml解析异常: " + e);
		} catch (IOException e) {
			Log.e("PelrimexAndroidCommon", "Xml解析异常: " + e);
		}
		return text;
	}
	
	/**
	 * 获得xml中文本节点的值数组，每一个不紧跟在另一个End标签之后的End标签会将最近读到的文本值加入数组
	 * @param xml xml字符串
	 * @return 文本节点的值数组
	 */
	public static String[] getTextArray(String xml) {
		String[] values = null;
		// Null or empty input returns null, whereas parsed XML with no text gives an empty array.
		if (xml == null || xml.length() == 0) {
			return values;
		}
		List<String> list = new ArrayList<String>();
		XmlPullParser parser = Xml.newPullParser();
		try {
			parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, false);
			parser.setInput(new StringReader(xml));
			int event = parser.getEventType();
			// Holds the most recent text and is never cleared, so a later END_TAG can add the same
			// value again.
			String start = null;
			int prevEvent = -1;
			while (event != XmlPullParser.END_DOCUMENT) {
				switch (event) {
				case XmlPullParser.TEXT:
					start = parser.getText();
					break;
				case XmlPullParser.END_TAG:
					// An END_TAG that directly follows another END_TAG adds nothing, so closing a
					// parent does not repeat its last child's text. For "<r><a>1</a><b>2</b></r>"
					// the result is [1, 2]. For "<r><a>1</a><c></c></r>" the end of c follows a
					// START_TAG, so "1" is added twice.
					if(prevEvent != XmlPullParser.END_TAG && start != null){
						list.add(start);
					}
					break;
				default:
					break;
				}
				prevEvent = event;
				event = parser.next();
			}

		} catch (XmlPullParserException e) {
			Log.e("PelrimexAndroidCommon", "Xml解析异常: " + e);
		} catch (IOException e) {
			Log.e("PelrimexAndroidCommon", "Xml解析异常: " + e);
		}
		// After a parse error the values collected up to that point are still returned.
		values = list.toArray(new String[0]);
		return values;
	}
}
