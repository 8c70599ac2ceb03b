/*
 * Collects workflow end statuses from XML, one WorkflowEndStatus per status tag, taking the icon
 * id from the icon-id attribute and the value from the tag's text.
 */
package com.vmware.o11n.workflow.schemadesigner.palette;

import ch.dunes.util.xml.BasicXmlReader;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class WorkflowStatusesXmlReader extends BasicXmlReader {
	
	private ArrayList<WorkflowEndStatus> statuses = new ArrayList<WorkflowEndStatus>();
	/**
	 * Null outside a status tag, so text between tags is ignored.
	 */
	private WorkflowEndStatus lastStatus;
	
	@Override
	protected void postProcessDocument() throws SAXException {
	}

	@Override
	protected void preProcessDocument() throws SAXException {
	}

	@Override
	protected void processEndElement(String elm) throws SAXException {
		if(elm.equals("status")){
			lastStatus = null;
		}
	}

	@Override
	protected void processStartElement(String elm, Attributes att) throws SAXException {
		if(elm.equals("status")){
			lastStatus = new WorkflowEndStatus();
			lastStatus.setIconId(att.getValue("icon-id"));
			statuses.add(lastStatus);
		}
	}
	
	@Override
	public void characters(char[] chars, int start, int count) throws SAXException {
		if(lastStatus != null){
			// SAX may split one text node into several calls, so chunks are appended.
			String text = new String(chars, start, count);
			// Text is kept untrimmed: a status tag holding failed gives the value "failed", and an
			// empty tag leaves the value null.
			lastStatus.setValue(lastStatus.getValue() == null ? text : lastStatus.getValue() + text);
		}
	}

	/**
	 * A parse error becomes a RuntimeException with the reader's error as cause; otherwise the
	 * reader's own list is returned.
	 */
	public static List<WorkflowEndStatus> readFromString(String content){
		WorkflowStatusesXmlReader reader = new WorkflowStatusesXmlReader();
		reader.parseWithContent(content);
		if(reader.hasError()){
			throw new RuntimeException("Error parsing workflow end statuses!", reader.getError());
		}
		return reader.statuses;
	}
	
	public static List<WorkflowEndStatus> readFromResource(String resource){
		WorkflowStatusesXmlReader reader = new WorkflowStatusesXmlReader();
		reader.parseWithName(resource);
		return reader.statuses;
	}
}
