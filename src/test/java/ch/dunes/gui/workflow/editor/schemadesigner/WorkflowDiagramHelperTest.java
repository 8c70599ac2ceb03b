/*
 * Renders the fixture workflow through WorkflowDiagramHelper and checks the pixels of the result.
 * Each item's cell must be opaque where its icon is drawn, and the linked workflow's own icon must
 * appear. The background must be transparent, and edges and the note must show in their colours. A
 * second test checks how a max width and height bound the image size. The helpers rebuild item
 * sizes and cell placement so the test can locate each figure in the picture.
 */
package ch.dunes.gui.workflow.editor.schemadesigner;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import ch.dunes.model.workflow.WorkflowItem;

import com.mxgraph.model.mxGeometry;
import com.vmware.o11n.workflow.schemadesigner.TestWorkflows;
import com.vmware.o11n.workflow.schemadesigner.diagrammodel.WorkflowModelBuilder;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import javax.imageio.ImageIO;

import org.junit.jupiter.api.Test;

class WorkflowDiagramHelperTest {

	private final TestWorkflows fixture = new TestWorkflows();

	@Test
	void drawsEveryItemEdgeAndNoteOnATransparentPng() throws Exception {
		// Registering a blue icon and giving it to the linked workflow lets the link item's pixel
		// be compared against an exact colour.
		fixture.server.addResourceElement(TestWorkflows.pngResource("icon-linked", Color.BLUE));
		fixture.server.getWorkflowForId("wf-linked").setIconId("icon-linked");
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		WorkflowDiagramHelper.drawWorkflowDiagramImage(fixture.workflow, out);
		BufferedImage image = ImageIO.read(new ByteArrayInputStream(out.toByteArray()));

		for (WorkflowItem item : fixture.workflow.getWorkflowItems()) {
			// The centre of a figure is its graph location plus half its size; for "task" at x 0
			// that is 0 + 60 = 60.
			mxGeometry cell = cellOf(item.getGraphX() + halfWidth(item), item.getGraphY() + halfHeight(item));
			// Sampling 8 pixels into the cell lands inside the drawn icon; an alpha of 255 means
			// something opaque is there.
			int argb = image.getRGB((int) cell.getX() + 8, (int) cell.getY() + 8);
			assertEquals(255, argb >>> 24, "item " + item.getName() + " is drawn");
			if (item.getName().equals("link")) {
				assertEquals(Color.BLUE.getRGB(), argb, "the linked workflow's own icon");
			}
		}
		assertEquals(0, image.getRGB(image.getWidth() - 1, 0) >>> 24, "the background is transparent");
		// The note's centre x is 200 + 60, and its centre y is 200 + 20 before the y axis is
		// scaled; 20 pixels lower is still inside the note body.
		int noteX = 200 + 60, noteY = (int) ((200 + 20) * WorkflowModelBuilder.Y_MULTIPLIER);
		assertEquals(0xffff96, image.getRGB(noteX, noteY + 20) & 0xffffff, "the note is drawn");
		// Only fully opaque pixels of the exact colour are counted, so blended pixels along a line
		// don't add to the totals.
		assertTrue(count(image, 0xff0000) > 20, "false and error edges are red");
		assertTrue(count(image, 0x00b300) > 5, "true edges are green");
		assertTrue(count(image, 0x000000) > 200, "out edges are black");
	}

	@Test
	void scalesDownToFitKeepingTheAspectButNeverEnlarges() {
		BufferedImage full = (BufferedImage) WorkflowDiagramHelper.getWorkflowDiagramImage(fixture.workflow);
		// The 100-pixel width limit is the one that binds here, so the height follows the full
		// image's aspect ratio, within one pixel.
		BufferedImage small = (BufferedImage) WorkflowDiagramHelper.getWorkflowDiagramImage(fixture.workflow, 100, 10000);
		assertEquals(100, small.getWidth());
		assertEquals(full.getHeight() * 100.0 / full.getWidth(), small.getHeight(), 1.0);

		BufferedImage large = (BufferedImage) WorkflowDiagramHelper.getWorkflowDiagramImage(fixture.workflow, 10000, 10000);
		assertEquals(full.getWidth(), large.getWidth());
		assertEquals(full.getHeight(), large.getHeight());

		// A zero width means no limit at all: the full size comes back even though a height of 50
		// was given.
		BufferedImage unlimited = (BufferedImage) WorkflowDiagramHelper.getWorkflowDiagramImage(fixture.workflow, 0, 50);
		assertEquals(full.getWidth(), unlimited.getWidth());
		assertEquals(full.getHeight(), unlimited.getHeight());
	}

	/**
	 * Round figures are 40 wide and the rest 120, so the half widths are 20 and 60.
	 */
	private static double halfWidth(WorkflowItem item) {
		return isRound(item) ? 20 : 60;
	}

	/**
	 * Round, condition and decision figures are 40 tall; the other boxes are 20 tall.
	 */
	private static double halfHeight(WorkflowItem item) {
		String kind = item.getClass().getSimpleName();
		return isRound(item) || kind.contains("Condition") || kind.contains("Decision") ? 20 : 10;
	}

	private static boolean isRound(WorkflowItem item) {
		String kind = item.getClass().getSimpleName();
		return kind.contains("End") || kind.contains("Waiting");
	}

	/** The cell of a figure centred at (cx, cy), placed as WorkflowModelBuilder places it. */
	private static mxGeometry cellOf(double cx, double cy) {
		// For a centre x of 60, (60 - 25) / 20 = 1.75 rounds to 2, giving a cell x of 40 on the
		// 20-unit grid.
		double x = Math.round((cx - 25) / 20) * 20;
		double y = Math.round((cy * WorkflowModelBuilder.Y_MULTIPLIER - 25) / 20) * 20;
		return new mxGeometry(x, y, 50, 50);
	}

	/**
	 * Scans every pixel, so the cost grows with the image area.
	 */
	private static int count(BufferedImage image, int rgb) {
		int n = 0;
		for (int x = 0; x < image.getWidth(); x++) {
			for (int y = 0; y < image.getHeight(); y++) {
				int argb = image.getRGB(x, y);
				if ((argb >>> 24) == 255 && (argb & 0xffffff) == rgb) {
					n++;
				}
			}
		}
		return n;
	}
}
