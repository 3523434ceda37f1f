/*
 * Holds one editable table row of settings per report field, using one of two column sets chosen
 * at construction: grouping and totals, or the two extra title levels. The constructor gives each
 * field defaults, then overlays whatever areportfield holds for the report, matching stored rows
 * by field name. The table-model methods show and edit those values after two read-only columns,
 * the field name and its title. save() upserts every row, keyed by report and field name.
 */
package com.braleria.model.report;

import com.braleria.DB.DBConnect;
import com.braleria.model.Util.BundleData;
import com.braleria.model.baseModel.FieldModel;
import com.braleria.model.baseModel.ModelConstant;
import com.braleria.model.baseModel.UpdateTableModel;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Vector;

/**
 * Settings of a report's fields, one row per field (areportfield), stored with the report's
 * saveItem(). The group settings (getReportGroup): group, sort, cross column, shown, total kind
 * (ModelConstant.getReportTotal), subtotal, related field, expression. The complex titles
 * (getReportFieldTitleModel): a first and a second title row above the field's own title.
 */
public class ReportFieldSetting extends UpdateTableModel {
	/**
	 * cols[c] pairs with titles[c], and slot c of a row array holds the value of cols[c]; column
	 * names starting with "is" are treated as booleans everywhere.
	 */
	private static final String[] GROUP_COLS = { "isGroup", "isSort", "isCross", "isShow", "totalType", "isSubtotal",
			"otherField", "express" };
	private static final String[] GROUP_TITLES = { "分组", "排序", "交叉列", "显示", "统计", "小计", "关联字段", "表达式" };
	private static final String[] TITLE_COLS = { "title1", "title2" };
	private static final String[] TITLE_TITLES = { "一级标题", "二级标题" };
	private final reportModel report;
	private final String[] cols;
	private final String[] titles;
	private final Vector fields;
	/**
	 * One Object[] per field in the order of fields, so row i belongs to fields.get(i) purely by
	 * index.
	 */
	private final Vector rows = new Vector();
	private int curRow = -1;

	/**
	 * isTitle picks the column set; each model reads and writes only its own columns of
	 * areportfield.
	 */
	ReportFieldSetting(reportModel report, boolean isTitle) {
		this.report = report;
		cols = isTitle ? TITLE_COLS : GROUP_COLS;
		titles = isTitle ? TITLE_TITLES : GROUP_TITLES;
		fields = report.getFields();
		for (int i = 0; i < fields.size(); i++) {
			Object[] row = new Object[cols.length];
			// Defaults for a field with no stored row: isShow true, every other flag false,
			// totalType 0 (the first total kind), text columns empty.
			for (int c = 0; c < cols.length; c++)
				row[c] = cols[c].equals("isShow") ? Boolean.TRUE
						: cols[c].startsWith("is") ? Boolean.FALSE : cols[c].equals("totalType") ? Integer.valueOf(0) : "";
			rows.add(row);
		}
		try {
			PreparedStatement ps = DBConnect.getConn().prepareStatement("select * from areportfield where idReport = ?");
			ps.setInt(1, report.getKeyID());
			ResultSet rs = ps.executeQuery();
			while (rs.next()) {
				// Stored rows are matched by field name; a row whose field is not among the
				// report's fields gives -1 and the loop condition skips it.
				int i = getFields().indexOf(rs.getString("name"));
				for (int c = 0; i >= 0 && c < cols.length; c++)
					((Object[]) rows.get(i))[c] = rs.getObject(cols[c]);
			}
			ps.close();
		} catch (SQLException ex) {
			throw new RuntimeException(ex);
		}
	}

	/** Stores the settings of every field. */
	void save() throws SQLException {
		// For the title columns this builds: insert into areportfield (idReport, name, title1,
		// title2) values (?,?,?,?) on conflict (idReport, name) do update set title1 =
		// excluded.title1, title2 = excluded.title2.
		StringBuffer names = new StringBuffer(), marks = new StringBuffer(), set = new StringBuffer();
		for (int c = 0; c < cols.length; c++) {
			names.append(", ").append(cols[c]);
			marks.append(",?");
			set.append(c == 0 ? "" : ", ").append(cols[c]).append(" = excluded.").append(cols[c]);
		}
		// An existing row is updated only in this model's columns, so saving the group settings
		// leaves the title columns untouched and vice versa.
		PreparedStatement ps = DBConnect.getConn().prepareStatement("insert into areportfield (idReport, name" + names
				+ ") values (?,?" + marks + ") on conflict (idReport, name) do update set " + set);
		try {
			for (int i = 0; i < rows.size(); i++) {
				ps.setInt(1, report.getKeyID());
				ps.setString(2, ((FieldModel) fields.get(i)).getName());
				for (int c = 0; c < cols.length; c++)
					ps.setObject(c + 3, ((Object[]) rows.get(i))[c]);
				ps.executeUpdate();
			}
		} finally {
			ps.close();
		}
	}

	/** The names of the report's fields. */
	public Vector getFields() {
		Vector names = new Vector();
		for (int i = 0; i < fields.size(); i++)
			names.add(((FieldModel) fields.get(i)).getName());
		return names;
	}

	public void setCurRow(int row) {
		curRow = row;
	}

	public int getRowCount() {
		return rows.size();
	}

	public int getColumnCount() {
		// The two leading columns come from the FieldModel itself and are not kept in rows, hence
		// every cols index is col - 2.
		return cols.length + 2;
	}

	public String getColumnName(int col) {
		return BundleData.getSetString(col == 0 ? "字段" : col == 1 ? "标题" : titles[col - 2]);
	}

	public Class getColumnClass(int col) {
		// Flag columns show as check boxes; all others, including the total kind shown by its
		// label, as text.
		return col > 1 && cols[col - 2].startsWith("is") ? Boolean.class : String.class;
	}

	public boolean isCellEditable(int row, int col) {
		return col > 1;
	}

	public Object getValueAt(int row, int col) {
		FieldModel f = (FieldModel) fields.get(row);
		if (col < 2)
			return col == 0 ? f.getName() : f.getShowTitle();
		Object value = ((Object[]) rows.get(row))[col - 2];
		// totalType is stored as an index into ModelConstant.getReportTotal() and shown as the
		// label at that index.
		return cols[col - 2].equals("totalType") ? ModelConstant.getReportTotal()[((Number) value).intValue()] : value;
	}

	public void setValueAt(Object value, int row, int col) {
		String name = cols[col - 2];
		// A label not in the list gives indexOf -1, which Math.max turns into 0; flags accept
		// Boolean.TRUE or any value whose text is "true", and text columns turn null into "".
		if (name.equals("totalType"))
			value = Integer.valueOf(Math.max(0, java.util.Arrays.asList(ModelConstant.getReportTotal()).indexOf(value)));
		else if (name.startsWith("is"))
			value = Boolean.valueOf(Boolean.TRUE.equals(value) || "true".equals(String.valueOf(value)));
		else
			value = value == null ? "" : value.toString();
		((Object[]) rows.get(row))[col - 2] = value;
		fireTableCellUpdated(row, col);
		listeners.firePropertyChange("#DATACHANGED#", null, Integer.valueOf(1));
	}
}
