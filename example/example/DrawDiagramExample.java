/*
 * Builds two workflows on an InMemoryFactoryClient and fills the order workflow with items, edges,
 * a start point, a default error handler and a note. It then passes that workflow to
 * WorkflowDiagramHelper, which writes a PNG into the file named by the first argument. The private
 * add helper names, titles, places and registers each item. It returns the item with its own type,
 * so the caller can go on setting fields that only that kind has.
 */
package example;

import ch.dunes.gui.workflow.editor.schemadesigner.WorkflowDiagramHelper;
import ch.dunes.model.client.InMemoryFactoryClient;
import ch.dunes.model.workflow.Workflow;
import ch.dunes.model.workflow.WorkflowItem;
import ch.dunes.model.workflow.WorkflowItemEnd;
import ch.dunes.model.workflow.WorkflowItemGenericCondition;
import ch.dunes.model.workflow.WorkflowItemLink;
import ch.dunes.model.workflow.WorkflowItemTask;
import ch.dunes.model.workflow.WorkflowNote;

import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * Does the host's part: puts a small workflow together on the in-memory server stand-in and
 * writes its diagram as a PNG. Arguments: the PNG file, then an optional max width and height.
 */
public class DrawDiagramExample {

	public static void main(String[] args) throws Exception {
		// The retry workflow is created first so the link item below can refer to its id
		// "retry-id".
		InMemoryFactoryClient server = new InMemoryFactoryClient();
		server.createWorkflow("retry-id", "Retry later");
		Workflow workflow = server.createWorkflow("order-id", "Order a server");

		WorkflowItemTask prepare = add(workflow, new WorkflowItemTask(), "prepare", "Prepare the order", 0, 50);
		WorkflowItemGenericCondition ready = add(workflow, new WorkflowItemGenericCondition(), "ready", "Is it approved?", 0, 100);
		WorkflowItemTask mail = add(workflow, new WorkflowItemTask(), "mail", "Send mail", 0, 160);
		mail.setScriptModuleName("sendMail");
		// "retry" sits at x 160, to the right of "ready", on the branch taken when the condition
		// is false.
		WorkflowItemLink retry = add(workflow, new WorkflowItemLink(), "retry", "Retry later", 160, 100);
		retry.setLinkedWorkflowId("retry-id");
		WorkflowItemEnd end = add(workflow, new WorkflowItemEnd(), "end", "End", 40, 210);
		WorkflowItemEnd endRetry = add(workflow, new WorkflowItemEnd(), "endRetry", "End", 200, 210);
		WorkflowItemTask handle = add(workflow, new WorkflowItemTask(), "handle", "Handle the error", 320, 50);
		WorkflowItemEnd fail = add(workflow, new WorkflowItemEnd(), "fail", "Throw", 360, 100);
		fail.setEndMode(1);
		WorkflowItemTask logFailure = add(workflow, new WorkflowItemTask(), "logFailure", "Log the failure", 460, 50);
		WorkflowItemEnd endLog = add(workflow, new WorkflowItemEnd(), "endLog", "End", 500, 100);

		// setOutItem gives the normal branch, which for the condition is the true branch.
		// setAltOutItem gives the condition's false branch, and setCatchItem the branch taken when
		// "prepare" fails.
		prepare.setOutItem(ready);
		prepare.setCatchItem(handle);
		ready.setOutItem(mail);
		ready.setAltOutItem(retry);
		mail.setOutItem(end);
		retry.setOutItem(endRetry);
		handle.setOutItem(fail);
		// "logFailure" has no incoming link; it is reached only as the default error handler named
		// below.
		logFailure.setOutItem(endLog);

		workflow.setRootItemName("prepare");
		workflow.setStartLocation(40, 0);
		workflow.setDefaultErrorHandlerItemName("logFailure");
		workflow.setErrorHandlerStartLocation(500, 0);

		WorkflowNote note = new WorkflowNote();
		note.setText("Orders over budget need approval");
		note.setGraphX(140);
		note.setGraphY(0);
		note.setGraphWidth(160);
		note.setGraphHeight(30);
		workflow.addWorkflowNote(note);

		// args[0] must be present, or the array access throws before anything is written.
		// Try-with-resources closes the file even if drawing throws.
		try (OutputStream out = new FileOutputStream(args[0])) {
			// Both bounds are needed to take the sized path; a lone second argument is ignored and
			// the diagram is drawn at full size.
			if (args.length >= 3) {
				WorkflowDiagramHelper.drawWorkflowDiagramImage(workflow, out, Integer.parseInt(args[1]), Integer.parseInt(args[2]));
			} else {
				WorkflowDiagramHelper.drawWorkflowDiagramImage(workflow, out);
			}
		}
	}

	/**
	 * Returns the object it was given, typed as T, so the result can feed straight into setters
	 * specific to that kind.
	 */
	private static <T extends WorkflowItem> T add(Workflow workflow, T item, String name, String title, double x, double y) {
		item.setName(name);
		item.setDisplayName(title);
		item.setLocation(x, y);
		workflow.addWorkflowItem(item);
		return item;
	}
}
