/*
 * Draws a WorkflowItemWaitingEvent model item as a 40 by 40 square and places connection points on
 * a circle of radius 13 around its center instead of on the square's edges. snapTo is overridden
 * so that y lands half a grid step off the grid lines. Like its siblings, the figure keeps its
 * position in the model item through the base class and compares by a per-instance hash.
 */
package com.vmware.o11n.workflow.schemadesigner.figures;

import ch.dunes.model.workflow.WorkflowItem;
import ch.dunes.model.workflow.WorkflowItemWaitingEvent;

import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

public class WorkflowItemWaitingEventFigure extends WorkflowItemFigure implements ISingleOutputFigure {

	private final static long serialVersionUID = 1L; 
	
	public WorkflowItemWaitingEventFigure (WorkflowItem wi)
	{
		super (wi);
	}

	public double getPreferedWidth() { return 40; }
	public double getPreferedHeight() { return 40; }

    public Point2D getAnchor(Point2D pt) {
        if( pt == null )
        {
            return new Point2D.Double( getCenterX(), getCenterY() );
        }
        pt.setLocation( getCenterX(), getCenterY() );
        return pt;
	}

    public Rectangle2D getBounds2D(Rectangle2D rc) {
        if( rc == null )
        {
        	return getBounds2D();
        }
        rc.setRect( x, y, getPreferedWidth(), getPreferedHeight() );
        return rc;
	}

    public Point2D getCenter(Point2D pt) {

        if( pt == null )
        {
            return new Point2D.Double( getCenterX(), getCenterY() );
        }
        pt.setLocation( getCenterX(), getCenterY() );
        return pt;
	}

    public Point2D getConnection(Point2D ptFrom, Point2D pt) {

    	   if (this.contains(ptFrom)) {
   	
    			if( pt == null )
    	        {
    					pt = new Point2D.Double();
    	        }
    	        pt.setLocation (ptFrom);
    	        return pt;    			   
    	   }
       	
        double centerX = getCenterX();
        double centerY = getCenterY();
        
        double dx = ptFrom.getX() - centerX;
        double dy = ptFrom.getY() - centerY;

        // The default angle of pi/2 covers dx == 0. The offset then points straight down, or
        // straight up once Y flips it.
        double alpha = Math.PI / 2.0;
        double X=1;
        double Y=1;
        
        // For a nonzero dx, alpha is the ray's angle from the horizontal and X holds the
        // horizontal sign; negating the arctangent when dx < 0 keeps sin(alpha) at the same sign
        // as dy.
        if (dx > 0 ) {
        	alpha = Math.atan(dy / dx);
        	X=1;
        } 
        else if (dx < 0 ){
        	alpha = -Math.atan(dy / dx);
        	
        	X=-1;
        }
        
        // straight above the center: flip the vertical direction
        if (dx==0 && dy<0)
        {
        	Y=-1;
        }
        
        // The radius uses the width only: 40 / 2 - 7 = 13. Example with the square at 0,0: ptFrom
        // 60,20 gives dx 40, dy 0 and alpha 0, so the point is 33, 20.
        double r = getWidth() / 2.0 - 7.0;

        double mX = r * Math.cos(alpha);
        double mY = r * Math.sin(alpha);

        X = centerX + mX * X;
        Y = centerY + mY * Y;
    	
    	if( pt == null )
        {
    		return new Point2D.Double( X, Y );
        }
        pt.setLocation( X, Y );
    	return pt;	
	}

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
		
		// Offsetting by half a grid snaps y so that y + grid/2 is a multiple of grid: with grid
		// 20, y 37 becomes 30, which puts the center at 50, the same as a 20-tall figure snapped
		// to y 40.
		double modY = (y+grid/2) % grid;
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
    
	private static int generateLocalHash() {
		int h=WorkflowItemWaitingEventFigure.class.hashCode()+figureId;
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

	public Object clone()
    {
    	WorkflowItemWaitingEvent item = (WorkflowItemWaitingEvent)getWorkflowItem();
    	WorkflowItemWaitingEvent newWI = (WorkflowItemWaitingEvent)item.clone();
    	
    	WorkflowItemWaitingEventFigure newOne = new WorkflowItemWaitingEventFigure(newWI);
    	
    	return newOne;
    }
    
}
