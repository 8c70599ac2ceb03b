/*
 * Callback contract for observers of a favorites registry: element additions, removals and
 * initialization.
 */
package com.vmware.o11n.workflow.schemadesigner.palette;

public interface FavoritesRegistryListener {

	public void elementAdded(PaletteElement element);

	public void elementRemoved(PaletteElement element);

	public void registryInitialized();
}
