// Stand-in for the host platform's class: a query on the workflow server.
package ch.dunes.query;

public class DunesQuery {

	private final QueryExpressionLike expression;

	public DunesQuery(QueryExpressionLike expression) { this.expression = expression; }

	public boolean matches(Object candidate) {
		return expression.matches(candidate);
	}
}
