// Stand-in for the host platform's class: a named file stored on the workflow server.
package ch.dunes.model.resource;

import java.io.IOException;
import java.io.OutputStream;

public class ResourceElement {

	private final String id;
	private final String name;
	private final byte[] content;

	public ResourceElement(String id, String name, byte[] content) {
		this.id = id;
		this.name = name;
		this.content = content;
	}

	public String getId() { return id; }
	public String getName() { return name; }
	public byte[] getContent() { return content; }

	/** Writes the content to out. */
	public void store(OutputStream out) throws IOException {
		out.write(content);
	}
}
