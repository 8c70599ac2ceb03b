package com.vmware.o11n.workflow.schemadesigner.palette;

import com.vmware.o11n.workflow.schemadesigner.figures.Figure;

/**
 * An element of the palette: its labels and icon, and the figure that is copied when it is
 * dropped on a schema.
 */
public class PaletteElement implements Cloneable {

	private String id;
	private String title;
	private String description;
	private String iconId;
	private String iconPath;
	private Figure figurePrototype;

	public PaletteElement(String title, Figure figurePrototype) {
		this(title, null, figurePrototype);
	}

	public PaletteElement(String title, String iconId, Figure figurePrototype) {
		this.title = title;
		this.iconId = iconId;
		this.figurePrototype = figurePrototype;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getIconId() {
		return iconId;
	}

	public void setIconId(String iconId) {
		this.iconId = iconId;
	}

	public String getIconPath() {
		return iconPath;
	}

	public void setIconPath(String iconPath) {
		this.iconPath = iconPath;
	}

	public Figure getFigurePrototype() {
		return figurePrototype;
	}

	/**
	 * The copy has its own copy of the figure prototype.
	 */
	@Override
	public PaletteElement clone() {
		PaletteElement copy = new PaletteElement(title, iconId, (Figure) figurePrototype.clone());
		copy.setId(id);
		copy.setDescription(description);
		copy.setIconPath(iconPath);
		return copy;
	}
}
