package com.braleria.model.listModel;

import com.braleria.DB.DBConnect;
import com.braleria.model.Util.BundleData;
import com.braleria.model.Util.Log;
import com.braleria.model.baseModel.EditType;
import com.braleria.model.baseModel.ModelConstant;
import com.braleria.model.billModel.EditField;
import com.braleria.model.billModel.FormModel;
import com.braleria.model.baseModel.UpdateTableModel;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Vector;

/**
 * The fields of a list (ListField, rows of alistfield) as the list designer's field table edits
 * them. Columns 3, 5, 14 and 19 show the names of their codes (display type, Gantt or calendar
 * role, match rule, save-as location). Edits fire #DATACHANGED# to the update listeners;
 * saveItem() writes the fields by their state.
 */
public class ListFieldModel extends UpdateTableModel {
	/** The table columns, also the columns of alistfield. */
	static final String[] COLS = { "name", "title", "isShow", "displayType", "width", "ganttType", "isSort", "format",
			"isTreeCol", "lnkField", "showOrder", "refFieldName", "valueExpress", "filterFieldName", "mathModel",
			"isTotal", "tip", "isLock", "isEdit", "fieldLocal", "memo" };
	private static final String[] TITLES = { "字段", "标题", "显示", "数据类型", "宽度", "甘特图/日历", "排序", "格式", "树列",
			"关联其它字段", "显示顺序", "参考字段", "取值公式", "过滤字段", "匹配原则", "合计", "提示", "锁定", "可编辑", "另存数据位置", "备注" };
	private final AListModel m_list;
	private Vector fields = new Vector();
	private final Vector deleted = new Vector();
	private Vector editFields = null;
	private boolean clearEditFields = true;
	private int curRow = -1;

	static boolean isBoolean(int col) {
		return col == 2 || col == 6 || col == 8 || col == 15 || col == 17 || col == 18;
	}

	static boolean isInt(int col) {
		return col == 3 || col == 4 || col == 5 || col == 10 || col == 14 || col == 19;
	}

	/** Reads the saved fields of the list. */
	public ListFieldModel(AListModel list) {
		m_list = list;
		try {
			PreparedStatement ps = DBConnect.getConn()
					.prepareStatement("select * from alistfield where idList = ? order by orderNo, keyID");
			ps.setInt(1, list.getKeyID());
			ResultSet rs = ps.executeQuery();
			while (rs.next()) {
				ListField f = new ListField("", "", EditType.STRING);
				for (int i = 0; i < COLS.length; i++)
					f.values[i] = rs.getObject(COLS[i]);
				f.keyID = rs.getInt("keyID");
				f.filterRefFieldID = rs.getInt("filterRefFieldID");
				f.systemIDTree = rs.getInt("systemIDTree");
				f.state = -1;
				fields.add(f);
			}
			ps.close();
		} catch (SQLException ex) {
			Log.error("ListFieldModel", ex);
		}
	}

	public Vector getFields() {
		return fields;
	}

	public ListField getField(int row) {
		return (ListField) fields.get(row);
	}

	/** Adds a new field at the end. */
	public void addField(ListField field) {
		field.state = 0;
		fields.add(field);
		changed();
	}

	/** Drops every field; the saved ones are deleted by saveItem(). */
	public void clear() {
		for (int i = 0; i < fields.size(); i++)
			if (getField(i).keyID > 0)
				deleted.add(fields.get(i));
		fields.clear();
		changed();
	}

	public void setCurRow(int row) {
		curRow = row;
	}

	public ListField getCurField() {
		return curRow >= 0 && curRow < fields.size() ? getField(curRow) : null;
	}

	/** The fields of the linked edit form or bill (column 9 links a field to one of them). */
	public Vector getEditFields() {
		if (editFields == null) {
			FormModel form = m_list.getEditFormModel();
			editFields = form.getKeyID() > 0 ? form.getDesignFieldModel(false).getFields() : new Vector();
		}
		clearEditFields = false;
		return editFields;
	}

	/** Whether the edit fields were dropped (another form linked) since they were last read. */
	public boolean isClearEditFields() {
		return clearEditFields;
	}

	/** Drops the edit fields, to be read again from the form linked now. */
	void clearEditFields() {
		editFields = null;
		clearEditFields = true;
	}

	/** Inserts the new fields, updates the changed ones and deletes the dropped ones, in their order. */
	public void saveItem() throws SQLException {
		Connection c = DBConnect.getConn();
		for (int i = 0; i < deleted.size(); i++) {
			PreparedStatement ps = c.prepareStatement("delete from alistfield where keyID = ?");
			ps.setInt(1, ((ListField) deleted.get(i)).keyID);
			ps.executeUpdate();
			ps.close();
		}
		deleted.clear();
		StringBuffer marks = new StringBuffer();
		for (int i = 0; i < COLS.length; i++)
			marks.append("?,");
		for (int row = 0; row < fields.size(); row++) {
			ListField f = getField(row);
			PreparedStatement ps = f.keyID == 0
					? c.prepareStatement("insert into alistfield (" + String.join(",", COLS)
							+ ",filterRefFieldID,systemIDTree,orderNo,idList) values (" + marks + "?,?,?,?) returning keyID")
					: c.prepareStatement("update alistfield set " + String.join("=?,", COLS)
							+ "=?,filterRefFieldID=?,systemIDTree=?,orderNo=? where keyID=?");
			for (int i = 0; i < COLS.length; i++)
				ps.setObject(i + 1, f.values[i]);
			ps.setInt(COLS.length + 1, f.filterRefFieldID);
			ps.setInt(COLS.length + 2, f.systemIDTree);
			ps.setInt(COLS.length + 3, row);
			ps.setInt(COLS.length + 4, f.keyID == 0 ? m_list.getKeyID() : f.keyID);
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

	/** The names of a code column's choices, or null for other columns. */
	private String[] names(int col) {
		if (col == 3)
			return EditType.getEditTypes();
		if (col == 5)
			return m_list.getListType() == 6 ? new String[] { "无", "日期", "开始时间", "结束时间", "内容" }
					: new String[] { "无", "任务", "开始时间", "结束时间", "进度" };
		return col == 14 ? ModelConstant.getTypeMatch() : col == 19 ? ModelConstant.getReportFieldLocal() : null;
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
		return isBoolean(col) ? Boolean.class : col == 4 || col == 10 ? Integer.class : String.class;
	}

	public boolean isCellEditable(int row, int col) {
		return col > 0;
	}

	public Object getValueAt(int row, int col) {
		Object value = getField(row).values[col];
		if (col == 3)
			return EditType.getEditTypeName(((Integer) value).intValue());
		String[] names = names(col);
		if (names != null) {
			int i = ((Integer) value).intValue();
			return i >= 0 && i < names.length ? names[i] : "";
		}
		return value;
	}

	public void setValueAt(Object value, int row, int col) {
		ListField f = getField(row);
		String text = value == null ? "" : value instanceof EditField ? ((EditField) value).getName() : String.valueOf(value).trim();
		if (isBoolean(col))
			f.values[col] = Boolean.valueOf(Boolean.TRUE.equals(value) || "true".equalsIgnoreCase(text));
		else if (col == 3)
			f.values[col] = Integer.valueOf(EditType.getEditType(text));
		else if (names(col) != null)
			f.values[col] = Integer.valueOf(Math.max(0, java.util.Arrays.asList(names(col)).indexOf(text)));
		else if (isInt(col))
			f.values[col] = Integer.valueOf(text.matches("-?\\d+") ? Integer.parseInt(text) : 0);
		else
			f.values[col] = text;
		f.setState(1);
		fireTableCellUpdated(row, col);
		listeners.firePropertyChange("#DATACHANGED#", null, Integer.valueOf(1));
	}
}
