// Stand-in for the host platform's class: the objects a query found.
package ch.dunes.query;

import java.util.List;

public class DunesQueryResult {

	private final List<?> elements;

	public DunesQueryResult(List<?> elements) { this.elements = elements; }

	@SuppressWarnings("unchecked")
	public <T> List<T> getElements() {
		return (List<T>) elements;
	}
}
