// Stand-in for the host platform's class: an in or out binding of an item.
package ch.dunes.model.workflow;

public class BindingElement {

	private String name;
	private String exportName;
	private String type;
	private String description;

	public BindingElement(String name, String exportName, String type) {
		this.name = name;
		this.exportName = exportName;
		this.type = type;
	}

	public String getName() { return name; }
	public String getExportName() { return exportName; }
	public String getType() { return type; }
	public String getDescription() { return description; }
	public void setDescription(String description) { this.description = description; }
}
