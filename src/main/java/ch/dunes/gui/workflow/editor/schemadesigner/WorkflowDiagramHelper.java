/*
 * Renders a workflow as a diagram image, either returned as an in-memory Image or written to a
 * stream, with optional size limits. Each public method builds a fresh palette registry from the
 * workflow's factory and hands it, with the workflow, to a new WorkflowDiagramPainter. The painter
 * ignores limits unless both are positive and writes streams as PNG. No state is kept between
 * calls, so each call rebuilds the palette groups.
 */
package ch.dunes.gui.workflow.editor.schemadesigner;

import ch.dunes.model.client.IVSOFactoryClient;
import ch.dunes.model.workflow.Workflow;

import com.vmware.o11n.workflow.schemadesigner.WorkflowDiagramPainter;
import com.vmware.o11n.workflow.schemadesigner.palette.PaletteElementRegistry;
import com.vmware.o11n.workflow.schemadesigner.palette.PaletteGroup;
import com.vmware.o11n.workflow.schemadesigner.palette.PaletteGroupFactory;

import java.awt.Image;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class WorkflowDiagramHelper {
	
	/**
	 * Draws the diagram at its natural size, since no limits are passed.
	 */
	public static Image getWorkflowDiagramImage(Workflow workflow) {
		WorkflowDiagramPainter painter = new WorkflowDiagramPainter();
		PaletteElementRegistry registry = createPaletteElementRegistry(workflow);
		
		return painter.getWorkflowDiagramImage(workflow, registry);
	}

	/**
	 * The image shrinks, keeping its aspect ratio, only when both limits are positive and the
	 * diagram exceeds one of them; it is never enlarged.
	 */
	public static Image getWorkflowDiagramImage(Workflow workflow, int maxWidth, int maxHeight) {
		WorkflowDiagramPainter painter = new WorkflowDiagramPainter();
		PaletteElementRegistry registry = createPaletteElementRegistry(workflow);
		
		return painter.getWorkflowDiagramImage(workflow, registry, maxWidth, maxHeight);
	}

	/**
	 * Writes PNG data to out without closing it, so the caller owns the stream.
	 */
	public static void drawWorkflowDiagramImage(Workflow workflow, OutputStream out) 
		throws IOException {
		
		WorkflowDiagramPainter painter = new WorkflowDiagramPainter();
		PaletteElementRegistry registry = createPaletteElementRegistry(workflow);
		
		painter.drawWorkflowDiagramImage(workflow, registry, out);
	}
	
	public static void drawWorkflowDiagramImage(Workflow workflow, OutputStream out, int maxWidth, int maxHeight)
		throws IOException {
		
		WorkflowDiagramPainter painter = new WorkflowDiagramPainter();
		PaletteElementRegistry registry = createPaletteElementRegistry(workflow);
		
		painter.drawWorkflowDiagramImage(workflow, registry, out, maxWidth, maxHeight);
	}

	/**
	 * The workflow's factory must be an IVSOFactoryClient, or the casts throw ClassCastException.
	 */
	private static PaletteElementRegistry createPaletteElementRegistry(Workflow workflow) {
		List<PaletteGroup> groups = new ArrayList<PaletteGroup>();
		// Custom groups from the factory's resources come first, then the advanced groups.
		groups.addAll(PaletteGroupFactory.createCustomPalettesGroupsFromResources((IVSOFactoryClient)workflow.getFactory()));
		groups.addAll(PaletteGroupFactory.createAdvancedPaletteGroups());
		
		// End statuses are read from the same factory as the custom groups.
		PaletteElementRegistry registry = new PaletteElementRegistry(groups, PaletteGroupFactory.getEndStatuses((IVSOFactoryClient)workflow.getFactory()));
		
		return registry;
	}

}
