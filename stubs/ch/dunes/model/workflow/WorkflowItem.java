// Stand-in for the host platform's class: the common part of every workflow item.
package ch.dunes.model.workflow;

import java.util.ArrayList;
import java.util.Collection;

public abstract class WorkflowItem implements Cloneable {

	private String name;
	private String displayName;
	private String description;
	private WorkflowItem outItem;
	private WorkflowItem catchItem;
	private Workflow workflow;
	private double graphX, graphY;
	private String prototypeId;
	private String contentMode;
	private String businessStatusChange;
	private Collection<BindingElement> inBinding = new ArrayList<BindingElement>();
	private Collection<BindingElement> outBinding = new ArrayList<BindingElement>();

	public String getName() { return name; }
	public void setName(String name) { this.name = name; }
	public String getDisplayName() { return displayName; }
	public void setDisplayName(String displayName) { this.displayName = displayName; }
	public String getDescription() { return description; }
	public void setDescription(String description) { this.description = description; }

	public WorkflowItem getOutItem() { return outItem; }
	public void setOutItem(WorkflowItem outItem) { this.outItem = outItem; }
	/** The name of the out item, or null when there is none. */
	public String getOutName() { return outItem == null ? null : outItem.getName(); }
	public WorkflowItem getCatchItem() { return catchItem; }
	public void setCatchItem(WorkflowItem catchItem) { this.catchItem = catchItem; }

	public Workflow getWorkflow() { return workflow; }
	void setWorkflow(Workflow workflow) { this.workflow = workflow; }

	public double getGraphX() { return graphX; }
	public double getGraphY() { return graphY; }
	public void setLocation(double x, double y) { graphX = x; graphY = y; }

	public String getPrototypeId() { return prototypeId; }
	public void setPrototypeId(String prototypeId) { this.prototypeId = prototypeId; }
	public String getContentMode() { return contentMode; }
	public void setContentMode(String contentMode) { this.contentMode = contentMode; }
	public String getBusinessStatusChange() { return businessStatusChange; }
	public void setBusinessStatusChange(String status) { this.businessStatusChange = status; }

	public Collection<BindingElement> getInBinding() { return inBinding; }
	public void setInBinding(Collection<BindingElement> inBinding) { this.inBinding = inBinding; }
	public Collection<BindingElement> getOutBinding() { return outBinding; }
	public void setOutBinding(Collection<BindingElement> outBinding) { this.outBinding = outBinding; }

	/** A copy of the item with its own binding lists; links and workflow are shared. */
	@Override
	public Object clone() {
		try {
			WorkflowItem copy = (WorkflowItem) super.clone();
			copy.inBinding = new ArrayList<BindingElement>(inBinding);
			copy.outBinding = new ArrayList<BindingElement>(outBinding);
			return copy;
		} catch (CloneNotSupportedException e) {
			throw new IllegalStateException(e);
		}
	}
}
