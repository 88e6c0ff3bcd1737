package cn.norbedor.db.sqlite;

/**
 * Stand-in for the maker's object store library: one "column op ?" condition. The value is always
 * bound as a parameter; op is "=" or "like" as written by the code.
 */
public class WhereBuilder {
	private final String clause;
	private final Object value;

	private WhereBuilder(String clause, Object value) {
		this.clause = clause;
		this.value = value;
	}

	public static WhereBuilder b(String column, String op, Object value) {
		return new WhereBuilder("\"" + column + "\" " + op + " ?", value);
	}

	public String getClause() {
		return clause;
	}

	public String[] getArgs() {
		return new String[] { value == null ? null : value.toString() };
	}
}
