/*
 * Loads palette icon images once, at construction, into a string-keyed map and serves them by key.
 * Keys are either fixed names such as "start" or "action", or the simple class name of a workflow
 * item type. Callers must build a lookup key with the same getSimpleName() string used here. Every
 * image path is resolved through ResourceUtils relative to StyleResolver.class, and entries can be
 * added or replaced later through put.
 */
package com.vmware.o11n.workflow.schemadesigner.style;

import ch.dunes.gui.ResourceUtils;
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

import com.vmware.o11n.workflow.schemadesigner.figures.WorkflowNoteFigure;

import java.awt.image.BufferedImage;
import java.util.HashMap;
import java.util.Map;

public class PaletteIconsMap {
	
	/**
	 * Holds one BufferedImage per key; the keys largely match the element names StyleMap uses
	 * before its style suffix.
	 */
	private Map<String, BufferedImage> icons = new HashMap<String, BufferedImage>();
	
	/**
	 * All nineteen images are read eagerly here, so constructing this class costs one resource
	 * load per entry before any lookup happens.
	 */
	public PaletteIconsMap() {
		// StyleResolver.class only anchors the absolute classpath path; every entry uses the same
		// anchor.
		this.icons.put("globalError", ResourceUtils.loadImage(StyleResolver.class,"/ch/dunes/gui/workflow/editor/palette/icons/Error_handler_48x.png"));
		this.icons.put("start", ResourceUtils.loadImage(StyleResolver.class,"/ch/dunes/gui/workflow/editor/palette/icons/Start_workflow.png"));
		// getSimpleName() drops the package, so WorkflowItemEnd.class yields the key
		// "WorkflowItemEnd"; two item classes with the same simple name would share one entry.
		this.icons.put(WorkflowItemEnd.class.getSimpleName(), ResourceUtils.loadImage(StyleResolver.class,"/ch/dunes/gui/workflow/editor/palette/icons/End_workflow.png"));
		this.icons.put(WorkflowItemTask.class.getSimpleName(), ResourceUtils.loadImage(StyleResolver.class,"/ch/dunes/gui/workflow/editor/palette/icons/Scriptable_task.png"));
		this.icons.put("action", ResourceUtils.loadImage(StyleResolver.class,"/ch/dunes/gui/workflow/editor/palette/icons/Action_element.png"));
		this.icons.put("subelements", ResourceUtils.loadImage(StyleResolver.class,"/ch/dunes/gui/workflow/editor/palette/icons/Workflow_nested.png"));
		this.icons.put(WorkflowItemLink.class.getSimpleName(), ResourceUtils.loadImage(StyleResolver.class,"/ch/dunes/gui/workflow/editor/palette/icons/Workflow48x.png"));
		this.icons.put(WorkflowItemForeach.class.getSimpleName(), ResourceUtils.loadImage(StyleResolver.class,"/ch/dunes/gui/workflow/editor/palette/icons/Workflow_foreach.png"));
		this.icons.put(WorkflowItemGenericCondition.class.getSimpleName(), ResourceUtils.loadImage(StyleResolver.class,"/ch/dunes/gui/workflow/editor/palette/icons/Decision_element.png"));
		this.icons.put(WorkflowItemCustomCondition.class.getSimpleName(), ResourceUtils.loadImage(StyleResolver.class,"/ch/dunes/gui/workflow/editor/palette/icons/Custom_decision.png"));
		// Reuses the custom-decision image, so WorkflowItemCustomCondition and
		// WorkflowItemDecisionActivity show the same icon.
		this.icons.put(WorkflowItemDecisionActivity.class.getSimpleName(), ResourceUtils.loadImage(StyleResolver.class,"/ch/dunes/gui/workflow/editor/palette/icons/Custom_decision.png"));
		this.icons.put("error", ResourceUtils.loadImage(StyleResolver.class,"/ch/dunes/gui/workflow/editor/palette/icons/Throw_exception.png"));
		this.icons.put("scheduleWorkflow", ResourceUtils.loadImage(StyleResolver.class,"/ch/dunes/gui/workflow/editor/palette/icons/Workflow_schedule.png"));
		this.icons.put("asynchronousWorkflow", ResourceUtils.loadImage(StyleResolver.class,"/ch/dunes/gui/workflow/editor/palette/icons/Workflow_async.png"));
		this.icons.put(WorkflowItemWaitingTimer.class.getSimpleName(), ResourceUtils.loadImage(StyleResolver.class,"/ch/dunes/gui/workflow/editor/palette/icons/Wait_timer.png"));
		this.icons.put(WorkflowItemInput.class.getSimpleName(), ResourceUtils.loadImage(StyleResolver.class,"/ch/dunes/gui/workflow/editor/palette/icons/User_interaction.png"));
		this.icons.put(WorkflowItemWaitingEvent.class.getSimpleName(), ResourceUtils.loadImage(StyleResolver.class,"/ch/dunes/gui/workflow/editor/palette/icons/Waiting_event_2.png"));
		// Keyed by the figure class WorkflowNoteFigure rather than a workflow model item class.
		this.icons.put(WorkflowNoteFigure.class.getSimpleName(), ResourceUtils.loadImage(StyleResolver.class,"/ch/dunes/gui/workflow/editor/palette/icons/Workflow_note.png"));
		this.icons.put(WorkflowItemSwitch.class.getSimpleName(), ResourceUtils.loadImage(StyleResolver.class,"/ch/dunes/gui/workflow/editor/palette/icons/Switch_activity_48x.png"));
	}

	/**
	 * Returns null when the key was never registered, as HashMap.get does; use containsKey to tell
	 * a missing key from a stored null.
	 */
	public BufferedImage get(String key) {
		return this.icons.get(key);
	}
	
	public boolean containsKey(String key) {
		return this.icons.containsKey(key);
	}

	/**
	 * Replaces any existing image for the key, including those loaded by the constructor.
	 */
	public void put(String key, BufferedImage value) {
		this.icons.put(key, value);
	}

}
