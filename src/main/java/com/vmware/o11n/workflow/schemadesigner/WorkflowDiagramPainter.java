package com.vmware.o11n.workflow.schemadesigner;

import ch.dunes.model.workflow.Workflow;

import com.mxgraph.swing.mxGraphComponent;
import com.vmware.o11n.workflow.schemadesigner.diagrammodel.WorkflowGraph;
import com.vmware.o11n.workflow.schemadesigner.diagrammodel.WorkflowModelBuilder;
import com.vmware.o11n.workflow.schemadesigner.palette.PaletteElementRegistry;
import com.vmware.o11n.workflow.schemadesigner.style.StyleResolver;

import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.OutputStream;
import java.util.HashMap;

import javax.imageio.ImageIO;
import javax.swing.JScrollPane;

/**
 * Draws workflow image from a workflow model.
 * 
 */
public class WorkflowDiagramPainter {
	
	/**
	 * Creates image from a workflow model.
	 * 
	 * @param workflow
	 * 		Workflow model that should be painted.
	 * @return
	 * 		Created image.
	 */
	public Image getWorkflowDiagramImage(Workflow workflow, PaletteElementRegistry paletteElementRegistry) {
		return createWorkflowDiagramImage(workflow, paletteElementRegistry, null);
	}
	
	/**
	 * Creates image from a workflow model with size limits.
	 * 
	 * @param workflow
	 * 		Workflow model that should be painted.
	 * @param maxWidth
	 * 		Maximum width of the image.
	 * @param maxHeight
	 * 		Maximum height of the image.
	 * @return
	 * 		Created image.
	 */
	public Image getWorkflowDiagramImage(Workflow workflow, PaletteElementRegistry paletteElementRegistry, int maxWidth, int maxHeight) {
		return createWorkflowDiagramImage(workflow, paletteElementRegistry, createDimension(maxWidth, maxHeight));
	}
	
	/**
	 * Paints workflow model to 'out' stream.
	 * 
	 * @param workflow
	 * 		Workflow model that should be painted.
	 * @param out
	 * 		Target stream for workflow image.
	 * @throws IOException
	 * 		Thrown if IO error occured.
	 */
	public void drawWorkflowDiagramImage(Workflow workflow, PaletteElementRegistry paletteElementRegistry, OutputStream out)
		throws IOException {
		
		// The PNG keeps the alpha channel of the ARGB image. The caller still owns out, and it is
		// not closed here.
		ImageIO.write(createWorkflowDiagramImage(workflow, paletteElementRegistry, null), "png", out);
	}
	
	/**
	 * Paints workflow model to 'out' stream with size limits.
	 *  
	 * @param workflow
	 * 		Workflow model that should be painted.
	 * @param out
	 * 		Target stream for workflow image.
	 * @param maxWidth
	 * 		Maximum width of the image.
	 * @param maxHeight
	 * 		Maximum height of the image.
	 * @throws IOException
	 * 		Thrown if IO error occured.
	 */
	public void drawWorkflowDiagramImage(Workflow workflow, PaletteElementRegistry paletteElementRegistry, OutputStream out, int maxWidth, int maxHeight)
		throws IOException {
		
		ImageIO.write(createWorkflowDiagramImage(workflow, paletteElementRegistry, createDimension(maxWidth, maxHeight)), "png", out);
	}

	/**
	 * Both limits must be positive for a dimension. For example, (800, 0) gives null, which means
	 * the original size.
	 */
	private Dimension createDimension(int maxWidth, int maxHeight) {
		if (maxWidth > 0 && maxHeight > 0) {
			return new Dimension(maxWidth, maxHeight);
		}
		else {
			return null;
		}
	}
	
	/** 
	 * Creates workflow diagram image from workflow model. 
	 * 
	 * @param workflow
	 * 		Workflow model to be painted.
	 * @param maxDimension
	 * 		Maximum dimension (null to create image in original size).
	 * @return
	 * 		Painted workflow model as image.
	 */
	private BufferedImage createWorkflowDiagramImage(Workflow workflow, PaletteElementRegistry paletteElementRegistry, Dimension maxDimension) {
		WorkflowModelBuilder builder = new WorkflowModelBuilder();
		
		StyleResolver styleResolver = new StyleResolver();
		styleResolver.setPaletteElementRegistry(paletteElementRegistry);
		WorkflowGraph graph = new WorkflowGraph(false, styleResolver);
		builder.init(graph, workflow, new HashMap<>(), styleResolver);

		mxGraphComponent canvas = new mxGraphComponent(graph) {
			/** Generated serial version UID */
			private static final long serialVersionUID = 1L;

			@Override
			protected void createHandlers() {
				// no handlers are needed for painting to an image
			}
		};
		
		// Nothing is opaque, so areas the graph does not cover stay transparent in the ARGB image.
		canvas.getViewport().setOpaque(false);
		canvas.getViewport().setBorder(null);
		canvas.setOpaque(false);
		canvas.setBorder(null);
		// Rounding can make the zoomed graph a pixel larger than the canvas; no scroll bar is drawn.
		canvas.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
		canvas.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_NEVER);
		
		// This is a copy, so shrinking d does not change the component's own preferred size.
		Dimension d = new Dimension(canvas.getPreferredSize());
		canvas.setCenterPage(true);
		canvas.setCenterZoom(true);
		double scale = 1;
		
		if (maxDimension != null) {
			double scaleX = 1;
			double scaleY = 1;

			// An axis only shrinks when it exceeds its limit. For example, 1000x400 with a 500x500
			// limit gives scaleX 0.5 and scaleY 1, so scale is 0.5 and the image is 500x200.
			if (d.width > maxDimension.width) {
				scaleX = maxDimension.getWidth() / d.getWidth();
			} 
			if (d.height > maxDimension.height) {
				scaleY = maxDimension.getHeight() / d.getHeight();
			}

			// the same scale for both axes keeps the aspect ratio
			scale = Math.min(scaleX, scaleY);
			
			// Scale starts at 1 and is only ever lowered, so it never enlarges the diagram.
			if (scale < 1) {
				d.setSize(d.getWidth() * scale, d.getHeight() * scale);
			}		
		}

		canvas.setSize(d);
		// The zoom matches the size reduction, so the graph fits the smaller canvas.
		canvas.zoomTo(scale, false);
		canvas.getGraph().refresh();
		
		// Makes the component displayable and laid out without a window. Double buffering is off
		// so paint draws straight into the image's Graphics.
		canvas.doLayout();
		canvas.setDoubleBuffered(false);
		canvas.addNotify();
		canvas.validate();
		
		// The image size is the canvas size set from d. A zero width or height makes BufferedImage
		// throw IllegalArgumentException.
		BufferedImage bi = new BufferedImage(canvas.getWidth(), canvas.getHeight(), BufferedImage.TYPE_INT_ARGB);
		Graphics2D g = bi.createGraphics();
		
		try {
			canvas.paint(g);
		}
		finally {
			// Disposing in finally releases the graphics context even when painting throws.
			g.dispose();
		}
		
		return bi;
	}

}
