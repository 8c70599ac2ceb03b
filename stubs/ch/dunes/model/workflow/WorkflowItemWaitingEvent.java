// Stand-in for the host platform's class: an item that waits for an event.
package ch.dunes.model.workflow;

public class WorkflowItemWaitingEvent extends WorkflowItem {

	public void createDefaultInputs() {
		getInBinding().add(new BindingElement("event.key", null, "string"));
	}
}
