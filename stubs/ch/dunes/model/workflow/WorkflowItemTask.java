// Stand-in for the host platform's class: a scriptable task, an action call or a workflow launch.
package ch.dunes.model.workflow;

public class WorkflowItemTask extends WorkflowItem {

	private String interaction;
	private String scriptContent;
	private String scriptModuleName;
	private String launchedWorkflowId;

	public String getInteraction() { return interaction; }
	public void setInteraction(String interaction) { this.interaction = interaction; }
	public String getScriptContent() { return scriptContent; }
	public void setScriptContent(String scriptContent) { this.scriptContent = scriptContent; }
	public String getScriptModuleName() { return scriptModuleName; }
	public void setScriptModuleName(String scriptModuleName) { this.scriptModuleName = scriptModuleName; }
	public String getLaunchedWorkflowId() { return launchedWorkflowId; }
	public void setLaunchedWorkflowId(String launchedWorkflowId) { this.launchedWorkflowId = launchedWorkflowId; }

	/** Only a plain task has its own script: an action or a launched workflow does not. */
	public boolean isScriptEditable() {
		return scriptModuleName == null && launchedWorkflowId == null;
	}
}
