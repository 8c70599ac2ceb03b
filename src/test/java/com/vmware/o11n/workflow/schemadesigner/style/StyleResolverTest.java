/*
 * Checks how StyleResolver turns workflow items and figures into graph style strings. These cover
 * predefined icon paths per item kind, recoloured inline-PNG icons for other states, and icons
 * fetched from server resources for linked workflows, end statuses and palette prototypes. They
 * also cover note, edge and port styles and palette icons. Each test gets a fresh TestWorkflows
 * fixture whose in-memory server is passed to the resolver, so resources a test adds to it are
 * visible to the resolver. Styles that embed an image are turned back into pixels by decode.
 */
package com.vmware.o11n.workflow.schemadesigner.style;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import ch.dunes.gui.ResourceUtils;
import ch.dunes.model.client.InMemoryFactoryClient;
import ch.dunes.model.resource.ResourceElement;
import ch.dunes.model.workflow.BindingElement;
import ch.dunes.model.workflow.Workflow;
import ch.dunes.model.workflow.WorkflowItem;
import ch.dunes.model.workflow.WorkflowItemEnd;
import ch.dunes.model.workflow.WorkflowItemTask;

import com.mxgraph.util.mxBase64;
import com.vmware.o11n.workflow.schemadesigner.TestWorkflows;
import com.vmware.o11n.workflow.schemadesigner.figures.DefaultErrorHandlerFigure;
import com.vmware.o11n.workflow.schemadesigner.figures.ItemLink;
import com.vmware.o11n.workflow.schemadesigner.figures.StartFigure;
import com.vmware.o11n.workflow.schemadesigner.figures.TaskFigure;
import com.vmware.o11n.workflow.schemadesigner.figures.WorkflowNoteFigure;
import com.vmware.o11n.workflow.schemadesigner.palette.PaletteElement;
import com.vmware.o11n.workflow.schemadesigner.palette.PaletteElementRegistry;
import com.vmware.o11n.workflow.schemadesigner.palette.PaletteGroup;
import com.vmware.o11n.workflow.schemadesigner.palette.WorkflowEndStatus;
import com.vmware.o11n.workflow.schemadesigner.palette.WorkflowStatusesXmlReader;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

import javax.imageio.ImageIO;

import org.junit.jupiter.api.Test;

class StyleResolverTest {

	/**
	 * Prefix of every predefined style: the image key points at a class-path icon folder, and the
	 * file name plus ".png" is appended.
	 */
	private static final String ICONS = "image;image=/ch/dunes/gui/workflow/editor/palette/icons/";

	/**
	 * JUnit makes a new instance for each test, so the fixture, its server and the resolver's
	 * caches start fresh every time.
	 */
	private final TestWorkflows fixture = new TestWorkflows();
	private final InMemoryFactoryClient server = fixture.server;
	private final StyleResolver resolver = new StyleResolver();

	@Test
	void everyKindHasItsPredefinedStyle() {
		// Fixture item key paired with the expected icon base name. "custom" and "decision" share
		// Custom_decision.
		String[][] expected = { { "task", "Scriptable_task" }, { "action", "Action_element" },
				{ "condition", "Decision_element" }, { "custom", "Custom_decision" }, { "decision", "Custom_decision" },
				{ "switch", "Switch_activity_48x" }, { "timer", "Wait_timer" }, { "event", "Waiting_event_2" },
				{ "foreach", "Workflow_foreach" }, { "nested", "Workflow_nested" }, { "input", "User_interaction" },
				{ "end", "End_workflow" }, { "fail", "Throw_exception" }, { "link", "Workflow48x" } };
		for (String[] pair : expected) {
			assertEquals(ICONS + pair[1] + ".png", style(fixture.item(pair[0]), StyleType.DEFAULT), pair[0]);
		}
		// A launcher is chosen by its launched id: DnD_LaunchWorkflow gives the async icon and
		// DnD_ScheduleWorkflow the schedule icon. For any other id, an out binding of type
		// WorkflowToken gives async and one of type Task gives schedule.
		assertEquals(ICONS + "Workflow_async.png", style(launcher("DnD_LaunchWorkflow", null), StyleType.DEFAULT));
		assertEquals(ICONS + "Workflow_schedule.png", style(launcher("DnD_ScheduleWorkflow", null), StyleType.DEFAULT));
		assertEquals(ICONS + "Workflow_async.png", style(launcher("wf-x", "WorkflowToken"), StyleType.DEFAULT));
		assertEquals(ICONS + "Workflow_schedule.png", style(launcher("wf-x", "Task"), StyleType.DEFAULT));
		// A task bound to the DnDErrorHandler module gets the error-handler icon; under RUNNING it
		// keeps the plain path instead of an inline image.
		WorkflowItemTask errorHandler = launcher("DnDErrorHandler", null);
		errorHandler.setScriptModuleName("DnDErrorHandler");
		assertEquals(ICONS + "Error_handler_48x.png", style(errorHandler, StyleType.RUNNING));
		// The start figure's style inserts deletable=0 after "image;". substring(6) strips the six
		// characters of "image;" from ICONS so the prefix is not repeated.
		assertEquals("image;deletable=0;" + ICONS.substring(6) + "Start_workflow.png",
				resolver.getVertexStyle(server, new StartFigure(fixture.workflow), StyleType.DEFAULT));
		assertEquals(ICONS + "Error_handler_48x.png",
				resolver.getVertexStyle(server, new DefaultErrorHandlerFigure(fixture.workflow), StyleType.DEFAULT));
	}

	@Test
	void otherStatesRecolourTheIconAndAreCached() throws Exception {
		// The second request must return the identical String, so styles are cached per item and
		// state.
		String selected = style(fixture.item("task"), StyleType.SELECTED);
		assertSame(selected, style(fixture.item("task"), StyleType.SELECTED));
		int original = ResourceUtils.loadImage(StyleResolver.class, "/ch/dunes/gui/workflow/editor/palette/icons/Scriptable_task.png").getRGB(5, 5);
		// Expected recolour of one pixel: red and green are scaled by 2.6 and capped at 255, and
		// blue is scaled by 0.8. For example, red 80 gives 208 and red 100 gives 260, capped to
		// 255.
		int r = Math.min(255, Math.round(((original >> 16) & 0xff) * 2.6f));
		int g = Math.min(255, Math.round(((original >> 8) & 0xff) * 2.6f));
		int b = Math.round((original & 0xff) * .8f);
		// The expected pixel has full alpha whatever the source alpha was.
		assertEquals(0xff000000 | r << 16 | g << 8 | b, decode(selected).getRGB(5, 5));
		for (StyleType type : Arrays.asList(StyleType.RUNNING, StyleType.FAILED, StyleType.CANCELED)) {
			// Non-default states return the icon inline as a PNG data URI instead of a path.
			assertTrue(style(fixture.item("end"), type).startsWith("image;image=data:image/png,"));
		}
		assertTrue(resolver.getVertexStyle(server, new StartFigure(fixture.workflow), StyleType.FAILED).startsWith("image;image=data:"));
	}

	@Test
	void workflowAndEndStatusIconsComeFromTheServer() throws Exception {
		// Each resource is a solid-colour PNG, so the pixel at (1,1) shows which resource was
		// used.
		server.addResourceElement(TestWorkflows.pngResource("icon-linked", Color.BLUE));
		server.addResourceElement(TestWorkflows.pngResource("icon-ok", Color.GREEN));
		server.addResourceElement(TestWorkflows.pngResource("icon-bad", Color.RED));
		// wf-linked is the workflow the fixture's link item points at; its icon id selects the
		// blue resource.
		server.getWorkflowForId("wf-linked").setIconId("icon-linked");
		Workflow launched = server.createWorkflow("wf-launched", "Launched");
		launched.setIconId("icon-ok");
		// A registry with no groups, used here only for its two statuses and their icon ids.
		resolver.setPaletteElementRegistry(new PaletteElementRegistry(new ArrayList<PaletteGroup>(),
				WorkflowStatusesXmlReader.readFromString("<s><status icon-id='icon-ok'>Done</status><status icon-id='icon-bad'>Bad</status></s>")));

		assertEquals(Color.BLUE.getRGB(), decode(style(fixture.item("link"), StyleType.DEFAULT)).getRGB(1, 1));
		// A launcher takes the icon of the workflow it launches.
		assertEquals(Color.GREEN.getRGB(), decode(style(launcher("wf-launched", null), StyleType.DEFAULT)).getRGB(1, 1));
		WorkflowItem end = fixture.item("end");
		assertEquals(Color.GREEN.getRGB(), decode(style(end, StyleType.DEFAULT)).getRGB(1, 1));
		// A business status of "Bad input" is expected to pick the "Bad" status icon, so the match
		// is not exact equality.
		end.setBusinessStatusChange("Bad input");
		assertEquals(Color.RED.getRGB(), decode(style(end, StyleType.DEFAULT)).getRGB(1, 1));
		end.setBusinessStatusChange("Unknown");
		// A status matching no entry falls back to the predefined end icon path.
		assertEquals(ICONS + "End_workflow.png", style(end, StyleType.DEFAULT));
	}

	@Test
	void prototypeItemsTakeTheirPaletteElementsIcon() throws Exception {
		server.addResourceElement(TestWorkflows.pngResource("icon-element", Color.MAGENTA));
		PaletteGroup group = new PaletteGroup("Group");
		// Three ways to give a prototype an icon: a server resource id, a class-path icon path,
		// and a path that does not exist.
		PaletteElement byId = new PaletteElement("By id", "icon-element", null);
		byId.setId("by-id");
		PaletteElement byPath = new PaletteElement("By path", null);
		byPath.setId("by-path");
		byPath.setIconPath("/ch/dunes/gui/workflow/editor/palette/icons/Workflow_note.png");
		group.addElement(byId);
		group.addElement(byPath);
		PaletteElement missing = new PaletteElement("Missing", null);
		missing.setId("missing");
		missing.setIconPath("/ch/dunes/gui/workflow/editor/palette/icons/No_such_icon.png");
		group.addElement(missing);
		resolver.setPaletteElementRegistry(new PaletteElementRegistry(Collections.singletonList(group), new ArrayList<WorkflowEndStatus>()));

		WorkflowItem timer = fixture.item("timer");
		// The prototype id ties the item to a palette element, whose icon replaces the timer's
		// own.
		timer.setPrototypeId("by-id");
		assertEquals(Color.MAGENTA.getRGB(), decode(style(timer, StyleType.DEFAULT)).getRGB(1, 1));
		timer.setPrototypeId("by-path");
		int note = ResourceUtils.loadImage(StyleResolver.class, byPath.getIconPath()).getRGB(1, 1);
		assertEquals(note, decode(style(timer, StyleType.DEFAULT)).getRGB(1, 1));

		// A missing icon path falls back to the predefined style.
		WorkflowItem condition = fixture.item("condition");
		// With an unloadable icon path the condition keeps its own predefined style, not the
		// timer's.
		condition.setPrototypeId("missing");
		assertEquals(ICONS + "Decision_element.png", style(condition, StyleType.DEFAULT));
	}

	@Test
	void failedServerLookupsSurfaceAsRuntimeExceptions() {
		// Every resource lookup on this server throws.
		InMemoryFactoryClient failing = new InMemoryFactoryClient() {
			@Override
			public ResourceElement getResourceElementForId(String id) {
				throw new IllegalStateException("server down");
			}
		};
		resolver.setPaletteElementRegistry(new PaletteElementRegistry(new ArrayList<PaletteGroup>(),
				WorkflowStatusesXmlReader.readFromString("<s><status icon-id='icon-ok'>Done</status></s>")));
		// IllegalStateException is itself a RuntimeException, so this passes whether the resolver
		// rethrows or wraps it.
		assertThrows(RuntimeException.class, () -> resolver.getVertexStyle(failing, fixture.item("end"), StyleType.DEFAULT));
		assertThrows(RuntimeException.class, () -> resolver.getIconFromResource(failing, "icon-ok"));
		// With no server and nothing cached for this id, the result is null, not an exception.
		assertNull(resolver.getIconFromResource(null, "icon-ok"));
	}

	@Test
	void notesEdgesPortsAndSelection() {
		WorkflowNoteFigure note = new WorkflowNoteFigure(fixture.note);
		assertEquals("note;fillColor=ffffff96;gradientColor=ffffff96;strokeColor=ff80804b", resolver.getNoteStyle(note));
		// Setting the item colour changes the note's fill colour in the vertex style.
		fixture.note.setItemColor("#ff9696");
		assertTrue(resolver.getVertexStyle(server, note, StyleType.DEFAULT).startsWith("note;fillColor=ffff9696;"));

		TaskFigure task = new TaskFigure((WorkflowItemTask) fixture.item("task"));
		// Link types 0, 1, -1 and -2 map to their own edge styles; any other value, here 7, falls
		// back to defaultEdge.
		int[] types = { 0, 1, -1, -2, 7 };
		String[] styles = { "defaultEdge", "trueEdge", "falseEdge", "errorEdge", "defaultEdge" };
		for (int i = 0; i < types.length; i++) {
			assertEquals(styles[i], resolver.getEdgeStyle(new ItemLink(task, task, types[i], 0)));
		}
		assertEquals(ICONS + "defaultConnector.png", resolver.getDefaultPortStyle());
		assertEquals(ICONS + "errorConnector.png", resolver.getErrorPortStyle());
		assertEquals(180, resolver.getVertextSelectionColor().getAlpha());
		assertEquals("3", resolver.getSelectedEdgeStrokeWidth());
		assertEquals("1", resolver.getDefaultEdgeStrokeWidth());
		// A link is not a vertex, so asking for its vertex style throws.
		assertThrows(RuntimeException.class, () -> resolver.getVertexStyle(server, new ItemLink(task, task, 0, 0), StyleType.DEFAULT));
	}

	@Test
	void paletteIcons() {
		BufferedImage start = resolver.getPredefinedPaletteIcon(new StartFigure(fixture.workflow));
		assertEquals(ResourceUtils.loadImage(StyleResolver.class, "/ch/dunes/gui/workflow/editor/palette/icons/Start_workflow.png").getRGB(0, 0), start.getRGB(0, 0));
		// A task figure has no predefined palette icon and gets the shared default icon object.
		assertSame(resolver.getPaletteItemDefaultIcon(), resolver.getPredefinedPaletteIcon(new TaskFigure((WorkflowItemTask) fixture.item("task"))));
		assertEquals(resolver.getIconFromPath("/ch/dunes/gui/workflow/editor/palette/icons/Workflow_note.png").getRGB(0, 0),
				resolver.getPredefinedPaletteIcon(new WorkflowNoteFigure(fixture.note)).getRGB(0, 0));
		BufferedImage fromPath = resolver.getIconFromPath("/ch/dunes/gui/workflow/editor/palette/icons/Wait_timer.png");
		// Path icons are cached, so the same image object comes back.
		assertSame(fromPath, resolver.getIconFromPath("/ch/dunes/gui/workflow/editor/palette/icons/Wait_timer.png"));

		server.addResourceElement(TestWorkflows.pngResource("icon-small", Color.ORANGE));
		BufferedImage fromServer = resolver.getIconFromResource(server, "icon-small");
		// Server icons are expected at 50 by 50, read here at the centre pixel.
		assertEquals(50, fromServer.getWidth());
		assertEquals(50, fromServer.getHeight());
		assertEquals(Color.ORANGE.getRGB(), fromServer.getRGB(25, 25));
		// Cached by resource id, so the second call needs no server.
		assertSame(fromServer, resolver.getIconFromResource(null, "icon-small"));
		// An unknown resource id gives null.
		assertNull(resolver.getIconFromResource(server, "missing"));
	}

	private String style(WorkflowItem item, StyleType type) {
		return resolver.getVertexStyle(server, item, type);
	}

	private WorkflowItemTask launcher(String launchedWorkflowId, String outType) {
		// Builds a task that launches the given workflow, with an out binding of outType only when
		// outType is not null, and adds it to the fixture's workflow.
		WorkflowItemTask task = new WorkflowItemTask();
		task.setName("launcher");
		task.setLaunchedWorkflowId(launchedWorkflowId);
		if (outType != null) {
			task.getOutBinding().add(new BindingElement("out", null, outType));
		}
		fixture.workflow.addWorkflowItem(task);
		return task;
	}

	private static BufferedImage decode(String style) throws Exception {
		// Everything after the first comma is the base64 PNG, as in
		// "image;image=data:image/png,<data>".
		String data = style.substring(style.indexOf(',') + 1);
		return ImageIO.read(new ByteArrayInputStream(mxBase64.decode(data)));
	}
}
