// Stand-in for the host platform's class: an item that runs a workflow for each element.
package ch.dunes.model.workflow;

public class WorkflowItemForeach extends WorkflowItem {

	private WorkflowReferenceElement iterationElement;

	public WorkflowReferenceElement getIterationElement() { return iterationElement; }
	public void setIterationElement(WorkflowReferenceElement element) { this.iterationElement = element; }
}
