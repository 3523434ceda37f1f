/*
 * Loads the reference's areffield rows into RefenceField objects when the model is built and
 * serves them to the column table. Display type and month/day are stored as ints but shown and
 * entered as names. clear() parks saved columns for deletion. saveItem() deletes the parked
 * columns, then inserts or updates each column with its row index as orderNo and the reference's
 * system id. setColumnState() only changes which cells isCellEditable() allows.
 */
package com.braleria.model.refAndFind;

import com.braleria.DB.DBConnect;
import com.braleria.model.Util.BundleData;
import com.braleria.model.Util.Log;
import com.braleria.model.baseModel.EditType;
import com.braleria.model.baseModel.UpdateTableModel;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Arrays;
import java.util.Vector;

/**
 * The columns of a reference (RefenceField, rows of areffield) as the reference designer's column
 * table edits them. Columns 10 and 11 matter for a filter tree only; 12 and 13 (filter field and
 * month/day filter) not for a procedure data source. Edits fire #DATACHANGED# to the update
 * listeners; saveItem() writes the columns.
 */
public class RefColumnModel extends UpdateTableModel {
	/** The table columns, also the columns of areffield. */
	static final String[] COLS = { "name", "title", "isShow", "displayType", "width", "format", "isKey", "isFind",
			"isReturn", "showOrder", "codeRule", "isTreeText", "filterFieldName", "monthDay", "memo" };
	/**
	 * Resource keys translated per column by getColumnName(); they stay parallel to COLS.
	 */
	private static final String[] TITLES = { "字段", "标题", "显示", "数据类型", "宽度", "格式", "主键", "查找", "返回值",
			"显示顺序", "编码规则", "树显示", "过滤字段", "月日过滤", "备注" };
	/**
	 * The stored monthDay value is the index into this array, 0 to 2.
	 */
	private static final String[] MONTHDAY = { "无", "月", "日" };
	private final ReferenceModel m_ref;
	private Vector fields = new Vector();
	private final Vector deleted = new Vector();
	private int curRow = -1;
	private boolean filterTree = false, procedure = false;

	static boolean isBoolean(int col) {
		// 2 isShow, 6 to 8 isKey, isFind and isReturn, 11 isTreeText.
		return col == 2 || (col >= 6 && col <= 8) || col == 11;
	}

	static boolean isInt(int col) {
		// Stored ints are 3 displayType, 4 width, 9 showOrder and 13 monthDay. getColumnClass()
		// reports only 4 and 9 as Integer because 3 and 13 are shown as names.
		return col == 3 || col == 4 || col == 9 || col == 13;
	}

	/** Reads the saved columns of the reference. */
	public RefColumnModel(ReferenceModel ref) {
		m_ref = ref;
		try {
			PreparedStatement ps = DBConnect.getConn()
					.prepareStatement("select * from areffield where idReference = ? order by orderNo, keyID");
			ps.setInt(1, ref.getKeyID());
			ResultSet rs = ps.executeQuery();
			while (rs.next()) {
				RefenceField f = new RefenceField("", "", EditType.STRING);
				for (int i = 0; i < COLS.length; i++)
					f.values[i] = rs.getObject(COLS[i]);
				f.keyID = rs.getInt("keyID");
				f.filterField = rs.getInt("filterField");
				f.systemIDRef = rs.getInt("systemIDRef");
				f.state = -1;
				fields.add(f);
			}
			ps.close();
		} catch (SQLException ex) {
			// The failure is logged, and the model keeps the columns read so far.
			Log.error("RefColumnModel", ex);
		}
	}

	public Vector getFields() {
		return fields;
	}

	public RefenceField getField(int row) {
		return (RefenceField) fields.get(row);
	}

	/** The column of that name, or null. */
	public RefenceField getField(String name) {
		for (int i = 0; i < fields.size(); i++)
			if (getField(i).getName().equalsIgnoreCase(name))
				return getField(i);
		return null;
	}

	public void addField(RefenceField field) {
		// saveItem() inserts the field only if its keyID is 0; otherwise it updates the row with
		// that key.
		field.state = 0;
		fields.add(field);
		changed();
	}

	/** Drops every column; the saved ones are deleted by saveItem(). */
	public void clear() {
		// Only columns with a positive key exist in areffield and need deleting.
		for (int i = 0; i < fields.size(); i++)
			if (getField(i).keyID > 0)
				deleted.add(fields.get(i));
		fields.clear();
		changed();
	}

	public void setCurRow(int row) {
		curRow = row;
	}

	public RefenceField getCurField() {
		// Returns null for -1 or for a row index that no longer exists, such as after clear().
		return curRow >= 0 && curRow < fields.size() ? getField(curRow) : null;
	}

	/** Which columns may be edited: the tree ones for a filter tree, the filter ones but for a procedure. */
	public void setColumnState(boolean filterTree, boolean procedure) {
		this.filterTree = filterTree;
		this.procedure = procedure;
	}

	/** Deletes the dropped columns, then inserts the new ones and updates the others, in their order. */
	public void saveItem() throws SQLException {
		Connection c = DBConnect.getConn();
		for (int i = 0; i < deleted.size(); i++) {
			PreparedStatement ps = c.prepareStatement("delete from areffield where keyID = ?");
			ps.setInt(1, ((RefenceField) deleted.get(i)).keyID);
			ps.executeUpdate();
			ps.close();
		}
		deleted.clear();
		for (int row = 0; row < fields.size(); row++) {
			RefenceField f = getField(row);
			PreparedStatement ps = f.keyID == 0
					? c.prepareStatement("insert into areffield (" + String.join(",", COLS) + ",filterField,systemIDRef,"
							+ "orderNo,idSystem,idReference) values (" + "?,".repeat(COLS.length + 4) + "?) returning keyID")
					: c.prepareStatement("update areffield set " + String.join("=?,", COLS)
							+ "=?,filterField=?,systemIDRef=?,orderNo=?,idSystem=? where keyID=?");
			for (int i = 0; i < COLS.length; i++)
				ps.setObject(i + 1, f.values[i]);
			ps.setInt(COLS.length + 1, f.filterField);
			ps.setInt(COLS.length + 2, f.systemIDRef);
			ps.setInt(COLS.length + 3, row);
			// idSystem is rewritten from the reference on updates as well as on inserts.
			ps.setInt(COLS.length + 4, m_ref.getSystemID());
			// Parameter 20 is idReference for an insert and the column's own key in the update's
			// where clause.
			ps.setInt(COLS.length + 5, f.keyID == 0 ? m_ref.getKeyID() : f.keyID);
			if (f.keyID == 0) {
				ResultSet rs = ps.executeQuery();
				rs.next();
				f.keyID = rs.getInt(1);
			} else
				ps.executeUpdate();
			ps.close();
			f.state = -1;
		}
	}

	public int getRowCount() {
		return fields.size();
	}

	public int getColumnCount() {
		return COLS.length;
	}

	public String getColumnName(int col) {
		return BundleData.getSetString(TITLES[col]);
	}

	public Class getColumnClass(int col) {
		return isBoolean(col) ? Boolean.class : col == 4 || col == 9 ? Integer.class : String.class;
	}

	public boolean isCellEditable(int row, int col) {
		// The name column is never editable. Columns 10 and 11 are editable only for a filter
		// tree, and 12 and 13 never for a procedure. For example, with filterTree false and
		// procedure true, columns 11 and 12 are locked while 14 stays editable.
		return col > 0 && (filterTree || col < 10 || col > 11) && (!procedure || col < 12 || col > 13);
	}

	public Object getValueAt(int row, int col) {
		Object value = getField(row).values[col];
		// The cast expects an Integer cell, as set by setValueAt().
		if (col == 3)
			return EditType.getEditTypeName(((Integer) value).intValue());
		if (col == 13) {
			int i = ((Integer) value).intValue();
			// A value outside 0 to 2 is shown as an empty string.
			return i >= 0 && i < MONTHDAY.length ? MONTHDAY[i] : "";
		}
		return value;
	}

	public void setValueAt(Object value, int row, int col) {
		RefenceField f = getField(row);
		String text = value == null ? "" : String.valueOf(value).trim();
		if (isBoolean(col))
			f.values[col] = Boolean.valueOf(Boolean.TRUE.equals(value) || "true".equalsIgnoreCase(text));
		else if (col == 3)
			f.values[col] = Integer.valueOf(EditType.getEditType(text));
		else if (col == 13)
			f.values[col] = Integer.valueOf(Math.max(0, Arrays.asList(MONTHDAY).indexOf(text)));
		else if (isInt(col))
			f.values[col] = Integer.valueOf(text.matches("-?\\d+") ? Integer.parseInt(text) : 0);
		else
			f.values[col] = text;
		f.setState(1);
		fireTableCellUpdated(row, col);
		listeners.firePropertyChange("#DATACHANGED#", null, Integer.valueOf(1));
	}

	/** The month/day filter names (column 13). */
	public static String[] getMonthDays() {
		return MONTHDAY;
	}
}
