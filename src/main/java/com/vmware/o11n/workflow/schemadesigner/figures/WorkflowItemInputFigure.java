/*
 * Draws an input model item as a 120 by 20 box and finds where connection lines meet its border
 * along the ray from the box center. Its constructor accepts any WorkflowItem, while clone
 * requires a WorkflowItemInput. Unlike its sibling figures, it keeps the equals inherited from
 * Rectangle2D, which compares position and size, while hashCode still returns a per-instance value
 * from a per-class counter.
 */
package com.vmware.o11n.workflow.schemadesigner.figures;

import ch.dunes.model.workflow.WorkflowItem;
import ch.dunes.model.workflow.WorkflowItemInput;

import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

/**
 * A figure to represent an input
 */
public class WorkflowItemInputFigure extends WorkflowItemFigure implements ISingleOutputFigure {
 
	private final static long serialVersionUID = 1L; 
	
	public WorkflowItemInputFigure  (WorkflowItem wi)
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
    
    /* point where the line from ptFrom to the center crosses the border
     */
    
    public Point2D getConnection(Point2D ptFrom, Point2D pt)
    {

    	   if (this.contains(ptFrom)) {
   	
    			if( pt == null )
    	        {
    					pt = new Point2D.Double();
    	        }
    	        pt.setLocation (ptFrom);
    	        return pt;    			   
    	   }
       	
        // right and bottom sit one unit inside x + width and y + height, so a hit lands on the
        // box's last column or row.
        double right = (x + width) - 1;
        double bottom = (y + height) - 1;
        
        double centerX = getCenterX();
        double centerY = getCenterY();
        
        double dx = ptFrom.getX() - centerX;
        double dy = ptFrom.getY() - centerY;

        double X;
        double Y;
        
        double s = java.lang.Double.POSITIVE_INFINITY;
        
        if (dx > 0) {
            s = (right-centerX)/dx;   	
        } 
        else if (dx < 0) {
            s = (x -centerX)/dx;
        }

        // An infinite parameter stands for a direction that never reaches that pair of edges: with
        // dx 0 the ray never meets a side edge, and with dy 0 it never meets the top or bottom.
        double t=java.lang.Double.POSITIVE_INFINITY;
        if (dy < 0) {
            t = (y - centerY )/dy;   	
        } 
        else if (dy > 0) {
            t = (bottom-centerY) /dy;
        }
        
        {
            // Example for a box at 0,0 (center 60,10): ptFrom -40,12 gives dx -100 and dy 2, so s
            // = (0 - 60) / -100 = 0.6 and t = (19 - 10) / 2 = 4.5; s wins, and the result is 0,
            // 11.2 on the left edge.
            X = s<t? centerX+s*dx : centerX+t*dx;
            Y = s<t? centerY+s*dy : centerY+t*dy;
        }        
        
        if( pt == null )
        {
        	return new Point2D.Double( X, Y );
        }
        pt.setLocation( X, Y );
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
		int h=WorkflowItemInputFigure.class.hashCode()+figureId;
		figureId++;
		return h;		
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
    	// Throws ClassCastException if the wrapped item is not a WorkflowItemInput, since the
    	// constructor does not check the type.
    	WorkflowItemInput item = (WorkflowItemInput)getWorkflowItem();
    	WorkflowItemInput newWI = (WorkflowItemInput)item.clone();
    	
    	WorkflowItemInputFigure newOne = new WorkflowItemInputFigure(newWI);
    	
    	return newOne;
    }
    
}
