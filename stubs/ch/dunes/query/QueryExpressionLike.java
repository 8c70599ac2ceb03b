// Stand-in for the host platform's class: a LIKE match of one field ('%' any text, '_' one character).
package ch.dunes.query;

import java.lang.reflect.Method;
import java.util.regex.Pattern;

public class QueryExpressionLike {

	private final String field;
	private final Pattern pattern;

	public QueryExpressionLike(String field, String like) {
		this.field = field;
		StringBuilder regex = new StringBuilder();
		for (char c : like.toCharArray()) {
			if (c == '%') {
				regex.append(".*");
			} else if (c == '_') {
				regex.append('.');
			} else {
				regex.append(Pattern.quote(String.valueOf(c)));
			}
		}
		this.pattern = Pattern.compile(regex.toString(), Pattern.DOTALL);
	}

	/** Reads the field through its getter and matches its text. */
	public boolean matches(Object candidate) {
		try {
			Method getter = candidate.getClass().getMethod("get" + Character.toUpperCase(field.charAt(0)) + field.substring(1));
			Object value = getter.invoke(candidate);
			return value != null && pattern.matcher(value.toString()).matches();
		} catch (ReflectiveOperationException e) {
			return false;
		}
	}
}
