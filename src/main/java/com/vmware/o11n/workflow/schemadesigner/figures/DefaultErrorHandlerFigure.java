/*
 * Start-style figure for a workflow's default error handler. It reuses StartFigure's 40×40
 * geometry and moves, but reads and writes the error-handler start location and default
 * error-handler item name.
 */
package com.vmware.o11n.workflow.schemadesigner.figures;

import ch.dunes.model.workflow.Workflow;

public class DefaultErrorHandlerFigure extends StartFigure {
    private static final long serialVersionUID = 1L;

    public DefaultErrorHandlerFigure() {
        super();
    }

    public DefaultErrorHandlerFigure(Workflow wf) {
        super(wf);
        // Replaces the start location that super(wf) just set, then clamps the new values.
        x = wf.getErrorStartX();
        y = wf.getErrorStartY();
        checkBounds();
    }

    @Override
    protected void updateWorkflow() {
        getWorkflow().setErrorHandlerStartLocation(x, y);
    }

    @Override
    public void setItemName(String itemName) {
        getWorkflow().setDefaultErrorHandlerItemName(itemName);
    }

    @Override
    public String getItemName() {
        return getWorkflow().getDefaultErrorHandlerItemName();
    }
}
