/*
 * Parses an XML string with a SAX parser from the platform factory. The parser sends its events to
 * a handler subclass, which builds the list returned to the caller.
 */
package com.lanvevo.android.cache.tools;

import org.xml.sax.InputSource;
import org.xml.sax.helpers.DefaultHandler;

import java.io.StringReader;
import java.util.List;

import javax.xml.parsers.SAXParserFactory;

public class XmlParser {

	/**
	 * A SAX handler that collects what it reads.
	 */
	public abstract static class ResultHandler<T> extends DefaultHandler {
		public abstract List<T> getResult();
	}

	/**
	 * Runs the handler over the XML text and returns what it collected.
	 */
	public static <T> List<T> parse(ResultHandler<T> handler, String xml) throws Exception {
		// A new factory and parser are made on every call. Configuration and parse errors
		// propagate to the caller as checked exceptions.
		SAXParserFactory.newInstance().newSAXParser().parse(new InputSource(new StringReader(xml)), handler);
		// The result is read only after parsing finishes, so the handler has to collect its items
		// during the SAX callbacks.
		return handler.getResult();
	}
}
