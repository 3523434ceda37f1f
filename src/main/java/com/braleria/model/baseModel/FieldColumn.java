/*
 * Keeps one owner's output fields as FieldModel rows in memory, shows them as a 13-column table
 * and writes them to table adsfield. load() replaces the list from the database and drops pending
 * deletes, then table edits, add, addField and delete change only the in-memory list. save()
 * applies the pending deletes first, then inserts or updates every remaining field with its list
 * position as orderNo. Choice columns are stored as indexes or codes and shown as their texts.
 */
package com.braleria.model.baseModel;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.Vector;

import com.braleria.DB.DBConnect;
import com.braleria.DB.utilDB.SQLStatementException;
import com.braleria.model.Util.BundleData;
import com.braleria.model.Util.Log;
import com.braleria.model.iDataSource.IDataSourceField;

/**
 * The output fields of a data source (FieldModel), one row each, kept for the owner (typeObject,
 * idObject). Columns: 0 field expression, 1 title, 2 name, 3 width, 4 shown, 5 display type, 6
 * alignment, 7 format, 8 show order, 9 table alias, 10 subtotal, 11 localization, 12 value
 * expression. Edits fire #DATACHANGED# to the update listeners.
 */
public class FieldColumn extends UpdateTableModel {
	private static final String[] TITLES = { "字段", "标题", "名称", "宽度", "显示", "显示类型", "对齐", "格式", "显示顺序",
			"表别名", "小计", "本地化", "值表达式" };
	static final String[] ALIGNS = { "左对齐", "居中", "右对齐" };
	private final int typeObject;
	private final int idObject;
	/**
	 * The live rows in table order; load() swaps in a new Vector, so a list taken earlier from
	 * getFields() stays the old one.
	 */
	private Vector fields = new Vector();
	/**
	 * Saved fields removed since the last load or save, waiting for save() to delete their rows.
	 */
	private final Vector deleted = new Vector();
	private boolean change = false;
	private boolean reportDesign = false;
	/**
	 * Row used by getCurField(); at -1 that method returns null until setCurRow is called.
	 */
	private int curRow = -1;

	public FieldColumn(int typeObject, int idObject) {
		this.typeObject = typeObject;
		this.idObject = idObject;
	}

	/**
	 * Shared by select, insert and update: the result indexes in load() and the value order in
	 * save() follow this order, so they must change together.
	 */
	private static final String COLS = "field, sourceField, tableAlias, title, name, width, isShow, displayType, align, "
			+ "format, showOrder, subtotal, localType, valueExpress";

	/** Reads the saved fields. */
	public void load() {
		fields = new Vector();
		try {
			PreparedStatement ps = DBConnect.getConn().prepareStatement(
					"select keyID, " + COLS + " from adsfield where typeObject = ? and idObject = ? order by orderNo");
			ps.setInt(1, typeObject);
			ps.setInt(2, idObject);
			ResultSet rs = ps.executeQuery();
			while (rs.next()) {
				// Result index 1 is keyID, so each name in COLS sits one further on: 2 field, 3
				// sourceField, 4 tableAlias, 5 title, 6 name, up to 15 valueExpress.
				FieldModel f = FieldModel.of(rs.getString(2), rs.getString(4), rs.getString(6), rs.getString(5), rs.getInt(9));
				f.keyID = rs.getInt(1);
				f.sourceField = rs.getString(3);
				f.width = rs.getInt(7);
				f.show = rs.getBoolean(8);
				f.align = rs.getInt(10);
				f.format = rs.getString(11);
				f.showOrder = rs.getInt(12);
				f.subtotal = rs.getInt(13);
				f.localType = rs.getInt(14);
				f.valueExpress = rs.getString(15);
				f.state = -1;
				fields.add(f);
			}
			ps.close();
		} catch (Exception ex) {
			Log.error("FieldColumn", ex);
		}
		// Pending deletes belong to the list just replaced, so they are dropped rather than
		// applied by a later save().
		deleted.clear();
		change = false;
		fireTableDataChanged();
	}

	/** Stores the fields by their state, in their order. */
	public void save() throws SQLStatementException {
		try {
			Connection c = DBConnect.getConn();
			for (int i = 0; i < deleted.size(); i++) {
				PreparedStatement ps = c.prepareStatement("delete from adsfield where keyID = ?");
				ps.setInt(1, ((FieldModel) deleted.get(i)).keyID);
				ps.executeUpdate();
				ps.close();
			}
			// Cleared only after every delete ran; if one throws, the list stays pending for the
			// next save().
			deleted.clear();
			for (int i = 0; i < fields.size(); i++) {
				FieldModel f = getFieldModel(i);
				// keyID 0 means never stored: insert with 17 parameters (14 columns, orderNo,
				// typeObject, idObject) and read the generated keyid back; otherwise bind 15
				// values and keyID as parameter 16.
				PreparedStatement ps = c.prepareStatement(f.keyID == 0
						? "insert into adsfield (" + COLS + ", orderNo, typeObject, idObject) values (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)"
						: "update adsfield set (" + COLS + ", orderNo) = (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?) where keyID = ?",
						new String[] { "keyid" });
				// orderNo is the position i, so reordering the list changes the stored order; the
				// last two values are bound only on insert.
				Object[] values = { f.field, f.sourceField, f.tableAlias, f.title, f.name, Integer.valueOf(f.width),
						Boolean.valueOf(f.show), Integer.valueOf(f.displayType), Integer.valueOf(f.align), f.format,
						Integer.valueOf(f.showOrder), Integer.valueOf(f.subtotal), Integer.valueOf(f.localType),
						f.valueExpress, Integer.valueOf(i), Integer.valueOf(typeObject), Integer.valueOf(idObject) };
				for (int v = 0; v < (f.keyID == 0 ? 17 : 15); v++)
					ps.setObject(v + 1, values[v]);
				if (f.keyID != 0)
					ps.setInt(16, f.keyID);
				ps.executeUpdate();
				if (f.keyID == 0) {
					ResultSet rs = ps.getGeneratedKeys();
					rs.next();
					f.keyID = rs.getInt(1);
				}
				ps.close();
				f.state = -1;
			}
		} catch (Exception ex) {
			// Any failure, SQL or not, is wrapped; fields written before it keep their new keyID
			// and state -1.
			throw new SQLStatementException(ex.getMessage(), ex);
		}
	}

	/** Adds a field with a new name. */
	public void add() {
		FieldModel f = new FieldModel();
		f.name = uniqueName("field");
		f.field = f.name;
		addField(f);
	}

	public void addField(FieldModel f) {
		// An empty name is replaced by the next free "field" name; state 0 marks the row as new.
		f.name = f.name.length() == 0 ? uniqueName("field") : f.name;
		f.state = 0;
		fields.add(f);
		changed();
	}

	/** A name no other field has: base, else base plus a number. */
	public String uniqueName(String base) {
		String name = base;
		// getFieldFromName ignores case: with "Field" and "field1" present, uniqueName("field")
		// tries field and field1, then returns field2.
		for (int n = 1; getFieldFromName(name) != null; n++)
			name = base + n;
		return name;
	}

	public void delete(int row) {
		if (row < 0 || row >= fields.size())
			return;
		FieldModel f = getFieldModel(row);
		// A field never stored (keyID 0) needs no database delete and just leaves the list.
		if (f.keyID > 0) {
			f.state = 2;
			deleted.add(f);
		}
		fields.remove(row);
		changed();
	}

	/** Deletes every field. */
	public void deleteAll() {
		// Each delete(0) calls changed(), so removing n rows notifies n times.
		while (fields.size() > 0)
			delete(0);
	}

	protected void changed() {
		change = true;
		super.changed();
	}

	public boolean isChange() {
		// Stays true until clearChange() or load(); save() does not reset it.
		return change;
	}

	public void clearChange() {
		change = false;
	}

	public void setReportDesign(boolean reportDesign) {
		this.reportDesign = reportDesign;
	}

	public boolean isReportDesign() {
		return reportDesign;
	}

	public Vector getFields() {
		// The live list itself: changes made through it fire no table events and leave the change
		// flag alone.
		return fields;
	}

	public FieldModel getFieldModel(int row) {
		return row < 0 || row >= fields.size() ? null : (FieldModel) fields.get(row);
	}

	public IDataSourceField getField(int row) {
		return getFieldModel(row);
	}

	/** The field whose shown title (title, else name) is the text. */
	public IDataSourceField getFieldFromTitle(String title) {
		// Shown titles are compared exactly; when none matches, the text is tried as a field name,
		// ignoring case.
		for (int i = 0; i < fields.size(); i++)
			if (getFieldModel(i).getShowTitle().equals(title))
				return getFieldModel(i);
		return getFieldFromName(title);
	}

	public FieldModel getFieldFromName(String name) {
		for (int i = 0; i < fields.size(); i++)
			if (getFieldModel(i).name.equalsIgnoreCase(name))
				return getFieldModel(i);
		return null;
	}

	public void setCurRow(int row) {
		curRow = row;
	}

	public FieldModel getCurField() {
		return getFieldModel(curRow);
	}

	public int getRowCount() {
		return fields.size();
	}

	public int getColumnCount() {
		return TITLES.length;
	}

	public String getColumnName(int col) {
		return BundleData.getSetString(TITLES[col]);
	}

	public Class getColumnClass(int col) {
		// Column 4 as Boolean shows a check box and columns 3 and 8 sort as numbers; choice
		// columns stay String because their cells hold texts.
		return col == 4 ? Boolean.class : col == 3 || col == 8 ? Integer.class : String.class;
	}

	public boolean isCellEditable(int row, int col) {
		// Only the table alias is read-only; setValueAt ignores column 9 too.
		return col != 9;
	}

	public Object getValueAt(int row, int col) {
		FieldModel f = getFieldModel(row);
		switch (col) {
		case 0:
			return f.field;
		case 1:
			return f.title;
		case 2:
			return f.name;
		case 3:
			return Integer.valueOf(f.width);
		case 4:
			return Boolean.valueOf(f.show);
		case 5:
			// An unknown display type code shows as "", as does an out-of-range index through
			// item().
			return EditType.getEditTypeName(f.displayType);
		case 6:
			return item(ALIGNS, f.align);
		case 7:
			return f.format;
		case 8:
			return Integer.valueOf(f.showOrder);
		case 9:
			return f.tableAlias;
		case 10:
			return item(ModelConstant.getReportTotalOther(), f.subtotal);
		case 11:
			return item(ModelConstant.getReportFieldLocal(), f.localType);
		default:
			return f.valueExpress;
		}
	}

	static String item(String[] items, int index) {
		return index >= 0 && index < items.length ? items[index] : "";
	}

	/** The index of a list text; a number is taken as the index; anything else gives 0. */
	static int index(String[] items, Object value) {
		// With ALIGNS, "居中" gives 1, "2" gives 2 and "abc" gives 0; a number is kept even past the
		// list, so "7" is stored and later shown as "".
		String text = String.valueOf(value).trim();
		for (int i = 0; i < items.length; i++)
			if (items[i].equals(text))
				return i;
		return number(text);
	}

	/** The number of a text, 0 when it is none. */
	static int number(String text) {
		try {
			return Integer.parseInt(text);
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	public void setValueAt(Object value, int row, int col) {
		FieldModel f = getFieldModel(row);
		if (f == null)
			return;
		// Null becomes "" and spaces are trimmed before any column parses the value.
		String text = value == null ? "" : String.valueOf(value).trim();
		switch (col) {
		case 0:
			f.field = text;
			break;
		case 1:
			f.title = text;
			break;
		case 2:
			f.name = text;
			break;
		case 3:
			f.width = number(text);
			break;
		case 4:
			// Accepts a Boolean from the check-box editor or the text true in any case; anything
			// else is false.
			f.show = Boolean.TRUE.equals(value) || "true".equalsIgnoreCase(text);
			break;
		case 5:
			// A type name maps to its code, a number is kept as given, and other text becomes the
			// string type.
			f.displayType = EditType.getEditType(text);
			break;
		case 6:
			f.align = index(ALIGNS, text);
			break;
		case 7:
			f.format = text;
			break;
		case 8:
			f.showOrder = number(text);
			break;
		case 10:
			f.subtotal = index(ModelConstant.getReportTotalOther(), text);
			break;
		case 11:
			f.localType = index(ModelConstant.getReportFieldLocal(), text);
			break;
		case 12:
			f.valueExpress = text;
			break;
		default:
			// Column 9 and unknown columns leave here, so the field is not marked as changed.
			return;
		}
		// save() picks insert or update by keyID, not by this state.
		f.setState(1);
		changed();
	}
}
