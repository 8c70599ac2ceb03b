// Stand-in for the host platform's class: an item that waits for a user's input.
package ch.dunes.model.workflow;

import ch.dunes.model.presentation.ParameterPresentation;

public class WorkflowItemInput extends WorkflowItem {

	private ParameterPresentation presentation;

	/** The inputs every user interaction has: who may answer and how long it waits. */
	public void createDefaultInputs() {
		getInBinding().add(new BindingElement("security.group", null, "LdapGroup"));
		getInBinding().add(new BindingElement("timeout.date", null, "Date"));
	}

	public ParameterPresentation getPresentation() { return presentation; }
	public void setPresentation(ParameterPresentation presentation) { this.presentation = presentation; }
}
