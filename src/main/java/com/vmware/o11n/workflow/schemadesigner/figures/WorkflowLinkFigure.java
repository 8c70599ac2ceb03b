/*
 * Gives a workflow link item a 120 by 20 box in the schema designer and finds where a line aimed
 * at its center crosses that box's edge. getBounds2D reports the preferred size, while
 * getConnection works from the width and height fields. Identity uses a per-instance id from a
 * static counter, and clone wraps a cloned model link in a new figure.
 */
package com.vmware.o11n.workflow.schemadesigner.figures;

import ch.dunes.model.workflow.WorkflowItemLink;

import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

public class WorkflowLinkFigure extends WorkflowItemFigure implements ISingleOutputFigure {
	private static final long serialVersionUID = 1L;

	public WorkflowLinkFigure(WorkflowItemLink wi) {
		super(wi);
	}

	public double getPreferedHeight() {
		return 20.0;
	}

	public double getPreferedWidth() {
		return 120.0;
	}

	public Rectangle2D getBounds2D(Rectangle2D rc) {
		if (rc == null) {
			return getBounds2D();
		}
		rc.setRect(x, y, getPreferedWidth(), getPreferedHeight());
		return rc;
	}

	public Point2D getCenter(Point2D pt) {
		if (pt == null) {
			return new Point2D.Double(getCenterX(), getCenterY());
		} else {
			pt.setLocation(getCenterX(), getCenterY());
			return pt;
		}
	}

	public Point2D getConnection(Point2D ptFrom, Point2D pt) {
		if (contains(ptFrom)) { //if inside the rectangle
			if (pt == null) {
				pt = new Point2D.Double();
			}
			pt.setLocation(ptFrom);
			
			return pt;
		}
		
		double left = x;
		// right and bottom sit one unit inside the far edges, so an anchor lands on the last
		// coordinate still inside the box.
		double right = x + width - 1;
		double top = y;
		double bottom = y + height - 1;
		
		double centerX = getCenterX();
		double centerY = getCenterY();
		
		double dx = ptFrom.getX() - centerX;
		double dy = ptFrom.getY() - centerY;
		
		// sFactor and tFactor scale the center-to-ptFrom vector so it reaches the vertical and
		// horizontal edges. The smaller factor hits first, and an infinite factor rules out an
		// axis with no movement. Example: a box at 0,0 sized 120 by 20 and ptFrom (260, 30) give s
		// = 59/200 = 0.295 and t = 9/20 = 0.45, so the anchor is (119, 15.9).
		double sFactor;
		double tFactor;
		
		if (dx > 0) {
			sFactor = (right - centerX) / dx;
		} else if (dx < 0) {
			sFactor = (left - centerX) / dx;
		} else {
			sFactor = java.lang.Double.POSITIVE_INFINITY;
		}
		
		if (dy < 0) {
			tFactor = (top - centerY) / dy;
		} else if (dy > 0) {
			tFactor = (bottom - centerY) / dy;
		} else {
			tFactor = java.lang.Double.POSITIVE_INFINITY;
		}
		
		double anchorX = (sFactor < tFactor) ? (centerX + sFactor * dx) : (centerX + tFactor * dx);
		double anchorY = (sFactor < tFactor) ? (centerY + sFactor * dy) : (centerY + tFactor * dy);
		if (pt == null) {
			return new Point2D.Double(anchorX, anchorY);
		} else {
			pt.setLocation(anchorX, anchorY);
			return pt;
		}
	}
	
	public Point2D getAnchor(Point2D pt) {
		if (pt == null) {
			return new Point2D.Double(getCenterX(), getCenterY());
		} else {
			pt.setLocation(getCenterX(), getCenterY());
			return pt;
		}
	}

	private static int figureId = 0;
	
	private static int generateLocalHash() {
		return WorkflowLinkFigure.class.hashCode() + figureId ++;
	}
	
	public boolean equals(Object obj) {
		if (obj==null) return false;
		return  (hashCode() == obj.hashCode());
	}
	
	private int hash = generateLocalHash();
	
	public int hashCode() {
		return hash;
	}
	
	/**
	 * Writes the value to the model's display name, and does nothing when no item is attached.
	 */
	public void setTitle(String value) {
		if (getWorkflowItem() != null) {
			getWorkflowItem().setDisplayName(value);
		}
	}
	
	public Object clone() {
		WorkflowItemLink item = (WorkflowItemLink) getWorkflowItem();

		WorkflowItemLink newWI = (WorkflowItemLink) item.clone();
		
		WorkflowLinkFigure newOne = new WorkflowLinkFigure(newWI);
		
		return newOne;
	}
}
