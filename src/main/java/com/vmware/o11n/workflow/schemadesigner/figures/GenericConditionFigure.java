package com.vmware.o11n.workflow.schemadesigner.figures;

import ch.dunes.model.workflow.WorkflowItemGenericCondition;

public class GenericConditionFigure extends ConditionFigure {

	private static final long serialVersionUID = 1L;

	public GenericConditionFigure(WorkflowItemGenericCondition wi) {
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
		// The copy wraps a cloned item and draws a new hash from the counter.
		WorkflowItemGenericCondition item = (WorkflowItemGenericCondition) this.getWorkflowItem();
		WorkflowItemGenericCondition newWI = (WorkflowItemGenericCondition) item
				.clone();
		GenericConditionFigure newOne = new GenericConditionFigure(newWI);
		return newOne;
	}

	// Each instance gets its own hash from the class hash and a running
	// counter.
	private static int generateLocalHash() {
		// The counter is per class and increments on every construction, clones included.
		int h = GenericConditionFigure.class.hashCode() + figureId++;
		return h;
	}

	private static int figureId = 0;
	/**
	 * Set once at construction, so the hash stays fixed when the figure moves or is renamed.
	 */
	private int hash = generateLocalHash();

	@Override
	public int hashCode() {
		return hash;
	}
}
