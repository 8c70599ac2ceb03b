/*
 * Base for designer figures: a rectangle tied to one workflow model item, whose size always comes
 * from the subclass's preferred width and height. Each move (setBounds, translate, snapTo) first
 * changes x and y, then clamps them to zero or more, then writes the position back to the item, so
 * figure and item stay in step. It also carries a transient rollover state and a string-keyed map
 * of extra data.
 */
package com.vmware.o11n.workflow.schemadesigner.figures;

import ch.dunes.model.workflow.WorkflowItem;

import com.vmware.o11n.workflow.schemadesigner.diagrammodel.WorkflowItemToolTipHelper;

import java.awt.geom.Rectangle2D;
import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * Should be overwritten for specific figures
 *
 */

public abstract class WorkflowItemFigure extends Rectangle2D.Double implements Cloneable, Figure, Serializable {

	private static final long serialVersionUID = 1L;

    public static final double LAYOUT_WIDTH = 120.0;
    
    /**
     * Values for rolloverPosition; that field is transient, so a deserialized figure starts at
     * ROLLOVER_NONE.
     */
    public static final int ROLLOVER_NONE = 0;
    public static final int ROLLOVER_TRUE = 1;
    public static final int ROLLOVER_FALSE = 2;
    public static final int ROLLOVER_CATCH = 3;
	

    //the model item
	private WorkflowItem workflowItem;

    // information about the figure state
    // transient
	private transient int rolloverPosition;

    // map for extensions
    private Map<String, Object> properties = new HashMap<String, Object>();
    
	public WorkflowItemFigure(WorkflowItem wi) {
		super();
		workflowItem = wi;
		// wi must not be null, because its graph coordinates are read here; setBounds ignores the
		// zero size arguments.
		setBounds(wi.getGraphX(), wi.getGraphY(),0,0);
	}
	
	public void setWorkflowItem(WorkflowItem wi)
	{
		workflowItem = wi;
		setBounds(wi.getGraphX(), wi.getGraphY(),0,0);
	}
	
	/*
	 * this method is used during the design of the workflow.
	 */
	public abstract double getPreferedWidth();

	/*
	 * this method is used during the design of the workflow.
	 */
	public abstract double getPreferedHeight();
	
	/**
	 * Ignores w and h and always applies the preferred size, so callers can change only the
	 * position.
	 */
	public synchronized void setBounds(double x, double y, double w, double h)
    {
		this.x = x;
		this.y = y;
		this.width = getPreferedWidth();
		this.height = getPreferedHeight();
		
		checkBounds();
		updateItem();
    }
	
	public synchronized void translate(double x, double y)
    {
		this.x += x;
		this.y += y;
		
		checkBounds();
		updateItem();
    }

	protected void checkBounds()
	{
		if (x < 0) x = 0;
		if (y < 0) y = 0;
	}
	
	/**
	 * Rounds each coordinate to the nearest multiple of grid, and an exact half rounds down: for
	 * grid 10, x 17 becomes 20 and x 15 becomes 10. With grid 0 the remainder is NaN, and so are
	 * the results.
	 */
	public void snapTo(double grid)
	{
		double modX = x % grid;
		if (modX != 0)
		{
			if (modX > grid/2)
				x += (grid - modX);
			else
				x -= modX;
		}
		
		double modY = y % grid;
		if (modY != 0)
		{
			if (modY > grid/2)
				y += (grid - modY);
			else
				y -= modY;
		}
		
		checkBounds();
		updateItem();
	}
	
	protected void updateItem()
	{
		if (workflowItem != null)
			workflowItem.setLocation(x, y);
	}

	public WorkflowItem getWorkflowItem() {
		return workflowItem;
	}

	public String getTitle() {

		String title = null;
		
		if (getWorkflowItem()!=null)
		{
			title = getWorkflowItem().getDisplayName();
			
			if( title == null )
			{
				title = getWorkflowItem().getName();
			}
		}
		
		return title;
	}
		
	public Object clone()
	{
		return null;
	}

	public void setRolloverPosition (int val){
		rolloverPosition = val;
	}
	
	public int getRolloverPosition() {
		return rolloverPosition;
	}
	
	public void endRollover() {
		setRolloverPosition(ROLLOVER_NONE);
	}
	
	/**
	 * A repeated key replaces the earlier value, and getData returns null for an unknown key.
	 */
	public void setData(String key, Object data) {
		properties.put(key, data);
	}

	public Object getData(String key) {
		return properties.get(key);
	}
    
	public String getToolTip()
	{
		if (getWorkflowItem() != null)
		{
			return WorkflowItemToolTipHelper.createToolTip(getWorkflowItem());
		}
		else
			return null;
	}
}
