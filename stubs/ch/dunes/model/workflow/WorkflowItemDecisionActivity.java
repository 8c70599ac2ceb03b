// Stand-in for the host platform's class: a decision on the result of a workflow or an action.
package ch.dunes.model.workflow;

public class WorkflowItemDecisionActivity extends WorkflowItemCondition {

	private Object referenceElement;
	private ConditionElement conditionElement;

	/** A WorkflowReferenceElement or a ScriptModuleReferenceElement. */
	public Object getReferenceElement() { return referenceElement; }
	public void setReferenceElement(Object referenceElement) { this.referenceElement = referenceElement; }
	public ConditionElement getConditionElement() { return conditionElement; }
	public void setConditionElement(ConditionElement conditionElement) { this.conditionElement = conditionElement; }
}
