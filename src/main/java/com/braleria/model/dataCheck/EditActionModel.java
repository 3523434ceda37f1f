package com.braleria.model.dataCheck;

import com.braleria.model.billModel.EditField;
import com.braleria.model.dataModel.ADesignModel;
import com.braleria.model.dataModel.ADesignRow;

import java.util.Vector;

/**
 * The actions of the system database (table aeditaction), by the EditActionDialog types: 0 form
 * actions, 1 field actions of a form, 2 field actions of a bill, 3 bill actions, 4 button actions
 * of a bill, 5 button actions of a list, 6 actions of one toolbar button. The design model is the
 * table of one scope (type, id, system) loaded by a set* method; the runtime model answers the
 * actions of an object.
 */
public class EditActionModel extends ADesignModel {
	private static EditActionModel m_design = null;
	private static EditActionModel m_model = null;

	private EditActionModel() {
		super("aeditaction", "keyID", EditActionItem.COLUMNS, EditActionItem.DEFAULTS, EditActionItem.TITLES, null,
				"orderNo, keyID");
	}

	public static synchronized EditActionModel getEditActionModelDesign() {
		if (m_design == null)
			m_design = new EditActionModel();
		return m_design;
	}

	public static synchronized EditActionModel getEditActionModel() {
		if (m_model == null)
			m_model = new EditActionModel();
		return m_model;
	}

	protected ADesignRow newRow() {
		return new EditActionItem();
	}

	protected String[] getLabels(int column) {
		return column == 5 ? EditActionItem.getTypeActions() : null;
	}

	private void load(int typeAction, int id, int idSystem) {
		setScope(new int[] { 10, 11, 12 }, new Object[] { typeAction, id, idSystem });
	}

	public void setEditActions(int idEdit, int idSystem) {
		load(0, idEdit, idSystem);
	}

	public void setEditField(int idEdit, int idSystem) {
		load(1, idEdit, idSystem);
	}

	public void setBillField(int idBill, int idSystem) {
		load(2, idBill, idSystem);
	}

	public void setBillActions(int idBill, int idSystem) {
		load(3, idBill, idSystem);
	}

	public void setBillButFields(int idBill, int idSystem) {
		load(4, idBill, idSystem);
	}

	public void setListButFields(int idList, int idSystem) {
		load(5, idList, idSystem);
	}

	public void setBut(int idBut, int idSystem) {
		load(6, idBut, idSystem);
	}

	/** The add methods append an action to the loaded scope. */
	public void addEditAction() {
		addRow();
	}

	public void addFieldEditAction() {
		addRow();
	}

	public void addBillEditAction() {
		addRow();
	}

	public void addButAction() {
		addRow();
	}

	public void addEditButAction() {
		addRow();
	}

	private Vector getAll(int type1, int type2, int id, int idSystem) {
		return query("typeAction in (?, ?) and idObject = ? and idSystem = ? and isActive",
				new Object[] { type1, type2, id, idSystem });
	}

	/** The active actions of a bill and of a form (their own and their fields' actions). */
	public Vector getBillActionAlls(int idBill, int idSystem) {
		return getAll(2, 3, idBill, idSystem);
	}

	public Vector getEditAllActions(int idEdit, int idSystem) {
		return getAll(0, 1, idEdit, idSystem);
	}

	/** A field chosen in the field columns is stored by its name. */
	public void setValueAt(Object value, int row, int col) {
		super.setValueAt(value instanceof EditField ? ((EditField) value).getName() : value, row, col);
	}
}
