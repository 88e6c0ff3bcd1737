/*
 * Carries ten String values for one record, an id alongside mm_id and mm_unique_key and seven
 * further values, through plain getters and setters. Every field starts null, and nothing is
 * converted, validated or linked, so each setter changes only its own field.
 */
package cn.norbedor.tuotu.entity;

/**
 * No equals, hashCode or toString is overridden. Instances compare by identity, and printing one
 * shows the class name and a hash code.
 */
public class MsgStatusEntity {
	private String id;
	private String mm_id;
	private String mm_unique_key;
	private String store_new_order;
	/**
	 * The class does not interpret these values. Whatever they encode, they are stored as text,
	 * and any numeric or flag reading must be done by callers, with null checks for fields never
	 * set.
	 */
	private String store_pay_order;
	private String accept_mailorder;
	private String done_mailorder;
	private String new_mailorder;
	private String have_grab_mailorder;
	private String task_mailorder;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getMm_id() {
		return mm_id;
	}

	public void setMm_id(String mm_id) {
		this.mm_id = mm_id;
	}

	public String getMm_unique_key() {
		return mm_unique_key;
	}

	public void setMm_unique_key(String mm_unique_key) {
		this.mm_unique_key = mm_unique_key;
	}

	public String getStore_new_order() {
		return store_new_order;
	}

	public void setStore_new_order(String store_new_order) {
		this.store_new_order = store_new_order;
	}

	public String getStore_pay_order() {
		return store_pay_order;
	}

	public void setStore_pay_order(String store_pay_order) {
		this.store_pay_order = store_pay_order;
	}

	public String getAccept_mailorder() {
		return accept_mailorder;
	}

	public void setAccept_mailorder(String accept_mailorder) {
		this.accept_mailorder = accept_mailorder;
	}

	public String getDone_mailorder() {
		return done_mailorder;
	}

	public void setDone_mailorder(String done_mailorder) {
		this.done_mailorder = done_mailorder;
	}

	public String getNew_mailorder() {
		return new_mailorder;
	}

	public void setNew_mailorder(String new_mailorder) {
		this.new_mailorder = new_mailorder;
	}

	public String getHave_grab_mailorder() {
		return have_grab_mailorder;
	}

	public void setHave_grab_mailorder(String have_grab_mailorder) {
		this.have_grab_mailorder = have_grab_mailorder;
	}

	public String getTask_mailorder() {
		return task_mailorder;
	}

	public void setTask_mailorder(String task_mailorder) {
		this.task_mailorder = task_mailorder;
	}

}
