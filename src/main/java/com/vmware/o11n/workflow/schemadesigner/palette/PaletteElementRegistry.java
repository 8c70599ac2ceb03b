/*
 * Indexes the palette elements of a fixed list of groups by element id and keeps the workflow end
 * statuses. The constructor copies the group list and fills the index once. getElement returns the
 * indexed objects themselves, while getPaletteGroups hands out fresh clones on every call, so
 * callers cannot change the stored groups through it.
 */
package com.vmware.o11n.workflow.schemadesigner.palette;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class PaletteElementRegistry {
	
	private Map<String, PaletteElement> elements = new LinkedHashMap<String, PaletteElement>();
	private List<PaletteGroup> paletteGroups;
	
	private List<WorkflowEndStatus> statuses;
	
	public PaletteElementRegistry(List<PaletteGroup> elementGroups, List<WorkflowEndStatus> statuses) {
		paletteGroups = new ArrayList<PaletteGroup>(elementGroups.size());
		paletteGroups.addAll(elementGroups);
		this.statuses = statuses;
		traverseGroups(elementGroups);
	}

	public PaletteElement getElement(String id) {
		return elements.get(id);
	}
	
	public List<PaletteGroup> getPaletteGroups() {
		
		List<PaletteGroup> clonedPaletteGroups = new ArrayList<PaletteGroup>();
		for (PaletteGroup group : paletteGroups) {
			clonedPaletteGroups.add(group.clone());
		}

		return clonedPaletteGroups;

	}

	private void traverseGroups(List<PaletteGroup> elementGroups) {
		for (PaletteGroup group : elementGroups) {
			for (PaletteElement el : group.getElements()) {
				// An element whose id is already in the map replaces the earlier one; a null id is
				// accepted as a key.
				elements.put(el.getId(), el);
			}
		}
	}
	
	public List<WorkflowEndStatus> getEndStatuses() {
		return Collections.unmodifiableList(statuses);
	}
}
