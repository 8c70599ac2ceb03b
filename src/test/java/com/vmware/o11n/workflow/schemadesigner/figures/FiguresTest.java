/*
 * Checks figures on their own, without a graph. It tests that linking two figures writes the
 * branch into the workflow, and where each figure kind puts its connection point. It tests how
 * moves and snaps are written back to items, start points and notes, and that cloning copies the
 * underlying item. Figures come from a bare WorkflowModelBuilder through figureFromItem, with no
 * init.
 */
package com.vmware.o11n.workflow.schemadesigner.figures;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import ch.dunes.model.workflow.WorkflowItemCondition;
import ch.dunes.model.workflow.WorkflowItemEnd;
import ch.dunes.model.workflow.WorkflowItemGenericCondition;
import ch.dunes.model.workflow.WorkflowItemSwitch;
import ch.dunes.model.workflow.WorkflowItemTask;
import ch.dunes.model.workflow.WorkflowItemWaitingTimer;

import com.vmware.o11n.workflow.schemadesigner.TestWorkflows;
import com.vmware.o11n.workflow.schemadesigner.diagrammodel.WorkflowModelBuilder;

import java.awt.geom.Point2D;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

class FiguresTest {

	private final TestWorkflows fixture = new TestWorkflows();

	private WorkflowItemFigure figure(String name) {
		// figureFromItem needs no graph, so a builder that was never initialised is enough.
		return new WorkflowModelBuilder().figureFromItem(fixture.item(name));
	}

	@Test
	void aDrawnLinkIsWrittenIntoTheWorkflow() {
		WorkflowItemFigure task = figure("task"), end = figure("end"), condition = figure("condition"), fail = figure("fail");
		// connectModel writes the link into the source item by type: normal and true both set the
		// out item, false sets the alternative out item, and catch sets the catch item.
		new ItemLink(task, end, ItemLink.TYPE_NORMAL, 0).connectModel();
		assertSame(fixture.item("end"), fixture.item("task").getOutItem());
		new ItemLink(condition, end, ItemLink.TYPE_TRUE, 0).connectModel();
		assertSame(fixture.item("end"), fixture.item("condition").getOutItem());
		new ItemLink(condition, fail, ItemLink.TYPE_FALSE, 0).connectModel();
		assertSame(fixture.item("fail"), ((WorkflowItemCondition) fixture.item("condition")).getAltOutItem());
		new ItemLink(end, task, ItemLink.TYPE_CATCH, 0).connectModel();
		assertSame(fixture.item("task"), fixture.item("end").getCatchItem());

		// From the start figure, a link sets the root item name. From the error handler start, it
		// sets the default error handler and leaves the root alone.
		new ItemLink(new StartFigure(fixture.workflow), condition, 0, 0).connectModel();
		assertEquals("condition", fixture.workflow.getRootItemName());
		new ItemLink(new DefaultErrorHandlerFigure(fixture.workflow), task, 0, 0).connectModel();
		assertEquals("task", fixture.workflow.getDefaultErrorHandlerItemName());
		assertEquals("condition", fixture.workflow.getRootItemName());

		WorkflowItemSwitch switchItem = (WorkflowItemSwitch) fixture.item("switch");
		// For a switch, connecting leaves the script ending with a return of the sink's name, here
		// "end".
		ItemLink toEnd = new ItemLink(figure("switch"), end, 0, 0);
		assertSame(end, toEnd.getSink());
		toEnd.connectModel();
		assertTrue(switchItem.getScript().endsWith("return \"end\";"), switchItem.getScript());
		// The last constructor argument is kept as the link's draw setting.
		assertEquals(ItemLink.DRAW_RIGHTS, new ItemLink(task, end, ItemLink.TYPE_NORMAL, ItemLink.DRAW_RIGHTS).getDraw());
	}

	@Test
	void connectionPointsOfBoxDiamondAndCircle() {
		WorkflowItemTask taskItem = new WorkflowItemTask();
		TaskFigure box = new TaskFigure(taskItem);
		// The task box is 120 by 20 at the origin. Aiming right lands on its last column, x 119,
		// at the aimed y. Aiming straight up lands on the top edge at x 60, and a point already
		// inside comes back unchanged.
		assertEquals(new Point2D.Double(119, 10), box.getConnection(new Point2D.Double(260, 10), null));
		assertEquals(new Point2D.Double(60, 0), box.getConnection(new Point2D.Double(60, -50), new Point2D.Double()));
		assertEquals(new Point2D.Double(5, 5), box.getConnection(new Point2D.Double(5, 5), null));

		// The diamond is 120 by 40, with its top tip at (60, 0) and its right tip at (119, 20).
		GenericConditionFigure diamond = new GenericConditionFigure(new WorkflowItemGenericCondition());
		Point2D right = diamond.getConnection(new Point2D.Double(300, 20), null);
		assertEquals(119, right.getX(), 1e-9);
		assertEquals(20, right.getY(), 1e-9);
		assertEquals(new Point2D.Double(60, 0), diamond.getConnection(new Point2D.Double(60, -30), null));
		Point2D upRight = diamond.getConnection(new Point2D.Double(180, -100), null);
		// Aiming up and to the right lands on the side between those tips, the line y = (20 /
		// 59)(x - 60).
		assertEquals(upRight.getY(), (20.0 / 59) * upRight.getX() - 20.0 / 59 * 60, 1e-9);
		assertEquals(new Point2D.Double(119, 20), diamond.getConnection2(new Point2D.Double(180, 20), null));

		// The end circle is centred at (20, 20) with radius 13: aiming right gives x 33, and
		// aiming straight up gives y 7.
		EndFigure circle = new EndFigure(new WorkflowItemEnd());
		assertEquals(new Point2D.Double(33, 20), circle.getConnection(new Point2D.Double(100, 20), null));
		assertEquals(20, circle.getConnection(new Point2D.Double(20, -50), null).getX(), 1e-9);
		assertEquals(7, circle.getConnection(new Point2D.Double(20, -50), null).getY(), 1e-9);
		// The timer's circle has the same centre and radius, so a point toward the lower left
		// still lies 13 from the centre.
		Point2D downLeft = new WorkflowItemWaitingTimerFigure(new WorkflowItemWaitingTimer()).getConnection(new Point2D.Double(-80, 120), null);
		assertEquals(13, downLeft.distance(20, 20), 1e-9);
		assertTrue(downLeft.getX() < 20 && downLeft.getY() > 20);
		// Aiming straight up from the start figure lands at (60, 6).
		assertEquals(new Point2D.Double(60, 6), new StartFigure(fixture.workflow).getConnection(new Point2D.Double(60, -50), null));
	}

	@Test
	void movesAndSnapsAreWrittenBack() {
		WorkflowItemFigure task = figure("task");
		// The task keeps its 120 width whatever size is asked for. Snapping to 10 moves x 17 to 20
		// and y 33 to 30.
		task.setBounds(17, 33, 500, 500);
		assertEquals(120, task.getWidth());
		task.snapTo(10);
		assertEquals(20, fixture.item("task").getGraphX());
		assertEquals(30, fixture.item("task").getGraphY());
		// Moving left by 50 would give x -30; the item stores 0 instead.
		task.translate(-50, 5);
		assertEquals(0, fixture.item("task").getGraphX());
		assertEquals(35, fixture.item("task").getGraphY());

		WorkflowItemFigure condition = figure("condition");
		condition.setBounds(33, 33, 0, 0);
		// With a grid of 20, x 33 goes to 40 while y 33 still ends up at 30.
		condition.snapTo(20);
		assertEquals(40, fixture.item("condition").getGraphX());
		assertEquals(30, fixture.item("condition").getGraphY());

		// The start figure snaps to the same numbers, and they go into the workflow's start
		// location.
		StartFigure start = new StartFigure(fixture.workflow);
		start.setBounds(33, 33, 1, 1);
		start.snapTo(20);
		assertEquals(40, fixture.workflow.getStartX());
		assertEquals(30, fixture.workflow.getStartY());
		List<Figure> figures = new ArrayList<>(List.of(start));
		assertTrue(figures.contains(start));
		assertTrue(figures.remove(start));
		DefaultErrorHandlerFigure errorStart = new DefaultErrorHandlerFigure(fixture.workflow);
		// The error handler start moves from (340, 90) to (350, 0): the y of -410 is stored as 0,
		// and the main start location stays untouched.
		errorStart.translate(10, -500);
		assertEquals(350, fixture.workflow.getErrorStartX());
		assertEquals(0, fixture.workflow.getErrorStartY());
		assertEquals(40, fixture.workflow.getStartX());

		WorkflowNoteFigure note = new WorkflowNoteFigure(fixture.note);
		// A note's bounds are written back at once: x -5 is stored as 0 and width 10 as 20.
		note.setBounds(-5, 12, 10, 27);
		assertEquals(0, fixture.note.getGraphX());
		assertEquals(20, fixture.note.getGraphWidth());
		// Snapping to 20 takes y 12 to 10 and height 27 to 30.
		note.snapTo(20);
		assertEquals(10, fixture.note.getGraphY());
		assertEquals(30, fixture.note.getGraphHeight());
	}

	@Test
	void cloneCopiesTheItem() {
		// For each item kind, the clone gets a new item of the same class, with the same name and
		// position.
		for (String name : new String[] { "task", "condition", "custom", "decision", "link", "nested", "input", "end",
				"timer", "event", "foreach", "switch" }) {
			WorkflowItemFigure original = figure(name);
			WorkflowItemFigure copy = (WorkflowItemFigure) original.clone();
			assertNotSame(original.getWorkflowItem(), copy.getWorkflowItem(), name);
			assertSame(original.getWorkflowItem().getClass(), copy.getWorkflowItem().getClass(), name);
			assertEquals(name, copy.getWorkflowItem().getName());
			assertEquals(original.getX(), copy.getX());
		}
		WorkflowNoteFigure note = new WorkflowNoteFigure(fixture.note);
		WorkflowNoteFigure noteCopy = (WorkflowNoteFigure) note.clone();
		// A cloned note figure holds a new WorkflowNote with bounds equal to the original's.
		assertNotSame(fixture.note, noteCopy.getWorkflowNote());
		assertEquals(note.getBounds2D(), noteCopy.getBounds2D());
	}
}
