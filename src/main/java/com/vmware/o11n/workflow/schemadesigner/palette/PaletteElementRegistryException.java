/*
 * Unchecked exception for palette element registry failures, with constructors for a message, a
 * cause, or both.
 */
package com.vmware.o11n.workflow.schemadesigner.palette;

public class PaletteElementRegistryException extends RuntimeException {

	private static final long serialVersionUID = -2964742525856677678L;

	public PaletteElementRegistryException(String message) {
		super(message);
	}

	public PaletteElementRegistryException(String message, Throwable cause) {
		super(message, cause);
	}

	public PaletteElementRegistryException(Throwable cause) {
		super(cause);
	}

}
