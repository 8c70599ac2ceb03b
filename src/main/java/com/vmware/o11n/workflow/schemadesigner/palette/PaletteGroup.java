/*
 * Holds a titled element list plus id, description and icon; clone builds a new group sharing
 * those four values but holding each element's own clone in a fresh list.
 */
package com.vmware.o11n.workflow.schemadesigner.palette;

import java.util.ArrayList;
import java.util.List;

import javax.swing.Icon;

/**
 * Represents a group of {@link PaletteElement}s.
 */
public class PaletteGroup {

	private String title;
	private String id;
	private List<PaletteElement> elements;
	private String description;
	private Icon icon;

	public PaletteGroup(String title) {
		this.elements = new ArrayList<PaletteElement>();
		this.title = title;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getId() {
		return id;
	}

	public void addElement(PaletteElement element) {
		this.elements.add(element);
	}

	public String getTitle() {
		return title;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getDescription() {
		return description;
	}

	/**
	 * Stores the given list itself, so later addElement calls and the caller's own changes act on
	 * the same list.
	 */
	public void setElements(List<PaletteElement> elements) {
		this.elements = elements;
	}

	public List<PaletteElement> getElements() {
		return elements;
	}

	public void setIcon(Icon icon) {
		this.icon = icon;
	}

	@Override
	public PaletteGroup clone() {

		PaletteGroup paletteGroup = new PaletteGroup(this.title);
		paletteGroup.setId(this.id);
		paletteGroup.setDescription(this.description);
		paletteGroup.setIcon(this.icon);

		for (PaletteElement paletteElement : this.elements) {

			paletteGroup.elements.add(paletteElement.clone());

		}

		return paletteGroup;

	}

}
