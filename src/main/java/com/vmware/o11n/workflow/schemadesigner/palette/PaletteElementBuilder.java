/*
 * Turns values collected one by one through setters into a finished PaletteElement whose figure
 * prototype carries a configured workflow item. Callers set the type and whatever optional fields
 * they have, then call buildElement, which picks a branch by type. Three types build their
 * workflow item and figure here, and the rest start from a PaletteGroupFactory element. Both paths
 * then copy the non-null builder fields onto the workflow item and onto the palette element, so
 * null fields keep the defaults the new objects already had.
 */
package com.vmware.o11n.workflow.schemadesigner.palette;

import ch.dunes.model.workflow.BindingElement;
import ch.dunes.model.workflow.ConditionElement;
import ch.dunes.model.workflow.ScriptModuleReferenceElement;
import ch.dunes.model.workflow.WorkflowItem;
import ch.dunes.model.workflow.WorkflowItemCustomCondition;
import ch.dunes.model.workflow.WorkflowItemDecisionActivity;
import ch.dunes.model.workflow.WorkflowItemLink;
import ch.dunes.model.workflow.WorkflowItemTask;
import ch.dunes.model.workflow.WorkflowReferenceElement;

import com.vmware.o11n.workflow.schemadesigner.figures.CustomConditionFigure;
import com.vmware.o11n.workflow.schemadesigner.figures.Figure;
import com.vmware.o11n.workflow.schemadesigner.figures.TaskFigure;
import com.vmware.o11n.workflow.schemadesigner.figures.WorkflowItemFigure;
import com.vmware.o11n.workflow.schemadesigner.figures.WorkflowLinkFigure;

import java.util.Collection;

public class PaletteElementBuilder {
    /**
     * Recognised values of the type field, compared case-sensitively by buildElement; any other
     * string, null included, makes it throw.
     */
    public final static String TYPE_SCRIPTABLE_TASK         = "task";
    public final static String TYPE_CUSTOM_CONDITION        = "custom-condition";
    public final static String TYPE_CONDITION               = "condition";
    public final static String TYPE_LINK                    = "link";
    public final static String TYPE_DECISION_ACTIVIRY       = "decision-activity";
    public final static String TYPE_FOR_EACH                = "foreach";
    public final static String TYPE_END                     = "end";
    public final static String TYPE_EXCEPTION               = "exception";
    public final static String TYPE_INPUT                   = "input";
    public final static String TYPE_WORKFLOW_NOTE           = "workflow-note";
    public final static String TYPE_MULTIPLE                = "multiple";
    public final static String TYPE_WAITING_TIMER           = "waiting-timer";
    public final static String TYPE_WAITING_EVENT           = "waiting-event";
    public final static String TYPE_ASYNCHRONOUS_WORKFLOW   = "asynchronous-workflow";
    public final static String TYPE_SWITCH                  = "switch";
    public final static String TYPE_SCHEDULED_WORKFLOW      = "scheduled-workflow";

    /**
     * When set, it becomes both the palette element id and the workflow item prototype id.
     */
    private String id;
    private String name;
    private String iconId;
    private String iconPath;
    /**
     * Copied to the workflow item only; the palette element itself does not receive it.
     */
    private String contentMode;

    private String type;

    /**
     * Read only by the scriptable-task and custom-condition branches.
     */
    private String scriptContent;

    private String description;
    
    /**
     * The same collection object is handed to the item's setter; null leaves the item's own
     * bindings in place.
     */
    private Collection<BindingElement> inBinding;
    
    private Collection<BindingElement> outBinding;

    private String interaction;
    
    /**
     * For the link type it names the target workflow; for decision-activity it takes precedence
     * over scriptModule and also brings in the condition element.
     */
    private String linkedWorkflowId;
    
    /**
     * Used by scriptable tasks as the module name, and by decision activities only when
     * linkedWorkflowId is null.
     */
    private String scriptModule;
    
	/**
	 * Applied only to a decision activity that references a workflow through linkedWorkflowId.
	 */
	private ConditionElement conditionElement;
	
    public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getIconId() {
		return iconId;
	}

	public void setIconId(String iconId) {
		this.iconId = iconId;
	}

	public String getContentMode() {
		return contentMode;
	}

	public void setContentMode(String contentMode) {
		this.contentMode = contentMode;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getScriptContent() {
		return scriptContent;
	}

	public void setScriptContent(String scriptContent) {
		this.scriptContent = scriptContent;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public Collection<BindingElement> getInBinding() {
		return inBinding;
	}

	public void setInBinding(Collection<BindingElement> inBinding) {
		this.inBinding = inBinding;
	}

	public Collection<BindingElement> getOutBinding() {
		return outBinding;
	}

	public void setOutBinding(Collection<BindingElement> outBinding) {
		this.outBinding = outBinding;
	}

	public String getInteraction() {
		return interaction;
	}

	public void setInteraction(String interaction) {
		this.interaction = interaction;
	}

	public String getLinkedWorkflowId() {
		return linkedWorkflowId;
	}

	public void setLinkedWorkflowId(String linkId) {
		this.linkedWorkflowId = linkId;
	}

	/**
	 * Each call reads the fields again, so the builder can be reused after changing them. Example:
	 * type "end" and name "Done" with everything else null gives the factory end element with
	 * display name and title both "Done" and every other default untouched.
	 */
	public PaletteElement buildElement(){
		PaletteElement paletteElement = null;
		if(TYPE_SCRIPTABLE_TASK.equals(type)){
			// The item gets the shared fields plus interaction, script content and script module
			// before the TaskFigure is created around it.
			WorkflowItemTask scriptableTask = new WorkflowItemTask();
            initWorkflowItem(scriptableTask);
            scriptableTask.setInteraction(interaction);
            scriptableTask.setScriptContent(scriptContent);
            scriptableTask.setScriptModuleName(scriptModule);
            Figure figure = new TaskFigure(scriptableTask);
            paletteElement = new PaletteElement(name, iconId, figure);
		}
		else if(TYPE_CUSTOM_CONDITION.equals(type)){
			WorkflowItemCustomCondition customCondition = new WorkflowItemCustomCondition();
			initWorkflowItem(customCondition);
			customCondition.setScriptContent(scriptContent);
			Figure figure = new CustomConditionFigure(customCondition);
            paletteElement = new PaletteElement(name, iconId, figure);
		}
		else if(TYPE_LINK.equals(type)){
			WorkflowItemLink link = new WorkflowItemLink();
			initWorkflowItem(link);
			link.setLinkedWorkflowId(linkedWorkflowId);
			Figure figure = new WorkflowLinkFigure(link);
			paletteElement = new PaletteElement(name, iconId, figure);
		}
		else if(TYPE_DECISION_ACTIVIRY.equals(type)){
			// For factory types, initWorkflowItem reaches the item through the figure prototype
			// and does nothing if that prototype is not a WorkflowItemFigure.
			paletteElement = PaletteGroupFactory.createDecisionActivityElement();
			initWorkflowItem(paletteElement);
			// The cast expects the factory's prototype to be a WorkflowItemFigure holding a
			// WorkflowItemDecisionActivity; anything else ends the build with ClassCastException.
			WorkflowItemDecisionActivity decisionActivity = (WorkflowItemDecisionActivity) ((WorkflowItemFigure)paletteElement.getFigurePrototype()).getWorkflowItem();
			// A workflow reference wins when both it and a script module are set; with neither,
			// the factory's reference is left as it was.
			if(linkedWorkflowId != null){
				decisionActivity.setReferenceElement(new WorkflowReferenceElement(linkedWorkflowId));
				decisionActivity.setConditionElement(conditionElement);
			}
			else if(scriptModule != null){
				decisionActivity.setReferenceElement(new ScriptModuleReferenceElement(scriptModule));
			}
		}
		else if(TYPE_FOR_EACH.equals(type)){
			paletteElement = PaletteGroupFactory.createWorkflowForeachElement();
			initWorkflowItem(paletteElement);
		}
		else if(TYPE_END.equals(type)){
			paletteElement = PaletteGroupFactory.createEndElement();
			initWorkflowItem(paletteElement);
		}
		else if(TYPE_EXCEPTION.equals(type)){
			paletteElement = PaletteGroupFactory.createThrowElement();
			initWorkflowItem(paletteElement);
		}
		else if(TYPE_INPUT.equals(type)){
			paletteElement = PaletteGroupFactory.createUserInputElement();
			initWorkflowItem(paletteElement);
		}
		else if(TYPE_WORKFLOW_NOTE.equals(type)){
			paletteElement = PaletteGroupFactory.createNoteElement();
			initWorkflowItem(paletteElement);
		}
		else if(TYPE_MULTIPLE.equals(type)){
			paletteElement = PaletteGroupFactory.createNestedWorkflowElement();
			initWorkflowItem(paletteElement);
		}
		else if(TYPE_WAITING_EVENT.equals(type)){
			paletteElement = PaletteGroupFactory.createWaitingEventElement();
			initWorkflowItem(paletteElement);
		}
		else if(TYPE_WAITING_TIMER.equals(type)){
			paletteElement = PaletteGroupFactory.createWaitingTimerElement();
			initWorkflowItem(paletteElement);
		}
		else if(TYPE_CONDITION.equals(type)){
			paletteElement = PaletteGroupFactory.createConditionElement();
			initWorkflowItem(paletteElement);
		}
		else if(TYPE_SCHEDULED_WORKFLOW.equals(type)){
			paletteElement = PaletteGroupFactory.createScheduleWorkflowElement();
			initWorkflowItem(paletteElement);
		}
		else if(TYPE_ASYNCHRONOUS_WORKFLOW.equals(type)){
			paletteElement = PaletteGroupFactory.createLaunchWorkflowElement();
			initWorkflowItem(paletteElement);
		}
		else if(TYPE_SWITCH.equals(type)){
			// The switch element receives only the palette-level fields applied below, not the
			// workflow-item fields.
			paletteElement = PaletteGroupFactory.createSwitchWorkflowElement();
		}
		else{
			// Also reached for a null type, since equals on each constant returns false for null;
			// the message then ends in "null".
			throw new IllegalArgumentException("Invalid palette-element type :" + this.type);
		}
		
		assert paletteElement != null : "paletteElement is null";
		// Runs after the item setup, so non-null id, name, description, icon id and icon path
		// override the palette element's factory values.
		initPaletteElement(paletteElement);
		
	    return paletteElement;
	}

	public void setScriptModule(String scriptModule) {
		this.scriptModule = scriptModule;
	}

	public String getScriptModule() {
		return scriptModule;
	}

	public void setIconPath(String iconPath) {
		this.iconPath = iconPath;
	}

	public void setConditionElement(ConditionElement conditionElement) {
		this.conditionElement = conditionElement;
	}

	/**
	 * Null fields keep whatever the constructor or factory set on the element.
	 */
	private void initPaletteElement(PaletteElement paletteElement) {
		if(id != null){
			paletteElement.setId(id);
		}
		if(name != null){
			paletteElement.setTitle(name);
		}
		if(description != null){
			paletteElement.setDescription(description);
		}
		if(iconId != null){
			paletteElement.setIconId(iconId);
		}
		if(iconPath != null){
			paletteElement.setIconPath(iconPath);
		}
	}
	
	private void initWorkflowItem(PaletteElement paletteElement) {
		if(paletteElement.getFigurePrototype() instanceof WorkflowItemFigure){
			WorkflowItem workflowItem = ((WorkflowItemFigure)paletteElement.getFigurePrototype()).getWorkflowItem();
			initWorkflowItem(workflowItem);
		}
	}
	
	/**
	 * Name becomes the display name and id the prototype id; each null field leaves the item's
	 * existing value.
	 */
	private void initWorkflowItem(WorkflowItem item) {
		if(name != null){
			item.setDisplayName(name);
		}
		if(contentMode != null){
			item.setContentMode(contentMode);
		}
		if(description != null){
			item.setDescription(description);
		}
		if(inBinding != null){
			item.setInBinding(inBinding);
		}
		if(outBinding != null){
			item.setOutBinding(outBinding);
		}
		if(id != null){
			item.setPrototypeId(id);
		}
	}
    
}
