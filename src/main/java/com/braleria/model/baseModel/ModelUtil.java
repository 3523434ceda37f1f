package com.braleria.model.baseModel;

import java.sql.Types;
import java.util.Collections;
import java.util.Comparator;
import java.util.Vector;

/** Helpers of the models. */
public class ModelUtil {

	/** A copy of the items sorted by their text, ascending or descending. */
	public static Vector sortVector(Vector items, boolean ascending) {
		if (items == null)
			return null;
		Vector sorted = new Vector(items);
		final int sign = ascending ? 1 : -1;
		Collections.sort(sorted, new Comparator() {
			public int compare(Object a, Object b) {
				return sign * String.valueOf(a).compareTo(String.valueOf(b));
			}
		});
		return sorted;
	}

	/** The display type (EditType) of a JDBC column type. */
	public static int getEditType(int sqlType) {
		switch (sqlType) {
		case Types.INTEGER:
		case Types.SMALLINT:
		case Types.BIGINT:
		case Types.TINYINT:
			return EditType.INTEGER;
		case Types.NUMERIC:
		case Types.DECIMAL:
		case Types.DOUBLE:
		case Types.FLOAT:
		case Types.REAL:
			return EditType.NUMERIC;
		case Types.DATE:
			return EditType.DATE;
		case Types.TIMESTAMP:
		case Types.TIMESTAMP_WITH_TIMEZONE:
			return EditType.DATETIME;
		case Types.TIME:
			return EditType.TIME;
		case Types.BOOLEAN:
		case Types.BIT:
			return EditType.BOOLEAN;
		default:
			return EditType.STRING;
		}
	}
}
