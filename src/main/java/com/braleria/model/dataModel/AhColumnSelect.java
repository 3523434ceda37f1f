package com.braleria.model.dataModel;

import com.braleria.model.baseModel.EditType;

/**
 * One column of a table: its name, SQL type, title, display type, key flags and, in the data-source
 * designer, its alias and selection mark. The names it had when read keep what an ALTER must change.
 */
public class AhColumnSelect {
	String name = "";
	String title = "";
	String typeName = "varchar(50)";
	int displayType = EditType.STRING;
	boolean pk = false;
	boolean canFK = true;
	boolean selected = false;
	String tableAlias = "";
	/** Name and type as stored in the database; null for a column not created yet. */
	String oldName = null;
	String oldType = null;

	public String getName() {
		return name;
	}

	public String getField() {
		return name;
	}

	public String getTitle() {
		return title;
	}

	public boolean isCanFK() {
		return canFK;
	}

	public void setCanFK(boolean canFK) {
		this.canFK = canFK;
	}

	public void setTableAlias(String tableAlias) {
		this.tableAlias = tableAlias;
	}

	public String toString() {
		return name;
	}

	public int getDisplayType() {
		return displayType;
	}

	public String getTableAlias() {
		return tableAlias;
	}
}
