package com.braleria.model.listModel;

/**
 * A field (column) of a list: one row of ListFieldModel, its cells (see ListFieldModel.COLS, the
 * columns of alistfield) and the reference field it filters by. State: 0 new, 1 changed, 2 to
 * delete, -1 saved.
 */
public class ListField {
	final Object[] values = new Object[ListFieldModel.COLS.length];
	int keyID = 0;
	int filterRefFieldID = 0;
	int systemIDTree = 0;
	int state = 0;

	/** A new shown field of a data-source or form field. */
	public ListField(String name, String title, int displayType) {
		for (int i = 0; i < values.length; i++)
			values[i] = ListFieldModel.isBoolean(i) ? Boolean.FALSE
					: ListFieldModel.isInt(i) ? Integer.valueOf(0) : "";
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

	/** How the field is shown (EditType); 20 is a link (HREF). */
	public int getDisplayType() {
		return ((Integer) values[3]).intValue();
	}

	public String getValueExpress() {
		return String.valueOf(values[12]);
	}

	public void setValueExpress(String valueExpress) {
		values[12] = valueExpress == null ? "" : valueExpress;
		setState(1);
	}

	public void setRefFieldName(String name) {
		values[11] = name == null ? "" : name;
	}

	public void setFilterFieldName(String name) {
		values[13] = name == null ? "" : name;
	}

	/** The match rule (index of ModelConstant.getTypeMatch()). */
	public void setMathModel(int mathModel) {
		values[14] = Integer.valueOf(mathModel);
	}

	/** The field of the filter tree this field is filtered by. */
	public int getFilterRefFieldID() {
		return filterRefFieldID;
	}

	public void setFilterRefFieldID(int id) {
		filterRefFieldID = id;
	}

	/** The system of the filter tree's field. */
	public void setSystemIDTree(int systemID) {
		systemIDTree = systemID;
	}

	/** A new field stays new until it is saved. */
	public void setState(int state) {
		if (state != 1 || this.state != 0)
			this.state = state;
	}

	public String toString() {
		return getTitle();
	}
}
