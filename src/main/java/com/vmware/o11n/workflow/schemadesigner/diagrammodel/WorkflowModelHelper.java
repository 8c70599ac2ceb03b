package com.vmware.o11n.workflow.schemadesigner.diagrammodel;

import ch.dunes.model.workflow.Workflow;
import ch.dunes.model.workflow.WorkflowItem;
import ch.dunes.model.workflow.WorkflowItemSwitch;
import ch.dunes.model.workflow.WorkflowItemTask;

import com.mxgraph.model.mxCell;
import com.mxgraph.model.mxICell;
import com.mxgraph.view.mxGraph;
import com.vmware.o11n.workflow.schemadesigner.figures.EndFigure;
import com.vmware.o11n.workflow.schemadesigner.figures.Figure;
import com.vmware.o11n.workflow.schemadesigner.figures.ItemLink;
import com.vmware.o11n.workflow.schemadesigner.figures.StartFigure;
import com.vmware.o11n.workflow.schemadesigner.figures.SwitchFigure;
import com.vmware.o11n.workflow.schemadesigner.figures.WorkflowItemFigure;
import com.vmware.o11n.workflow.schemadesigner.palette.PaletteGroupFactory;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Helper for various common operations on the JGraphX model 
 */
public class WorkflowModelHelper {
	
	/**
	 * @param item - Workflow item
	 * @return jgraphx cell wrapping given workflow item or null if not found
	 */
	public static mxCell findCell(mxGraph model, WorkflowItem item) {
		// Searches only direct children of the default parent, matching the workflow item by
		// identity. The first match wins.
		for (int i=0; i < model.getModel().getChildCount(model.getDefaultParent()); i++) {
			mxCell cell = (mxCell) model.getModel().getChildAt(model.getDefaultParent(), i);
			if (cell.getValue() != null && (cell.getValue() instanceof WorkflowItemFigure) && item == ((WorkflowItemFigure) cell.getValue()).getWorkflowItem()) {
				return cell;
			}
		}
		return null;
	}
	
	/**
	 * @param figure - figure
	 * @return jgraphx cell whose value is the given figure, or null if not found
	 */
	public static mxCell findCell(mxGraph model, Figure figure) {
		for (int i=0; i < model.getModel().getChildCount(model.getDefaultParent()); i++) {
			mxCell cell = (mxCell) model.getModel().getChildAt(model.getDefaultParent(), i);
			if (figure == cell.getValue()) {
				return cell;
			}
		}
		return null;
	}
	
	/**
	 * @return jgraphx cell with given id or null if not found
	 */
	public static mxCell findCell(mxGraph model, String name) {
		// The name must not be null.
		for (int i=0; i < model.getModel().getChildCount(model.getDefaultParent()); i++) {
			mxCell cell = (mxCell) model.getModel().getChildAt(model.getDefaultParent(), i);
			if (name.equals(cell.getId())) {
				return cell;
			}
		}
		return null;
	}

	/**
	 * Updates the dimensions and location (bounds) inside figure/cell to match those defined in cell's geometry 
	 */
	public static void resizeWorkflowItemDimensionsAndLocation(mxCell vertex, Figure figure) {
		// Divides the cell geometry by the builder's multipliers. A cell 110 high gives a figure
		// 50 high.
		double width = vertex.getGeometry().getWidth() / WorkflowModelBuilder.X_MULTIPLIER;
		double height= vertex.getGeometry().getHeight() / WorkflowModelBuilder.Y_MULTIPLIER;
		double x = vertex.getGeometry().getCenterX() / WorkflowModelBuilder.X_MULTIPLIER - width / 2;
		double y = vertex.getGeometry().getCenterY() / WorkflowModelBuilder.Y_MULTIPLIER - height / 2;
		figure.setBounds(x, y, width, height);
	}
	
	/**
	 * Returns true if node has outgoing edge (or edges) of given type
	 */
	public static boolean hasOutgoingEdge(mxCell node, int type) {
		for (int i=0; i < node.getEdgeCount(); i++) {
			mxCell edge = (mxCell) node.getEdgeAt(i);
			// Every edge value must be an ItemLink, or this cast fails.
			if (edge.getSource() == node && (((ItemLink) edge.getValue()).getType() == type)) {
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Returns list of outgoing edges of given type
	 */
	public static List<mxCell> getOutgoingEdges(mxCell node, int type) {
		ArrayList<mxCell> result = new ArrayList<mxCell>();
		for (int i=0; i < node.getEdgeCount(); i++) {
			mxCell edge = (mxCell) node.getEdgeAt(i);
			if (edge.getSource() == node && (((ItemLink) edge.getValue()).getType() == type)) {
				result.add(edge);
			}
		}
		return result;
	}
	
	/**
	 * Remove all incorrect out edges, i.e. straight/true out edges whose target
	 * does not match the out item configured on the source item
	 * @param graph
	 * @param node
	 */
	public static void removeIncorrectOutEdges(mxGraph graph, mxCell node) {
		// Only normal and true edges are checked; false and catch edges are left alone.
		List<mxCell> outEdges = getOutgoingEdges(node, ItemLink.TYPE_NORMAL);
		outEdges.addAll(getOutgoingEdges(node, ItemLink.TYPE_TRUE));
		for (mxCell edge : outEdges) {
			Figure fig = (Figure)node.getValue();
			mxCell target = (mxCell)edge.getTarget();
			// The target of every checked edge must hold a WorkflowItemFigure.
			WorkflowItem targetItem = ((WorkflowItemFigure)target.getValue()).getWorkflowItem();
			// For a switch, any checked edge whose target is not the default out item is removed.
			if (fig instanceof SwitchFigure){
				WorkflowItemSwitch switchItem = (WorkflowItemSwitch)((SwitchFigure)fig).getWorkflowItem();
				if (! targetItem.getName().equals(switchItem.getDefaultOutItemName())) {
					graph.removeCells(new Object[]{edge});
				}
			} else if (fig instanceof WorkflowItemFigure) {
				WorkflowItem sourceItem = ((WorkflowItemFigure) fig).getWorkflowItem();
				// An item with no out name keeps none of its checked edges.
				if (!targetItem.getName().equals(sourceItem.getOutName())) {
					graph.removeCells(new Object[]{edge});
				}
			}
		}
	}

	/**
	 * @return true if node has incoming edge (or edges) of given type
	 */
	public static boolean hasIncomingEdge(mxCell node, int type) {
		for (int i=0; i < node.getEdgeCount(); i++) {
			mxCell edge = (mxCell) node.getEdgeAt(i);
			if (edge.getTarget() == node && (((ItemLink) edge.getValue()).getType() == type)) {
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Is given node an error handler
	 * @return true if graph contains incoming edge (er-type) to given node
	 */
	public static boolean isErrorHandler(WorkflowItemCell node) {
		return hasIncomingEdge(node, ItemLink.TYPE_CATCH);
	}

	/**
	 * @return true if node's value is an EndFigure
	 */
	public static boolean isTerminalFigure(mxCell node) {
		return node.getValue() instanceof EndFigure;
	}
	
	/**
	 * Updates the dimensions of figure to match the ones provided
	 */
	public static void resizeWorkflowItemDimensions(Figure figure, double width, double height) {
		figure.setBounds(figure.getBounds().getX(), figure.getBounds().getY(), width / WorkflowModelBuilder.X_MULTIPLIER, height / WorkflowModelBuilder.Y_MULTIPLIER);
	}
	
	/**
	 * Walks forward from subgraphStartNode and collects every node that the start figure can no
	 * longer reach. The walk stops at nodes that are still reachable. The graph must contain a
	 * StartFigure cell. All cells are removed in one call at the end.
	 */
	public static void removeDisconnectedSubgraph(mxGraph graph, mxICell subgraphStartNode) {
		Set<mxICell> toRemove = new HashSet<mxICell>();
		mxCell workflowStart = getStartNode(graph);
		List<mxICell> previousItems = new ArrayList<mxICell>();
		previousItems.add(subgraphStartNode);
		while (previousItems.size() > 0) {
			List<mxICell> nextItems = new ArrayList<mxICell>();
			for (mxICell prevItem : previousItems) {
				// Skipping nodes already collected keeps cycles from looping forever.
				if ((!toRemove.contains(prevItem)) && (! hasPath(workflowStart, prevItem)) ) {
					toRemove.add(prevItem);
					nextItems.addAll(nextItems(prevItem));
				}
			}
			previousItems = nextItems;
		}
		if (toRemove.size()>0) {
			graph.removeCells(toRemove.toArray());
		}
	}

	/**
	 * Each call runs a full depth-first search from the start, so one reachability test costs a
	 * walk of the graph.
	 */
	private static boolean hasPath(mxICell startNode, mxICell target) {
		return hasPath(startNode, target, new HashSet<mxICell>());
	}

	private static List<mxCell> nextItems(mxICell item) {
		List<mxCell> nextCells = new ArrayList<mxCell>();
		for (int i=0; i<item.getEdgeCount();i++) {
			mxCell edge = (mxCell)item.getEdgeAt(i);
			if (edge.getSource()==item) {
				nextCells.add((mxCell)edge.getTarget());
			}
		}
		return nextCells;
	}

	/**
	 * The start node counts as reached only if an edge leads back to it. The checked set ends the
	 * search on cycles.
	 */
	private static boolean hasPath(mxICell startNode, mxICell target, Set<mxICell> checked) {
		List<mxCell> nextItems = nextItems(startNode);
		for (mxCell item:nextItems) {
			if (checked.contains(item))
				continue;
			if (item == target) {
				return true;
			}
			checked.add(item);
			if (hasPath(item, target, checked)) {
				return true;
			}
		}
		return false;
	}

	private static mxCell getStartNode(mxGraph graph) {
		for (Object obj : graph.getChildCells(graph.getDefaultParent())) {
			mxCell cell = (mxCell) obj;
			if (cell.getValue() instanceof StartFigure) {
				return cell;
			}
		}
		return null;
	}

	public static boolean isErrorHandlerPrototype(WorkflowItem item) {
		// Matches a task by exact script module name; a null name gives false.
		return item instanceof WorkflowItemTask && ((WorkflowItemTask) item).getScriptModuleName() != null && ((WorkflowItemTask) item).getScriptModuleName().equals(PaletteGroupFactory.DND_ERROR_HANDLER);
	}

	public static boolean isGlobalErrorHandler(WorkflowItemCell newCell, Workflow workflow) {
		if (newCell.getValue() instanceof WorkflowItemFigure) {
			WorkflowItemFigure itemFigure = (WorkflowItemFigure) newCell.getValue();
			// False when the workflow has no default error handler name.
			return itemFigure.getWorkflowItem().getName().equals(workflow.getDefaultErrorHandlerItemName());
		}
		return false;
	}

}
