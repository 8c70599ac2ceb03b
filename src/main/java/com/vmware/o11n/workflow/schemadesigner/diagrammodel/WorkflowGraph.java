/*
 * Graph model for the workflow schema that decides how cells behave and read. Vertices hold Figure
 * values, edges hold ItemLink values, and ports are marked by String values. Labels and tooltips
 * come from these values, and label edits are written back to the underlying workflow item or
 * note. Only notes can be resized, and only when the graph is built as enabled. Start figures can
 * never be deleted, and edges and ports can never be moved. Cells are never reparented on a move.
 */
package com.vmware.o11n.workflow.schemadesigner.diagrammodel;

import ch.dunes.model.workflow.WorkflowItem;
import ch.dunes.model.workflow.WorkflowItemEnd;
import ch.dunes.util.Localizator;

import com.mxgraph.io.mxCodec;
import com.mxgraph.model.mxCell;
import com.mxgraph.util.mxUtils;
import com.mxgraph.view.mxGraph;
import com.mxgraph.view.mxStylesheet;
import com.vmware.o11n.workflow.schemadesigner.figures.DefaultErrorHandlerFigure;
import com.vmware.o11n.workflow.schemadesigner.figures.EndFigure;
import com.vmware.o11n.workflow.schemadesigner.figures.Figure;
import com.vmware.o11n.workflow.schemadesigner.figures.ItemLink;
import com.vmware.o11n.workflow.schemadesigner.figures.StartFigure;
import com.vmware.o11n.workflow.schemadesigner.figures.WorkflowItemFigure;
import com.vmware.o11n.workflow.schemadesigner.figures.WorkflowNoteFigure;
import com.vmware.o11n.workflow.schemadesigner.style.StyleResolver;

import java.awt.Point;

import org.w3c.dom.Document;

public class WorkflowGraph extends mxGraph {

	/**
	 * Item titles longer than this are cut. A 25-character title shows as its first 19 characters.
	 */
	private static final int LABEL_LENGTH = 19;
	/**
	 * Supplies the localized tooltip texts for edge types.
	 */
	private static final Localizator localizator = new Localizator(
			WorkflowGraph.class.getClassLoader(),
			"com/vmware/o11n/workflow/schemadesigner/diagrammodel/WorkflowGraph");
	public static final int GRID = 20;

	
	/** If enabled, then allow to resize workflow notes */
	private boolean isEnabled;

	/**
	 * The enabled flag only gates note resizing, and the painter passes false. The default-style
	 * XML must be on the classpath; otherwise getResource returns null and the constructor fails
	 * with a NullPointerException.
	 */
	public WorkflowGraph(boolean enabled, StyleResolver styleResolver) {
		this.isEnabled = enabled;
		setExtendParents(false);
		setAllowNegativeCoordinates(false);
		setAllowDanglingEdges(false);
		setGridEnabled(true);
		setGridSize(GRID);
		setAutoOrigin(false);
		setAlternateEdgeStyle(styleResolver.getDefaultEdgeStyle());
		

		initializeStylesheet(getStylesheet());
	}

	/** Initialize stylesheet of the graph */
	private void initializeStylesheet(mxStylesheet styleSheet) {
		Document doc = mxUtils.loadDocument(WorkflowGraph.class.getResource("/com/vmware/o11n/workflow/schemadesigner/default-style.xml").toString());
		mxCodec codec = new mxCodec();
		codec.decode(doc.getDocumentElement(), styleSheet);

		styleSheet.getDefaultEdgeStyle();
	}
	
	@Override
	public boolean isCellBendable(Object cell) {
		// edges are not bendable
		return false;
	}
	
	/**
	 * Throws ClassCastException if the cell is not an mxCell.
	 */
	public boolean isCellResizable(Object cellObj) {
		// no resizing in default schema
		if (!isEnabled) {
			return false;
		}
		
		// only notes can be resized
		
		mxCell cell = (mxCell)cellObj;
		return cell.getValue() != null && cell.getValue() instanceof WorkflowNoteFigure;
	}
	
	@Override
	public String convertValueToString(Object cellObj) {
		mxCell cell = (mxCell) cellObj;
		// Ports and edges always get an empty label. A vertex whose value is not a Figure throws
		// ClassCastException. Other Figure types, such as start or end figures, also fall through
		// to an empty string.
		if (getModel().isVertex(cell)) {
			if (isPort(cell)) {
				return "";
			}
			
			Figure item = (Figure) cell.getValue();

			if (item instanceof WorkflowItemFigure) {
				String title = ((WorkflowItemFigure)item).getTitle();
					if (title != null &&
							title.length() > LABEL_LENGTH) {
						title = title.substring(0, LABEL_LENGTH);
					}
					
					return title;
			}
			else if (item instanceof WorkflowNoteFigure) {
				return ((WorkflowNoteFigure)item).getWorkflowNote().getText();
			}
		}
		else {
			if (getModel().isEdge(cell)) {
				// Every edge value is assumed to be an ItemLink.
				ItemLink link = (ItemLink)cell.getValue();
				
				if (link.getType() == ItemLink.TYPE_FALSE) {
					return "";
				}
				
				if (link.getType() == ItemLink.TYPE_TRUE) {
					return "";
				}
			}
		}
		
		return "";
	}
	
	@Override
	public void cellLabelChanged(Object cellObj, Object value, boolean autoSize) {
		mxCell cell = (mxCell) cellObj;
		Object figure = cell.getValue();
		
		if (figure instanceof WorkflowItemFigure) {
			WorkflowItem item = ((WorkflowItemFigure)figure).getWorkflowItem();
			item.setDisplayName((String)value);
		}
		else
		if (figure instanceof WorkflowNoteFigure) {
			((WorkflowNoteFigure)figure).getWorkflowNote().setText((String) value);
		}
		else {
			throw new RuntimeException("Cell " + cellObj + " should not be editable.");
		}
	}
	
	@Override
	public boolean isCellFoldable(Object cell, boolean collapse) {
		return false;
	}
	
	/**
	 * Is given cell a port item? (be it in or out port?)
	 * Ports have a value of type String.
	 */
	@Override
	public boolean isPort(Object cellObj) {
		mxCell cell = (mxCell)cellObj;
		return cell != null && cell.getValue() != null && cell.getValue() instanceof String;
	}

	/**
	 * Passing a null target means a move never changes a cell's parent.
	 */
	@Override
	public Object[] moveCells(Object[] cells, double dx, double dy,
			boolean clone, Object target, Point location) {
		// cells are always moved without a new parent
		return super.moveCells(cells, dx, dy, clone, null, location);
	}

	@Override
	public boolean isCellSelectable(Object cell) {
		/* we can select everything but ports */
		return !isPort(cell);
	}
	
	@Override
	public boolean isCellMovable(Object cell) {
		/* we can move anything but edges and ports */
		return !getModel().isEdge(cell) && !isPort(cell);
	}
	
	/**
	 * An end figure whose end mode is 1 is always deletable. Any other end figure is deletable
	 * only while it has no edges. For example, an end with mode 0 and two connected edges returns
	 * false. A start figure returns false, and every other cell returns true.
	 */
	@Override
	public boolean isCellDeletable(Object cell) {
		// skip root node
		if (((mxCell)cell).getParent() == null) {
			return true;
		}
		
		Object value = ((mxCell)cell).getValue();
		
		if (value instanceof EndFigure) {
			// Assumes every EndFigure wraps a WorkflowItemEnd.
			WorkflowItemEnd end = (WorkflowItemEnd)((EndFigure)value).getWorkflowItem();
			if (end.getEndMode() == 1) {
				return true;
			}
			
			// an end without connected edges can be removed
			if (((mxCell)cell).getEdgeCount() == 0) {
				return true;
			}
		
			return false;
		}
		else
		if (value instanceof DefaultErrorHandlerFigure) {
			return true;
		}
		else
		if (value instanceof StartFigure) {
			return false;
		}
		
		return true;
	}
	
	@Override
	public boolean isCellEditable(Object objCell) {
		mxCell cell = (mxCell) objCell;
		
		// Start and end figures and all edges are excluded. Every other vertex counts as editable.
		if (cell.getValue() instanceof StartFigure ||
				cell.getValue() instanceof EndFigure) {
			return false;
		}
		
		return !getModel().isEdge(objCell);
	}
	
	@Override
	public String getToolTipForCell(Object cellObj) {
		mxCell cell = (mxCell)cellObj;

		if (cell.isVertex() && !isPort(cell)) {
			Object value = cell.getValue();

			if (value instanceof WorkflowItemFigure) {
				return ((WorkflowItemFigure)value).getToolTip();
			}
		}
		else
		if (cell.isEdge()) {
			Object value = cell.getValue();
			
			if (value instanceof ItemLink) {
				// Unknown codes show the normal text.
				switch (((ItemLink)value).getType()) {
				case ItemLink.TYPE_NORMAL:
					return localizator.getResourceString("NORMAL");
				case ItemLink.TYPE_TRUE:
					return localizator.getResourceString("TRUE");
				case ItemLink.TYPE_FALSE:
					return localizator.getResourceString("FALSE");
				case ItemLink.TYPE_CATCH:
					return localizator.getResourceString("CATCH");
				default:
					return localizator.getResourceString("NORMAL");
				}
			}
		}

		return null;
	}
}
