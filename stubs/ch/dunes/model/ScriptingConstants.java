// Stand-in for the host platform's class: what the workflow server's scripting supports.
package ch.dunes.model;

public class ScriptingConstants {

	private static boolean switchAndGlobalError = true;

	/** Whether the server has switch and default error handler items; it has by default. */
	public static boolean containsSwitchAndGlobalErrorWorkflowItems() {
		return switchAndGlobalError;
	}

	public static void setContainsSwitchAndGlobalErrorWorkflowItems(boolean value) {
		switchAndGlobalError = value;
	}
}
