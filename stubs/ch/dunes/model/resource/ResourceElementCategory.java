// Stand-in for the host platform's class: a folder of resource elements on the workflow server.
package ch.dunes.model.resource;

import java.util.ArrayList;
import java.util.List;

public class ResourceElementCategory {

	private final String name;
	private final List<ResourceElement> elements = new ArrayList<ResourceElement>();

	public ResourceElementCategory(String name) { this.name = name; }

	public String getName() { return name; }
	public List<ResourceElement> getResourceElements() { return elements; }
}
