package com.vmware.o11n.workflow.schemadesigner.figures;

import java.awt.geom.Line2D;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.io.Serializable;

/**
 * A link drawn from the anchor of its source figure to the anchor of its sink figure. Its
 * geometry follows the two figures, so it cannot be moved or resized on its own.
 */
public class PolyLink extends Line2D.Double implements Link, Serializable {

	private static final long serialVersionUID = 1L;

	private Figure source;
	private Figure sink;

	public PolyLink(Figure source, Figure sink) {
		this.source = source;
		this.sink = sink;
		updateLine();
	}

	public Figure getSource() {
		return source;
	}

	/**
	 * @return the previous source figure
	 */
	public Figure setSource(Figure figure) {
		Figure old = source;
		source = figure;
		updateLine();
		return old;
	}

	public Figure getSink() {
		return sink;
	}

	/**
	 * @return the previous sink figure
	 */
	public Figure setSink(Figure figure) {
		Figure old = sink;
		sink = figure;
		updateLine();
		return old;
	}

	public Point2D getSourceAnchor(Point2D pt) {
		return source == null ? null : source.getAnchor(pt);
	}

	public Point2D getSinkAnchor(Point2D pt) {
		return sink == null ? null : sink.getAnchor(pt);
	}

	/** The line's ends are set again from the anchors of source and sink. */
	private void updateLine() {
		if (source != null && sink != null) {
			setLine(source.getAnchor(null), sink.getAnchor(null));
		}
	}

	public Point2D getAnchor(Point2D pt) {
		return getCenter(pt);
	}

	public Point2D getCenter(Point2D pt) {
		updateLine();
		if (pt == null) {
			pt = new Point2D.Double();
		}
		pt.setLocation((x1 + x2) / 2, (y1 + y2) / 2);
		return pt;
	}

	public Rectangle2D getBounds2D(Rectangle2D rc) {
		updateLine();
		if (rc == null) {
			return getBounds2D();
		}
		rc.setRect(getBounds2D());
		return rc;
	}

	/** A link's bounds come from its figures, so only the line is brought up to date. */
	public void setBounds(double x, double y, double width, double height) {
		updateLine();
	}

	public void translate(double dx, double dy) {
		updateLine();
	}
}
