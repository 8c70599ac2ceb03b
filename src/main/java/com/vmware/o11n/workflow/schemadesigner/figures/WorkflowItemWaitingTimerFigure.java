/*
 * Gives a waiting-timer workflow item a fixed 40 by 40 geometry in the schema designer, a
 * connection point on a circle inside that box, and grid snapping. snapTo edits the inherited x
 * and y, then calls checkBounds before updateItem, so the model only receives a clamped position.
 * Identity rests on a per-instance id drawn from a static counter.
 */
package com.vmware.o11n.workflow.schemadesigner.figures;

import ch.dunes.model.workflow.WorkflowItem;
import ch.dunes.model.workflow.WorkflowItemWaitingTimer;

import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

public class WorkflowItemWaitingTimerFigure extends WorkflowItemFigure implements ISingleOutputFigure {
	private static final long serialVersionUID = 1L;

	public WorkflowItemWaitingTimerFigure(WorkflowItem wi) {
		super(wi);
	}

	public double getPreferedWidth() {
		return 40;
	}

	public double getPreferedHeight() {
		return 40;
	}
	
	public Point2D getAnchor(Point2D pt) {
		if (pt == null) {
			return new Point2D.Double(getCenterX(), getCenterY());
		} else {
			pt.setLocation(getCenterX(), getCenterY());
			return pt;
		}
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
	
	/**
	 * Points outside the box map onto a circle of radius width/2 - 7 about the center. When dx is
	 * 0 the angle stays PI/2, which gives the point below the center, or above it when dy < 0.
	 * Example: width 40 gives r 13, and dx -10, dy 10 gives alpha PI/4, factorX -1 and an anchor
	 * offset of about (-9.19, +9.19).
	 */
	public Point2D getConnection(Point2D ptFrom, Point2D pt) {
		if (contains(ptFrom)) { //if inside the rectangle
			if (pt == null) {
				pt = new Point2D.Double();
			}
			pt.setLocation(ptFrom);
			
			return pt;
		}
		
		double centerX = getCenterX();
		double centerY = getCenterY();
		
		double dx = ptFrom.getX() - centerX;
		double dy = ptFrom.getY() - centerY;

		double alpha = Math.PI / 2;
		double factorX = 1;
		double factorY = 1;
		
		if (dx > 0) {
			alpha = Math.atan(dy / dx);
			factorX = 1;
		} else if (dx < 0) {
			alpha = - Math.atan(dy / dx);
			factorX = -1;
		}
		
		if (dx == 0 && dy < 0) {
			factorY = -1;
		}
		
		double r = getWidth() / 2 - 7;
		double mx = r * Math.cos(alpha);
		double my = r * Math.sin(alpha);
	
		double anchorX = centerX + mx * factorX;
		double anchorY = centerY + my * factorY;
		
		if (pt == null) {
			return new Point2D.Double(anchorX, anchorY);
		} else {
			pt.setLocation(anchorX, anchorY);
			return pt;
		}
	}

	public void snapTo(double grid) {
		double modX = x % grid;
		if (modX != 0.0) {
			if (modX > (grid / 2.0)) {
				x = x + (grid - modX);
			} else {
				x = x - modX;
			}
		}
		// y is offset by half a grid before the modulo, so it settles midway between grid lines:
		// grid 20 and y 15 give modY 5 and y 10, while x 13 rounds to 20.
		double modY = (y + grid / 2.0) % grid;
		if (modY != 0.0) {
			if (modY > (grid / 2.0)) {
				y = y + (grid - modY);
			} else {
				y = y - modY;
			}
		}
		checkBounds();
		updateItem();
	}

	private static int figureId = 0;
	
	private static int generateLocalHash() {
		return WorkflowItemWaitingTimerFigure.class.hashCode() + figureId ++;
	}
	
	/**
	 * Compares hash codes only, with no type check; a clone draws a fresh id, so it does not equal
	 * its source.
	 */
	public boolean equals(Object obj) {
		if (obj==null) return false;
		return  (hashCode() == obj.hashCode());
	}
	
	private int hash = generateLocalHash();
	
	public int hashCode() {
		return hash;
	}
	
	public Object clone() {
		WorkflowItemWaitingTimer item = (WorkflowItemWaitingTimer) getWorkflowItem();

		WorkflowItemWaitingTimer newWI = (WorkflowItemWaitingTimer) item.clone();
		
		WorkflowItemWaitingTimerFigure newOne = new WorkflowItemWaitingTimerFigure(newWI);
		
		return newOne;
	}

}
