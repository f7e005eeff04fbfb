/*
 * Builds a tree of XmlNode objects from an XML stream with a pull parser, keeping a stack of open
 * elements. A start tag becomes a child of the element on top of the stack and is pushed; an end
 * tag pops it; text goes to the element on top. Lookup walks a single level of children by name.
 */
package com.torlelia.tuiguang.common.util;

import android.util.Xml;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * An element of a parsed XML document: its name, its text and its child elements.
 */
public class XmlNode {

	private final String name;
	private final StringBuilder text = new StringBuilder();
	private final List<XmlNode> children = new ArrayList<XmlNode>();

	private XmlNode(String name) {
		this.name = name;
	}

	/** Returns the root element of the document, or null when it has none. */
	public static XmlNode parseStream(InputStream in) throws XmlPullParserException, IOException {
		XmlPullParser parser = Xml.newPullParser();
		// A null encoding lets the parser detect the encoding from the stream itself.
		parser.setInput(in, null);
		List<XmlNode> open = new ArrayList<XmlNode>();
		XmlNode root = null;
		for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
			if (event == XmlPullParser.START_TAG) {
				XmlNode node = new XmlNode(parser.getName());
				if (open.isEmpty()) {
					root = node;
				} else {
					open.get(open.size() - 1).children.add(node);
				}
				open.add(node);
			} else if (event == XmlPullParser.END_TAG) {
				open.remove(open.size() - 1);
			} else if (event == XmlPullParser.TEXT && !open.isEmpty()) {
				// Every TEXT event is appended, so text on both sides of a child element ends up
				// in one string; for example, <a>x<b/>y</a> gives a the text "xy".
				open.get(open.size() - 1).text.append(parser.getText());
			}
		}
		return root;
	}

	/** The index-th child element with this name, or null. */
	public XmlNode getChild(String childName, int index) {
		for (XmlNode child : children) {
			// index counts down only on name matches, so getChild("b", 1) skips the first b and
			// returns the second, whatever other elements lie between them.
			if (child.name.equals(childName) && index-- == 0) {
				return child;
			}
		}
		return null;
	}

	public String getText() {
		return text.toString();
	}
}
