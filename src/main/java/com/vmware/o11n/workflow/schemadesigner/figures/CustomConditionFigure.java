/*
 * Condition figure for custom condition items, with a preferred size of 120×40. Its clone wraps a
 * copy of the underlying item, and its hash comes from a per-class counter.
 */
package com.vmware.o11n.workflow.schemadesigner.figures;

import ch.dunes.model.workflow.WorkflowItemCustomCondition;

public class CustomConditionFigure extends ConditionFigure {

	private static final long serialVersionUID = 1L;

	public CustomConditionFigure(WorkflowItemCustomCondition wi) {
		super(wi);
	}

	@Override
	public double getPreferedWidth() {
		return 120.0;
	}

	@Override
	public double getPreferedHeight() {
		return 40.0;
	}

	@Override
	public Object clone() {
		WorkflowItemCustomCondition item = (WorkflowItemCustomCondition) this.getWorkflowItem();
		WorkflowItemCustomCondition newWI = (WorkflowItemCustomCondition) item
		.clone();
		CustomConditionFigure newOne = new CustomConditionFigure(newWI);
		return newOne;
	}

	// Each instance gets its own hash from the class hash and a running
	// counter.
	private static int generateLocalHash() {
		// The counter is per class and starts at 0, so the first instance hashes to the class hash
		// and the next to that plus one; the int sum wraps on overflow.
		int h = CustomConditionFigure.class.hashCode() + figureId++;
		return h;
	}

	private static int figureId = 0;
	private int hash = generateLocalHash();

	@Override
	public int hashCode() {
		return hash;
	}
}
