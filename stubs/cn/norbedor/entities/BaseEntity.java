package cn.norbedor.entities;

/**
 * Stand-in for the maker's object store library: the base of stored entities. Db fills id with the
 * row id when an object is saved or loaded.
 */
public class BaseEntity {
	private int id;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}
}
