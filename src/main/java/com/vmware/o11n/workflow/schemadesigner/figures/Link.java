package com.vmware.o11n.workflow.schemadesigner.figures;

import java.awt.geom.Point2D;

/**
 * Interface for connection Figures, 
 * which have a source and sink Figure.
 */
public interface Link extends Figure {
	
	/**
	 * Returns the source Figure
	 * @return the source figure
	 */
	Figure getSource();
	
	/**
	 * Sets the source figure
	 * @param figure the source figure
	 */
	Figure setSource(Figure figure);
	
	/**
	 * Returns the source anchor of the link
	 * @return source anchor of the link
	 */
	Point2D getSourceAnchor(Point2D pt);
	
	
	/**
	 * Returns the sink Figure
	 * @return the sink figure
	 */
	Figure getSink();
	
	/**
	 * Sets the sink figure
	 * @param figure the sink figure
	 */
	Figure setSink(Figure figure);
	
	/**
	 * Returns the sink anchor of the link
	 * @return sink anchor of the link
	 */
	Point2D getSinkAnchor(Point2D pt);	
}
