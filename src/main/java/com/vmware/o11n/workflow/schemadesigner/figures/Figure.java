package com.vmware.o11n.workflow.schemadesigner.figures;

import java.awt.Shape;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

/**
 * Generic interface for basic design Figures.
 */
public interface Figure extends Shape {
	/**
	 * Gets the anchor point of the Figure. Point can be anywhere in the
	 * Figure, usually the center point.
	 * 
	 * @return Position of the Anchor Point
	 */
	Point2D getAnchor(Point2D pt);

	/**
	 * Gets the Bounding Rectangle of the Figure
	 * 
	 * @return Bounding Rectangle
	 */
	Rectangle2D getBounds2D(Rectangle2D rc);

	/**
	 * Returns Center position of the Figure
	 * 
	 * @return Center position
	 */
	Point2D getCenter(Point2D pt);

	/**
	 * Set the Figures bounding rectangle
	 * 
	 * @param x
	 * @param y
	 * @param width
	 * @param height
	 */
	void setBounds(double x, double y, double width, double height);
	
	/**
	 * Translate the shape
	 * 
	 * @param dx
	 * @param dy
	 */
	void translate(double dx, double dy);

    /**
     * Returns a copy of this figure
     */
	Object clone();
}
