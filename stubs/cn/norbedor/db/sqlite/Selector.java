package cn.norbedor.db.sqlite;

/**
 * Stand-in for the maker's object store library: which class's table to read, and an optional
 * condition.
 */
public class Selector {
	private final Class<?> type;
	private WhereBuilder where;

	private Selector(Class<?> type) {
		this.type = type;
	}

	public static Selector from(Class<?> type) {
		return new Selector(type);
	}

	public Selector where(WhereBuilder where) {
		this.where = where;
		return this;
	}

	public Class<?> getType() {
		return type;
	}

	public WhereBuilder getWhere() {
		return where;
	}
}
