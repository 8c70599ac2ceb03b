/*
 * Builds a marked-up tooltip string for a workflow item from its display name, its script name and
 * its description. For link items it also adds the linked workflow's name and category.
 */
package com.vmware.o11n.workflow.schemadesigner.diagrammodel;

import ch.dunes.model.workflow.Workflow;
import ch.dunes.model.workflow.WorkflowItem;
import ch.dunes.model.workflow.WorkflowItemLink;

/** This class creates tooltip shown when hovering over workflow items */
public class WorkflowItemToolTipHelper {

	public static String createToolTip(WorkflowItem item) {
		StringBuilder buffer = new StringBuilder();
        
        String boxName = item.getDisplayName();
        String scriptName = item.getName();
        String desc = item.getDescription();
        
        // A null display name or script name is simply left out, so a nameless item can start with
        // the script part.
        if (boxName != null) buffer.append("<b>" + boxName + "</b>");
        if (scriptName != null) buffer.append(" - [" + scriptName + "]");
        
        // A link with no linked workflow gets a missing-workflow line instead of the name and
        // category.
        if (item instanceof WorkflowItemLink) {
        	Workflow workflow = ((WorkflowItemLink)item).getLinkedWorkflow();

        	if (workflow != null) {
        		String cat = workflow.getCategoryPath();
        		String name = workflow.getName();

        		buffer.append("<l><i>Workflow : </i><b>" + name + "</b>");
        		buffer.append("<p><i>Category : </i><b>" + cat + "</b>");
        	}
        	else {
        		String name = "Missing linked workflow";
        		buffer.append("<l><e>" + name + "</e>");
        	}
        }
        
        // A line with the description or a placeholder is always added last, so the result is
        // never empty.
        if (desc != null) 
        	buffer.append("<l><i>" + desc + "</i>");
        else 
        	buffer.append("<l><i>No description</i>");

        return buffer.toString();
	}
}
