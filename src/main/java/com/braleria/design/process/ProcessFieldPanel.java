/*
 * A table editor for the parameter rows of a ProcessFieldModel. Passing a window to setIWindow
 * triggers InitFieldTable, which formats the table, binds the model and attaches combo-box editors
 * for display type, parameter direction and alignment. Each setModel call also stores the model
 * and locks the first column.
 */
package com.braleria.design.process;

import com.braleria.gui.Util.GuiUtil;
import com.braleria.gui.element.commElement.ComBoxAlignModel;
import com.braleria.gui.element.commElement.ComboxAlDisplayType;
import com.braleria.gui.element.editElement.ComBoxList;
import com.braleria.gui.element.table.TableEdit;
import com.braleria.model.baseModel.DataSourceConstant;
import com.braleria.model.panel.IWindow;
import com.braleria.model.process.ProcessFieldModel;

import javax.swing.table.TableModel;

public class ProcessFieldPanel extends TableEdit {
	private ProcessFieldModel m_reportColumn;

	/**
	 * Only stores the model; the table is not set up until setIWindow is called.
	 */
	public ProcessFieldPanel(ProcessFieldModel reportColumn) {
		m_reportColumn = reportColumn;
	}
	/**
	 * 实例化行列表的每列的显示格式
	 * 
	 */
	public void InitFieldTable() {
		GuiUtil.initTable2(getTable(), m_reportColumn);

		setIsData(false);// 设置不是报表数据

		setModel(m_reportColumn);// 设置表格模型

		setEnableSortData(false);

		// 实例化数据类型,对齐方式,参数方向的下拉框
		ComboxAlDisplayType type = new ComboxAlDisplayType();
		ComBoxAlignModel model = new ComBoxAlignModel();
		ComBoxList comboxInOut = new ComBoxList();

		// The direction choices appear in the order of the getParaInOut array.
		String[] inOuts = DataSourceConstant.getParaInOut();
		int size = inOuts.length;
		for (int i = 0; i < size; i++)
			comboxInOut.addItem(inOuts[i]);

		// 26: 下拉框编辑类型
		setColumnType(2, TableEdit.COMPONENT_COLUMN, type);
		setColumnType(3, TableEdit.COMPONENT_COLUMN, comboxInOut);
		setColumnType(6, TableEdit.COMPONENT_COLUMN, model);

		// 设置宽度为0
		getTable().getColumnModel().getColumn(9).setPreferredWidth(0);

	}
	protected void finalize() throws Throwable{
		m_reportColumn = null;
		super.finalize();
	}
	public void setIWindow(IWindow window) {
		super.setIWindow(window);

		InitFieldTable();
	}
	/**
	 * 设置表格模型
	 */
	public void setModel(TableModel tableModel) {
		super.setModel(tableModel);
		// The cast needs a ProcessFieldModel; any other TableModel throws ClassCastException after
		// the superclass has already taken it.
		m_reportColumn = (ProcessFieldModel) tableModel;

		setLockedColumns(1);// 锁定第一列
	}
}
