/*
 * Wraps a WorkflowNote as a resizable rectangle in the schema designer, keeping its own x, y,
 * width and height in step with the note's graph fields. setBounds, translate and snapTo each run
 * checkBounds and then updateItem, so the note only receives clamped values. Connections attach to
 * a circle inside the box, and identity rests on a per-instance id from a static counter.
 */
package com.vmware.o11n.workflow.schemadesigner.figures;

import ch.dunes.model.workflow.WorkflowNote;

import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.io.Serializable;

public class WorkflowNoteFigure extends Rectangle2D.Double implements Cloneable, Figure, Serializable, NoteFigure {
    private static final long serialVersionUID = 1L;
	private WorkflowNote workflowNote;
	
	public WorkflowNoteFigure(WorkflowNote note) {
		// The note must be stored before setBounds runs, since setBounds ends in updateItem, which
		// writes back to it.
		workflowNote = note;
		setBounds(workflowNote.getGraphX(), workflowNote.getGraphY(), workflowNote.getGraphWidth(), workflowNote.getGraphHeight());
	}

	public static double getPreferedWidth() {
		return 20;
	}

	public double getPreferedHeight() {
		return 20;
	}

    public void setBounds(double x, double y, double w, double h) {
        this.x = x;
        this.y = y;
        this.width = w;
        this.height = h;
        
        checkBounds();
        updateItem();
    }	

    public void translate(double x, double y) {
		this.x += x;
		this.y += y;
		
		checkBounds();
		updateItem();
	}
	
	/**
	 * Clamps the origin to 0 or more and raises width and height to at least 20 each; it runs
	 * after snapping too, so a snapped size below 20 is raised back.
	 */
	protected void checkBounds() {
		if (x < 0) {
			x = 0; 
		}
		if (y < 0) {
			y = 0; 
		}
		if (width < getPreferedWidth()) {
			width = getPreferedWidth(); 
		}
		if (height < getPreferedHeight()) {
			height = getPreferedHeight(); 
		}
	}
	
	private void updateItem() {
		workflowNote.setGraphHeight(getHeight());
		workflowNote.setGraphWidth(getWidth());
		workflowNote.setGraphX(getX());
		workflowNote.setGraphY(getY());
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
		rc.setRect(x, y, width, height);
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
		
		// Points outside the box map onto a circle of radius width/2 - 6 even though the note is a
		// rectangle; e.g. width 60 gives r 24, and a point due right of the center lands 24 to its
		// right.
		double r = getWidth() / 2 - 6;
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
	
	private static int figureId = 0;
	
	private static int generateLocalHash() {
		return WorkflowNoteFigure.class.hashCode() + figureId ++;
	}
	
	public boolean equals(Object obj) {
		if (obj==null) return false;
		return  (hashCode() == obj.hashCode());
	}
	
	private int hash = generateLocalHash();
	
	public int hashCode() {
		return hash;
	}

	public WorkflowNote getWorkflowNote() {
		return workflowNote;
	}

	public void snapTo(double grid) {
		// Each of x, y, width and height rounds to the nearest multiple of half the grid, with
		// exact halves rounding down: grid 20 gives steps of 10, so x 13 becomes 10 and width 57
		// becomes 60.
		double realGrid = grid / 2;
		double modX = x % realGrid;
		if (modX != 0.0) {
			if (modX > (realGrid / 2.0)) {
				x = x + (realGrid - modX);
			} else {
				x = x - modX;
			}
		}
		double modY = y % realGrid;
		if (modY != 0.0) {
			if (modY > (realGrid / 2.0)) {
				y = y + (realGrid - modY);
			} else {
				y = y - modY;
			}
		}
		
		double modW = width % realGrid;
		if (modW != 0.0) {
			if (modW > (realGrid / 2.0)) {
				width = width + (realGrid - modW);
			} else {
				width = width - modW;
			}
		}
		
		double modH = height % realGrid;
		if (modH != 0.0) {
			if (modH > (realGrid / 2.0)) {
				height = height + (realGrid - modH);
			} else {
				height = height - modH;
			}
		}
		
		
		checkBounds();
		updateItem();
	}
	
	
	public void setText(String text) {
		if (workflowNote != null) {
			workflowNote.setText(text);
		}
	}
	
	public Object clone() {
		WorkflowNote note = getWorkflowNote();
		WorkflowNote newNote = (WorkflowNote)note.clone();
	
		WorkflowNoteFigure newOne = new WorkflowNoteFigure(newNote);
		// These fields are set directly, bypassing checkBounds and updateItem, so the new note's
		// graph values are not rewritten here.
		newOne.x = x;
		newOne.y = y;
		newOne.width = width;
		newOne.height = height;
		
		return newOne;
	}
}
