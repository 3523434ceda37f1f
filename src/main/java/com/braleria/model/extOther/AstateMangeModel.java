package com.braleria.model.extOther;

import com.braleria.model.dataModel.ADesignModel;
import com.braleria.model.dataModel.ADesignRow;

import java.sql.SQLException;

/**
 * The state buttons of a toolbar of a bill or a list (table astatemanage): each sets the state
 * field of the record to a state value. Its key butID comes from the sequence of the toolbar
 * buttons, so its rules (DataCheckDialog) are those of a button.
 */
public class AstateMangeModel extends ADesignModel {
	private static final String[] COLUMNS = { "title", "stateValue", "message", "fieldName", "orderNo", "memo",
			"idForm", "idBill", "idToolbar", "isBill", "idSystem" };
	private static final Object[] DEFAULTS = { "", "", "", "", 0, "", 0, 0, 0, false, 0 };
	private static final String[] TITLES = { "标题", "状态值", "执行前提示", "字段", "顺序", "说明" };
	private final int m_idSystem;

	public AstateMangeModel(int idForm, int idBill, int idToolbar, boolean isBill, int idSystem) {
		super("astatemanage", "butID", COLUMNS, DEFAULTS, TITLES, null, "orderNo, butID");
		m_idSystem = idSystem;
		setScope(new int[] { 6, 7, 8, 9, 10 }, new Object[] { idForm, idBill, idToolbar, isBill, idSystem });
	}

	protected ADesignRow newRow() {
		return new ADesignRow(DEFAULTS);
	}

	public void addNew() {
		addRow();
	}

	/** The button id of a row, 0 when there is no such row. */
	public int getButID(int row) {
		return row >= 0 && row < m_rows.size() ? m_rows.get(row).getKeyID() : 0;
	}

	public int getSystemID() {
		return m_idSystem;
	}

	public void saveItem() throws SQLException {
		save();
	}
}
