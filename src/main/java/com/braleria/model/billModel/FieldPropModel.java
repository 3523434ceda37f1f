package com.braleria.model.billModel;

import com.braleria.model.Util.BundleData;
import com.braleria.model.baseModel.UpdateTableModel;

import java.util.Vector;

/**
 * A property table over the fields of a form or bill (head fields, then body fields): one row per
 * field, the columns given as "title:property:kind" (EditUtil). Column 0 (the name) is read-only. A
 * changed cell fires #DATACHANGED# and #UPDATEVALUE# to the update listeners; the form saves.
 */
abstract class FieldPropModel extends UpdateTableModel {
	protected final FormModel m_form;
	private final String[][] columns;
	private int curRow = -1;

	FieldPropModel(FormModel form, String[] columns) {
		m_form = form;
		this.columns = new String[columns.length][];
		for (int i = 0; i < columns.length; i++)
			this.columns[i] = columns[i].split(":");
	}

	private Vector rows() {
		return m_form.getAllFields();
	}

	/** Listeners are kept once however often they are added. */
	public void setCurRow(int row) {
		curRow = row;
	}

	/** The field of the current row, or null. */
	EditField current() {
		return curRow >= 0 && curRow < getRowCount() ? getField2(curRow) : null;
	}

	public EditField getField2(int row) {
		return (EditField) rows().get(row);
	}

	public int getRowCount() {
		return rows().size();
	}

	public int getColumnCount() {
		return columns.length;
	}

	public String getColumnName(int col) {
		return BundleData.getString(columns[col][0]);
	}

	public Class getColumnClass(int col) {
		char kind = columns[col][2].charAt(0);
		return kind == 'B' ? Boolean.class : kind == 'I' ? Integer.class : String.class;
	}

	public boolean isCellEditable(int row, int col) {
		return col > 0;
	}

	public Object getValueAt(int row, int col) {
		return EditUtil.getValue(getField2(row), columns[col][1], columns[col][2].charAt(0));
	}

	public void setValueAt(Object value, int row, int col) {
		EditUtil.setValue(getField2(row), columns[col][1], columns[col][2].charAt(0), value);
		fireTableCellUpdated(row, col);
		listeners.firePropertyChange("#DATACHANGED#", null, Integer.valueOf(1));
		listeners.firePropertyChange("#UPDATEVALUE#", null, Integer.valueOf(row));
	}
}
