// Stand-in for the host platform's class: a reference to a workflow by id.
package ch.dunes.model.workflow;

public class WorkflowReferenceElement {

	private final String workflowId;

	public WorkflowReferenceElement(String workflowId) { this.workflowId = workflowId; }

	public String getWorkflowId() { return workflowId; }
}
