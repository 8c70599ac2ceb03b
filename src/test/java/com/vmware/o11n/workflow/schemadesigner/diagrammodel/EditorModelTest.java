/*
 * Builds the fixture workflow into a WorkflowGraph through WorkflowModelBuilder and checks what
 * the editor derives from it. It covers labels and label edits written back to the model,
 * tooltips, and which cells may be moved, resized, edited or deleted. It also covers the edges and
 * ports the builder creates, the figure chosen for each item kind, and how WorkflowModelHelper
 * finds, prunes and resizes cells. Edge types are 0 for next, 1 for true, -1 for false and -2 for
 * error, as the tooltip test spells out.
 */
package com.vmware.o11n.workflow.schemadesigner.diagrammodel;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import ch.dunes.model.debugger.Breakpoint;
import ch.dunes.model.workflow.Workflow;
import ch.dunes.model.workflow.WorkflowItem;
import ch.dunes.model.workflow.WorkflowItemEnd;
import ch.dunes.model.workflow.WorkflowItemLink;
import ch.dunes.model.workflow.WorkflowItemTask;

import com.mxgraph.model.mxCell;
import com.mxgraph.model.mxGraphModel;
import com.vmware.o11n.workflow.schemadesigner.TestWorkflows;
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
import com.vmware.o11n.workflow.schemadesigner.figures.WorkflowItemForeachFigure;
import com.vmware.o11n.workflow.schemadesigner.figures.WorkflowItemInputFigure;
import com.vmware.o11n.workflow.schemadesigner.figures.WorkflowItemSubElementsFigure;
import com.vmware.o11n.workflow.schemadesigner.figures.WorkflowItemWaitingEventFigure;
import com.vmware.o11n.workflow.schemadesigner.figures.WorkflowItemWaitingTimerFigure;
import com.vmware.o11n.workflow.schemadesigner.figures.WorkflowLinkFigure;
import com.vmware.o11n.workflow.schemadesigner.figures.WorkflowNoteFigure;
import com.vmware.o11n.workflow.schemadesigner.style.StyleResolver;

import java.util.Collections;

import org.junit.jupiter.api.Test;

class EditorModelTest {

	private final TestWorkflows fixture = new TestWorkflows();
	private final Breakpoint breakpoint = new Breakpoint("task");
	/**
	 * The true flag is what lets notes be resized; a graph built with false refuses it.
	 */
	private final WorkflowGraph graph = new WorkflowGraph(true, new StyleResolver());
	private final WorkflowModelBuilder builder = new WorkflowModelBuilder();

	EditorModelTest() {
		// Breakpoints are keyed by item name, and only "task" gets one.
		builder.init(graph, fixture.workflow, Collections.singletonMap("task", breakpoint), new StyleResolver());
	}

	private mxCell cell(String name) {
		// Looks the cell up through the item, so it returns null once that item's cell has been
		// removed from the graph.
		return WorkflowModelHelper.findCell(graph, fixture.item(name));
	}

	private mxCell cellOf(Class<?> figureClass) {
		// Finds cells that have no workflow item, such as the start, the error handler start and
		// the note, by their figure class. It returns the first match or null.
		for (Object child : graph.getChildCells(graph.getDefaultParent())) {
			if (figureClass.isInstance(((mxCell) child).getValue())) {
				return (mxCell) child;
			}
		}
		return null;
	}

	private mxCell edge(mxCell source, int type) {
		// Takes the first outgoing edge of that type; get(0) throws if there is none.
		return WorkflowModelHelper.getOutgoingEdges(source, type).get(0);
	}

	@Test
	void labelsAndLabelEdits() {
		fixture.item("task").setDisplayName("A title that is longer than nineteen");
		// Display names are cut to 19 characters: "A title that is lon" is exactly 19.
		assertEquals("A title that is lon", graph.convertValueToString(cell("task")));
		assertEquals("Item end", graph.convertValueToString(cell("end")));
		mxCell note = cellOf(WorkflowNoteFigure.class);
		assertEquals("A note on the schema", graph.convertValueToString(note));
		// Ports, edges and the start figure all have empty labels.
		assertEquals("", graph.convertValueToString(cell("task").getChildAt(0)));
		assertEquals("", graph.convertValueToString(edge(cell("condition"), 1)));
		assertEquals("", graph.convertValueToString(cellOf(StartFigure.class)));

		// Label edits go straight into the model: an item's display name, or a note's text.
		graph.cellLabelChanged(cell("task"), "Renamed", false);
		assertEquals("Renamed", fixture.item("task").getDisplayName());
		graph.cellLabelChanged(note, "New text", false);
		assertEquals("New text", fixture.note.getText());
		// The start figure has nothing to write a label into, so the edit throws.
		assertThrows(RuntimeException.class, () -> graph.cellLabelChanged(cellOf(StartFigure.class), "x", false));
	}

	@Test
	void tooltipsForItemsAndEdges() {
		String link = graph.getToolTipForCell(cell("link"));
		// The tooltip is built from the display name, the item name, the linked workflow's name
		// and category, and the description, or "No description" when there is none.
		assertEquals("<b>Item link</b> - [link]<l><i>Workflow : </i><b>Linked one</b><p><i>Category : </i><b>Library/Tools</b><l><i>No description</i>", link);
		((WorkflowItemLink) fixture.item("link")).setLinkedWorkflowId("gone");
		fixture.item("link").setDescription("Calls it");
		// With an unknown id and a description set, an error line replaces the workflow and
		// category lines, and the description replaces "No description".
		assertEquals("<b>Item link</b> - [link]<l><e>Missing linked workflow</e><l><i>Calls it</i>", graph.getToolTipForCell(cell("link")));

		// Edge tooltips depend only on the edge type; a port has none.
		assertEquals("Next item", graph.getToolTipForCell(edge(cell("task"), 0)));
		assertEquals("Next item when the condition is true", graph.getToolTipForCell(edge(cell("condition"), 1)));
		assertEquals("Next item when the condition is false", graph.getToolTipForCell(edge(cell("condition"), -1)));
		assertEquals("Next item when an error occurs", graph.getToolTipForCell(edge(cell("task"), -2)));
		assertNull(graph.getToolTipForCell(cell("task").getChildAt(0)));
	}

	@Test
	void editorRules() {
		mxCell note = cellOf(WorkflowNoteFigure.class);
		mxCell start = cellOf(StartFigure.class);
		mxCell port = (mxCell) cell("task").getChildAt(0);
		mxCell anEdge = edge(cell("task"), 0);
		assertTrue(graph.isCellResizable(note));
		assertFalse(graph.isCellResizable(cell("task")));
		assertFalse(new WorkflowGraph(false, new StyleResolver()).isCellResizable(note));

		// "end" has incoming links and can't be deleted. "fail" can be deleted even though the
		// catch edge from "task" reaches it. An end added with no links is deletable too.
		assertFalse(graph.isCellDeletable(cell("end")), "an end with links");
		assertTrue(graph.isCellDeletable(cell("fail")), "a throw");
		WorkflowItemEnd lonely = new WorkflowItemEnd();
		lonely.setName("lonely");
		fixture.workflow.addWorkflowItem(lonely);
		assertTrue(graph.isCellDeletable(builder.addVertex(lonely, new EndFigure(lonely))));
		// The start figure can't be deleted; the error handler start can.
		assertFalse(graph.isCellDeletable(start));
		assertTrue(graph.isCellDeletable(cellOf(DefaultErrorHandlerFigure.class)));
		assertTrue(graph.isCellDeletable(cell("task")));

		assertFalse(graph.isCellEditable(start));
		assertFalse(graph.isCellEditable(cell("end")));
		assertFalse(graph.isCellEditable(anEdge));
		assertTrue(graph.isCellEditable(cell("task")));
		assertFalse(graph.isCellSelectable(port));
		assertTrue(graph.isCellSelectable(anEdge));
		assertFalse(graph.isCellMovable(anEdge));
		assertFalse(graph.isCellMovable(port));
		assertTrue(graph.isCellMovable(cell("task")));
		// Folding and bending are both refused for the cells checked here.
		assertFalse(graph.isCellFoldable(cell("task"), true));
		assertFalse(graph.isCellBendable(anEdge));

		double x = cell("task").getGeometry().getX();
		// Dropping "task" onto "condition" must not make it a child of "condition": it stays under
		// the default parent and only shifts by 40.
		graph.moveCells(new Object[] { cell("task") }, 40, 0, false, cell("condition"), null);
		assertSame(graph.getDefaultParent(), cell("task").getParent());
		assertEquals(x + 40, cell("task").getGeometry().getX());
	}

	@Test
	void buildingAndExtendingTheGraph() {
		// The breakpoint map given to init ends up on the matching cell.
		assertSame(breakpoint, ((WorkflowItemCell) cell("task")).getBreakpoint());
		assertNull(((WorkflowItemCell) cell("condition")).getBreakpoint());
		assertEquals(0, ((ItemLink) edge(cell("task"), 0).getValue()).getType());
		// A plain out edge has no condition id and carries Integer.MIN_VALUE instead.
		assertEquals(Integer.MIN_VALUE, ((ItemLink) edge(cell("task"), 0).getValue()).getId());
		int conditionId = ((ch.dunes.model.workflow.WorkflowItemSwitch) fixture.item("switch")).getConditions().get(0).getId();
		boolean switchEdge = false;
		// The switch has several edges of type 0; the one to "event" is told apart by its
		// condition id.
		for (mxCell e : WorkflowModelHelper.getOutgoingEdges(cell("switch"), 0)) {
			switchEdge |= e.getTarget() == cell("event") && ((ItemLink) e.getValue()).getId() == conditionId;
		}
		assertTrue(switchEdge, "the switch condition's edge carries its id");
		// The start figure links to the root item, and the error handler start to the default
		// error handler item.
		assertSame(cell("handler"), edge(cellOf(DefaultErrorHandlerFigure.class), 0).getTarget());
		assertSame(cell("task"), edge(cellOf(StartFigure.class), 0).getTarget());

		WorkflowItemTask added = new WorkflowItemTask();
		added.setName("added");
		fixture.workflow.addWorkflowItem(added);
		// A vertex added after init gets the item name as its id and two ports, "out" and "err".
		WorkflowItemCell vertex = builder.addVertex(added, builder.figureFromItem(added));
		assertEquals("added", vertex.getId());
		assertEquals(2, vertex.getChildCount());
		assertEquals("out", vertex.getChildAt(0).getValue());
		assertEquals("err", vertex.getChildAt(1).getValue());
		// Adding ports a second time leaves the count at two.
		builder.addCellPorts(vertex);
		assertEquals(2, vertex.getChildCount());
		// The optional last argument becomes the ItemLink id, here 42; an error edge gets the
		// style "errorEdge".
		builder.addEdge(fixture.workflow, vertex, cell("end"), 0, 42);
		assertEquals(42, ((ItemLink) edge(vertex, 0).getValue()).getId());
		builder.addEdge(fixture.workflow, vertex, cell("fail"), -2);
		assertEquals("errorEdge", edge(vertex, -2).getStyle());

		// The cell sits at (200, 220) and is 50 units square. The figure's centre becomes x 200 +
		// 25 = 225 and y (220 + 25) / 2.2. The item's graph x is that centre less half the
		// 120-wide box: 225 - 60 = 165.
		vertex.getGeometry().setX(200);
		vertex.getGeometry().setY(220);
		Figure figure = vertex.getValue();
		builder.updateWorkflowItemDimensionsAndLocation(vertex, figure);
		assertEquals(225, figure.getBounds2D().getCenterX(), 1e-9);
		assertEquals(245 / 2.2, figure.getBounds2D().getCenterY(), 1e-9);
		assertEquals(165, added.getGraphX(), 1e-9);
	}

	@Test
	void figureForEveryKind() {
		// The two arrays pair up by index, and each item kind must map to its own figure class.
		String[] names = { "task", "condition", "custom", "link", "nested", "input", "end", "timer", "event", "foreach", "decision", "switch" };
		Class<?>[] figures = { TaskFigure.class, GenericConditionFigure.class, CustomConditionFigure.class, WorkflowLinkFigure.class,
				WorkflowItemSubElementsFigure.class, WorkflowItemInputFigure.class, EndFigure.class, WorkflowItemWaitingTimerFigure.class,
				WorkflowItemWaitingEventFigure.class, WorkflowItemForeachFigure.class, DecisionActivityFigure.class, SwitchFigure.class };
		for (int i = 0; i < names.length; i++) {
			assertInstanceOf(figures[i], builder.figureFromItem(fixture.item(names[i])), names[i]);
		}
		// An item class the builder doesn't know is rejected with IllegalArgumentException.
		assertThrows(IllegalArgumentException.class, () -> builder.figureFromItem(new WorkflowItem() { }));
		Workflow unknownKind = new Workflow(null, "unknown");
		unknownKind.addWorkflowItem(new WorkflowItem() { });
		WorkflowGraph failed = new WorkflowGraph(true, new StyleResolver());
		assertThrows(IllegalArgumentException.class, () -> builder.init(failed, unknownKind, Collections.emptyMap(), new StyleResolver()));
		// Even when init throws, the model's update level is back at 0, so a failed build leaves
		// no update open.
		assertEquals(0, ((mxGraphModel) failed.getModel()).getUpdateLevel());
	}

	@Test
	void findingCellsAndEdges() {
		mxCell task = cell("task");
		// findCell accepts either a figure or an item name; an unknown name gives null.
		assertSame(task, WorkflowModelHelper.findCell(graph, (Figure) task.getValue()));
		assertSame(task, WorkflowModelHelper.findCell(graph, "task"));
		assertNull(WorkflowModelHelper.findCell(graph, "nothing"));
		assertTrue(WorkflowModelHelper.hasOutgoingEdge(task, -2));
		assertFalse(WorkflowModelHelper.hasOutgoingEdge(task, 1));
		assertSame(cell("link"), edge(cell("condition"), -1).getTarget());
		// An error edge reaches "fail", and it counts both as an error handler and as a terminal
		// figure, while "task" is neither.
		assertTrue(WorkflowModelHelper.hasIncomingEdge(cell("fail"), -2));
		assertTrue(WorkflowModelHelper.isErrorHandler((WorkflowItemCell) cell("fail")));
		assertFalse(WorkflowModelHelper.isErrorHandler((WorkflowItemCell) cell("task")));
		assertTrue(WorkflowModelHelper.isTerminalFigure(cell("fail")));
		assertFalse(WorkflowModelHelper.isTerminalFigure(task));
		// The global error handler is the item the workflow names as its default error handler,
		// "handler" here.
		assertTrue(WorkflowModelHelper.isGlobalErrorHandler((WorkflowItemCell) cell("handler"), fixture.workflow));
		assertFalse(WorkflowModelHelper.isGlobalErrorHandler((WorkflowItemCell) task, fixture.workflow));
		((WorkflowItemTask) fixture.item("action")).setScriptModuleName("DnDErrorHandler");
		// Setting this script module name makes "action" an error handler prototype; "task", with
		// no module name set, is not one.
		assertTrue(WorkflowModelHelper.isErrorHandlerPrototype(fixture.item("action")));
		assertFalse(WorkflowModelHelper.isErrorHandlerPrototype(fixture.item("task")));
	}

	@Test
	void removingIncorrectOutEdges() {
		// Changing the model's out item leaves the graph's normal edge from "task" out of date, so
		// that edge is removed while the error edge stays.
		fixture.item("task").setOutItem(fixture.item("custom"));
		WorkflowModelHelper.removeIncorrectOutEdges(graph, cell("task"));
		assertFalse(WorkflowModelHelper.hasOutgoingEdge(cell("task"), 0));
		assertTrue(WorkflowModelHelper.hasOutgoingEdge(cell("task"), -2), "error edges stay");

		// Where graph and model agree, as for the condition's true edge and the switch's edge to
		// "timer", nothing is removed.
		WorkflowModelHelper.removeIncorrectOutEdges(graph, cell("condition"));
		assertTrue(WorkflowModelHelper.hasOutgoingEdge(cell("condition"), 1));
		WorkflowModelHelper.removeIncorrectOutEdges(graph, cell("switch"));
		assertSame(cell("timer"), edge(cell("switch"), 0).getTarget());
	}

	@Test
	void removingADisconnectedSubgraphKeepsWhatTheStartStillReaches() {
		// Cutting the condition's true edge leaves "action" unreachable, so it is removed.
		// "custom" is still reached through the false branch and the link.
		graph.removeCells(new Object[] { edge(cell("condition"), 1) });
		WorkflowModelHelper.removeDisconnectedSubgraph(graph, cell("action"));
		assertNull(cell("action"));
		assertNotNull(cell("custom"), "still reached through the link");

		// Cutting the edge out of "task" strands the chain below it. "end" remains because an end
		// with links can't be deleted. "task", "fail" and "handler" are still reached from the
		// start or the error handler start.
		graph.removeCells(new Object[] { edge(cell("task"), 0) });
		WorkflowModelHelper.removeDisconnectedSubgraph(graph, cell("condition"));
		for (String gone : new String[] { "condition", "link", "custom", "switch", "event" }) {
			assertNull(cell(gone), gone);
		}
		assertNotNull(cell("end"), "an end with links is not deletable");
		assertNotNull(cell("task"));
		assertNotNull(cell("fail"));
		assertNotNull(cell("handler"));
	}

	@Test
	void resizeHelpers() {
		mxCell note = cellOf(WorkflowNoteFigure.class);
		WorkflowNoteFigure figure = (WorkflowNoteFigure) note.getValue();
		// The geometry (40, 22, 100, 110) keeps x at 40 and divides y and height by 2.2: 22 / 2.2
		// = 10 and 110 / 2.2 = 50.
		note.getGeometry().setRect(40, 22, 100, 110);
		WorkflowModelHelper.resizeWorkflowItemDimensionsAndLocation(note, figure);
		assertEquals(40, fixture.note.getGraphX(), 1e-9);
		assertEquals(10, fixture.note.getGraphY(), 1e-9);
		assertEquals(50, fixture.note.getGraphHeight(), 1e-9);
		// Setting dimensions directly follows the same rule: the width stays 80 as given, and the
		// height becomes 220 / 2.2 = 100.
		WorkflowModelHelper.resizeWorkflowItemDimensions(figure, 80, 220);
		assertEquals(80, fixture.note.getGraphWidth(), 1e-9);
		assertEquals(100, fixture.note.getGraphHeight(), 1e-9);
		assertEquals(100, new WorkflowItemCell(figure, "note").getGeometry().getWidth());
		assertEquals(100 / 2.2, fixture.note.getGraphHeight(), 1e-9);
	}
}
