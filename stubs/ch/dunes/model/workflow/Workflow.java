// Stand-in for the host platform's class: a workflow of the workflow object model, small and in memory.
package ch.dunes.model.workflow;

import java.util.ArrayList;
import java.util.List;

public class Workflow {

	private Object factory;
	private String id;
	private String name;
	private String categoryPath;
	private String iconId;
	private String rootItemName;
	private String defaultErrorHandlerItemName;
	private double startX, startY, errorStartX, errorStartY;
	private final List<WorkflowItem> items = new ArrayList<WorkflowItem>();
	private final List<WorkflowNote> notes = new ArrayList<WorkflowNote>();

	/** The factory is the workflow server's client the workflow was loaded from. */
	public Workflow(Object factory, String id) {
		this.factory = factory;
		this.id = id;
	}

	public Object getFactory() { return factory; }
	public String getId() { return id; }
	public String getName() { return name; }
	public void setName(String name) { this.name = name; }
	public String getCategoryPath() { return categoryPath; }
	public void setCategoryPath(String categoryPath) { this.categoryPath = categoryPath; }
	public String getIconId() { return iconId; }
	public void setIconId(String iconId) { this.iconId = iconId; }

	/** Adds the item and makes it belong to this workflow. */
	public void addWorkflowItem(WorkflowItem item) {
		item.setWorkflow(this);
		items.add(item);
	}

	public List<WorkflowItem> getWorkflowItems() { return items; }

	public WorkflowItem findItemWithName(String itemName) {
		for (WorkflowItem item : items) {
			if (item.getName() != null && item.getName().equals(itemName)) {
				return item;
			}
		}
		return null;
	}

	public WorkflowItem getRootWorkflowItem() { return findItemWithName(rootItemName); }
	public String getRootItemName() { return rootItemName; }
	public void setRootItemName(String rootItemName) { this.rootItemName = rootItemName; }
	public String getDefaultErrorHandlerItemName() { return defaultErrorHandlerItemName; }
	public void setDefaultErrorHandlerItemName(String name) { this.defaultErrorHandlerItemName = name; }

	public void addWorkflowNote(WorkflowNote note) { notes.add(note); }
	public List<WorkflowNote> getWorkflowNotes() { return notes; }

	public double getStartX() { return startX; }
	public double getStartY() { return startY; }
	public void setStartLocation(double x, double y) { startX = x; startY = y; }
	public double getErrorStartX() { return errorStartX; }
	public double getErrorStartY() { return errorStartY; }
	public void setErrorHandlerStartLocation(double x, double y) { errorStartX = x; errorStartY = y; }
}
