/*
 * Draws a WorkflowItemSwitch model item as a fixed 120 by 20 box whose center serves as both its
 * center and its anchor, while position changes go through the base class, which writes them back
 * to the item. Equality compares only per-instance hash values.
 */
package com.vmware.o11n.workflow.schemadesigner.figures;

import ch.dunes.model.workflow.WorkflowItemSwitch;

import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

/**
 * A figure to represent a switch
 */
public class SwitchFigure extends WorkflowItemFigure {
 
	private final static long serialVersionUID = 1L; 
	
	public SwitchFigure (WorkflowItemSwitch wi)
	{
		super (wi);
	}
    
    public double getPreferedHeight() { return 20; }

    public double getPreferedWidth() { return 120; }

    /*
     * @see Figure#getBounds2D(Rectangle2D)
     */
    public Rectangle2D getBounds2D( Rectangle2D rc )
    {
        if( rc == null )
        {
        	return getBounds2D();
        }
        // Uses the preferred size rather than the stored width and height; the two agree because
        // setBounds always stores the preferred size.
        rc.setRect( x, y, getPreferedWidth(), getPreferedHeight() );
        return rc;
    }

    /*
     * @see Figure#getCenter(Point2D)
     */
    public Point2D getCenter( Point2D pt )
    {
        if( pt == null )
        {
            return new Point2D.Double( getCenterX(), getCenterY() );
        }
        pt.setLocation( getCenterX(), getCenterY() );
        return pt;
    }

    /*
     * @see Figure#getAnchor(Point2D)
     */
    public Point2D getAnchor(Point2D pt)
    {
        if( pt == null )
        {
            return new Point2D.Double( getCenterX(), getCenterY() );
        }
        pt.setLocation( getCenterX(), getCenterY() );
        return pt;
    }

	/*
	 * unique hash code generator 
	 */

	private static int generateLocalHash() {
		// The first switch figure gets the class hash plus 0, the next gets plus 1, and so on.
		int h=SwitchFigure.class.hashCode()+figureId;
		figureId++;
		return h;		
	}
	
	public boolean equals(Object obj) {
		
		if (obj==null) return false;
		
		return hashCode()==obj.hashCode();
	}
	
	private static int figureId=0;
	private int hash = generateLocalHash();
	public int hashCode() {
		return hash;
	}
    
	
    public void setTitle(String value)
    {
    	if (this.getWorkflowItem()!=null)
    		this.getWorkflowItem().setDisplayName(value);
    }

    public Object clone()
    {
    	WorkflowItemSwitch item = (WorkflowItemSwitch)getWorkflowItem();
    	// The cast requires the wrapped item to be a WorkflowItemSwitch; the copy takes its
    	// position from the cloned item and draws a fresh hash, so it is not equal to this figure.
    	WorkflowItemSwitch newWI = (WorkflowItemSwitch)item.clone();
    	
    	SwitchFigure newOne = new SwitchFigure(newWI);
    	
    	return newOne;
    }
}
