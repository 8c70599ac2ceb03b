/*
 * Holds the default style strings for workflow schema elements, keyed by an element name followed
 * by the StyleType.DEFAULT suffix, plus two port keys without it. Each value is a
 * semicolon-separated style: a leading "image" token followed by key=value settings, chiefly the
 * classpath image path. Element names mirror those in PaletteIconsMap, so one item type resolves
 * to a matching icon and style. Entries are filled in the constructor and can be read or
 * overridden later.
 */
package com.vmware.o11n.workflow.schemadesigner.style;

import ch.dunes.model.workflow.WorkflowItemCustomCondition;
import ch.dunes.model.workflow.WorkflowItemDecisionActivity;
import ch.dunes.model.workflow.WorkflowItemEnd;
import ch.dunes.model.workflow.WorkflowItemForeach;
import ch.dunes.model.workflow.WorkflowItemGenericCondition;
import ch.dunes.model.workflow.WorkflowItemInput;
import ch.dunes.model.workflow.WorkflowItemLink;
import ch.dunes.model.workflow.WorkflowItemSwitch;
import ch.dunes.model.workflow.WorkflowItemTask;
import ch.dunes.model.workflow.WorkflowItemWaitingEvent;
import ch.dunes.model.workflow.WorkflowItemWaitingTimer;

import java.util.HashMap;
import java.util.Map;

public class StyleMap {

	/**
	 * The reference is final, but the contents stay mutable through put.
	 */
	private final Map<String, String> styles = new HashMap<String, String>();
	
	public StyleMap() {
		// Only the start element adds deletable=0 to its style.
		styles.put("start" + StyleType.DEFAULT, "image;deletable=0;image=/ch/dunes/gui/workflow/editor/palette/icons/Start_workflow.png");
		styles.put("globalError" + StyleType.DEFAULT, "image;image=/ch/dunes/gui/workflow/editor/palette/icons/Error_handler_48x.png");
		// The key is built by string concatenation: "WorkflowItemEnd" followed by the string form
		// of StyleType.DEFAULT. Lookups must append the same suffix, or they miss.
		styles.put(WorkflowItemEnd.class.getSimpleName() + StyleType.DEFAULT, "image;image=/ch/dunes/gui/workflow/editor/palette/icons/End_workflow.png");
		styles.put(WorkflowItemTask.class.getSimpleName() + StyleType.DEFAULT, "image;image=/ch/dunes/gui/workflow/editor/palette/icons/Scriptable_task.png");
		styles.put("action" + StyleType.DEFAULT, "image;image=/ch/dunes/gui/workflow/editor/palette/icons/Action_element.png");
		styles.put("subelements" + StyleType.DEFAULT, "image;image=/ch/dunes/gui/workflow/editor/palette/icons/Workflow_nested.png");
		styles.put(WorkflowItemLink.class.getSimpleName() + StyleType.DEFAULT, "image;image=/ch/dunes/gui/workflow/editor/palette/icons/Workflow48x.png");
		styles.put(WorkflowItemForeach.class.getSimpleName() + StyleType.DEFAULT, "image;image=/ch/dunes/gui/workflow/editor/palette/icons/Workflow48x.png");
		styles.put(WorkflowItemGenericCondition.class.getSimpleName() + StyleType.DEFAULT,"image;image=/ch/dunes/gui/workflow/editor/palette/icons/Decision_element.png");
		styles.put(WorkflowItemCustomCondition.class.getSimpleName() + StyleType.DEFAULT,"image;image=/ch/dunes/gui/workflow/editor/palette/icons/Custom_decision.png");
		styles.put(WorkflowItemDecisionActivity.class.getSimpleName() + StyleType.DEFAULT, "image;image=/ch/dunes/gui/workflow/editor/palette/icons/Custom_decision.png");
		styles.put(WorkflowItemWaitingEvent.class.getSimpleName() + StyleType.DEFAULT, "image;image=/ch/dunes/gui/workflow/editor/palette/icons/Waiting_event_2.png");
		styles.put(WorkflowItemWaitingTimer.class.getSimpleName() + StyleType.DEFAULT,"image;image=/ch/dunes/gui/workflow/editor/palette/icons/Wait_timer.png");	
		// This is the second put for the foreach key. It replaces the Workflow48x.png value set
		// above, so get returns the Workflow_foreach.png style.
		styles.put(WorkflowItemForeach.class.getSimpleName() + StyleType.DEFAULT, "image;image=/ch/dunes/gui/workflow/editor/palette/icons/Workflow_foreach.png");
		styles.put("error" + StyleType.DEFAULT, "image;image=/ch/dunes/gui/workflow/editor/palette/icons/Throw_exception.png");
		styles.put("scheduleWorkflow" + StyleType.DEFAULT, "image;image=/ch/dunes/gui/workflow/editor/palette/icons/Workflow_schedule.png");
		styles.put("asynchronousWorkflow" + StyleType.DEFAULT, "image;image=/ch/dunes/gui/workflow/editor/palette/icons/Workflow_async.png");
		styles.put(WorkflowItemInput.class.getSimpleName() + StyleType.DEFAULT, "image;image=/ch/dunes/gui/workflow/editor/palette/icons/User_interaction.png");
		
		// Port styles are stored without the DEFAULT suffix, so they are looked up by the bare
		// names errorPort and defaultPort.
		styles.put("errorPort", "image;image=/ch/dunes/gui/workflow/editor/palette/icons/errorConnector.png");
		styles.put("defaultPort", "image;image=/ch/dunes/gui/workflow/editor/palette/icons/defaultConnector.png");
		
		// errorHandler uses the same image path as globalError, under a separate key.
		styles.put("errorHandler" + StyleType.DEFAULT, "image;image=/ch/dunes/gui/workflow/editor/palette/icons/Error_handler_48x.png");
		styles.put(WorkflowItemSwitch.class.getSimpleName() + StyleType.DEFAULT,"image;image=/ch/dunes/gui/workflow/editor/palette/icons/Switch_activity_48x.png");
	}

	public boolean containsKey(String key) {
		return this.styles.containsKey(key);
	}

	/**
	 * Returns null for an unknown key; pair it with containsKey when a missing style needs
	 * handling.
	 */
	public String get(String key) {
		return this.styles.get(key);
	}
	
	/**
	 * Overwrites any existing entry, so callers can replace a default style after construction.
	 */
	public void put(String key, String value) {
		this.styles.put(key, value);
	}
}
