/*
 * Holder for one workflow end status: its text value and its icon id.
 */
package com.vmware.o11n.workflow.schemadesigner.palette;

public class WorkflowEndStatus {
	
	private String value;
	private String iconId;

	public void setValue(String value) {
		this.value = value;
	}

	public String getValue() {
		return value;
	}

	public String getIconId() {
		return iconId;
	}

	public void setIconId(String iconId) {
		this.iconId = iconId;
	}

}
