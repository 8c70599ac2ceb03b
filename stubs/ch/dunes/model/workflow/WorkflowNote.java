// Stand-in for the host platform's class: a note on the workflow's schema.
package ch.dunes.model.workflow;

public class WorkflowNote implements Cloneable {

	private double graphX, graphY, graphWidth, graphHeight;
	private String text;
	/** A colour as ColorHelper.toColor reads it, such as "#ff9696"; null for the default. */
	private String itemColor;

	public double getGraphX() { return graphX; }
	public void setGraphX(double graphX) { this.graphX = graphX; }
	public double getGraphY() { return graphY; }
	public void setGraphY(double graphY) { this.graphY = graphY; }
	public double getGraphWidth() { return graphWidth; }
	public void setGraphWidth(double graphWidth) { this.graphWidth = graphWidth; }
	public double getGraphHeight() { return graphHeight; }
	public void setGraphHeight(double graphHeight) { this.graphHeight = graphHeight; }
	public String getText() { return text; }
	public void setText(String text) { this.text = text; }
	public String getItemColor() { return itemColor; }
	public void setItemColor(String itemColor) { this.itemColor = itemColor; }

	@Override
	public Object clone() {
		try {
			return super.clone();
		} catch (CloneNotSupportedException e) {
			throw new IllegalStateException(e);
		}
	}
}
