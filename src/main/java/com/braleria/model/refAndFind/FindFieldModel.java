/*
 * Holds one find condition as an array of cells indexed like FindModel.COLS, plus its own key,
 * reference ids and an edit state. FindModel reads and writes the array and these package fields
 * directly when it loads and saves rows, and the typed getters here read cells by fixed column
 * number.
 */
package com.braleria.model.refAndFind;

import com.braleria.model.baseModel.EditType;

/**
 * A find condition of a list or report: one row of FindModel, its 29 cells (see FindModel.COLS)
 * and the reference it looks values up in.
 */
public class FindFieldModel {
	final Object[] values = new Object[FindModel.COLS.length];
	int keyID = 0;
	int refID = 0;
	int systemIDRef = 0;
	int referencefieldID = 0;
	/** 0 new, 1 changed, 2 to delete, -1 saved. */
	int state = 0;

	/**
	 * Every cell first gets a typed empty value: false for the boolean columns, 0 for the int
	 * ones, "" for the rest. Then the name and title both take the given name, the type is string,
	 * the width is 100 and column 25 (isShow) is true.
	 */
	FindFieldModel(String name) {
		for (int i = 0; i < values.length; i++)
			values[i] = FindModel.isBoolean(i) ? Boolean.FALSE : FindModel.isInt(i) ? Integer.valueOf(0) : "";
		values[0] = name;
		values[1] = name;
		values[2] = EditType.getEditTypeName(EditType.STRING);
		values[5] = "并且";
		values[11] = "左对齐";
		values[14] = Integer.valueOf(100);
		values[25] = Boolean.TRUE;
	}

	private String text(int col) {
		return String.valueOf(values[col]);
	}

	public String getName() {
		return text(0);
	}

	public String getTitle() {
		return text(1);
	}

	public int getDisplayType() {
		return EditType.getEditType(text(2));
	}

	/** 0 left, 1 centre, 2 right. */
	public int getAlign() {
		String align = text(11);
		// Any other text counts as left, including a null cell, which text() turns into "null".
		return align.equals("居中") ? 1 : align.equals("右对齐") ? 2 : 0;
	}

	public boolean isFix() {
		return Boolean.TRUE.equals(values[21]);
	}

	public int getlngRefGroup() {
		return ((Integer) values[20]).intValue();
	}

	public void setLngRefGroup(int group) {
		values[20] = Integer.valueOf(group);
	}

	public int getRefID() {
		return refID;
	}

	public void setRefID(int refID) {
		this.refID = refID;
	}

	public int getSystemIDRef() {
		return systemIDRef;
	}

	public void setSystemIDRef(int systemIDRef) {
		this.systemIDRef = systemIDRef;
	}

	public void setRefObject(String refObject) {
		values[17] = refObject == null ? "" : refObject;
	}

	public void setRefFieldName(String refFieldName) {
		values[19] = refFieldName == null ? "" : refFieldName;
	}

	public void setReferencefieldID(int referencefieldID) {
		this.referencefieldID = referencefieldID;
	}

	/**
	 * A change (1) never overwrites the 0 of a row that was never saved, so the row stays marked
	 * new. Any other state replaces the current one. For example, state 0 followed by setState(1)
	 * stays 0, while state -1 followed by setState(1) becomes 1.
	 */
	public void setState(int state) {
		if (state != 1 || this.state != 0)
			this.state = state;
	}

	public String toString() {
		return getTitle();
	}
}
