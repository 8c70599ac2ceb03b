/*
 * Unchecked exception for failures while reading palette-group XML, with constructors for a
 * message, a cause, or both.
 */
package com.vmware.o11n.workflow.schemadesigner.palette;

public class PaletteGroupXmlReaderException extends RuntimeException {

	private static final long serialVersionUID = 3089849464160017764L;

	public PaletteGroupXmlReaderException(String message) {
		super(message);
	}

	public PaletteGroupXmlReaderException(Throwable cause) {
		super(cause);
	}

	public PaletteGroupXmlReaderException(String message, Throwable cause) {
		super(message, cause);
	}
}
