/*
 * Parses one palette-group XML document through SAX callbacks into a PaletteGroup. A static entry
 * point creates a reader and parses a resource, a file path or a string, then createPaletteGroup
 * builds the group or throws when parsing reported an error. Start tags open state: a
 * palette-element tag starts a fresh builder, text-holding tags start a new buffer that characters
 * fills, and bind tags start a BindingElement. End tags move buffered text into whichever object
 * is current, and the end of palette-element builds the element. Nothing resets the collected
 * state, so one reader instance serves one parse.
 */
package com.vmware.o11n.workflow.schemadesigner.palette;

import ch.dunes.model.workflow.BindingElement;
import ch.dunes.model.workflow.ConditionElement;
import ch.dunes.util.xml.BasicXmlReader;

import java.util.List;
import java.util.Vector;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class PaletteGroupXmlReader extends BasicXmlReader {

    /**
     * Built elements in document order; the group receives this same Vector.
     */
    private Vector<PaletteElement> palettes = new Vector<PaletteElement>();
    /**
     * Builder for the open palette-element, or null outside one; description routing depends on
     * that null.
     */
    private PaletteElementBuilder paletteElementBuilder;
    /**
     * Bindings of the open in-binding or out-binding block; both blocks share this field, and it
     * is null between them.
     */
    private Vector<BindingElement> m_currentBindingVector;
    /**
     * Binding opened by the latest bind tag and cleared at its end tag; a description read while
     * it is set goes to this binding.
     */
    private BindingElement m_currentBindingElement;
    /**
     * Replaced at each text-holding start tag and never cleared, so it keeps collecting text after
     * its tag closes; each end handler reads it before the next such tag replaces it.
     */
    private StringBuffer m_readingBuffer;
    private String m_globalDescription;
    private String m_globalName;
    private String groupId;
    private ConditionElement m_conditionElement;

    public static PaletteGroup readPaletteGroupFromResource(String resource) {
        PaletteGroupXmlReader reader = new PaletteGroupXmlReader();
        reader.parseWithResource(resource);
        PaletteGroup paletteGroup = createPaletteGroup(reader);
        return paletteGroup;
    }

    public static PaletteGroup readPaletteGroupFromFile(String path) {
        PaletteGroupXmlReader reader = new PaletteGroupXmlReader();
        reader.parseWithPath(path);
        PaletteGroup paletteGroup = createPaletteGroup(reader);
        return paletteGroup;
    }

    public static PaletteGroup readPaletteGroupFromContent(String content) {
        PaletteGroupXmlReader reader = new PaletteGroupXmlReader();
        reader.parseWithContent(content);
        PaletteGroup paletteGroup = createPaletteGroup(reader);
        return paletteGroup;
    }

    
	/**
	 * The group takes the palette tag's name and id, any group-level description, and the element
	 * Vector itself.
	 */
	private static PaletteGroup createPaletteGroup(PaletteGroupXmlReader reader) {
		if(reader.hasError()){
			throw new PaletteGroupXmlReaderException("Error parsing workflow palette content!", reader.getError());
		}
		
		PaletteGroup paletteGroup = new PaletteGroup(reader.getGlobalName());
		paletteGroup.setDescription(reader.getGlobalDescription());
		paletteGroup.setId(reader.groupId);
		paletteGroup.setElements(reader.getPalettes());
		return paletteGroup;
	}

    private List<PaletteElement> getPalettes(){
    	return palettes;
    }
    
    private String getGlobalDescription() {
		return m_globalDescription;
	}

	private String getGlobalName() {
		return m_globalName;
	}

	/**
	 * Tag names are compared exactly; unknown tags are ignored, though their text still goes into
	 * the current buffer.
	 */
	@Override
    protected void processStartElement(String elm, Attributes att) throws SAXException {
        if(elm.equals("workflow-palette")){
            m_globalName = att.getValue("name");
            groupId = att.getValue("id");
        }
        else if (elm.equals("palette-element")) {
            String name = att.getValue("name");
            String iconId = att.getValue("icon");
            String interaction = att.getValue("interaction");
            String contentMode = att.getValue("content-mode");
            String id = att.getValue("id");
            String type = att.getValue("type");
            String iconPath = att.getValue("icon-path");
            // A fresh builder per palette-element, so no value carries over from the previous
            // element.
            paletteElementBuilder = new PaletteElementBuilder();
            paletteElementBuilder.setType(type);
            paletteElementBuilder.setInteraction(interaction);
            paletteElementBuilder.setName(name);
            paletteElementBuilder.setContentMode(contentMode);
            paletteElementBuilder.setId(id);
            paletteElementBuilder.setIconId(iconId);
            paletteElementBuilder.setIconPath(iconPath);
        }
        else if(elm.equals("script")){
            m_readingBuffer = new StringBuffer();
        }
        else if(elm.equals("in-binding")){
            // Both binding blocks start an empty Vector in the same field; their end tags decide
            // which side receives it.
            m_currentBindingVector = new Vector<BindingElement>();
        }
        else if(elm.equals("out-binding")){
            m_currentBindingVector = new Vector<BindingElement>();
        }
        else if(elm.equals("bind")){
            String type = att.getValue("type");
            String name = att.getValue("name");
            m_currentBindingElement = new BindingElement(name, null, type);
        }
        else if(elm.equals("description")){
            m_readingBuffer = new StringBuffer();
        }
        else if(elm.equals("linked-workflow-id")){
            m_readingBuffer = new StringBuffer();
        }
        else if(elm.equals("interaction")){
            m_readingBuffer = new StringBuffer();
        }
        else if(elm.equals("script-module")){
            m_readingBuffer = new StringBuffer();
        }
        else if(elm.equals("condition")){
        	// Variable, type and comparator come from attributes; the tag's text becomes the
        	// comparison at its end tag.
        	String variable = att.getValue("variable");
        	String type = att.getValue("type");
        	String comparator = att.getValue("comparator");
        	m_conditionElement = new ConditionElement();
        	m_conditionElement.setVariable(variable);
        	m_conditionElement.setType(type);
        	m_conditionElement.setComparator(comparator);
            m_readingBuffer = new StringBuffer();
        }
    }

    @Override
    protected void processEndElement(String elm) throws SAXException {
        // Building waits for this end tag so that every child tag has filled the builder first; an
        // unknown type makes buildElement throw here.
        if (elm.equals("palette-element")) {
            palettes.add(paletteElementBuilder.buildElement());
            // With the builder cleared, a later description outside any element sets the group
            // description.
            paletteElementBuilder = null;
        }
        else if(elm.equals("script")){
            if (m_readingBuffer != null && m_readingBuffer.length() > 0) {
                final String currentScriptContent = m_readingBuffer.toString();
                paletteElementBuilder.setScriptContent(currentScriptContent);
            }
        }
        else if(elm.equals("bind")){
            // A bind outside an in-binding or out-binding block is dropped.
            if (m_currentBindingVector != null) {
                m_currentBindingVector.add(m_currentBindingElement);
            }
            m_currentBindingElement = null;
        }
        else if(elm.equals("in-binding")){
            paletteElementBuilder.setInBinding(m_currentBindingVector);
            m_currentBindingVector = null;
        }
        else if(elm.equals("out-binding")){
            paletteElementBuilder.setOutBinding(m_currentBindingVector);
            m_currentBindingVector = null;
        }
        else if(elm.equals("description")){
            // Binding is checked before element because a bind sits inside a palette-element, so
            // its description goes to the binding even though a builder is open; empty text
            // changes nothing.
            if(m_readingBuffer != null && m_readingBuffer.length() > 0){
            	if(m_currentBindingElement != null){
            		String desc = m_readingBuffer.toString();
            		m_currentBindingElement.setDescription(desc);
            	}
            	else if(paletteElementBuilder != null){
            		String desc = m_readingBuffer.toString();
            		paletteElementBuilder.setDescription(desc);
            	}
            	else{
            		m_globalDescription = m_readingBuffer.toString();
            	}
            }
        }
        else if(elm.equals("linked-workflow-id")){
            if(m_readingBuffer != null && m_readingBuffer.length() > 0){
            	paletteElementBuilder.setLinkedWorkflowId(m_readingBuffer.toString());
            }
        }
        else if(elm.equals("interaction")){
            // Runs after the start tag read the attribute, so non-empty nested text replaces that
            // interaction value.
            if(m_readingBuffer != null && m_readingBuffer.length() > 0){
            	paletteElementBuilder.setInteraction(m_readingBuffer.toString());
            }
        }
        else if(elm.equals("script-module")){
            if(m_readingBuffer != null && m_readingBuffer.length() > 0){
            	paletteElementBuilder.setScriptModule(m_readingBuffer.toString());
            }
        }
        else if(elm.equals("condition")){
            // Empty text leaves the comparison unset, but the condition is still handed to the
            // builder.
            if(m_readingBuffer != null && m_readingBuffer.length() > 0){
            	m_conditionElement.setComparison(m_readingBuffer.toString());
            }
            paletteElementBuilder.setConditionElement(m_conditionElement);
        }
    }

    @Override
    protected void postProcessDocument() throws SAXException {}

    @Override
    protected void preProcessDocument() throws SAXException {}

    @Override
    public void characters(char[] chars, int start, int count) throws SAXException {
        // Text arriving before any buffer was started is dropped; after that, each chunk appends
        // to the latest buffer.
        if(m_readingBuffer != null){
            m_readingBuffer.append(chars, start, count);
        }
    }

}
