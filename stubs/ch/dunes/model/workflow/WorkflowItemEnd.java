// Stand-in for the host platform's class: the end of a workflow, or a throw (end mode 1).
package ch.dunes.model.workflow;

public class WorkflowItemEnd extends WorkflowItem {

	private int endMode;

	public int getEndMode() { return endMode; }
	public void setEndMode(int endMode) { this.endMode = endMode; }
}
