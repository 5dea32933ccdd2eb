// Stand-in for the app's server (tests and the start command only): a small XML tree used for the
// sample data files under stubs/server/data and for the <nd> envelopes the app posts.
package stubserver;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.NodeList;

/** An element: name, attributes, text and child elements. */
public final class Node {
    public final String name;
    public final Map<String, String> attrs = new LinkedHashMap<>();
    public final List<Node> children = new ArrayList<>();
    public String text = "";

    public Node(String name) {
        this.name = name;
    }

    public static Node parse(InputStream in) throws Exception {
        DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
        f.setExpandEntityReferences(false);
        f.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
        return of(f.newDocumentBuilder().parse(in).getDocumentElement());
    }

    public static Node parse(String xml) throws Exception {
        return parse(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)));
    }

    public static Node parse(File file) throws Exception {
        try (InputStream in = new java.io.FileInputStream(file)) {
            return parse(in);
        }
    }

    static Node of(Element e) {
        Node n = new Node(e.getTagName());
        NamedNodeMap a = e.getAttributes();
        for (int i = 0; i < a.getLength(); i++) {
            n.attrs.put(a.item(i).getNodeName(), a.item(i).getNodeValue());
        }
        StringBuilder text = new StringBuilder();
        NodeList list = e.getChildNodes();
        for (int i = 0; i < list.getLength(); i++) {
            org.w3c.dom.Node c = list.item(i);
            if (c instanceof Element) {
                n.children.add(of((Element) c));
            } else if (c.getNodeType() == org.w3c.dom.Node.TEXT_NODE || c.getNodeType() == org.w3c.dom.Node.CDATA_SECTION_NODE) {
                text.append(c.getNodeValue());
            }
        }
        n.text = text.toString().trim();
        return n;
    }

    public String attr(String key) {
        return attrs.get(key);
    }

    public String attr(String key, String def) {
        String v = attrs.get(key);
        return v == null ? def : v;
    }

    public int intAttr(String key, int def) {
        try {
            return Integer.parseInt(attrs.get(key));
        } catch (RuntimeException e) {
            return def;
        }
    }

    /** First child with this name, or null. */
    public Node child(String name) {
        for (Node c : children) {
            if (c.name.equals(name)) {
                return c;
            }
        }
        return null;
    }

    /** Text of the first child with this name, or def. */
    public String childText(String name, String def) {
        Node c = child(name);
        return c == null ? def : c.text;
    }

    public List<Node> all(String name) {
        List<Node> out = new ArrayList<>();
        for (Node c : children) {
            if (c.name.equals(name)) {
                out.add(c);
            }
        }
        return out;
    }
}
