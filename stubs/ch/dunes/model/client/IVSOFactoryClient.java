// Stand-in for the host platform's interface: the client of the workflow server.
package ch.dunes.model.client;

import ch.dunes.model.resource.ResourceElement;
import ch.dunes.model.workflow.Workflow;
import ch.dunes.query.DunesQuery;
import ch.dunes.query.DunesQueryResult;
import ch.dunes.util.DunesServerException;

import java.rmi.RemoteException;

public interface IVSOFactoryClient {

	/** The objects of the type ("ResourceElement", "ResourceElementCategory") that match the query. */
	DunesQueryResult findForQuery(String type, DunesQuery query) throws RemoteException, DunesServerException;

	/** The workflow with that id, or null. */
	Workflow getWorkflowForId(String id) throws RemoteException, DunesServerException;

	/** The resource element with that id, or null. */
	ResourceElement getResourceElementForId(String id) throws RemoteException, DunesServerException;
}
