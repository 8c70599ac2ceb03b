// Stand-in for the host platform's class: a reference to an action by name.
package ch.dunes.model.workflow;

public class ScriptModuleReferenceElement {

	private final String moduleName;

	public ScriptModuleReferenceElement(String moduleName) { this.moduleName = moduleName; }

	public String getModuleName() { return moduleName; }
}
