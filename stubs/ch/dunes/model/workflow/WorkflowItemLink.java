// Stand-in for the host platform's class: an item that runs another workflow.
package ch.dunes.model.workflow;

import ch.dunes.model.client.IVSOFactoryClient;

public class WorkflowItemLink extends WorkflowItem {

	private String linkedWorkflowId;

	public String getLinkedWorkflowId() { return linkedWorkflowId; }
	public void setLinkedWorkflowId(String linkedWorkflowId) { this.linkedWorkflowId = linkedWorkflowId; }

	/** The linked workflow on the server of this item's workflow, or null when it can't be found. */
	public Workflow getLinkedWorkflow() {
		if (linkedWorkflowId == null || getWorkflow() == null
				|| !(getWorkflow().getFactory() instanceof IVSOFactoryClient)) {
			return null;
		}
		try {
			return ((IVSOFactoryClient) getWorkflow().getFactory()).getWorkflowForId(linkedWorkflowId);
		} catch (Exception e) {
			return null;
		}
	}
}
