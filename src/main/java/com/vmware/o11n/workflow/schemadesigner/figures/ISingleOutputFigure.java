package com.vmware.o11n.workflow.schemadesigner.figures;

/**
 * Marker interface for figures which can have only one output link.
 */
public interface ISingleOutputFigure {
}
