// Stand-in for the host platform's workflow server: it holds resource elements, resource
// categories and workflows in memory and answers the client's calls from them.
package ch.dunes.model.client;

import ch.dunes.model.resource.ResourceElement;
import ch.dunes.model.resource.ResourceElementCategory;
import ch.dunes.model.workflow.Workflow;
import ch.dunes.query.DunesQuery;
import ch.dunes.query.DunesQueryResult;
import ch.dunes.util.DunesServerException;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class InMemoryFactoryClient implements IVSOFactoryClient {

	private final Map<String, ResourceElement> resources = new LinkedHashMap<String, ResourceElement>();
	private final List<ResourceElementCategory> categories = new ArrayList<ResourceElementCategory>();
	private final Map<String, Workflow> workflows = new LinkedHashMap<String, Workflow>();

	public void addResourceElement(ResourceElement element) {
		resources.put(element.getId(), element);
	}

	/** Adds the category and every resource element in it. */
	public void addResourceElementCategory(ResourceElementCategory category) {
		categories.add(category);
		for (ResourceElement element : category.getResourceElements()) {
			addResourceElement(element);
		}
	}

	/** A workflow made on this server, known by its id. */
	public Workflow createWorkflow(String id, String name) {
		Workflow workflow = new Workflow(this, id);
		workflow.setName(name);
		workflows.put(id, workflow);
		return workflow;
	}

	public DunesQueryResult findForQuery(String type, DunesQuery query) throws DunesServerException {
		List<Object> found = new ArrayList<Object>();
		Collection<?> all;
		if ("ResourceElement".equals(type)) {
			all = resources.values();
		} else if ("ResourceElementCategory".equals(type)) {
			all = categories;
		} else {
			throw new DunesServerException("Unknown type: " + type);
		}
		for (Object candidate : all) {
			if (query.matches(candidate)) {
				found.add(candidate);
			}
		}
		return new DunesQueryResult(found);
	}

	public Workflow getWorkflowForId(String id) {
		return workflows.get(id);
	}

	public ResourceElement getResourceElementForId(String id) {
		return resources.get(id);
	}
}
