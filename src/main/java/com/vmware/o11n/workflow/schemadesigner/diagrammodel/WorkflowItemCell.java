/*
 * A vertex cell whose value is a Figure, with an optional debugger breakpoint attached. It applies
 * a geometry and style, and it forces note figures to a fixed 100 by 100 size that cannot take
 * connections.
 */
package com.vmware.o11n.workflow.schemadesigner.diagrammodel;

import ch.dunes.model.debugger.Breakpoint;

import com.mxgraph.model.mxCell;
import com.mxgraph.model.mxGeometry;
import com.vmware.o11n.workflow.schemadesigner.figures.Figure;
import com.vmware.o11n.workflow.schemadesigner.figures.WorkflowNoteFigure;

public class WorkflowItemCell extends mxCell {

	private static final long serialVersionUID = 1L;
	private Breakpoint breakpoint = null;

	/**
	 * Starts the cell at the origin with the standard item size from WorkflowModelBuilder.
	 */
	public WorkflowItemCell(Figure figurePrototype, String nodeStyle) {
		// Default geometry is the item size at the origin.
		this(figurePrototype, new mxGeometry(0, 0, WorkflowModelBuilder.ITEM_WIDTH, WorkflowModelBuilder.ITEM_HEIGHT), nodeStyle);
		
	}
	
	public WorkflowItemCell(Figure figure, mxGeometry defaultGeometry, String nodeStyle) {
		setValue(figure);
		setVertex(true);
		setGeometry(defaultGeometry);
		
		// The note's figure dimensions are updated along with the cell geometry, so both agree on
		// 100 by 100. Notes cannot take edges.
		if (figure instanceof WorkflowNoteFigure) {
			getGeometry().setHeight(100.0);
			getGeometry().setWidth(100.0);
			
			WorkflowModelHelper.resizeWorkflowItemDimensions(figure, 100.0, 100.0);
			
			setConnectable(false);
		}
		
		setStyle(nodeStyle);
	}
	
	/**
	 * Clones the value using the clone method of Figure.
	 */
	@Override
	protected Object cloneValue() {
		// The value must be a Figure, or the cast throws ClassCastException.
		return ((Figure)value).clone();
	}
	
	public void setBreakpoint( Breakpoint breakpoint )
	{
		this.breakpoint = breakpoint;
	}
	
	public Breakpoint getBreakpoint()
	{
		return breakpoint;
	}
	
	/**
	 * Narrows the value to Figure so callers need no cast.
	 */
	@Override
	public Figure getValue()
	{
		return (Figure)super.getValue();
	}

}
