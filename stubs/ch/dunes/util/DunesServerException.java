// Stand-in for the host platform's class: an error reported by the workflow server.
package ch.dunes.util;

public class DunesServerException extends Exception {

	private static final long serialVersionUID = 1L;

	public DunesServerException(String message) { super(message); }
}
