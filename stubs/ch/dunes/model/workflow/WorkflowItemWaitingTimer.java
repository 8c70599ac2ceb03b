// Stand-in for the host platform's class: an item that waits until a date.
package ch.dunes.model.workflow;

public class WorkflowItemWaitingTimer extends WorkflowItem {

	public void createDefaultInputs() {
		getInBinding().add(new BindingElement("timer.date", null, "Date"));
	}
}
