/*
 * Builds a main workflow on an InMemoryFactoryClient with one item of each kind, their links, a
 * start point, an error handler start and a note. It also builds a second workflow for the link
 * item to call. Tests reach items by name through item(). pngResource makes one-colour icons that
 * tests can register on the server and then recognise in rendered images.
 */
package com.vmware.o11n.workflow.schemadesigner;

import ch.dunes.model.client.InMemoryFactoryClient;
import ch.dunes.model.resource.ResourceElement;
import ch.dunes.model.workflow.ConditionElement;
import ch.dunes.model.workflow.Workflow;
import ch.dunes.model.workflow.WorkflowItem;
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

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;

import javax.imageio.ImageIO;

/**
 * A workflow with every item kind, made on the in-memory server as the host would make it.
 * Chain: task -> condition (true: action, false: link) -> ... -> end; task catches to throw;
 * a switch leads to timer or event; the default error handler starts at "handler".
 */
public class TestWorkflows {

	/**
	 * Fields are initialised in declaration order, so the server must come before the workflow it
	 * creates.
	 */
	public final InMemoryFactoryClient server = new InMemoryFactoryClient();
	public final Workflow workflow = server.createWorkflow("wf-main", "Main");
	public final WorkflowNote note = new WorkflowNote();

	public TestWorkflows() {
		// This workflow's name and category path show up in the link item's tooltip.
		Workflow linked = server.createWorkflow("wf-linked", "Linked one");
		linked.setCategoryPath("Library/Tools");
		// Items stack in a column at x 0, one every 50 units, and side branches sit at x 160.
		// Round figures are offset by 40 so that their centre lines up with the 120-wide boxes: 40
		// + 20 = 0 + 60.
		WorkflowItemTask task = add(new WorkflowItemTask(), "task", 0, 40);
		WorkflowItemGenericCondition condition = add(new WorkflowItemGenericCondition(), "condition", 0, 90);
		WorkflowItemTask action = add(new WorkflowItemTask(), "action", 0, 140);
		action.setScriptModuleName("doIt");
		WorkflowItemLink link = add(new WorkflowItemLink(), "link", 160, 90);
		link.setLinkedWorkflowId("wf-linked");
		WorkflowItemCustomCondition custom = add(new WorkflowItemCustomCondition(), "custom", 0, 190);
		WorkflowItemDecisionActivity decision = add(new WorkflowItemDecisionActivity(), "decision", 0, 240);
		WorkflowItemSwitch switchItem = add(new WorkflowItemSwitch(), "switch", 0, 290);
		WorkflowItemWaitingTimer timer = add(new WorkflowItemWaitingTimer(), "timer", 0, 340);
		WorkflowItemWaitingEvent event = add(new WorkflowItemWaitingEvent(), "event", 160, 340);
		WorkflowItemForeach foreach = add(new WorkflowItemForeach(), "foreach", 0, 390);
		WorkflowItemSubElements nested = add(new WorkflowItemSubElements(), "nested", 0, 440);
		WorkflowItemInput input = add(new WorkflowItemInput(), "input", 0, 490);
		WorkflowItemEnd end = add(new WorkflowItemEnd(), "end", 40, 540);
		// "fail" and "handler" form a second column with the same alignment: 360 + 20 = 320 + 60.
		WorkflowItemEnd fail = add(new WorkflowItemEnd(), "fail", 360, 40);
		fail.setEndMode(1);
		WorkflowItemTask handler = add(new WorkflowItemTask(), "handler", 320, 140);

		task.setOutItem(condition);
		// The catch edge is what the graph tests use as an error edge coming into "fail".
		task.setCatchItem(fail);
		condition.setOutItem(action);
		condition.setAltOutItem(link);
		action.setOutItem(custom);
		// Both branches of the condition meet again at "custom", so "custom" stays reachable if
		// either branch is cut.
		link.setOutItem(custom);
		custom.setOutItem(decision);
		custom.setAltOutItem(end);
		decision.setOutItem(switchItem);
		switchItem.setOutItem(timer);
		// The extra condition's label is the name of the item "event". The graph tests expect an
		// edge from the switch to "event" carrying this condition's id, while the plain out item
		// leads to "timer".
		ConditionElement toEvent = new ConditionElement();
		toEvent.setConditionLabel("event");
		switchItem.getConditions().add(toEvent);
		timer.setOutItem(foreach);
		event.setOutItem(foreach);
		foreach.setOutItem(nested);
		nested.setOutItem(input);
		input.setOutItem(end);
		// "handler" also ends at "end", so "end" has several incoming links.
		handler.setOutItem(end);

		workflow.setRootItemName("task");
		workflow.setStartLocation(40, 0);
		workflow.setDefaultErrorHandlerItemName("handler");
		// The error handler start point is placed beside "handler", at x 340.
		workflow.setErrorHandlerStartLocation(340, 90);

		note.setText("A note on the schema");
		note.setGraphX(200);
		note.setGraphY(200);
		note.setGraphWidth(120);
		note.setGraphHeight(40);
		workflow.addWorkflowNote(note);
	}

	private <T extends WorkflowItem> T add(T item, String name, double x, double y) {
		item.setName(name);
		// Labels and tooltips therefore read "Item " plus the name, such as "Item end".
		item.setDisplayName("Item " + name);
		item.setLocation(x, y);
		workflow.addWorkflowItem(item);
		return item;
	}

	/**
	 * Names in this workflow are all distinct, so each lookup names a single item.
	 */
	public WorkflowItem item(String name) {
		return workflow.findItemWithName(name);
	}

	/** A resource element holding a 16x16 PNG of one colour. */
	public static ResourceElement pngResource(String id, Color color) {
		// The ARGB type keeps the colour's alpha, so an opaque colour gives fully opaque pixels.
		BufferedImage image = new BufferedImage(16, 16, BufferedImage.TYPE_INT_ARGB);
		for (int x = 0; x < 16; x++) {
			for (int y = 0; y < 16; y++) {
				image.setRGB(x, y, color.getRGB());
			}
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try {
			ImageIO.write(image, "png", out);
		} catch (IOException e) {
			// The checked IOException from ImageIO.write is rethrown unchecked, so callers need no
			// throws clause.
			throw new UncheckedIOException(e);
		}
		// The id doubles as the resource's file name, with ".png" added.
		return new ResourceElement(id, id + ".png", out.toByteArray());
	}
}
