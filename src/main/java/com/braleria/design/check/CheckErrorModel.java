package com.braleria.design.check;

import com.braleria.model.Util.BundleData;
import com.braleria.model.refAndFind.RefItemModel;

import java.io.File;
import java.util.Vector;

import javax.swing.table.AbstractTableModel;

/** The results of a design check: one CheckErrorItem a row, exported to an Excel (.xls) file. */
public class CheckErrorModel extends AbstractTableModel {
	private static final String[] TITLES = { "系统", "类型", "名称", "标题", "检测类型", "错误消息", "具体内容" };
	private final Vector items = new Vector();

	/** A new row at the end. */
	public CheckErrorItem addErrorItem() {
		CheckErrorItem item = new CheckErrorItem();
		items.add(item);
		fireTableRowsInserted(items.size() - 1, items.size() - 1);
		return item;
	}

	public void clearMessage() {
		items.clear();
		fireTableDataChanged();
	}

	public int getSize() {
		return items.size();
	}

	/** The row, or null when there is none (e.g. -1: nothing selected). */
	public CheckErrorItem getItem(int row) {
		return row < 0 || row >= items.size() ? null : (CheckErrorItem) items.get(row);
	}

	public void exportFile(File file) {
		RefItemModel.writeXls(this, file);
	}

	public int getRowCount() {
		return items.size();
	}

	public int getColumnCount() {
		return TITLES.length;
	}

	public String getColumnName(int col) {
		return BundleData.getString(TITLES[col]);
	}

	public Object getValueAt(int row, int col) {
		CheckErrorItem item = getItem(row);
		switch (col) {
		case 0:
			return item.getSysName();
		case 1:
			return item.getType();
		case 2:
			return item.getName();
		case 3:
			return item.getTitle();
		case 4:
			return item.getTypeCheck();
		case 5:
			return item.getError();
		default:
			return item.getConent();
		}
	}
}
