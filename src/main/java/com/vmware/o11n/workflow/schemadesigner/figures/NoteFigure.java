/*
 * Marker type for note figures, adding nothing to Figure.
 */
package com.vmware.o11n.workflow.schemadesigner.figures;

public interface NoteFigure extends Figure {

}
