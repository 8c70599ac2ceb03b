/*
 * Builds a JGraphX graph from a Workflow inside a single model update batch. init first adds one
 * vertex per workflow item, each with two hidden child ports, then draws out, true/false, catch
 * and switch edges between those vertices, then start and default error handler figures linked to
 * their targets, then notes. Figure bounds are scaled by the X and Y multipliers and snapped to
 * the grid on the way in, and updateWorkflowItemDimensionsAndLocation maps a cell center back. The
 * model and style resolver fields are set only by init, so init must run before the public vertex,
 * edge or port methods are used.
 */
package com.vmware.o11n.workflow.schemadesigner.diagrammodel;

import ch.dunes.model.client.IVSOFactoryClient;
import ch.dunes.model.debugger.Breakpoint;
import ch.dunes.model.workflow.ConditionElement;
import ch.dunes.model.workflow.Workflow;
import ch.dunes.model.workflow.WorkflowItem;
import ch.dunes.model.workflow.WorkflowItemCondition;
import ch.dunes.model.workflow.WorkflowItemCustomCondition;
import ch.dunes.model.workflow.WorkflowItemDecisionActivity;
import ch.dunes.model.workflow.WorkflowItemEnd;
import ch.dunes.model.workflow.WorkflowItemForeach;
import ch.dunes.model.workflow.WorkflowItemGenericCondition;
import ch.dunes.model.workflow.WorkflowItemInput;
import ch.dunes.model.workflow.WorkflowItemLink;
import ch.dunes.model.workflow.WorkflowItemSubElements;
import ch.dunes.model.workflow.WorkflowItemSwitch;
import ch.dunes.model.workflow.WorkflowItemTask;
import ch.dunes.model.workflow.WorkflowItemWaitingEvent;
import ch.dunes.model.workflow.WorkflowItemWaitingTimer;
import ch.dunes.model.workflow.WorkflowNote;

import com.mxgraph.model.mxCell;
import com.mxgraph.model.mxGeometry;
import com.mxgraph.util.mxPoint;
import com.vmware.o11n.workflow.schemadesigner.figures.CustomConditionFigure;
import com.vmware.o11n.workflow.schemadesigner.figures.DecisionActivityFigure;
import com.vmware.o11n.workflow.schemadesigner.figures.DefaultErrorHandlerFigure;
import com.vmware.o11n.workflow.schemadesigner.figures.EndFigure;
import com.vmware.o11n.workflow.schemadesigner.figures.Figure;
import com.vmware.o11n.workflow.schemadesigner.figures.GenericConditionFigure;
import com.vmware.o11n.workflow.schemadesigner.figures.ItemLink;
import com.vmware.o11n.workflow.schemadesigner.figures.StartFigure;
import com.vmware.o11n.workflow.schemadesigner.figures.SwitchFigure;
import com.vmware.o11n.workflow.schemadesigner.figures.TaskFigure;
import com.vmware.o11n.workflow.schemadesigner.figures.WorkflowItemFigure;
import com.vmware.o11n.workflow.schemadesigner.figures.WorkflowItemForeachFigure;
import com.vmware.o11n.workflow.schemadesigner.figures.WorkflowItemInputFigure;
import com.vmware.o11n.workflow.schemadesigner.figures.WorkflowItemSubElementsFigure;
import com.vmware.o11n.workflow.schemadesigner.figures.WorkflowItemWaitingEventFigure;
import com.vmware.o11n.workflow.schemadesigner.figures.WorkflowItemWaitingTimerFigure;
import com.vmware.o11n.workflow.schemadesigner.figures.WorkflowLinkFigure;
import com.vmware.o11n.workflow.schemadesigner.figures.WorkflowNoteFigure;
import com.vmware.o11n.workflow.schemadesigner.style.StyleResolver;
import com.vmware.o11n.workflow.schemadesigner.style.StyleType;

import java.util.HashMap;
import java.util.Map;

/**
 * Class responsible for creating JGraphX model from given Workflow - perspective of drawing/schema side, not business logic
 */
public class WorkflowModelBuilder {

	/**
	 * Scale from figure coordinates to graph coordinates; with Y at 2.2 a figure centered at y=100
	 * lands at graph center y=220, and the reverse mapping divides by the same factors.
	 */
	public static final double X_MULTIPLIER = 1;
	public static final double Y_MULTIPLIER = 2.2;

	/**
	 * Stored as the value of the hidden port cells built in createPort, so ports are told apart by
	 * these strings.
	 */
	public static final String ERR_PORT_ID = "err";
	public static final String DEFAULT_PORT_ID = "out";

	/**
	 * Every item vertex gets this fixed size whatever the figure's own bounds are; notes use their
	 * figure size instead.
	 */
	public static final int ITEM_WIDTH      = 50;
	public static final int ITEM_HEIGHT     = 50;
	
	/**
	 * Assigned by init; every other method draws into this graph.
	 */
	private WorkflowGraph model;
	
	private StyleResolver styleResolver;
	
	/**
	 * @return the model
	 */
	WorkflowGraph getModel() {
		return model;
	}
	
	public StyleResolver getStyleResolver() {
		return styleResolver;
	}
	
	/**
	 * Inits the model according to provided workflow
	 * @param model
	 * @param workflow
	 */
	public void init(WorkflowGraph model, Workflow workflow, Map<String, Breakpoint> breakpoints, StyleResolver styleResolver) {
		this.model = model;
		// Paired with endUpdate in the finally block so all cells inserted below form one model
		// change.
		this.model.getModel().beginUpdate();
		try {
			this.styleResolver = styleResolver;
		
			// With a null workflow only the style resolver is stored and the graph is left
			// unchanged.
			if (workflow != null) {
				//Workflow item <--> JGraphx cell
				Map<WorkflowItem, mxCell> vertices = new HashMap<WorkflowItem, mxCell>();
	
				//add vertices
				for (WorkflowItem item : workflow.getWorkflowItems()) {
					// Breakpoints are keyed by cell id, which createVertex sets to the item name;
					// an item with no entry gets null. The breakpoints map itself must not be
					// null.
					WorkflowItemCell activity = addVertex(item);
					activity.setBreakpoint(breakpoints.get(activity.getId()));
					// Item-to-cell map that the edge pass below uses to resolve endpoints.
					vertices.put(item, activity);
				}
			
				//now all cells / figures are created, so let's draw connections
				for (WorkflowItem item : workflow.getWorkflowItems()) {
					//direct connections
					WorkflowItem out = item.getOutItem();
					if (out != null) {
						// A condition's out link is its true link.
						int type = ItemLink.TYPE_NORMAL;
						if (item instanceof WorkflowItemCondition) {
							type = ItemLink.TYPE_TRUE;
						}
						addEdge(workflow, vertices.get(item), vertices.get(out), type);
					}

					//error connections
					WorkflowItem catchItem = item.getCatchItem();
					if (catchItem != null) {
						addErrorEdge(vertices.get(item), vertices.get(catchItem));
					}

					if (item instanceof WorkflowItemCondition) {
						//boolean connections
						WorkflowItem altItem = ((WorkflowItemCondition) item).getAltOutItem();
						if (altItem != null) {
							addEdge(workflow, vertices.get(item), vertices.get(altItem), ItemLink.TYPE_FALSE);
						}
					} else if (item instanceof WorkflowItemSwitch) {
						//switch connections - if conditions set to that out
						mxCell switchCell = vertices.get(item);
						// Each switch condition names its target item by label; labels matching no
						// vertex are skipped, and the condition id is stored on the edge.
						for (ConditionElement el : ((WorkflowItemSwitch) item).getConditions()) {
							mxCell outItem = vertices.get(workflow.findItemWithName(el.getConditionLabel()));
							if (outItem != null) {
								addEdge(workflow, switchCell, outItem, ItemLink.TYPE_NORMAL, el.getId());
							}
						}
					
					}
				}
			
				//add START figure
				addStartItem(new StartFigure(workflow), workflow, vertices.get(workflow.getRootWorkflowItem()));
						
				//add DEFAULT ERROR HANDLER figure
				if (workflow.getDefaultErrorHandlerItemName() != null) { 
					// The handler figure is drawn like a start item, with an edge to the item the
					// workflow names as default error handler.
					addStartItem(new DefaultErrorHandlerFigure(workflow), workflow, vertices.get(workflow.findItemWithName(workflow.getDefaultErrorHandlerItemName())));
				}
			
				// add notes
				if (workflow.getWorkflowNotes().size() > 0) {
					// Notes are added last and carry no edges.
					for (WorkflowNote note : workflow.getWorkflowNotes()) {
						addNote(note);
					}
				}
			}
		} finally {
			// A failing item still ends the update, so the model does not stay batched.
			this.model.getModel().endUpdate();
		}
	}
	
	/**
	 * Unlike item vertices, a note keeps its own size scaled by the multipliers; a 100x40 note
	 * centered at (200,50) becomes 100x88 at (150,66) before snapping.
	 */
	private void addNote(WorkflowNote note) {
		WorkflowNoteFigure figure = new WorkflowNoteFigure(note);
		double width  = figure.getBounds().getWidth()   * X_MULTIPLIER;
		double height = figure.getBounds().getHeight() * Y_MULTIPLIER;
		double x = figure.getBounds().getCenterX()        * X_MULTIPLIER - width / 2;
		double y = figure.getBounds().getCenterY()        * Y_MULTIPLIER - height / 2;
		x = model.snap(x);
		y = model.snap(y);
			mxCell cell = (mxCell) model.insertVertex(model.getDefaultParent(), null,
					figure, x, y, width, height, styleResolver.getNoteStyle(figure));
			// Notes cannot be linked, and orderCells with true moves them behind the other cells.
			cell.setConnectable(false);
			cell.setVertex(true);
			model.orderCells(true, new Object[]{cell});		
	}
	
	/**
	 * Shared by the start and default error handler figures; the vertex id comes from the figure's
	 * toString and the vertex gets the same two ports as items.
	 */
	private void addStartItem(Figure figure, Workflow workflow, mxCell rootItem) {
		mxCell startItem = createVertex(figure, figure.toString(), styleResolver.getVertexStyle((IVSOFactoryClient) workflow.getFactory(), figure, StyleType.DEFAULT));
		model.addCell(startItem, model.getDefaultParent());
		addCellPorts(startItem);
		
		if (rootItem != null) {
			addEdge(workflow, startItem, rootItem, ItemLink.TYPE_NORMAL);
		}
	}

	/**
	 * Variant that stores an id on the link; init uses it for switch conditions, passing the
	 * condition id.
	 */
	public void addEdge(Workflow workflow, mxCell source, mxCell target, int type, int id) {
		ItemLink link = new ItemLink((Figure) source.getValue(), (Figure) target.getValue(), type, ItemLink.DRAW_DIRECT);
		link.setId(id);
		model.insertEdge(model.getDefaultParent(), "", link, source, target, styleResolver.getEdgeStyle(link));
	}

	/**
	 * Plain link without an id; the edge style is chosen from the link, so its type decides how it
	 * is drawn.
	 */
	public void addEdge(Workflow workflow, mxCell source, mxCell target, int type) {
		ItemLink link = new ItemLink((Figure) source.getValue(), (Figure) target.getValue(), type, ItemLink.DRAW_DIRECT);
		model.insertEdge(model.getDefaultParent(), "", link, source, target, styleResolver.getEdgeStyle(link));
	}
	
	private void addErrorEdge(mxCell source, mxCell target) {
		// Error links always use TYPE_CATCH; isErrorHandler detects handlers by this type.
		ItemLink link = new ItemLink((Figure) source.getValue(), (Figure) target.getValue(), ItemLink.TYPE_CATCH, ItemLink.DRAW_DIRECT);
		model.insertEdge(model.getDefaultParent(), "", link, source, target, styleResolver.getErrorEdgeStyle());
	}
	
	/**
	 * Ports are children of the vertex, so a vertex that already has any child is skipped and
	 * repeated calls add nothing.
	 */
	public void addCellPorts(mxCell vertex) {
		if (hasPorts(vertex)) {
			return;
		}
		
		//default OUT port
		model.addCell(createPort(DEFAULT_PORT_ID, styleResolver.getDefaultPortStyle(), 40, -15), vertex);
		//error OUT port
		model.addCell(createPort(ERR_PORT_ID, styleResolver.getErrorPortStyle(), 40, 7), vertex);
	}
	
	private boolean hasPorts(mxCell vertex) {
		return vertex.getChildCount() > 0;
	}
	
	/**
	 * Picks the figure class from the item type, then builds and inserts the vertex.
	 */
	private WorkflowItemCell addVertex(WorkflowItem item) {
		Figure figure = figureFromItem(item);

		return addVertex(item, figure);
	}
	
	/*
	 * Returns newly created vertex for given workflow item, but does not connect 
	 * vertex with workflow, thus, workflow item must be added to workflow manually
	 */
	public WorkflowItemCell addVertex(WorkflowItem item, Figure figure) {
		// The cell is added to the graph's default parent and receives ports right away, so it can
		// be linked at once.
		WorkflowItemCell cell = createVertex(figure, item.getName(), styleResolver.getVertexStyle((IVSOFactoryClient) item.getWorkflow().getFactory(), item, StyleType.DEFAULT));
		WorkflowItemCell vertex = (WorkflowItemCell) model.addCell(cell);
		addCellPorts(vertex);
		
		return vertex;
	}

	/**
	 * The first matching instanceof branch wins; an item of any type not listed throws
	 * IllegalArgumentException, which aborts init.
	 */
	public WorkflowItemFigure figureFromItem(WorkflowItem item) {
		WorkflowItemFigure result = null;

		if (item instanceof WorkflowItemTask) {
			result = new TaskFigure((WorkflowItemTask) item);
		} else if (item instanceof WorkflowItemGenericCondition) {
			result = new GenericConditionFigure((WorkflowItemGenericCondition) item);
		} else if (item instanceof WorkflowItemCustomCondition) {
			result = new CustomConditionFigure((WorkflowItemCustomCondition) item);
		} else if (item instanceof WorkflowItemLink) {
			result = new WorkflowLinkFigure((WorkflowItemLink) item);
		} else if (item instanceof WorkflowItemSubElements) {
			result = new WorkflowItemSubElementsFigure((WorkflowItemSubElements) item);
		} else if (item instanceof WorkflowItemInput) {
			result = new WorkflowItemInputFigure((WorkflowItemInput) item);
		} else if (item instanceof WorkflowItemEnd) {
			result = new EndFigure((WorkflowItemEnd) item);
		} else if (item instanceof WorkflowItemWaitingTimer) {
			result = new WorkflowItemWaitingTimerFigure((WorkflowItemWaitingTimer) item);
		} else if (item instanceof WorkflowItemWaitingEvent) {
			result = new WorkflowItemWaitingEventFigure((WorkflowItemWaitingEvent) item);
		} else if (item instanceof WorkflowItemForeach) {
			result = new WorkflowItemForeachFigure((WorkflowItemForeach) item);
		} else if (item instanceof WorkflowItemDecisionActivity) {
			result = new DecisionActivityFigure((WorkflowItemDecisionActivity) item);
		} else if (item instanceof WorkflowItemSwitch) {
			result = new SwitchFigure((WorkflowItemSwitch) item);
		} else {
			throw new IllegalArgumentException("Unable to process item class : " + item.getClass());
		}
		return result;
	}
	
	private WorkflowItemCell createVertex(Figure figure, String name, String style) {
		// ITEM_WIDTH / 2 is integer division giving 25; a figure centered at (100,100) gives a
		// top-left of (75,195) before snapping.
		double x = figure.getBounds().getCenterX()        * X_MULTIPLIER - ITEM_WIDTH / 2;
		double y = figure.getBounds().getCenterY()        * Y_MULTIPLIER - ITEM_HEIGHT / 2;
		
		x = model.snap(x);
		y = model.snap(y);

		WorkflowItemCell vertex = new WorkflowItemCell(figure, new mxGeometry(x, y, ITEM_WIDTH, ITEM_HEIGHT), style);
		// Using the item name as cell id is what lets init look up breakpoints by id.
		vertex.setId(name);
		vertex.setVertex(true);
		vertex.setConnectable(true);
		return vertex;
	}
	
	public void updateWorkflowItemDimensionsAndLocation(mxCell vertex, Figure figure) {
		double width = figure.getBounds().getWidth();
		double height= figure.getBounds().getHeight();
		// Inverse of createVertex: the cell center is divided by the multipliers, so a cell
		// centered at y=220 gives a figure centered at y=100, while the figure keeps its own width
		// and height.
		double x = vertex.getGeometry().getCenterX()         / X_MULTIPLIER - width / 2;
		double y = vertex.getGeometry().getCenterY()         / Y_MULTIPLIER - height / 2;
		figure.setBounds(x, y, width, height);
	}
	
	private mxCell createPort(String name, String style, int xOffset, int yOffset) {
		// Relative geometry places the 15x15 port at the parent's left edge and mid-height, then
		// moves it by the pixel offset.
		mxGeometry geometry = new mxGeometry(0, 0.5, 15, 15);
		geometry.setOffset(new mxPoint(xOffset, yOffset));
		geometry.setRelative(true);
		mxCell port = new mxCell(null, geometry, style);

		port.setVertex(true);
		// Ports stay invisible; their value is the port id string rather than a figure.
		port.setVisible(false);
		port.setValue(name);

		return port;
	}

}
