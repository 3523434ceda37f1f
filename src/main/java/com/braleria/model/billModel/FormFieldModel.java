/*
 * Loads, edits and saves one slice of aformfield rows: a single query filtered by form, bill flag,
 * head or body and an optional field group. Each row becomes an EditField in state 1, ordered by
 * lngOrder then keyID. The table methods read and write those objects by column index, and every
 * edit fires the listener events but leaves the state as it is. saveItem walks the same list and
 * writes each field by its state. The list from getFields is the live list, so fields that callers
 * add or mark are saved too.
 */
package com.braleria.model.billModel;

import com.braleria.DB.DBConnect;
import com.braleria.model.Util.BundleData;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Vector;

import javax.swing.table.AbstractTableModel;

/**
 * The head or body fields of a form or bill (all, or those of one field group) as the field
 * property table edits them. A changed cell fires #DATACHANGED# and #UPDATEVALUE# to the update
 * listeners; saveItem() writes the fields by their state (0 new, 1 stored, 2 to delete).
 */
public class FormFieldModel extends AbstractTableModel {
	/**
	 * Bundle keys for the headers, in the index order that getValueAt and setValueAt switch on.
	 */
	private static final String[] COLUMNS = { "字段名", "标题", "显示", "表格列", "分组", "位置", "行号", "列宽", "显示类型" };
	/**
	 * The constructor reads this list by position (1 keyID through 11 displayType), so reordering
	 * it shifts every value read.
	 */
	private static final String FIELDS = "keyID, lngOrder, name, title, isShow, isSelect, fieldGroup, fieldLocal, lngRowNum, lngRowWidth, displayType";
	private int idForm;
	private boolean isBill;
	private boolean isBody;
	private Vector fields = new Vector();
	private PropertyChangeSupport listeners = new PropertyChangeSupport(this);

	/** Loads the fields of a form (or bill), head or body, of one group (group < 0: all groups). */
	public FormFieldModel(int idForm, boolean isBill, boolean isBody, int group) throws SQLException {
		this.idForm = idForm;
		this.isBill = isBill;
		this.isBody = isBody;
		// The group is bound twice: with -1 the "? < 0" test passes for every row, and with 2 only
		// rows with fieldGroup 2 match.
		PreparedStatement ps = DBConnect.getConn().prepareStatement("select " + FIELDS
				+ " from aformfield where idForm = ? and isBill = ? and isBody = ? and (? < 0 or fieldGroup = ?)"
				+ " order by lngOrder, keyID");
		try {
			ps.setInt(1, idForm);
			ps.setBoolean(2, isBill);
			ps.setBoolean(3, isBody);
			ps.setInt(4, group);
			ps.setInt(5, group);
			ResultSet rs = ps.executeQuery();
			while (rs.next()) {
				EditField f = new EditField();
				f.setKeyID(rs.getInt(1));
				f.setLngOrder(rs.getInt(2));
				f.setName(rs.getString(3));
				f.setTitle(rs.getString(4));
				f.setShow(rs.getBoolean(5));
				f.setSelect(rs.getBoolean(6));
				f.setFieldGroup(rs.getInt(7));
				f.setFieldLocal(rs.getInt(8));
				f.setLngRowNum(rs.getInt(9));
				f.setLngRowWidth(rs.getInt(10));
				f.setDisplayType(rs.getInt(11));
				// Loaded rows start in state 1, so saveItem updates them instead of inserting them
				// again.
				f.setState(1);
				fields.add(f);
			}
		} finally {
			ps.close();
		}
	}

	/**
	 * Returns the list itself, not a copy; FormModel.saveItem appends the dropped fields here
	 * before saving.
	 */
	public Vector getFields() {
		return fields;
	}

	public EditField getField2(int row) {
		return (EditField) fields.get(row);
	}

	public void addUpdateDataListener(PropertyChangeListener l) {
		listeners.addPropertyChangeListener(l);
	}

	public int getRowCount() {
		return fields.size();
	}

	public int getColumnCount() {
		return COLUMNS.length;
	}

	public String getColumnName(int col) {
		return BundleData.getString(COLUMNS[col]);
	}

	public Class getColumnClass(int col) {
		// Columns 0-1 are String, 2-3 Boolean and 4-8 Integer, matching the values getValueAt
		// returns.
		if (col < 2)
			return String.class;
		return col < 4 ? Boolean.class : Integer.class;
	}

	public boolean isCellEditable(int row, int col) {
		// Column 0, the field name, cannot be edited.
		return col > 0;
	}

	public Object getValueAt(int row, int col) {
		EditField f = getField2(row);
		switch (col) {
		case 0:
			return f.getName();
		case 1:
			return f.getTitle();
		case 2:
			return Boolean.valueOf(f.isShow());
		case 3:
			return Boolean.valueOf(f.isSelect());
		case 4:
			return Integer.valueOf(f.getFieldGroup());
		case 5:
			return Integer.valueOf(f.getFieldLocal());
		case 6:
			return Integer.valueOf(f.getLngRowNum());
		case 7:
			return Integer.valueOf(f.getLngRowWidth());
		default:
			return Integer.valueOf(f.getDisplayType());
		}
	}

	public void setValueAt(Object value, int row, int col) {
		EditField f = getField2(row);
		int n = value instanceof Number ? ((Number) value).intValue() : 0;
		// Text in an integer column (4-8) is parsed; blank or non-numeric text throws
		// NumberFormatException before any field changes.
		if (value instanceof String && col > 3)
			n = Integer.parseInt(((String) value).trim());
		switch (col) {
		case 1:
			f.setTitle(String.valueOf(value));
			break;
		case 2:
			f.setShow(Boolean.TRUE.equals(value));
			break;
		case 3:
			f.setSelect(Boolean.TRUE.equals(value));
			break;
		case 4:
			f.setFieldGroup(n);
			break;
		case 5:
			f.setFieldLocal(n);
			break;
		case 6:
			f.setLngRowNum(n);
			break;
		case 7:
			f.setLngRowWidth(n);
			break;
		case 8:
			f.setDisplayType(n);
			break;
		// Column 0 or an unknown column changes nothing and fires no events.
		default:
			return;
		}
		fireTableCellUpdated(row, col);
		listeners.firePropertyChange("#DATACHANGED#", null, Integer.valueOf(1));
		listeners.firePropertyChange("#UPDATEVALUE#", null, Integer.valueOf(row));
	}

	/** Inserts the new fields (state 0), updates the stored ones (1), deletes those to delete (2). */
	public void saveItem() throws SQLException {
		Connection conn = DBConnect.getConn();
		// Walks backwards so that fields.remove(i) does not shift the rows still to be visited.
		for (int i = fields.size() - 1; i >= 0; i--) {
			EditField f = getField2(i);
			PreparedStatement ps;
			if (f.getState() == 2) {
				ps = conn.prepareStatement("delete from aformfield where keyID = ?");
				ps.setInt(1, f.getKeyID());
				// A deleted field leaves the list before its DELETE runs, so a failing delete
				// leaves the row in the table but no longer in the model.
				fields.remove(i);
			} else if (f.getState() == 0 || f.getState() == 1) {
				// An INSERT binds 13 parameters; idForm, isBill and isBody come from this model,
				// not from the field. An UPDATE binds 11 and ends with the keyID.
				ps = conn.prepareStatement(f.getState() == 0 ? "insert into aformfield (lngOrder, name, title, isShow,"
						+ " isSelect, fieldGroup, fieldLocal, lngRowNum, lngRowWidth, displayType, idForm, isBill, isBody)"
						+ " values (?,?,?,?,?,?,?,?,?,?,?,?,?)"
						: "update aformfield set lngOrder = ?, name = ?, title = ?, isShow = ?, isSelect = ?, fieldGroup = ?,"
								+ " fieldLocal = ?, lngRowNum = ?, lngRowWidth = ?, displayType = ? where keyID = ?",
						Statement.RETURN_GENERATED_KEYS);
				ps.setInt(1, f.getLngOrder());
				ps.setString(2, f.getName());
				ps.setString(3, f.getTitle());
				ps.setBoolean(4, f.isShow());
				ps.setBoolean(5, f.isSelect());
				ps.setInt(6, f.getFieldGroup());
				ps.setInt(7, f.getFieldLocal());
				ps.setInt(8, f.getLngRowNum());
				ps.setInt(9, f.getLngRowWidth());
				ps.setInt(10, f.getDisplayType());
				if (f.getState() == 0) {
					ps.setInt(11, idForm);
					ps.setBoolean(12, isBill);
					ps.setBoolean(13, isBody);
				} else
					ps.setInt(11, f.getKeyID());
			} else
				continue;
			try {
				ps.executeUpdate();
				// After an insert, the generated keyID is kept and the state set to 1, so a later
				// save updates the row instead of inserting a duplicate.
				if (f.getState() == 0) {
					ResultSet rs = ps.getGeneratedKeys();
					rs.next();
					f.setKeyID(rs.getInt("keyID"));
					f.setState(1);
				}
			} finally {
				ps.close();
			}
		}
	}
}
