/*
 * Exercises the workflow palette model: the built-in generic group, groups parsed from palette XML
 * strings and files, advanced groups loaded from the class path, custom groups gathered from a
 * server, the user's home folder and a working-directory folder, end statuses read from server
 * resources, and the registry that looks elements up by id. Some tests change process-wide state:
 * a static ScriptingConstants flag, the user.home property and a workflow-palettes folder in the
 * working directory. restore puts all three back after each test, so the order in which tests run
 * does not matter. The private helpers unwrap an element's prototype item, collect element ids and
 * build resource elements.
 */
package com.vmware.o11n.workflow.schemadesigner.palette;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import ch.dunes.model.ScriptingConstants;
import ch.dunes.model.client.InMemoryFactoryClient;
import ch.dunes.model.resource.ResourceElement;
import ch.dunes.model.resource.ResourceElementCategory;
import ch.dunes.model.workflow.BindingElement;
import ch.dunes.model.workflow.ScriptModuleReferenceElement;
import ch.dunes.model.workflow.WorkflowItem;
import ch.dunes.model.workflow.WorkflowItemDecisionActivity;
import ch.dunes.model.workflow.WorkflowItemEnd;
import ch.dunes.model.workflow.WorkflowItemLink;
import ch.dunes.model.workflow.WorkflowItemTask;
import ch.dunes.model.workflow.WorkflowReferenceElement;

import com.vmware.o11n.workflow.schemadesigner.figures.CustomConditionFigure;
import com.vmware.o11n.workflow.schemadesigner.figures.DecisionActivityFigure;
import com.vmware.o11n.workflow.schemadesigner.figures.EndFigure;
import com.vmware.o11n.workflow.schemadesigner.figures.GenericConditionFigure;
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

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class PaletteTest {

	/**
	 * One palette with a palette-element for each type the reader accepts, 17 in all, in the order
	 * the figure array in xmlReaderBuildsEveryElementType expects. Two decision-activity entries
	 * differ: one references a workflow with a condition, the other a script module. The task sets
	 * interaction both as an attribute ('a') and as a child element ('b'), and the test expects
	 * the child's value.
	 */
	private static final String EVERY_TYPE = "<workflow-palette name='All' id='all'>"
			+ "<description>Every kind</description>"
			+ "<palette-element type='task' id='t' name='Task' icon='icon-t' interaction='a' content-mode='x'>"
			+ "<description>Runs a script</description><interaction>b</interaction><script>System.log(x);</script>"
			+ "<in-binding><bind name='x' type='string'><description>the text</description></bind></in-binding>"
			+ "<out-binding><bind name='y' type='number'/></out-binding></palette-element>"
			+ "<palette-element type='custom-condition' id='cc'><script>return true;</script></palette-element>"
			+ "<palette-element type='condition' id='c'/>"
			+ "<palette-element type='link' id='l'><linked-workflow-id>wf-1</linked-workflow-id></palette-element>"
			+ "<palette-element type='decision-activity' id='da'><linked-workflow-id>wf-2</linked-workflow-id>"
			+ "<condition variable='out' type='number' comparator='equals'>3</condition></palette-element>"
			+ "<palette-element type='decision-activity' id='dm'><script-module>check</script-module></palette-element>"
			+ "<palette-element type='foreach' id='fe'/><palette-element type='end' id='e'/>"
			+ "<palette-element type='exception' id='ex'/><palette-element type='input' id='in'/>"
			+ "<palette-element type='workflow-note' id='n'/><palette-element type='multiple' id='m'/>"
			+ "<palette-element type='waiting-timer' id='wt'/><palette-element type='waiting-event' id='we'/>"
			+ "<palette-element type='asynchronous-workflow' id='aw'/><palette-element type='switch' id='s' icon-path='/p.png'/>"
			+ "<palette-element type='scheduled-workflow' id='sw'/></workflow-palette>";

	/**
	 * Format template for a minimal valid palette: the first %s is the group name, the second the
	 * id of its single task element.
	 */
	private static final String SMALL = "<workflow-palette name='%s'><palette-element type='task' id='%s'/></workflow-palette>";

	/**
	 * Read when the test instance is built, before any test changes user.home, so restore can put
	 * the real value back.
	 */
	private final String userHome = System.getProperty("user.home");

	@AfterEach
	void restore() throws Exception {
		// The flag is static and genericGroupLeavesOutSwitchAndErrorHandlersWhenTheServerHasNone
		// sets it to false; without this reset, later tests would see a 16-element generic group.
		ScriptingConstants.setContainsSwitchAndGlobalErrorWorkflowItems(true);
		System.setProperty("user.home", userHome);
		// TempDir cleans only its own folders, and the custom-groups test writes into the working
		// directory, so that folder is removed here.
		deleteLocalPalettes();
	}

	@Test
	void genericGroupListsItsElementsInOrderWithTexts() {
		PaletteGroup group = PaletteGroupFactory.createGenericPaletteGroup();
		assertEquals("generic", group.getId());
		assertEquals("Generic", group.getTitle());
		assertEquals(Arrays.asList("task", "condition", "custom-condition", "decision-activity", "user-interaction",
				"waiting-timer", "waiting-event", "end", "throw", "note", "action", "workflow", "foreach",
				"launch-workflow", "schedule-workflow", "nested-workflow", "error-handler", "default-error-handler",
				"switch"), ids(group));
		// Index 0 is "task"; its title, description and class-path icon come from the factory, not
		// from XML.
		PaletteElement task = group.getElements().get(0);
		assertEquals("Scriptable task", task.getTitle());
		assertEquals("Runs a script of its own.", task.getDescription());
		assertEquals("/ch/dunes/gui/workflow/editor/palette/icons/Scriptable_task.png", task.getIconPath());
		// Index 12 is "foreach"; the element's prototype figure carries the title.
		assertEquals("Foreach", ((WorkflowItemFigure) group.getElements().get(12).getFigurePrototype()).getTitle());
		// Index 8 is "throw", which is built as an end item with end mode 1, unlike "end" at index
		// 7.
		assertEquals(1, ((WorkflowItemEnd) item(group.getElements().get(8))).getEndMode());
		// Index 16 is "error-handler", a task bound to the DnDErrorHandler script module.
		WorkflowItemTask errorHandler = (WorkflowItemTask) item(group.getElements().get(16));
		assertEquals("DnDErrorHandler", errorHandler.getScriptModuleName());
	}

	@Test
	void genericGroupLeavesOutSwitchAndErrorHandlersWhenTheServerHasNone() {
		// With the flag off, the last three ids (error-handler, default-error-handler, switch)
		// drop out: 19 minus 3 gives 16, leaving nested-workflow last at index 15.
		ScriptingConstants.setContainsSwitchAndGlobalErrorWorkflowItems(false);
		List<String> ids = ids(PaletteGroupFactory.createGenericPaletteGroup());
		assertEquals(16, ids.size());
		assertEquals("nested-workflow", ids.get(15));
	}

	@Test
	void xmlReaderBuildsEveryElementType() {
		PaletteGroup group = PaletteGroupXmlReader.readPaletteGroupFromContent(EVERY_TYPE);
		assertEquals("All", group.getTitle());
		assertEquals("all", group.getId());
		assertEquals("Every kind", group.getDescription());
		// Expected figure class for each element position. "exception" shares EndFigure with
		// "end", "multiple" becomes a sub-elements figure, and both asynchronous and scheduled
		// workflows become TaskFigure.
		Class<?>[] figures = { TaskFigure.class, CustomConditionFigure.class, GenericConditionFigure.class,
				WorkflowLinkFigure.class, DecisionActivityFigure.class, DecisionActivityFigure.class,
				WorkflowItemForeachFigure.class, EndFigure.class, EndFigure.class, WorkflowItemInputFigure.class,
				WorkflowNoteFigure.class, WorkflowItemSubElementsFigure.class, WorkflowItemWaitingTimerFigure.class,
				WorkflowItemWaitingEventFigure.class, TaskFigure.class, SwitchFigure.class, TaskFigure.class };
		// Checking the size first makes an extra or missing element fail here, not as an index
		// error in the loop.
		assertEquals(figures.length, group.getElements().size());
		for (int i = 0; i < figures.length; i++) {
			assertInstanceOf(figures[i], group.getElements().get(i).getFigurePrototype());
		}

		// The element's attributes are split: id, icon and description go to the palette element,
		// name becomes the item's display name, and id is also copied as the item's prototype id.
		PaletteElement taskElement = group.getElements().get(0);
		assertEquals("t", taskElement.getId());
		assertEquals("icon-t", taskElement.getIconId());
		assertEquals("Runs a script", taskElement.getDescription());
		WorkflowItemTask task = (WorkflowItemTask) item(taskElement);
		assertEquals("Task", task.getDisplayName());
		assertEquals("t", task.getPrototypeId());
		assertEquals("x", task.getContentMode());
		assertEquals("b", task.getInteraction());
		assertEquals("System.log(x);", task.getScriptContent());
		// The in-binding's description comes from its nested description element, the
		// out-binding's type from the type attribute.
		BindingElement in = task.getInBinding().iterator().next();
		assertEquals("x", in.getName());
		assertEquals("the text", in.getDescription());
		assertEquals("number", task.getOutBinding().iterator().next().getType());

		// Index 3 is the link element; its linked-workflow-id child becomes the item's linked
		// workflow id.
		assertEquals("wf-1", ((WorkflowItemLink) item(group.getElements().get(3))).getLinkedWorkflowId());
		// A decision activity with linked-workflow-id gets a workflow reference; the condition's
		// text becomes the comparison and its comparator attribute the comparator.
		WorkflowItemDecisionActivity byWorkflow = (WorkflowItemDecisionActivity) item(group.getElements().get(4));
		assertEquals("wf-2", ((WorkflowReferenceElement) byWorkflow.getReferenceElement()).getWorkflowId());
		assertEquals("3", byWorkflow.getConditionElement().getComparison());
		assertEquals("equals", byWorkflow.getConditionElement().getComparator());
		// A decision activity with script-module gets a script-module reference, and with no
		// condition element its condition stays null.
		WorkflowItemDecisionActivity byAction = (WorkflowItemDecisionActivity) item(group.getElements().get(5));
		assertEquals("check", ((ScriptModuleReferenceElement) byAction.getReferenceElement()).getModuleName());
		assertNull(byAction.getConditionElement());
		// Index 14 is asynchronous-workflow, built as a task that launches the fixed id
		// DnD_LaunchWorkflow.
		assertEquals("DnD_LaunchWorkflow", ((WorkflowItemTask) item(group.getElements().get(14))).getLaunchedWorkflowId());
		// Index 15 is the switch, whose icon-path attribute is kept as given.
		assertEquals("/p.png", group.getElements().get(15).getIconPath());
	}

	@Test
	void xmlReaderRejectsMalformedXmlAndUnknownTypes(@TempDir Path dir) throws Exception {
		// Truncated XML is wrapped in the reader's own exception, while a well-formed element of
		// unknown type raises IllegalArgumentException instead.
		assertThrows(PaletteGroupXmlReaderException.class,
				() -> PaletteGroupXmlReader.readPaletteGroupFromContent("<workflow-palette><palette-element"));
		assertThrows(IllegalArgumentException.class, () -> PaletteGroupXmlReader
				.readPaletteGroupFromContent("<workflow-palette><palette-element type='robot'/></workflow-palette>"));
		// Reading from a file takes a path string. A missing file is reported through the same
		// reader exception as malformed content.
		Path file = Files.writeString(dir.resolve("a.dwpalette"), String.format(SMALL, "From file", "f"));
		assertEquals("From file", PaletteGroupXmlReader.readPaletteGroupFromFile(file.toString()).getTitle());
		assertThrows(PaletteGroupXmlReaderException.class,
				() -> PaletteGroupXmlReader.readPaletteGroupFromFile(dir.resolve("missing").toString()));
	}

	@Test
	void advancedGroupsAreReadFromTheClassPath() {
		List<PaletteGroup> groups = PaletteGroupFactory.createAdvancedPaletteGroups();
		// Advanced groups take their ids from the resource file names, in this fixed order.
		assertEquals(Arrays.asList("dunes-wpalette.xml", "log-wpalette.xml", "notify-wpalette.xml"),
				Arrays.asList(groups.get(0).getId(), groups.get(1).getId(), groups.get(2).getId()));
		for (PaletteGroup group : groups) {
			assertTrue(group.getElements().size() > 1);
			for (PaletteElement element : group.getElements()) {
				// Every icon path must resolve on the test class path; the path is the failure
				// message.
				assertTrue(PaletteTest.class.getResource(element.getIconPath()) != null, element.getIconPath());
			}
		}
	}

	@Test
	void customGroupsComeFromServerThenHomeThenLocalFolderSkippingCorruptedOnes(@TempDir Path home) throws Exception {
		InMemoryFactoryClient server = new InMemoryFactoryClient();
		// Only resources in the category named PaletteDefinitions count. r2 is truncated XML and
		// must be skipped, and r3 sits in another category and must be ignored.
		ResourceElementCategory category = new ResourceElementCategory("PaletteDefinitions");
		category.getResourceElements().add(resource("r1", String.format(SMALL, "Server", "s")));
		category.getResourceElements().add(resource("r2", "<workflow-palette>"));
		server.addResourceElementCategory(category);
		ResourceElementCategory other = new ResourceElementCategory("Other");
		other.getResourceElements().add(resource("r3", String.format(SMALL, "Elsewhere", "o")));
		server.addResourceElementCategory(other);

		// The home source is user.home/Dunes/workflow-palettes. Only .dwpalette files are read:
		// broken.dwpalette must be skipped and ignored.xml must not appear.
		Path homePalettes = Files.createDirectories(home.resolve("Dunes/workflow-palettes"));
		Files.writeString(homePalettes.resolve("home.dwpalette"), String.format(SMALL, "Home", "h"));
		Files.writeString(homePalettes.resolve("broken.dwpalette"), "not xml");
		Files.writeString(homePalettes.resolve("ignored.xml"), String.format(SMALL, "Ignored", "i"));
		// Set after the files are written; restore resets it.
		System.setProperty("user.home", home.toString());
		// A relative path, so it resolves against the working directory; restore deletes it.
		Path local = Files.createDirectories(Path.of("workflow-palettes"));
		Files.writeString(local.resolve("local.dwpalette"), String.format(SMALL, "Local", "l"));

		List<String> titles = new ArrayList<String>();
		for (PaletteGroup group : PaletteGroupFactory.createCustomPaletteGroups(server)) {
			titles.add(group.getTitle());
		}
		// Sources are joined in a fixed order: server, then home, then local, with corrupted
		// entries dropped.
		assertEquals(Arrays.asList("Server", "Home", "Local"), titles);
	}

	@Test
	void endStatusesComeFromTheServerOrAreEmpty() {
		InMemoryFactoryClient server = new InMemoryFactoryClient();
		// With no status resource the result is an empty list, not null.
		assertTrue(PaletteGroupFactory.getEndStatuses(server).isEmpty());
		// The id starts with "st", so resource names it workflow-return-statuses.xml. Its content
		// is cut off, so the reader still returns an empty list.
		server.addResourceElement(resource("st-cut", "<statuses><status icon-id='x'>Half</status><status icon-id='cut'>Cut off"));
		assertTrue(PaletteGroupFactory.getEndStatuses(server).isEmpty());

		// The corrupted file is skipped and the valid one after it is read.
		server.addResourceElement(resource("st", "<statuses><status icon-id='i1'>Done</status><status>Failed</status></statuses>"));
		List<WorkflowEndStatus> statuses = PaletteGroupFactory.getEndStatuses(server);
		assertEquals(2, statuses.size());
		assertEquals("Done", statuses.get(0).getValue());
		assertEquals("i1", statuses.get(0).getIconId());
		// A status with no icon-id attribute keeps a null icon id.
		assertNull(statuses.get(1).getIconId());

		// Reads a statuses file from the class path; its second entry is expected to be Warning
		// with icon-warn.
		List<WorkflowEndStatus> fromResource = WorkflowStatusesXmlReader.readFromResource("/statuses.xml");
		assertEquals("Warning", fromResource.get(1).getValue());
		assertEquals("icon-warn", fromResource.get(1).getIconId());
	}

	@Test
	void registryFindsElementsAcrossGroupsAndHandsOutCopies() {
		PaletteGroup generic = PaletteGroupFactory.createGenericPaletteGroup();
		PaletteGroup all = PaletteGroupXmlReader.readPaletteGroupFromContent(EVERY_TYPE);
		// The &amp; entity is expected to come back decoded as "&".
		List<WorkflowEndStatus> statuses = WorkflowStatusesXmlReader.readFromString("<s><status>Done &amp; dusted</status></s>");
		PaletteElementRegistry registry = new PaletteElementRegistry(Arrays.asList(generic, all), statuses);

		// "task" lives in the generic group and "t" in the XML group, so lookups search every
		// group given to the registry.
		assertEquals("Scriptable task", registry.getElement("task").getTitle());
		assertEquals("Task", registry.getElement("t").getTitle());
		assertNull(registry.getElement("nothing"));

		// getPaletteGroups hands out copies. Renaming the copied element, renaming its prototype's
		// item and clearing the copy's element list must all leave the registry's own data
		// unchanged.
		PaletteGroup copy = registry.getPaletteGroups().get(1);
		PaletteElement copied = copy.getElements().get(0);
		copied.setTitle("Changed");
		((WorkflowItemFigure) copied.getFigurePrototype()).getWorkflowItem().setDisplayName("Changed");
		copy.getElements().clear();
		assertEquals("Task", registry.getElement("t").getTitle());
		assertEquals("Task", item(registry.getElement("t")).getDisplayName());
		// Each lookup returns a different prototype object from the one in the handed-out copy.
		assertNotSame(copied.getFigurePrototype(), registry.getElement("t").getFigurePrototype());
		assertEquals(17, registry.getPaletteGroups().get(1).getElements().size());

		assertEquals("Done & dusted", registry.getEndStatuses().get(0).getValue());
		// The end-status list is read-only; clearing it throws.
		assertThrows(UnsupportedOperationException.class, () -> registry.getEndStatuses().clear());
	}

	/**
	 * Assumes the prototype is a WorkflowItemFigure; any other figure makes the cast throw.
	 */
	private static WorkflowItem item(PaletteElement element) {
		return ((WorkflowItemFigure) element.getFigurePrototype()).getWorkflowItem();
	}

	private static List<String> ids(PaletteGroup group) {
		List<String> ids = new ArrayList<String>();
		for (PaletteElement element : group.getElements()) {
			ids.add(element.getId());
		}
		return ids;
	}

	private static ResourceElement resource(String id, String content) {
		// Ids starting with "st" get the file name the end-status lookup reads; any other id is
		// named id + ".xml".
		String name = id.startsWith("st") ? "workflow-return-statuses.xml" : id + ".xml";
		return new ResourceElement(id, name, content.getBytes(StandardCharsets.UTF_8));
	}

	private static void deleteLocalPalettes() throws Exception {
		// Relative to the working directory, matching the folder created in the custom-groups
		// test.
		File local = new File("workflow-palettes");
		if (local.isDirectory()) {
			// Files.delete refuses a non-empty directory, so the files are removed before the
			// folder.
			for (File file : local.listFiles()) {
				Files.delete(file.toPath());
			}
			Files.delete(local.toPath());
		}
	}
}
