package com.braleria.model.dataCheck;

import com.braleria.model.Util.BundleData;
import com.braleria.model.billModel.EditField;
import com.braleria.model.dataModel.ADesignModel;
import com.braleria.model.dataModel.ADesignRow;

import java.util.Vector;

/**
 * The check rules of the system database (table adatacheck), by the DataCheckDialog types:
 * 0 field rules of a form, 1 form rules, 2 bill rules, 3 field rules of a bill, 4 process rules,
 * 5 field rules of a process, 6 button rules. The design model is the table of one scope
 * (type, id, system) loaded by a set* method; the runtime model answers the rules of an object.
 */
public class DataCheckModel extends ADesignModel {
	private static DataCheckModel m_design = null;
	private static DataCheckModel m_model = null;

	private DataCheckModel() {
		super("adatacheck", "keyID", DataChckRule.COLUMNS, DataChckRule.DEFAULTS, DataChckRule.TITLES, null,
				"orderNo, keyID");
	}

	public static synchronized DataCheckModel getDataCheckModelDesign() {
		if (m_design == null)
			m_design = new DataCheckModel();
		return m_design;
	}

	public static synchronized DataCheckModel getDataCheckModel() {
		if (m_model == null)
			m_model = new DataCheckModel();
		return m_model;
	}

	protected ADesignRow newRow() {
		return new DataChckRule();
	}

	protected String[] getLabels(int column) {
		return column == 2 ? getTypeRule() : null;
	}

	public String[] getTypeRule() {
		return new String[] { BundleData.getString("逻辑表达式"), BundleData.getString("SQL有记录"),
				BundleData.getString("SQL无记录") };
	}

	private void load(int typeCheck, int id, int idSystem) {
		setScope(new int[] { 14, 15, 16 }, new Object[] { typeCheck, id, idSystem });
	}

	public void setEditAllFieldsCheck(int idEdit, int idSystem) {
		load(0, idEdit, idSystem);
	}

	public void setEditAllCheck(int idEdit, int idSystem) {
		load(1, idEdit, idSystem);
	}

	public void setBillAllCheck(int idBill, int idSystem) {
		load(2, idBill, idSystem);
	}

	public void setBillAllFieldsCheck(int idBill, int idSystem) {
		load(3, idBill, idSystem);
	}

	public void setProcessCheck(int idProcess, int idSystem) {
		load(4, idProcess, idSystem);
	}

	public void setProcessFieldsCheck(int idProcess, int idSystem) {
		load(5, idProcess, idSystem);
	}

	public void setButFieldsCheck(int idBut, int idSystem) {
		load(6, idBut, idSystem);
	}

	/** The add methods append a rule to the loaded scope. */
	public void addField() {
		addRow();
	}

	public void addEditField() {
		addRow();
	}

	public void addBillField() {
		addRow();
	}

	public void addProcess() {
		addRow();
	}

	public void addProcessField() {
		addRow();
	}

	public void addbutField() {
		addRow();
	}

	private Vector getAll(int type1, int type2, int id, int idSystem) {
		return query("typeCheck in (?, ?) and idObject = ? and idSystem = ? and isActive",
				new Object[] { type1, type2, id, idSystem });
	}

	/** The active rules of a bill, of a form and of a process (their own and their fields' rules). */
	public Vector getAllBill(int idBill, int idSystem) {
		return getAll(2, 3, idBill, idSystem);
	}

	public Vector getAllEdit(int idEdit, int idSystem) {
		return getAll(0, 1, idEdit, idSystem);
	}

	public Vector getProcessAllCheck(int idProcess, int idSystem) {
		return getAll(4, 5, idProcess, idSystem);
	}

	/** A field chosen in the field columns is stored by its name. */
	public void setValueAt(Object value, int row, int col) {
		super.setValueAt(value instanceof EditField ? ((EditField) value).getName() : value, row, col);
	}
}
