package com.braleria.model.refAndFind;

/**
 * A column of a reference: one row of RefColumnModel, its cells (see RefColumnModel.COLS, the
 * columns of areffield) and the field of the filter tree it is filtered by. State: 0 new, 1
 * changed, -1 saved.
 */
public class RefenceField {
	final Object[] values = new Object[RefColumnModel.COLS.length];
	int keyID = 0;
	int filterField = 0;
	int systemIDRef = 0;
	int state = 0;

	/** A new shown column of a data-source or list field. */
	public RefenceField(String name, String title, int displayType) {
		for (int i = 0; i < values.length; i++)
			values[i] = RefColumnModel.isBoolean(i) ? Boolean.FALSE
					: RefColumnModel.isInt(i) ? Integer.valueOf(0) : "";
		values[0] = name;
		values[1] = title == null || title.length() == 0 ? name : title;
		values[2] = Boolean.TRUE;
		values[3] = Integer.valueOf(displayType);
		values[4] = Integer.valueOf(80);
	}

	public String getName() {
		return String.valueOf(values[0]);
	}

	public String getTitle() {
		return String.valueOf(values[1]);
	}

	public void setState(int state) {
		this.state = state;
	}

	/** The key of the filter tree's field (areffield) this column is filtered by, 0 for none. */
	public int getFilterField() {
		return filterField;
	}

	public void setFilterField(int filterField) {
		this.filterField = filterField;
	}

	public void setFilterFieldName(String name) {
		values[12] = name == null ? "" : name;
	}

	/** 0 none, 1 filter a date by its month, 2 by its day. */
	public void setMonthDay(int monthDay) {
		values[13] = Integer.valueOf(monthDay);
	}

	public void setSystemIDRef(int systemIDRef) {
		this.systemIDRef = systemIDRef;
	}

	public String toString() {
		return getName();
	}
}
