package com.braleria.model.dataModel;

import java.util.Vector;

import javax.swing.table.AbstractTableModel;

import com.braleria.model.Util.BundleData;
import com.braleria.model.baseModel.DataSourceConstant;
import com.braleria.model.baseModel.EditType;

/**
 * The parameters of a stored procedure of a data source, one row each: 0 name, 1 SQL type, 2
 * direction (DataSourceConstant.getParaInOut), 3 value passed, 4 edit type (EditType name); and
 * the SELECT that the procedure wrote when it was called last.
 */
public class ProcedureParaModel extends AbstractTableModel {
	private static final String[] TITLES = { "参数名称", "数据类型", "输入输出", "参数值", "编辑类型" };
	private Vector rows = new Vector();
	private String selectSQL = "";

	public String getSelectSQL() {
		return selectSQL;
	}

	public void setSelectSQL(String selectSQL) {
		this.selectSQL = selectSQL == null ? "" : selectSQL;
	}

	public void clear() {
		rows = new Vector();
		fireTableDataChanged();
	}

	public void add() {
		addPara("p" + (rows.size() + 1), "varchar", 0, "", EditType.STRING);
	}

	public void addPara(String name, String sqlType, int inOut, String value, int editType) {
		rows.add(new Object[] { name, sqlType, Integer.valueOf(inOut), value, Integer.valueOf(editType) });
		fireTableDataChanged();
	}

	public void delete(int row) {
		if (row < 0 || row >= rows.size())
			return;
		rows.remove(row);
		fireTableDataChanged();
	}

	/** The row's values: name, SQL type, direction (Integer), value, edit type (Integer). */
	public Object[] getPara(int row) {
		return (Object[]) rows.get(row);
	}

	public int getRowCount() {
		return rows.size();
	}

	public int getColumnCount() {
		return TITLES.length;
	}

	public String getColumnName(int col) {
		return BundleData.getSetString(TITLES[col]);
	}

	public boolean isCellEditable(int row, int col) {
		return true;
	}

	public Object getValueAt(int row, int col) {
		Object value = getPara(row)[col];
		if (col == 2)
			return DataSourceConstant.getParaInOut()[((Integer) value).intValue()];
		if (col == 4)
			return EditType.getEditTypeName(((Integer) value).intValue());
		return value;
	}

	public void setValueAt(Object value, int row, int col) {
		String text = value == null ? "" : String.valueOf(value).trim();
		if (col == 2) {
			String[] inOuts = DataSourceConstant.getParaInOut();
			int index = 0;
			for (int i = 0; i < inOuts.length; i++)
				if (inOuts[i].equals(text))
					index = i;
			getPara(row)[col] = Integer.valueOf(index);
		} else if (col == 4)
			getPara(row)[col] = Integer.valueOf(EditType.getEditType(text));
		else
			getPara(row)[col] = text;
		fireTableCellUpdated(row, col);
	}
}
