// Stand-in for the host platform's class: a SAX handler base that reads XML from a string, a file
// or the class path and keeps a parse or I/O failure for hasError()/getError().
package ch.dunes.util.xml;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public abstract class BasicXmlReader extends DefaultHandler {

	private Exception error;

	protected abstract void preProcessDocument() throws SAXException;

	protected abstract void postProcessDocument() throws SAXException;

	protected abstract void processStartElement(String elm, Attributes att) throws SAXException;

	protected abstract void processEndElement(String elm) throws SAXException;

	public boolean hasError() {
		return error != null;
	}

	public Exception getError() {
		return error;
	}

	public void parseWithContent(String content) {
		parse(new InputSource(new StringReader(content)));
	}

	public void parseWithPath(String path) {
		parse(new InputSource(new File(path).toURI().toString()));
	}

	/** A class-path resource such as "/com/example/x.xml". */
	public void parseWithResource(String resource) {
		InputStream in = BasicXmlReader.class.getResourceAsStream(resource);
		if (in == null) {
			error = new IOException("Resource not found: " + resource);
			return;
		}
		try (InputStream stream = in) {
			parse(new InputSource(stream));
		} catch (IOException e) {
			error = e;
		}
	}

	public void parseWithName(String name) {
		parseWithResource(name);
	}

	private void parse(InputSource source) {
		try {
			SAXParserFactory.newInstance().newSAXParser().parse(source, this);
		} catch (SAXException | IOException | ParserConfigurationException e) {
			error = e;
		}
	}

	@Override
	public void startDocument() throws SAXException {
		preProcessDocument();
	}

	@Override
	public void endDocument() throws SAXException {
		postProcessDocument();
	}

	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
		processStartElement(qName, attributes);
	}

	@Override
	public void endElement(String uri, String localName, String qName) throws SAXException {
		processEndElement(qName);
	}
}
