// Stand-in for the host platform's class: one condition of a decision or a switch.
package ch.dunes.model.workflow;

public class ConditionElement {

	private static int nextId = 0;

	private final int id = nextId++;
	private String variable;
	private String type;
	private String comparator;
	private String comparison;
	private String conditionLabel;

	public int getId() { return id; }
	public String getVariable() { return variable; }
	public void setVariable(String variable) { this.variable = variable; }
	public String getType() { return type; }
	public void setType(String type) { this.type = type; }
	public String getComparator() { return comparator; }
	public void setComparator(String comparator) { this.comparator = comparator; }
	public String getComparison() { return comparison; }
	public void setComparison(String comparison) { this.comparison = comparison; }
	/** The name of the item this condition leads to. */
	public String getConditionLabel() { return conditionLabel; }
	public void setConditionLabel(String conditionLabel) { this.conditionLabel = conditionLabel; }
}
