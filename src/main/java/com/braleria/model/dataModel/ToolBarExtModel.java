package com.braleria.model.dataModel;

import com.braleria.model.Util.BundleData;

import java.sql.SQLException;
import java.util.Arrays;
import java.util.Vector;

/**
 * The extended buttons of one toolbar (table atoolbarbut, kind 1): each opens an edit form, to add
 * a record, to change or to view the record whose key is the value of its field.
 */
public class ToolBarExtModel extends ADesignModel {
	private static final String[] TITLES = { "类型", "标题", "字段", "图标", "提示", "顺序", "执行前提示", "编辑表单" };
	private final int m_idSystem;

	public ToolBarExtModel(int toolbarID, int idSystem) {
		super("atoolbarbut", "keyID", AButtonModel.COLUMNS, AButtonModel.DEFAULTS, TITLES,
				new int[] { 15, 1, 16, 3, 4, 7, 8, 19 }, "orderNo, keyID");
		m_idSystem = idSystem;
		setScope(new int[] { 20, 22 }, new Object[] { toolbarID, 1 });
	}

	protected ADesignRow newRow() {
		return new AButtonModel();
	}

	protected String[] getLabels(int column) {
		return column == 15 ? (String[]) getRefType().toArray(new String[0]) : null;
	}

	/** The reference types: how the button opens its form. */
	public Vector getRefType() {
		return new Vector<String>(Arrays.asList(BundleData.getString("新增表单"), BundleData.getString("修改表单"),
				BundleData.getString("浏览表单")));
	}

	public void add() {
		ADesignRow row = addRow();
		row.values[0] = "EXTACTION";
		row.values[21] = Integer.valueOf(m_idSystem);
	}

	public AButtonModel getButtonModel(int row) {
		return (AButtonModel) m_rows.get(row);
	}

	/** The button of the current row, or null. */
	public AButtonModel getCurField() {
		return m_curRow >= 0 && m_curRow < m_rows.size() ? (AButtonModel) m_rows.get(m_curRow) : null;
	}

	public void saveItem() throws SQLException {
		save();
	}

	/** The form column is set by the form picker through the button's setters. */
	public void setValueAt(Object value, int row, int col) {
		if (col != 7)
			super.setValueAt(value, row, col);
	}
}
