/*
 * Callback handed a dropped palette element, answering with a boolean.
 */
package com.vmware.o11n.workflow.schemadesigner.palette;

public interface PaletteElementDelegate {
	public boolean elementDropped(PaletteElement el);
}
