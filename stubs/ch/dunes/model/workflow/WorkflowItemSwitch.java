// Stand-in for the host platform's class: an item that leads to the first item whose condition holds.
package ch.dunes.model.workflow;

import java.util.ArrayList;
import java.util.List;

public class WorkflowItemSwitch extends WorkflowItem {

	private List<ConditionElement> conditions = new ArrayList<ConditionElement>();
	private String script;

	public List<ConditionElement> getConditions() { return conditions; }

	/** The default way out is the plain out item. */
	public String getDefaultOutItemName() { return getOutName(); }

	public String getScript() { return script; }

	/** Builds the switch's script: each condition returns its item's name, else the default out. */
	public void generateScript() {
		StringBuilder sb = new StringBuilder();
		for (ConditionElement c : conditions) {
			sb.append("if (").append(c.getVariable()).append(' ').append(c.getComparator()).append(' ')
					.append(c.getComparison()).append(") return \"").append(c.getConditionLabel()).append("\";\n");
		}
		sb.append("return ").append(getDefaultOutItemName() == null ? "null" : "\"" + getDefaultOutItemName() + "\"").append(";");
		script = sb.toString();
	}

	@Override
	public Object clone() {
		WorkflowItemSwitch copy = (WorkflowItemSwitch) super.clone();
		copy.conditions = new ArrayList<ConditionElement>(conditions);
		return copy;
	}
}
