// Stand-in for the host platform's class: a decision made by a script.
package ch.dunes.model.workflow;

public class WorkflowItemCustomCondition extends WorkflowItemCondition {

	private String scriptContent;

	public String getScriptContent() { return scriptContent; }
	public void setScriptContent(String scriptContent) { this.scriptContent = scriptContent; }
}
