/*
 * The two public parse overloads, one for a string and one for a stream, each wrap their input in
 * a SAX InputSource and pass it to the private parse. That method builds a new namespace-aware
 * reader on each call and sends its events to the caller's handler, so calls share no state.
 */
package app;

import android.util.Xml;

import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;

import javax.xml.parsers.SAXParserFactory;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.xml.sax.ContentHandler;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

/**
 * Test environment only (named in robolectric.properties): android.util.Xml.parse needs the device's
 * native Expat parser, which a JVM lacks. Under Robolectric it parses with the JDK's SAX parser, with
 * namespaces on as Expat has them.
 */
@Implements(Xml.class)
public class ShadowXml {

    @Implementation
    protected static void parse(String xml, ContentHandler contentHandler) throws SAXException {
        try {
            parse(new InputSource(new StringReader(xml)), contentHandler);
        } catch (IOException e) {
            // Reading from a StringReader has no real I/O to fail, and this overload declares only
            // SAXException, so an IOException is rethrown as an AssertionError.
            throw new AssertionError(e);
        }
    }

    @Implementation
    protected static void parse(InputStream in, Xml.Encoding encoding, ContentHandler contentHandler)
            throws IOException, SAXException {
        InputSource source = new InputSource(in);
        // Turns the enum name into a charset name, e.g. UTF_8 into "UTF-8" and ISO_8859_1 into
        // "ISO-8859-1".
        source.setEncoding(encoding.name().replace('_', '-'));
        parse(source, contentHandler);
    }

    private static void parse(InputSource source, ContentHandler contentHandler) throws IOException, SAXException {
        try {
            SAXParserFactory factory = SAXParserFactory.newInstance();
            factory.setNamespaceAware(true);
            XMLReader reader = factory.newSAXParser().getXMLReader();
            reader.setContentHandler(contentHandler);
            reader.parse(source);
        } catch (javax.xml.parsers.ParserConfigurationException e) {
            // Wrapped so that callers see only the exceptions that the public overloads declare.
            throw new SAXException(e);
        }
    }
}
