/*
 * Base figure for condition items, whose connector geometry treats the figure as a diamond inside
 * a box with preferred height 40 and a width each subclass supplies. getConnection finds where the
 * line from the center toward another point crosses the diamond, and getConnection2 finds where it
 * crosses the bounding box. Both return that other point unchanged when it lies inside the figure.
 * The geometry helpers fill a caller-supplied object when given one, and snapTo moves the figure
 * onto the grid before clamping and pushing the position to the model.
 */
package com.vmware.o11n.workflow.schemadesigner.figures;

import ch.dunes.model.workflow.WorkflowItemCondition;

import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

public abstract class ConditionFigure extends WorkflowItemFigure {

    private static final long serialVersionUID = 1L;

    @Override
    public double getPreferedHeight() {
        return 40.0;
    }

    public ConditionFigure(WorkflowItemCondition wi) {
        super(wi);
    }

    /**
     * Uses the preferred size rather than the current width and height; a null argument falls back
     * to the inherited no-argument version.
     */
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
     * s and t are how far along the delta the left/right and top/bottom edges lie, and the nearer
     * one wins; edges are inclusive, hence the minus one. For a box at (0,0) sized 120×40 and
     * ptFrom (200,30), s=59/140≈0.42 and t=19/10=1.9, giving (119, 24.2).
     */
    public Point2D getConnection2(Point2D ptFrom, Point2D pt) {
        if (this.contains(ptFrom)) {
            if (pt == null) {
                pt = new Point2D.Double();
            }
            pt.setLocation(ptFrom);
            return pt;
        }

        // left boundary
        double l = this.x;
        // right boundary
        double r = this.x + this.width - 1;
        // upper boundary
        double u = this.y;
        // lower boundary
        double o = this.y + this.height - 1;

        // center
        double cx = this.getCenterX();
        double cy = this.getCenterY();

        // delta
        double dx = ptFrom.getX() - cx;
        double dy = ptFrom.getY() - cy;

        // scale factor of the delta to reach the left or right bound
        double s = java.lang.Double.POSITIVE_INFINITY;
        // scale factor of the delta to reach the top or bottom bound
        double t = java.lang.Double.POSITIVE_INFINITY;

        // A zero component leaves its factor infinite, so that axis never wins.
        if (dx > 0) {
            s = (r - cx) / dx;
        } else if (dx < 0) {
            s = (l - cx) / dx;
        }

        if (dy < 0) {
            t = (u - cy) / dy;
        } else if (dy > 0) {
            t = (o - cy) / dy;
        }

        double X = s < t ? cx + s * dx : cx + t * dx;
        double Y = s < t ? cy + s * dy : cy + t * dy;

        if (pt == null) {
            return new Point2D.Double(X, Y);
        }
        pt.setLocation(X, Y);
        return pt;
    }

    /**
     * Each diamond edge joins a side tip such as (r, cy) to the top or bottom tip such as (cx, u).
     * For a box at (0,0) sized 120×40 and ptFrom (200,20), m1=0, t1=20, m2=−19/59 and t2≈58.32, so
     * X=119 and Y=20, which is the right tip.
     */
    public Point2D getConnection(Point2D ptFrom, Point2D pt) {
        if (this.contains(ptFrom)) {
            if (pt == null) {
                pt = new Point2D.Double();
            }
            pt.setLocation(ptFrom);
            return pt;
        }

        // left boundary
        double l = this.x;
        // right boundary
        double r = this.x + this.width - 1;
        // upper boundary
        double u = this.y;
        // lower boundary
        double o = this.y + this.height - 1;

        // center
        double cx = this.getCenterX();
        double cy = this.getCenterY();

        // delta
        double dx = ptFrom.getX() - cx;
        double dy = ptFrom.getY() - cy;

        // slope from the center point to the other point
        double m1 = dy / dx;

        // y-intercept of that line
        double t1 = cy - m1 * cx;

        // slope of the diamond edge in the matching quadrant
        double m2 = 0;

        // y-intercept of that edge
        double t2 = 0;

        // the connectors intersection
        double X = 0;
        double Y = 0;

        if (dx > 0) {
            if (dy < 0) {
                // up right
                m2 = (cy - u) / (r - cx);
                t2 = u - m2 * cx;
                X = (t2 - t1) / (m1 - m2);
                Y = m2 * X + t2;
            } else if (dy >= 0) {
                // bottom right
                m2 = (cy - o) / (r - cx);
                t2 = o - m2 * cx;
                X = (t2 - t1) / (m1 - m2);
                Y = m2 * X + t2;
            }
        } else if (dx < 0) {
            if (dy < 0) {
                // up left
                m2 = (cy - u) / (l - cx);
                t2 = u - m2 * cx;
                X = (t2 - t1) / (m1 - m2);
                Y = m2 * X + t2;
            } else if (dy >= 0) {
                // bottom left
                m2 = (cy - o) / (l - cx);
                t2 = o - m2 * cx;
                X = (t2 - t1) / (m1 - m2);
                Y = m2 * X + t2;
            }
        } else {
            // Straight above or below the center m1 is infinite, so the top or bottom tip is
            // returned directly; a dy of zero lands on the bottom tip.
            X = cx;
            Y = dy < 0 ? u : o;
        }

        if (pt == null) {
            return new Point2D.Double(X, Y);
        } else {
            pt.setLocation(X, Y);
            return pt;
        }
    }

    @Override
    public Point2D getAnchor(Point2D pt) {
        if (pt == null) {
            return new Point2D.Double(this.getCenterX(), this.getCenterY());
        }
        pt.setLocation(this.getCenterX(), this.getCenterY());
        return pt;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj==null) return false;
        return this.hashCode() == obj.hashCode();
    }

    public void setTitle(String text) {
        if (getWorkflowItem() != null) {
            getWorkflowItem().setDisplayName(text);
        }
    }

    /**
     * With grid 20, x=33 becomes 40 and x=25 becomes 20. y is offset by half a grid, so y=25 gives
     * (25+10)%20=15 and becomes 30. A remainder of exactly half rounds down.
     */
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

        double modY = (this.y + (grid / 2)) % grid;
        if (modY != 0) {
            if (modY > (grid / 2)) {
                this.y += grid - modY;
            } else {
                this.y -= modY;
            }
        }

        // Clamping after the snap keeps a negative result at zero before updateItem writes the
        // position back.
        this.checkBounds();
        this.updateItem();
    }
}
