/*
 * Condition figure for decision activity items, with a preferred size of 120×40. Its clone wraps a
 * copy of the underlying item, and its hash comes from a per-class counter.
 */
package com.vmware.o11n.workflow.schemadesigner.figures;

import ch.dunes.model.workflow.WorkflowItemDecisionActivity;

public class DecisionActivityFigure extends ConditionFigure {

	private static final long serialVersionUID = 1L;

	public DecisionActivityFigure(WorkflowItemDecisionActivity wi) {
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
		WorkflowItemDecisionActivity item = (WorkflowItemDecisionActivity) this.getWorkflowItem();
		WorkflowItemDecisionActivity newWI = (WorkflowItemDecisionActivity) item
		.clone();
		DecisionActivityFigure newOne = new DecisionActivityFigure(newWI);
		return newOne;
	}

	// Each instance gets its own hash from the class hash and a running
	// counter.
	private static int generateLocalHash() {
		// Each class keeps its own counter from 0, so hashes here start at this class's hash and
		// rise by one per instance, wrapping on int overflow.
		int h = DecisionActivityFigure.class.hashCode() + figureId++;
		return h;
	}

	private static int figureId = 0;
	private int hash = generateLocalHash();

	@Override
	public int hashCode() {
		return hash;
	}
}
