// Stand-in for the host platform's class: the common base of the items with a true and a false way out.
package ch.dunes.model.workflow;

public abstract class WorkflowItemCondition extends WorkflowItem {

	private WorkflowItem altOutItem;

	public WorkflowItem getAltOutItem() { return altOutItem; }
	public void setAltOutItem(WorkflowItem altOutItem) { this.altOutItem = altOutItem; }
}
