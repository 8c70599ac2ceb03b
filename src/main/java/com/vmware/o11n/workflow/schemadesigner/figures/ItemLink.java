/*
 * Link between two figures that also carries its branch type, draw mode and model id, and writes
 * itself into the workflow model when connectModel is called. The type selects which output of the
 * source item the sink becomes. Each instance gets a distinct hash from a per-class counter.
 */
package com.vmware.o11n.workflow.schemadesigner.figures;

import ch.dunes.model.workflow.WorkflowItem;
import ch.dunes.model.workflow.WorkflowItemCondition;
import ch.dunes.model.workflow.WorkflowItemSwitch;

/**
 * Class to keep information about connection between workflow items.
 * 
 */
public class ItemLink extends PolyLink {

    private static final long serialVersionUID = 1L;

    public static final int TYPE_NORMAL = 0;
    public static final int TYPE_CATCH = -2;
    public static final int TYPE_TRUE = 1;
    public static final int TYPE_FALSE = -1;

    public static final int DRAW_DIRECT = 0;
    public static final int DRAW_RIGHTS = 1;

    /**
     * Stays Integer.MIN_VALUE until setId is called.
     */
    private int id = Integer.MIN_VALUE;

    public int type;
    public int draw;

    public ItemLink(Figure source, Figure sink, int t, int d) {
        super(source, sink);
        this.type = t;
        this.draw = d;
    }

    public int getType() {
        return this.type;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getId() {
        return this.id;
    }

    public void setType(int t) {
        this.type = t;
    }

    @Override
    public Figure setSink(Figure figure) {
        return super.setSink(figure);
    }

    @Override
    public Figure setSource(Figure figure) {
        return super.setSource(figure);
    }

    /**
     * A false link sets the condition's alternate output, a catch link sets the catch item, and
     * every other type, including true, sets the normal output. A StartFigure source instead names
     * the target as the start item, but only once the target belongs to a workflow. A switch
     * source regenerates its script last, after any output change above.
     */
    public void connectModel() {
        Figure src = this.getSource();
        Figure trg = this.getSink();

        if (src instanceof WorkflowItemFigure && trg instanceof WorkflowItemFigure) {

            WorkflowItem srcItem = ((WorkflowItemFigure) src).getWorkflowItem();
            WorkflowItem trgItem = ((WorkflowItemFigure) trg).getWorkflowItem();

            // The source item must be a WorkflowItemCondition here, because it is cast without a
            // check.
            if (this.getType() == TYPE_FALSE) {
                ((WorkflowItemCondition) srcItem).setAltOutItem(trgItem);

            } else if (this.getType() == TYPE_CATCH) {
                srcItem.setCatchItem(trgItem);

            } else {
                srcItem.setOutItem(trgItem);

            }            
        }
        if (src instanceof StartFigure) {
            WorkflowItem trgItem = ((WorkflowItemFigure) trg).getWorkflowItem();

            if (trgItem.getWorkflow() != null) {
                ((StartFigure) src).setItemName(trgItem.getName());
            }
        }
        if (src instanceof SwitchFigure) {
            WorkflowItemSwitch switchItem = (WorkflowItemSwitch) ((SwitchFigure) src).getWorkflowItem();
            switchItem.generateScript();
        }
    }

    public int getDraw() {
        return this.draw;
    }

    public void setDraw(int draw) {
        this.draw = draw;
    }

    // Each instance gets its own hash from the class hash and a running
    // counter.
    private static int generateLocalHash() {
        int h = ItemLink.class.hashCode() + figureId++;
        return h;
    }

    private static int figureId = 0;
    private int hash = generateLocalHash();

    @Override
    public int hashCode() {
        return this.hash;
    }
}
