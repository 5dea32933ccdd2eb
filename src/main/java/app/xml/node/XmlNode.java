package app.xml.node;

import android.util.Xml;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.StringReader;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.HashMap;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;
import org.xmlpull.v1.XmlSerializer;

/**
 * Node for xml parsing/writing
 */
public class XmlNode {

	/**
	 * Only START_TAG events create nodes, and the first one fills this node in place, so parsing
	 * into a node that already has content adds to it rather than replacing it.
	 */
	public String tagName = "";
	public String text = "";
	public XmlNode parent = null;
	public HashMap<String, String> attributes = new HashMap<>();
	public ArrayList<XmlNode> children = new ArrayList<>();
	/**
	 * Maps a tag name to the index of the first child with that name. Later children with the same
	 * tag are not indexed, so getChild returns the first one.
	 */
	public HashMap<String, Integer> childIndex = new HashMap<>();

	/**
	 * Parse from an InputStream
	 * @param stream input stream
	 * @return success flag
	 */
	public boolean parseStream(InputStream stream) {
		// The reader uses the platform default charset. The stream is closed along with the reader
		// at the end of parse.
		return parse(new InputStreamReader(stream));
	}

	/**
	 * Parse from a String
	 * @param xml string data
	 * @return success flag
	 */
	public boolean parseString(String xml) {
		return parse(new StringReader(xml));
	}

	/**
	 * Parse from a Reader
	 * @param reader reader
	 * @return success flag
	 */
	public boolean parse(Reader reader) {

		try {
			XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
			// With namespaces on, getName and getAttributeName return local names without
			// prefixes, so prefixes are not kept and write emits unqualified names.
			factory.setNamespaceAware(true);
			XmlPullParser parser = factory.newPullParser();

			try {
				parser.setInput(reader);
				int eventType = parser.getEventType();
				XmlNode node = this;
				boolean rootNode = true;
				while (eventType != XmlPullParser.END_DOCUMENT) {
					if (node == null) continue;
					if (eventType == XmlPullParser.START_TAG) {
						// the first tag fills this node, later tags become children of the current node
						XmlNode child = rootNode ? this : new XmlNode();
						child.tagName = parser.getName();
						if (!rootNode) {
							child.parent = node;
							node.children.add(child);
							if (!node.childIndex.containsKey(child.tagName)) {
								node.childIndex.put(child.tagName, node.children.size()-1);
							}
						}
						for (int i = 0; i < parser.getAttributeCount(); i++) {
							String key = parser.getAttributeName(i);
							String value = parser.getAttributeValue(i);
							child.attributes.put(key, value);
						}
						node = child;
						rootNode = false;
					}
					// Each TEXT event replaces the text, so with mixed content only the last
					// segment remains. Whitespace between child tags is stored as the parent's
					// text.
					if (eventType == XmlPullParser.TEXT) node.text = parser.getText();
					// The END_TAG of the top node moves to this node's parent, which is null
					// unless a parent was set before parsing.
					if (eventType == XmlPullParser.END_TAG) node = node.parent;
					eventType = parser.next();
				}
			}
			finally {
				// The reader is closed even when parsing throws. An exception from close is caught
				// below as well and also makes the result false.
				reader.close();
			}

			return true;
		}
		catch (Exception ex) {
			// Any failure returns false, and nodes already built before the failure stay in the
			// tree.
			return  false;
		}

	}

	/* (non-Javadoc)
	 * @see java.lang.Object#toString()
	 */
	@Override
	public String toString() {
		String res = "";

		// Returns an empty string if the serializer cannot be set up or write reports failure.
		XmlSerializer serializer = Xml.newSerializer();
		StringWriter writer = new StringWriter();
		try {
			serializer.setOutput(writer);
		}
		catch (Exception ex) {
			return res;
		}

		if (write(serializer)) {
			res = writer.toString();
		}

		return res;
	}

	/**
	 * Write node to Xml serializer
	 * @param serializer Xml serializer
	 * @return success flag
	 */
	public final boolean write(XmlSerializer serializer) {
		try {
			serializer.startTag("", tagName);

			// Attributes come out in HashMap iteration order, not in the order they were parsed.
			for (String key : attributes.keySet()) {
				serializer.attribute("", key, attributes.get(key));
			}

			for (XmlNode node : children) {
				node.write(serializer);
			}

			// Text is written only for leaf nodes, so the text of a node with children is not
			// output.
			if (children.size() == 0) {
				serializer.text(text);
			}

			serializer.endTag("", tagName);

			// The document is ended only at a node without a parent. No startDocument is written,
			// so the output has no XML declaration.
			if (parent == null) serializer.endDocument();
		}
		catch (Exception ex) {
			return false;
		}

		return true;
	}

	/**
	 * Get child by tag name
	 * @param tag child tag
	 * @return node found or empty node
	 */
	public XmlNode getChild(String tag) {
		// Never returns null. A missing tag yields a new empty node that is not attached to this
		// one, so chained lookups do not need null checks.
		XmlNode child;
		if (childIndex.containsKey(tag)) {
			child = children.get(childIndex.get(tag));
		}
		else {
			child = new XmlNode();
		}
		return child;
	}

	/**
	 * Reset node
	 */
	public void reset() {
		// Clears structure recursively, but tagName and text are kept on this node and on every
		// child.
		parent = null;
		attributes.clear();
		childIndex.clear();
		for (XmlNode child : children) {
			child.reset();
		}
		children.clear();
	}

}
