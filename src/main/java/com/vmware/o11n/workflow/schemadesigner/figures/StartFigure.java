/*
 * Fixed 40×40 figure marking where a workflow starts, stored as a rectangle whose x and y mirror
 * the workflow's start location. Every move through setBounds, translate or snapTo clamps the
 * corner to non-negative values and then writes it back with updateWorkflow, which subclasses
 * redirect to other locations. Connectors attach to a circle inset 6 from the box, and equality is
 * identity.
 */
package com.vmware.o11n.workflow.schemadesigner.figures;

import ch.dunes.model.workflow.Workflow;

import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.io.Serializable;

public class StartFigure extends Rectangle2D.Double implements Cloneable, Figure, Serializable {

    private static final long serialVersionUID = 1L;

    private Workflow workflow;

    public static final int ROLLOVER_NONE = 0;
    public static final int ROLLOVER_TRUE = 1;

    /**
     * Only clamps here, without updateWorkflow, so building the figure never writes to the
     * workflow.
     */
    public StartFigure(Workflow wf) {
        this.workflow = wf;
        this.x = this.workflow.getStartX();
        this.y = this.workflow.getStartY();
        this.width = this.getPreferedWidth();
        this.height = this.getPreferedHeight();
        this.checkBounds();
    }

    /**
     * Leaves x, y, width and height at zero and binds a fresh empty workflow; getBounds2D(rc)
     * still reports the preferred 40×40 size.
     */
    public StartFigure() {
        this.workflow = new Workflow(null, null);
    }

    public double getPreferedWidth() {
        return 40;
    }

    public double getPreferedHeight() {
        return 40;
    }

    @Override
    public void setBounds(double x, double y, double width, double height) {
        this.x = x;
        this.y = y;
        this.width = this.getPreferedWidth();
        this.height = this.getPreferedHeight();
        this.checkBounds();
        this.updateWorkflow();
    }

    @Override
    public void translate(double x, double y) {
        this.x += x;
        this.y += y;
        this.checkBounds();
        this.updateWorkflow();
    }

    /**
     * Only a lower bound of zero is enforced; there is no upper limit.
     */
    protected void checkBounds() {
        if (this.x < 0) {
            this.x = 0;
        }
        if (this.y < 0) {
            this.y = 0;
        }
    }

    protected void updateWorkflow() {
        this.workflow.setStartLocation(this.x, this.y);
    }

    @Override
    public Point2D getAnchor(Point2D pt) {
        if (pt == null) {
            return new Point2D.Double(this.getCenterX(), this.getCenterY());
        } else {
            pt.setLocation(this.getCenterX(), this.getCenterY());
            return pt;
        }
    }

    @Override
    public Rectangle2D getBounds2D(Rectangle2D rc) {
        if (rc == null) {
            return this.getBounds2D();
        }
        rc.setRect(this.x, this.y, this.getPreferedWidth(), this.getPreferedHeight());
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
     * Uses the same circle rule as EndFigure with an inset of 6. For width 40 the radius is 14, so
     * ptFrom (cx, cy−50) takes the dx==0 path with yFactor −1 and gives (cx, cy−14).
     */
    public Point2D getConnection(Point2D ptFrom, Point2D pt) {
        if (this.contains(ptFrom)) {
            if (pt == null) {
                pt = new Point2D.Double();
            }
            pt.setLocation(ptFrom);
            return pt;
        }

        double d = 6;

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

        // For negative dx the negated angle and xFactor −1 mirror the right-hand result, so ptFrom
        // (cx−10, cy) gives (cx−14, cy).
        if (dx > 0) {
            slope = Math.atan(dy / dx);
            xFactor = 1;
        } else if (dx < 0) {
            slope = -Math.atan(dy / dx);
            xFactor = -1;
        }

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
    public boolean equals(Object obj) {
        return this == obj;
    }

    public Workflow getWorkflow() {
        return this.workflow;
    }

    /**
     * x snaps to the nearest multiple of grid and y to the nearest odd multiple of half a grid.
     * With grid 20, (33, 25) becomes (40, 30), and a remainder of exactly half rounds down.
     */
    public void snapTo(double grid) {
        double modX = this.x % grid;
        if (modX != 0) {
            if (modX > (grid / 2)) {
                this.x += grid - modX;
            } else {
                this.x -= modX;
            }
        }

        double modY = (this.y + (grid / 2)) % grid;
        if (modY != 0) {
            if (modY > (grid / 2)) {
                this.y += grid - modY;
            } else {
                this.y -= modY;
            }
        }

        this.checkBounds();
        this.updateWorkflow();
    }

    public void setItemName(String itemName) {
        this.workflow.setRootItemName(itemName);
    }

    public String getItemName() {
        return this.workflow.getRootItemName();
    }

    /**
     * Replaces the bound workflow without moving the figure or writing its position to the new
     * one.
     */
    public void setWorkflow(Workflow workflow) {
        this.workflow = workflow;
    }

}
