/*
 * Builds the palette content for the workflow schema designer. Most generic elements wrap a
 * freshly built prototype workflow item in its figure, together with a localized title, a
 * description, a string id and, for most of them, an icon path. createGenericPaletteGroup puts
 * these elements together in a fixed order, and it adds three more only when the scripting
 * constants allow them. Advanced groups are parsed from three bundled XML resources. Custom groups
 * come from a server resource category, a folder under the user's home and a folder relative to
 * the working directory. getEndStatuses reads its definitions from a server resource found by
 * name. All members share the static logger and the localizator.
 */
package com.vmware.o11n.workflow.schemadesigner.palette;

import ch.dunes.io.FileHelper;
import ch.dunes.model.ScriptingConstants;
import ch.dunes.model.client.IVSOFactoryClient;
import ch.dunes.model.presentation.ParameterPresentation;
import ch.dunes.model.resource.ResourceElement;
import ch.dunes.model.resource.ResourceElementCategory;
import ch.dunes.model.resource.ResourceElementHelper;
import ch.dunes.model.workflow.WorkflowItemCustomCondition;
import ch.dunes.model.workflow.WorkflowItemDecisionActivity;
import ch.dunes.model.workflow.WorkflowItemEnd;
import ch.dunes.model.workflow.WorkflowItemForeach;
import ch.dunes.model.workflow.WorkflowItemGenericCondition;
import ch.dunes.model.workflow.WorkflowItemInput;
import ch.dunes.model.workflow.WorkflowItemLink;
import ch.dunes.model.workflow.WorkflowItemSubElements;
import ch.dunes.model.workflow.WorkflowItemSwitch;
import ch.dunes.model.workflow.WorkflowItemTask;
import ch.dunes.model.workflow.WorkflowItemWaitingEvent;
import ch.dunes.model.workflow.WorkflowItemWaitingTimer;
import ch.dunes.model.workflow.WorkflowNote;
import ch.dunes.model.workflow.WorkflowReferenceElement;
import ch.dunes.query.DunesQuery;
import ch.dunes.query.DunesQueryResult;
import ch.dunes.query.QueryExpressionLike;
import ch.dunes.util.DunesServerException;
import ch.dunes.util.Localizator;

import com.vmware.o11n.workflow.schemadesigner.figures.CustomConditionFigure;
import com.vmware.o11n.workflow.schemadesigner.figures.DecisionActivityFigure;
import com.vmware.o11n.workflow.schemadesigner.figures.DefaultErrorHandlerFigure;
import com.vmware.o11n.workflow.schemadesigner.figures.EndFigure;
import com.vmware.o11n.workflow.schemadesigner.figures.Figure;
import com.vmware.o11n.workflow.schemadesigner.figures.GenericConditionFigure;
import com.vmware.o11n.workflow.schemadesigner.figures.SwitchFigure;
import com.vmware.o11n.workflow.schemadesigner.figures.TaskFigure;
import com.vmware.o11n.workflow.schemadesigner.figures.WorkflowItemForeachFigure;
import com.vmware.o11n.workflow.schemadesigner.figures.WorkflowItemInputFigure;
import com.vmware.o11n.workflow.schemadesigner.figures.WorkflowItemSubElementsFigure;
import com.vmware.o11n.workflow.schemadesigner.figures.WorkflowItemWaitingEventFigure;
import com.vmware.o11n.workflow.schemadesigner.figures.WorkflowItemWaitingTimerFigure;
import com.vmware.o11n.workflow.schemadesigner.figures.WorkflowLinkFigure;
import com.vmware.o11n.workflow.schemadesigner.figures.WorkflowNoteFigure;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Palette Elements Factory
 *
 */
public class PaletteGroupFactory {

	/**
	 * Marker strings that the factories below write into prototype items as a script module name,
	 * a launched workflow id, a linked workflow id, an iteration reference or an item name.
	 */
	public static final String DND_LAUNCH_WORKFLOW = "DnD_LaunchWorkflow";
	public static final String DND_SCHEDULE_WORKFLOW = "DnD_ScheduleWorkflow";
	public static final String DND_SCRIPT_MODULE = "DnD_Script_Module";
	public static final String DND_WORKFLOW_ID = "DnDWorkflowId";

	/**
	 * DND_ERROR_HANDLER goes into both the script module name and the launched workflow id of the
	 * error handler prototype.
	 */
	public static final String DND_ERROR_HANDLER = "DnDErrorHandler";
	public static final String DND_GLOBAL_ERROR_HANDLER = "DnDGlobaErrorHandler";

	/**
	 * Suffix checked by getAllPalettesInDirectory; only files whose names end with it, with
	 * matching case, are parsed as palettes.
	 */
	private static final String PALETTE_FILE_EXTENTION = ".dwpalette";
	/**
	 * Name matched by a like-query against ResourceElementCategory names in
	 * createCustomPalettesGroupsFromResources.
	 */
	private static final String PALETTE_FOLDER = "PaletteDefinitions";

	/**
	 * Name matched by a like-query against ResourceElement names in getEndStatuses.
	 */
	private static final String RETURN_STATUSES_FILE = "workflow-return-statuses.xml";

	/**
	 * Ids passed to PaletteElement.setId, one per factory method; some values differ from the
	 * constant names, such as "action" for the script module element and "workflow" for the
	 * workflow link element.
	 */
	public static final String PALETTE_ELEMENT_TASK = "task";
	public static final String PALETTE_ELEMENT_SWITCH = "switch";
	public static final String PALETTE_ELEMENT_CONDITION = "condition";
	public static final String PALETTE_ELEMENT_CUSTOM_CONDITION = "custom-condition";
	public static final String PALETTE_ELEMENT_DECISION_ACTIVITY = "decision-activity";
	public static final String PALETTE_ELEMENT_USER_INTERACTION = "user-interaction";
	public static final String PALETTE_ELEMENT_WAITING_TIMER = "waiting-timer";
	public static final String PALETTE_ELEMENT_WAITING_EVENT = "waiting-event";
	public static final String PALETTE_ELEMENT_END = "end";
	public static final String PALETTE_ELEMENT_THROW = "throw";
	public static final String PALETTE_ELEMENT_NOTE = "note";
	public static final String PALETTE_ELEMENT_SCRIPT_MODULE = "action";
	public static final String PALETTE_ELEMENT_WORKFLOW_LINK = "workflow";
	public static final String PALETTE_ELEMENT_WORKFLOW_FOREACH = "foreach";
    public static final String PALETTE_ELEMENT_LAUNCH_WORKFLOW = "launch-workflow";
    public static final String PALETTE_ELEMENT_SCHEDULE_WORKLFOW = "schedule-workflow";
    public static final String PALETTE_ELEMENT_NESTED_WORKLFOW = "nested-workflow";
    public static final String PALETTE_ELEMENT_ERROR_HANDLER = "error-handler";
    public static final String PALETTE_ELEMENT_DEFAULT_ERROR_HANDLER = "default-error-handler";

	private static Logger log = LoggerFactory.getLogger(PaletteGroupFactory.class);

	/**
	 * Resolves every palette title, description, display name and note text in this class through
	 * resource keys from the PaletteView bundle, for example "TASK_ELEMENT" and
	 * "TASK_ELEMENT_DESC".
	 */
	private static Localizator _localizator = new Localizator(PaletteGroupFactory.class.getClassLoader(), "com/vmware/o11n/workflow/schemadesigner/palette/PaletteView");

    /**
     * Each call builds new elements and new figures, so two generic groups never share element
     * instances; the order of the addElement calls is the order the elements are held in the
     * group.
     */
    public static PaletteGroup createGenericPaletteGroup() {

        PaletteGroup genericGroup = new PaletteGroup(_localizator.
                getResourceString("GENERIC"));

        // Fixed id "generic", in contrast to the advanced groups, whose ids are their XML file
        // names.
        genericGroup.setId("generic");

        genericGroup.addElement(createTaskElement());
        
        genericGroup.addElement(createConditionElement());
        genericGroup.addElement(createCustomConditionElement());
        genericGroup.addElement(createDecisionActivityElement());
        genericGroup.addElement(createUserInputElement());
        genericGroup.addElement(createWaitingTimerElement());
        genericGroup.addElement(createWaitingEventElement());
        genericGroup.addElement(createEndElement());
        genericGroup.addElement(createThrowElement());
        genericGroup.addElement(createNoteElement());
        genericGroup.addElement(createScriptModuleElement());
        genericGroup.addElement(createWorkflowLinkElement());
        genericGroup.addElement(createWorkflowForeachElement());
        genericGroup.addElement(createLaunchWorkflowElement());
        genericGroup.addElement(createScheduleWorkflowElement());
        genericGroup.addElement(createNestedWorkflowElement());

        // The error handler, default error handler and switch elements are added at the end, and
        // only when this flag is true; otherwise the group holds sixteen elements.
        if (ScriptingConstants.containsSwitchAndGlobalErrorWorkflowItems()) {
            genericGroup.addElement(createErrorHandlerElement());
            genericGroup.addElement(createDefaultErrorHandler());
            genericGroup.addElement(createSwitchWorkflowElement());
        }

        return genericGroup;
    }

    /**
     * Unlike the other elements, its figure is built without a workflow item; it uses the same
     * icon as the error handler element.
     */
    private static PaletteElement createDefaultErrorHandler()
	{
        PaletteElement pe = new PaletteElement(_localizator.getResourceString("DEFAULT_ERROR_HANDLER_ELEMENT"), new DefaultErrorHandlerFigure());
        pe.setDescription(_localizator.getResourceString("DEFAULT_ERROR_HANDLER_ELEMENT_DESC"));

        pe.setId(PALETTE_ELEMENT_DEFAULT_ERROR_HANDLER);
        pe.setIconPath( "/ch/dunes/gui/workflow/editor/palette/icons/Error_handler_48x.png" );

        return pe;
    }

    /**
     * Builds a task prototype that carries the DND_ERROR_HANDLER marker in both its script module
     * name and its launched workflow id; the script module element sets only the module name and
     * the launch element only the workflow id, so the two fields together set this one apart.
     */
    private static PaletteElement createErrorHandlerElement()
    {
        WorkflowItemTask wiTask = new WorkflowItemTask();
        wiTask.setDisplayName(_localizator.getResourceString("ERROR_HANDLER_ELEMENT"));
        wiTask.setScriptModuleName(DND_ERROR_HANDLER);
        wiTask.setLaunchedWorkflowId(DND_ERROR_HANDLER);

        TaskFigure figure = new TaskFigure(wiTask);
		PaletteElement pe = new PaletteElement(_localizator.
                getResourceString("ERROR_HANDLER_ELEMENT"), figure);
        pe.setDescription(_localizator.getResourceString("ERROR_HANDLER_ELEMENT_DESC"));

        pe.setId(PALETTE_ELEMENT_ERROR_HANDLER);
        pe.setIconPath( "/ch/dunes/gui/workflow/editor/palette/icons/Error_handler_48x.png" );

        return pe;
    }

    /**
     * The task prototype gets only a script module name (DND_SCRIPT_MODULE) and no launched
     * workflow id.
     */
    public static PaletteElement createScriptModuleElement() {
        WorkflowItemTask wiTask = new WorkflowItemTask();
        wiTask.setDisplayName(_localizator.getResourceString("SCRIPT_MODULE_ELEMENT"));
        wiTask.setScriptModuleName(DND_SCRIPT_MODULE);
        
        TaskFigure figure = new TaskFigure(wiTask);
        
		PaletteElement pe = new PaletteElement(_localizator.getResourceString("SCRIPT_MODULE_ELEMENT"),
                figure);
        pe.setDescription(_localizator.getResourceString("SCRIPT_MODULE_ELEMENT_DESC"));
        
        pe.setId(PALETTE_ELEMENT_SCRIPT_MODULE);
        pe.setIconPath( "/ch/dunes/gui/workflow/editor/palette/icons/Action_element.png" );
        
        return pe;
    }

    /**
     * Same build as the schedule element apart from the marker, resource keys, id and icon; only
     * the launched workflow id is set, to DND_LAUNCH_WORKFLOW.
     */
    public static PaletteElement createLaunchWorkflowElement() {
        WorkflowItemTask wiTask = new WorkflowItemTask();
        wiTask.setDisplayName(_localizator.getResourceString("LAUNCH_WORKFLOW_ELEMENT"));
        wiTask.setLaunchedWorkflowId(DND_LAUNCH_WORKFLOW);
        
        TaskFigure figure = new TaskFigure(wiTask);
        
		PaletteElement pe = new PaletteElement(_localizator.getResourceString("LAUNCH_WORKFLOW_ELEMENT"), figure);
        pe.setDescription(_localizator.getResourceString("LAUNCH_WORKFLOW_ELEMENT_DESC"));
        
        pe.setId(PALETTE_ELEMENT_LAUNCH_WORKFLOW);
        pe.setIconPath( "/ch/dunes/gui/workflow/editor/palette/icons/Workflow_async.png" );
        
        return pe;
    }

    /**
     * The launched workflow id is DND_SCHEDULE_WORKFLOW, which is what sets this task prototype
     * apart from the launch workflow one.
     */
    public static PaletteElement createScheduleWorkflowElement() {
        WorkflowItemTask wiTask = new WorkflowItemTask();
        wiTask.setDisplayName(_localizator.getResourceString("SCHEDULE_WORKFLOW_ELEMENT"));
        wiTask.setLaunchedWorkflowId(DND_SCHEDULE_WORKFLOW);
        
        TaskFigure figure = new TaskFigure(wiTask);
        
		PaletteElement pe = new PaletteElement(_localizator.getResourceString("SCHEDULE_WORKFLOW_ELEMENT"), figure);
        pe.setDescription(_localizator.getResourceString("SCHEDULE_WORKFLOW_ELEMENT_DESC"));
        
        pe.setId(PALETTE_ELEMENT_SCHEDULE_WORKLFOW);
        pe.setIconPath( "/ch/dunes/gui/workflow/editor/palette/icons/Workflow_schedule.png" );
        
        return pe;
    }
    
	/**
	 * Wraps a WorkflowItemLink whose linked workflow id is DND_WORKFLOW_ID in a
	 * WorkflowLinkFigure; its palette id is "workflow".
	 */
	public static PaletteElement createWorkflowLinkElement()
	{
        WorkflowItemLink wilTask = new WorkflowItemLink();
        wilTask.setDisplayName(_localizator.getResourceString("WORKFLOW_ELEMENT"));
        wilTask.setLinkedWorkflowId(DND_WORKFLOW_ID);
        
        WorkflowLinkFigure figure = new WorkflowLinkFigure(wilTask);
        
		PaletteElement pe = new PaletteElement(_localizator.
                getResourceString("WORKFLOW_ELEMENT"), figure);
        pe.setDescription(_localizator.getResourceString("WORKFLOW_ELEMENT_DESC"));
        
        pe.setId(PALETTE_ELEMENT_WORKFLOW_LINK);
        pe.setIconPath( "/ch/dunes/gui/workflow/editor/palette/icons/Workflow48x.png" );
        
        return pe;
	}

	/**
	 * The item's display name comes from "FOREACH_TITLE", while the palette title uses
	 * "FOREACH_ELEMENT"; the iteration element is a reference built from DND_WORKFLOW_ID, and no
	 * icon path is set.
	 */
	public static PaletteElement createWorkflowForeachElement()
	{
        WorkflowItemForeach wiForeach = new WorkflowItemForeach();
        wiForeach.setDisplayName(_localizator.getResourceString("FOREACH_TITLE"));
        wiForeach.setIterationElement(new WorkflowReferenceElement(DND_WORKFLOW_ID));
        
        WorkflowItemForeachFigure figure = new WorkflowItemForeachFigure(wiForeach);
        
		PaletteElement pe = new PaletteElement(_localizator.
                getResourceString("FOREACH_ELEMENT"), figure);
        pe.setDescription(_localizator.getResourceString("FOREACH_ELEMENT_DESC"));
        
        pe.setId(PALETTE_ELEMENT_WORKFLOW_FOREACH);
        
        return pe;
	}
    
	/**
	 * The figure comes from createNoteFigure, so the note carries the localized NOTE_TEXT as its
	 * text.
	 */
	public static PaletteElement createNoteElement()
	{
		PaletteElement pe = new PaletteElement(_localizator.getResourceString("NOTE_ELEMENT"), createNoteFigure());
		pe.setDescription(_localizator.getResourceString("NOTE_ELEMENT_DESC"));

		pe.setId(PALETTE_ELEMENT_NOTE);
		pe.setIconPath( "/ch/dunes/gui/workflow/editor/palette/icons/Workflow_note.png" );

		return pe;
	}

	/**
	 * Uses createExceptionFigure, so throw and end elements share the EndFigure class and differ
	 * only in the item's end mode and display name.
	 */
	public static PaletteElement createThrowElement()
	{
		PaletteElement pe = new PaletteElement(_localizator.getResourceString("THROW_ELEMENT"), createExceptionFigure());
		pe.setDescription(_localizator.getResourceString("THROW_ELEMENT_DESC"));

		pe.setId(PALETTE_ELEMENT_THROW);
		pe.setIconPath( "/ch/dunes/gui/workflow/editor/palette/icons/Throw_exception.png" );

		return pe;
	}

    /**
     * Delegates to the private overload with a null factory.
     */
    public static PaletteElement createEndElement()
    {
        return createEndElement(null);
    }

	private static PaletteElement createEndElement(IVSOFactoryClient factory)
	{
		PaletteElement pe = new PaletteElement(_localizator.getResourceString("END_ELEMENT"), createEndFigure());
		pe.setDescription(_localizator.getResourceString("END_ELEMENT_DESC"));

		pe.setId(PALETTE_ELEMENT_END);
		pe.setIconPath( "/ch/dunes/gui/workflow/editor/palette/icons/End_workflow.png" );

		return pe;
	}

	public static PaletteElement createWaitingEventElement()
	{
		PaletteElement pe = new PaletteElement(_localizator.getResourceString("WAITING_EVENT"), createWaitingEventFigure());
		pe.setDescription(_localizator.getResourceString("WAITING_EVENT_DESC"));

		pe.setIconPath( "/ch/dunes/gui/workflow/editor/palette/icons/Waiting_event_2.png" );
		pe.setId(PALETTE_ELEMENT_WAITING_EVENT);

		return pe;
	}

	/**
	 * Its figure's timer item has its default inputs created before it is wrapped.
	 */
	public static PaletteElement createWaitingTimerElement()
	{
		PaletteElement pe = new PaletteElement(_localizator.getResourceString("WAITING_TIMER"), createWaitingTimerFigure());
		pe.setDescription(_localizator.getResourceString("WAITING_TIMER_DESC"));

		pe.setId(PALETTE_ELEMENT_WAITING_TIMER);
		pe.setIconPath( "/ch/dunes/gui/workflow/editor/palette/icons/Wait_timer.png" );


		return pe;
	}

	/**
	 * The figure comes from createInputFigure, whose item already has default inputs and an empty
	 * presentation.
	 */
	public static PaletteElement createUserInputElement()
	{
		PaletteElement pe = new PaletteElement(_localizator.getResourceString("INPUT_ELEMENT"), createInputFigure());
		pe.setDescription(_localizator.getResourceString("INPUT_ELEMENT_DESC"));

		pe.setId(PALETTE_ELEMENT_USER_INTERACTION);
		pe.setIconPath( "/ch/dunes/gui/workflow/editor/palette/icons/User_interaction.png" );

		return pe;
	}


	/**
	 * Private, unlike most element factories; it is reached only through
	 * createGenericPaletteGroup.
	 */
	private static PaletteElement createCustomConditionElement()
	{
		PaletteElement pe = new PaletteElement(_localizator.getResourceString("CUSTOM_CONDITION_ELEMENT"), createCustomConditionFigure());
		pe.setDescription(_localizator.getResourceString("CUSTOM_CONDITION_ELEMENT_DESC"));

		pe.setId(PALETTE_ELEMENT_CUSTOM_CONDITION);
		pe.setIconPath( "/ch/dunes/gui/workflow/editor/palette/icons/Custom_decision.png" );

		return pe;
	}

	/**
	 * No icon path is set for this element, unlike most of the others.
	 */
	public static PaletteElement createDecisionActivityElement()
	{
		PaletteElement pe = new PaletteElement(_localizator.getResourceString("DECISION_ACTIVITY_ELEMENT"), createDecisionActivityFigure());
		pe.setDescription(_localizator.getResourceString("DECISION_ACTIVITY_ELEMENT_DESC"));

		pe.setId(PALETTE_ELEMENT_DECISION_ACTIVITY);

		return pe;
	}

	public static PaletteElement createConditionElement()
	{
		PaletteElement pe = new PaletteElement(_localizator.getResourceString("CONDITION_ELEMENT"), createGenericConditionFigure());
		pe.setDescription(_localizator.getResourceString("CONDITION_ELEMENT_DESC"));

		pe.setId(PALETTE_ELEMENT_CONDITION);
		pe.setIconPath( "/ch/dunes/gui/workflow/editor/palette/icons/Decision_element.png" );

		return pe;
	}



	public static PaletteElement createTaskElement()
	{
		PaletteElement pe = new PaletteElement(_localizator.getResourceString("TASK_ELEMENT"), createTaskFigure());
		pe.setDescription(_localizator.getResourceString("TASK_ELEMENT_DESC"));

		pe.setId(PALETTE_ELEMENT_TASK);
		pe.setIconPath( "/ch/dunes/gui/workflow/editor/palette/icons/Scriptable_task.png" );

		return pe;
	}

	/**
	 * Not localized by key on the item name; the note's text, not a display name, is set from
	 * "NOTE_TEXT".
	 */
	private static Figure createNoteFigure()
	{
		WorkflowNote note = new WorkflowNote();
		note.setText(_localizator.getResourceString("NOTE_TEXT"));
        
        WorkflowNoteFigure figure = new WorkflowNoteFigure(note);
        
		return figure;
	}
	
    /**
     * The palette id constant is spelled PALETTE_ELEMENT_NESTED_WORKLFOW, but its value is
     * "nested-workflow".
     */
    public static PaletteElement createNestedWorkflowElement() {

        PaletteElement pe = new PaletteElement(_localizator.getResourceString("MULTIPLE_WORKFLOWS_ELEMENT"),
                                               createSubElementsFigure());

        pe.setDescription(_localizator.getResourceString("MULTIPLE_WORKFLOWS_ELEMENT_DESC"));

        pe.setId(PALETTE_ELEMENT_NESTED_WORKLFOW);
        pe.setIconPath("/ch/dunes/gui/workflow/editor/palette/icons/Workflow_nested.png");

        return pe;
    }

	/**
	 * The sub-elements item gets DND_WORKFLOW_ID as its name, not as a workflow id, and the same
	 * localized text as the palette title as its display name.
	 */
	private static Figure createSubElementsFigure()
	{
		WorkflowItemSubElements wises = new WorkflowItemSubElements();
		wises.setDisplayName(_localizator.getResourceString("MULTIPLE_WORKFLOWS_ELEMENT"));
		wises.setName(DND_WORKFLOW_ID);

        WorkflowItemSubElementsFigure figure = new WorkflowItemSubElementsFigure(wises);
        
		return figure;
	}
    
	/**
	 * Only the display name is set; the condition item is otherwise left as constructed.
	 */
	private static Figure createGenericConditionFigure()
	{
        WorkflowItemGenericCondition wiCond = new WorkflowItemGenericCondition();
        wiCond.setDisplayName(_localizator.getResourceString("CONDITION_ELEMENT"));
        
		GenericConditionFigure figure = new GenericConditionFigure(wiCond);
        
		return figure;
	}

	public static Figure createCustomConditionFigure()
	{
        WorkflowItemCustomCondition wiCond = new WorkflowItemCustomCondition();
        wiCond.setDisplayName(_localizator.getResourceString("CUSTOM_CONDITION_ELEMENT"));
        
		CustomConditionFigure figure = new CustomConditionFigure(wiCond);
        
		return figure;
	}

	public static Figure createDecisionActivityFigure()
	{
		WorkflowItemDecisionActivity wiCond = new WorkflowItemDecisionActivity();
		wiCond.setDisplayName(_localizator.getResourceString("DECISION_ACTIVITY_ELEMENT"));

		DecisionActivityFigure figure = new DecisionActivityFigure(wiCond);

		return figure;
	}

    public static Figure createTaskFigure() {
        WorkflowItemTask wiTask = new WorkflowItemTask();
        wiTask.setDisplayName(_localizator.getResourceString("TASK_ELEMENT"));
        TaskFigure figure = new TaskFigure(wiTask);
        
        return figure;
    }

	/**
	 * Default inputs are created on the item first, then a new empty ParameterPresentation is
	 * attached, before the figure wraps it.
	 */
	public static Figure createInputFigure()
	{
        WorkflowItemInput wiInput = new WorkflowItemInput();
        wiInput.createDefaultInputs();
        wiInput.setPresentation(new ParameterPresentation());
        
        wiInput.setDisplayName(_localizator.getResourceString("INPUT_ELEMENT"));
        
        WorkflowItemInputFigure figure = new WorkflowItemInputFigure(wiInput);
        
		return figure;
	}

	/**
	 * createDefaultInputs is called on the timer item before it is wrapped, so the figure is built
	 * around an item that already has its default inputs.
	 */
	private static Figure createWaitingTimerFigure()
	{
        WorkflowItemWaitingTimer wiTimer = new WorkflowItemWaitingTimer();
        wiTimer.createDefaultInputs();

        wiTimer.setDisplayName(_localizator.getResourceString("WAITING_TIMER"));

        WorkflowItemWaitingTimerFigure figure = new WorkflowItemWaitingTimerFigure(wiTimer);

		return figure;
	}

	/**
	 * Same pattern as the timer: default inputs are created before the display name is set and the
	 * figure is built.
	 */
	private static Figure createWaitingEventFigure()
	{
        WorkflowItemWaitingEvent wiEvent = new WorkflowItemWaitingEvent();
        wiEvent.createDefaultInputs();
        
        wiEvent.setDisplayName(_localizator.getResourceString("WAITING_EVENT"));
        WorkflowItemWaitingEventFigure figure = new WorkflowItemWaitingEventFigure(
                                                                           wiEvent);

		return figure;
	}

	/**
	 * Builds the end item with its default end mode; createExceptionFigure differs only by calling
	 * setEndMode(1) and by using the throw title.
	 */
	public static Figure createEndFigure()
	{
        WorkflowItemEnd wiEnd = new WorkflowItemEnd();
        wiEnd.setDisplayName(_localizator.getResourceString("END_ELEMENT"));

        EndFigure figure = new EndFigure(wiEnd);

		return figure;
	}
    
	public static Figure createExceptionFigure()
	{
        WorkflowItemEnd wiEnd = new WorkflowItemEnd();
        wiEnd.setDisplayName(_localizator.getResourceString("THROW_ELEMENT"));
        // Setting end mode 1 is the only change from createEndFigure besides the display name.
        wiEnd.setEndMode(1);

        EndFigure figure = new EndFigure(wiEnd);
        
		return figure;
	}

	/**
	 * Reads three bundled XML resources in a fixed order: dunes, log, notify. Each group's id is
	 * set to its file name, overwriting whatever id the reader produced.
	 */
	public static List<PaletteGroup> createAdvancedPaletteGroups() {
		List<PaletteGroup> v = new ArrayList<PaletteGroup>();

		PaletteGroup group = PaletteGroupXmlReader
				.readPaletteGroupFromResource("/com/vmware/o11n/workflow/schemadesigner/palette/dunes-wpalette.xml");
		group.setId("dunes-wpalette.xml");
		v.add(group);

		group = PaletteGroupXmlReader
				.readPaletteGroupFromResource("/com/vmware/o11n/workflow/schemadesigner/palette/log-wpalette.xml");
		group.setId("log-wpalette.xml");
		v.add(group);

		group = PaletteGroupXmlReader
				.readPaletteGroupFromResource("/com/vmware/o11n/workflow/schemadesigner/palette/notify-wpalette.xml");
		group.setId("notify-wpalette.xml");
		v.add(group);

		return v;
	}

	/**
	 * Sources are appended in order: server resources, then "Dunes/workflow-palettes" under the
	 * user.home property, then "workflow-palettes" relative to the process working directory.
	 * Duplicates are not removed, so a palette present in two places appears twice. Each source
	 * logs and swallows its own failures, so the result may be empty but is never null.
	 */
	public static List<PaletteGroup> createCustomPaletteGroups(
			IVSOFactoryClient factory) {
		List<PaletteGroup> result = new ArrayList<PaletteGroup>();

		// first look in resources
		result.addAll(createCustomPalettesGroupsFromResources(factory));

		// then look into USER_HOME
		File parentDir = new File(FileHelper.appendToPath(System
				.getProperty("user.home"), "Dunes/workflow-palettes"));
		log.debug("Look palettes in : " + parentDir.getAbsolutePath());
		Collection<PaletteGroup> all = getAllPalettesInDirectory(parentDir);
		result.addAll(all);

		// finally look into local folder
		parentDir = new File("workflow-palettes");
		log.debug("Look palettes in : " + parentDir.getAbsolutePath());
		all = getAllPalettesInDirectory(parentDir);
		result.addAll(all);

		return result;
	}

	/**
	 * Returns the statuses parsed from the first resource whose name matches RETURN_STATUSES_FILE
	 * and whose content reads and parses without error. Resources that fail are logged and the
	 * next match is tried. When nothing matches, every match fails or the query itself fails, a
	 * new empty list is returned. The factory must be non-null, since findForQuery is called on
	 * it.
	 */
	public static List<WorkflowEndStatus> getEndStatuses(IVSOFactoryClient factory)
	{
        QueryExpressionLike filter = new QueryExpressionLike("name", RETURN_STATUSES_FILE);

		DunesQuery findResourceByName = new DunesQuery(filter);

        try
        {
            // get all resources elements with the 'name' above
            DunesQueryResult resourceResult = factory.findForQuery("ResourceElement", findResourceByName);

            List<ResourceElement> resources = resourceResult.getElements();

            for (ResourceElement resource : resources)
            {
                try
                {
                    // The content is decoded as UTF-8; an UnsupportedEncodingException from this
                    // call is caught below and treated like corrupt content.
                    String content = ResourceElementHelper.getStringContent(resource, "UTF-8");

                    // Returning inside the loop means later matching resources are never read once
                    // one succeeds.
                    return WorkflowStatusesXmlReader.readFromString(content);
                }
                catch (RuntimeException e)
                {
                    log.error("Corrupted workflow end status definition: "+resource.getName()+". "+e.getMessage(), e);
                }
                catch (UnsupportedEncodingException e)
                {
                    log.error("Corrupted workflow end status definition: "+resource.getName()+". "+e.getMessage(), e);
                }
            }
        }
        catch (RemoteException e)
        {
            log.error("Can not load end statuses from the server."+e.getMessage(), e);
        }
        catch (DunesServerException e)
        {
            log.error("Can not load end statuses from the server."+e.getMessage(), e);
        }

        // Reached only when no resource produced a result; callers get a new mutable empty list
        // rather than null.
        return new ArrayList<WorkflowEndStatus>();
	}

	/**
	 * Every resource element in every category matching PALETTE_FOLDER is parsed as a palette,
	 * with no check on the name suffix, unlike the directory scan. A bad element is logged and
	 * skipped, and the remaining elements are still tried. A server error ends the scan and
	 * returns the groups collected before it.
	 */
	public static List<PaletteGroup> createCustomPalettesGroupsFromResources(
			IVSOFactoryClient factory) {
		List<PaletteGroup> result = new ArrayList<PaletteGroup>();
		log.debug("Look palettes in resource category: " + PALETTE_FOLDER);
		// look up specifed Resource Category
		QueryExpressionLike filter = new QueryExpressionLike("name",
				PALETTE_FOLDER);
		DunesQuery findResourceCategoryByName = new DunesQuery(filter);

		try {
			// get all resource categories with the 'name' above
			DunesQueryResult resourceCategoryResult = factory
					.findForQuery("ResourceElementCategory",
							findResourceCategoryByName);
			List<ResourceElementCategory> resourceCategories = resourceCategoryResult
					.getElements();

			for (ResourceElementCategory resourceElementCategory : resourceCategories) {
				for (ResourceElement resourceElement : resourceElementCategory
						.getResourceElements()) {
					try {
						String paletteContent = ResourceElementHelper
								.getStringContent(resourceElement, "UTF-8");
						PaletteGroup paletteGroup = PaletteGroupXmlReader
								.readPaletteGroupFromContent(paletteContent);
						result.add(paletteGroup);

						// Logs the title of each group loaded and the name of the resource it came
						// from.
						log.debug("Loaded palette '" + paletteGroup.getTitle()
								+ "' from " + resourceElement.getName());
					} catch (RuntimeException e) {
						log.error("Corrupted palette definition! Resource: "
								+ resourceElement.getName() + ". "
								+ e.getMessage(), e);
					} catch (UnsupportedEncodingException e) {
						log.error("Corrupted palette definition! Resource: "
								+ resourceElement.getName() + ". "
								+ e.getMessage(), e);
					}

				}
			}
		} catch (RemoteException e) {
			log.error(
					"Can not load palettes from the server."
							+ e.getMessage(), e);
		} catch (DunesServerException e) {
			log.error(
					"Can not load palettes from the server."
							+ e.getMessage(), e);
		}

		return result;

	}

	/**
	 * Returns an empty list when the path is not a directory, including when it does not exist.
	 * Only direct children are scanned, with no recursion into subfolders. A file that fails to
	 * parse is logged with its message only, without the stack trace, and skipped.
	 */
	public static Collection<PaletteGroup> getAllPalettesInDirectory(
			File theDir) {
		ArrayList<PaletteGroup> result = new ArrayList<PaletteGroup>();

		if (theDir.isDirectory()) // if it's a Directory then go in
		{
			File[] list = theDir.listFiles(); // get the files in the directory
			for (int i = 0; i < list.length; i++) {
				File aFile = list[i];
				// The match is case-sensitive, so a file ending in ".DWPALETTE" is ignored.
				if (aFile.getName().endsWith(PALETTE_FILE_EXTENTION)) {
					try {
						PaletteGroup group = PaletteGroupXmlReader
								.readPaletteGroupFromFile(aFile
										.getAbsolutePath());
						result.add(group);
					} catch (Exception e) {
						log.error("Corrupted palette : "
								+ aFile.getAbsolutePath() + "."
								+ e.getMessage());
					}
				}
			}
		}

		return result;
	}
    /**
     * Added to the generic group only when
     * ScriptingConstants.containsSwitchAndGlobalErrorWorkflowItems() is true.
     */
    public static PaletteElement createSwitchWorkflowElement() {
        PaletteElement pe = new PaletteElement(
                _localizator.getResourceString("SWITCH_ELEMENT"), createSwitchFigure());

        pe.setDescription(_localizator.getResourceString("SWITCH_ELEMENT_DESC"));

        pe.setId(PALETTE_ELEMENT_SWITCH);
        pe.setIconPath("/ch/dunes/gui/workflow/editor/palette/icons/Switch_activity_48x.png");

        return pe;
    }

    /**
     * Wraps a WorkflowItemSwitch that has only its display name set, so no cases are defined on
     * the prototype.
     */
    private static Figure createSwitchFigure() {

        WorkflowItemSwitch switchItem = new WorkflowItemSwitch();
        switchItem.setDisplayName(_localizator.getResourceString("SWITCH_ELEMENT"));

        SwitchFigure figure = new SwitchFigure(switchItem);

        return figure;
    }
}
