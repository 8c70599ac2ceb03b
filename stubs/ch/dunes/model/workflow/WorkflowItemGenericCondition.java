// Stand-in for the host platform's class: a decision on conditions.
package ch.dunes.model.workflow;

public class WorkflowItemGenericCondition extends WorkflowItemCondition {
}
