package com.braleria.model.baseModel;

import com.braleria.model.iDataSource.IDataSourceField;
import com.braleria.model.iDataSource.ITableColumn;

/**
 * An output field of a data source: its expression (e.g. tbl1.name or upper(tbl1.name)), the
 * column it was picked from (alias.column), its output name and title, and how it is shown.
 */
public class FieldModel implements IDataSourceField, ITableColumn {
	int keyID = 0;
	String field = "";
	String sourceField = "";
	String tableAlias = "";
	String title = "";
	String name = "";
	int width = 80;
	boolean show = true;
	int displayType = EditType.STRING;
	int align = 0;
	String format = "";
	int showOrder = 0;
	int subtotal = 0;
	int localType = 0;
	String valueExpress = "";
	/** 0 new, 1 changed, 2 to delete, -1 saved. */
	int state = 0;

	/** A new field; tableAlias is the alias of the table whose column field (alias.column) it shows, or "". */
	public static FieldModel of(String field, String tableAlias, String name, String title, int displayType) {
		FieldModel f = new FieldModel();
		f.field = field;
		f.sourceField = tableAlias.length() > 0 ? field : "";
		f.tableAlias = tableAlias;
		f.name = name;
		f.title = title == null ? "" : title;
		f.displayType = displayType;
		return f;
	}

	/** The picked column the field came from (alias.column), "" for other fields. */
	public String getSourceField() {
		return sourceField;
	}

	public String getTableAlias() {
		return tableAlias;
	}

	public String getField() {
		return field;
	}

	public String getName() {
		return name;
	}

	public String getTitle() {
		return title;
	}

	/** The title shown over the preview column: the title, else the name. */
	public String getShowTitle() {
		return title.length() > 0 ? title : name;
	}

	public int getDisplayType() {
		return displayType;
	}

	public int getAlign() {
		return align;
	}

	public String getFormat() {
		return format;
	}

	public int getWidth() {
		return width;
	}

	public boolean isShow() {
		return show;
	}

	public int getShowOrder() {
		return showOrder;
	}

	public String getValueExpress() {
		return valueExpress;
	}

	public void setValueExpress(String valueExpress) {
		this.valueExpress = valueExpress == null ? "" : valueExpress;
		setState(1);
	}

	public void setState(int state) {
		if (state != 1 || this.state != 0)
			this.state = state;
	}

	public void setWidth(int width) {
		this.width = width;
	}

	public void setShowOrder(int showOrder) {
		this.showOrder = showOrder;
	}

	public void setShow(boolean show) {
		this.show = show;
	}

	public String toString() {
		return getShowTitle();
	}
}
