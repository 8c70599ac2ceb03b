/*
 * Shared colour constants for drawn diagram items, arrows, notes and workflow backgrounds, plus
 * the choice lists offered for notes and workflows.
 */
package com.vmware.o11n.workflow.schemadesigner.diagrammodel;

import ch.dunes.gui.ColorHelper;

import java.awt.Color;

public class WorkflowConstant {

	// colors for drawed items
	public static final Color NORMAL_ITEM_FORGROUND = new Color(27,27,27); // the main text color
	public static final Color NORMAL_ITEM_BACKGROUND = new Color(232,232,255);
	/**
	 * The fourth argument is alpha, so the selection colour is partly transparent (180 of 255).
	 */
	public static final Color ITEM_SELECTION_COLOR = new Color(50, 50, 255, 180);

	public static final Color ARROW_NORMAL_COLOR = Color.black;
	public static final Color ARROW_TRUE_COLOR = ColorHelper.colorAddingBrightness(Color.green,-0.3f);
	public static final Color ARROW_FALSE_COLOR = ColorHelper.colorAddingBrightness(Color.red,-0.0f);
	public static final Color ARROW_CATCH_COLOR = Color.red;

	public static final Color MARKED_ITEM_BACKGROUND = ColorHelper.colorAddingBrightness(Color.orange, 0.5f);
	public static final Color DEFAULT_NOTE_COLOR = new Color(0xffff96);

	/**
	 * Entry 0 is the default note colour, so the default sits first in the choice list.
	 */
	public static final Color POSSIBLE_NOTE_COLORS[] = { 
		DEFAULT_NOTE_COLOR,
		new Color(0xff9696),
		new Color(0x96ff96),
		new Color(0xc8c8c8),
		new Color(0xff96ff),
		new Color(0x96ffff)
	};
	
	/**
	 * As with note colours, index 0 repeats the normal item background and serves as the default.
	 */
	public static final Color POSSIBLE_WORKFLOW_COLORS[] = {
		NORMAL_ITEM_BACKGROUND,    // 1st color is default
		new Color(0xffe8e8),
		new Color(0xe8ffe8),
		new Color(0xd5d5d5),
		new Color(0xe896e8),
		new Color(0xe8ffff)
	};
	
}
