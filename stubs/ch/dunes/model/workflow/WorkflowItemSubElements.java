// Stand-in for the host platform's class: an item that runs nested workflows.
package ch.dunes.model.workflow;

public class WorkflowItemSubElements extends WorkflowItem {
}
