/*
 * Round 40×40 figure for end items. Connectors attach to a circle inset from the box edge, placed
 * by the angle toward the other point. Moves snap to the grid and are pushed to the model, and
 * clones wrap a copy of the item.
 */
package com.vmware.o11n.workflow.schemadesigner.figures;

import ch.dunes.model.workflow.WorkflowItem;
import ch.dunes.model.workflow.WorkflowItemEnd;

import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

public class EndFigure extends WorkflowItemFigure {

	private static final long serialVersionUID = 1L;

	public EndFigure(WorkflowItem wi) {
		super(wi);
	}

	@Override
	public double getPreferedWidth() {
		return 40.0;
	}

	@Override
	public double getPreferedHeight() {
		return 40.0;
	}

	@Override
	public Point2D getAnchor(Point2D pt) {
		if (pt == null) {
			return new Point2D.Double(getCenterX(), getCenterY());
		} else {
			pt.setLocation(getCenterX(), getCenterY());
			return pt;
		}
	}

	@Override
	public Rectangle2D getBounds2D(Rectangle2D rc) {
		if (rc == null) {
			return this.getBounds2D();
		}
		rc.setRect(this.x, this.y, this.getPreferedWidth(), this
				.getPreferedHeight());
		return rc;
	}

	@Override
	public Point2D getCenter(Point2D pt) {
		if (pt == null) {
			return new Point2D.Double(this.getCenterX(), this.getCenterY());
		}
		pt.setLocation(this.getCenterX(), this.getCenterY());
		return pt;
	}

	/**
	 * Puts the point on a circle of radius getWidth()/2 − 7 around the center, in the direction of
	 * ptFrom. For width 40 the radius is 13, so ptFrom (cx+100, cy) gives (cx+13, cy) and ptFrom
	 * (cx−1, cy+1) gives about (cx−9.2, cy+9.2).
	 */
	public Point2D getConnection(Point2D ptFrom, Point2D pt) {
		if (this.contains(ptFrom)) {
			if (pt == null) {
				pt = new Point2D.Double();
			}
			pt.setLocation(ptFrom);
			return pt;
		}

		double d = 7;

		// center
		double cx = this.getCenterX();
		double cy = this.getCenterY();

		// delta
		double dx = ptFrom.getX() - cx;
		double dy = ptFrom.getY() - cy;

		// the connectors intersection
		double X = cx;
		double Y = cy;

		double slope = Math.PI / 2;
		double xFactor = 1;
		double yFactor = 1;

		// atan only covers −90° to 90°, so points to the left negate the angle and flip x, which
		// puts both cos and sin on the correct side.
		if (dx > 0) {
			slope = Math.atan(dy / dx);
			xFactor = 1;
		} else if (dx < 0) {
			slope = -Math.atan(dy / dx);
			xFactor = -1;
		}

		// Straight above or below keeps the 90° slope; yFactor picks the top for negative dy and
		// the bottom otherwise.
		if (dx == 0 && dy < 0) {
			yFactor = -1;
		}

		double radius = (this.getWidth() / 2) - d;
		double tmp;

		tmp = radius * Math.cos(slope);
		X += tmp * xFactor;

		tmp = radius * Math.sin(slope);
		Y += tmp * yFactor;

		if (pt == null) {
			return new Point2D.Double(X, Y);
		} else {
			pt.setLocation(X, Y);
			return pt;
		}
	}

	@Override
	public void snapTo(double grid) {
		double modX = this.x % grid;
		if (modX != 0) {
			if (modX > (grid / 2)) {
				this.x += grid - modX;
			} else {
				this.x -= modX;
			}
		}

		// y is offset by half a grid so it lands on odd multiples of grid/2, for example 10, 30 or
		// 50 for grid 20.
		double modY = (this.y + (grid / 2)) % grid;
		if (modY != 0) {
			if (modY > (grid / 2)) {
				this.y += grid - modY;
			} else {
				this.y -= modY;
			}
		}

		this.checkBounds();
		this.updateItem();
	}

	// Each instance gets its own hash from the class hash and a running
	// counter.
	private static int generateLocalHash() {
		int h = EndFigure.class.hashCode() + figureId++;
		return h;
	}

	@Override
	public boolean equals(Object obj) {
		if (obj==null) return false;
		return this.hashCode() == obj.hashCode();
	}

	private static int figureId = 0;
	private int hash = generateLocalHash();

	@Override
	public int hashCode() {
		return hash;
	}

	@Override
	public Object clone() {
		WorkflowItemEnd item = (WorkflowItemEnd) this.getWorkflowItem();
		WorkflowItemEnd newWI = (WorkflowItemEnd) item.clone();
		EndFigure newOne = new EndFigure(newWI);
		return newOne;
	}
}
