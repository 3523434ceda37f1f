/*
 * A dialog that edits toolbar groups in a table bound to its own ToolbarGroupModel. initForm sets
 * the title and toolbar type, creates the model and registers the dialog as its listener. It then
 * calls setTable to build the table before initPanel, which places that table in the content pane.
 * Toolbar and table events reach propertyChange, which saves, adds or deletes rows and tracks the
 * current row, updating a context value and the toolbar state after each.
 */
package com.braleria.design.other;

import com.braleria.gui.element.table.TableEdit;
import com.braleria.gui.panel.ArchesDialog;
import com.braleria.model.Util.BundleData;
import com.braleria.model.Util.Env;
import com.braleria.model.Util.Log;
import com.braleria.model.Util.Misc;
import com.braleria.model.baseGui.ABorder;
import com.braleria.model.dataModel.ToolbarGroupModel;
import com.braleria.model.panel.ITableDisplay;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.beans.PropertyChangeEvent;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

public class ToolbarGroupDialog extends ArchesDialog {
	//数据表格控件的Panel
	private JPanel curPanel;
	//表格控件
	private TableEdit fieldTable;
	private ToolbarGroupModel m_ToolbarGroupModel = null;
	private int selectRow = -1;

	/**
	 * Both constructors run the same initForm; only the parent window type differs.
	 */
	public ToolbarGroupDialog(JFrame parent, boolean modal) {
		super(parent, modal);
		initForm();
	}

	public ToolbarGroupDialog(JDialog parent, boolean modal) {
		super(parent, modal);
		initForm();
	}
	public void disposePanel(){
		curPanel = null;
		fieldTable = null;
		m_ToolbarGroupModel = null;
	}
	public ITableDisplay getTablePanel() {
		return fieldTable;
	}

	private void initForm() {

		// Setup exceptions are only logged, so the dialog may open with a partial UI.
		try {
			setTitle(BundleData.getString("工具栏分组设置"));// 设置标题
			typeToolbarID = -17;// 工具栏分组设置窗口的工具栏类型

			m_ToolbarGroupModel = new ToolbarGroupModel();
			m_ToolbarGroupModel.addUpdateDataListener(this);
			setTable();
			initPanel();
		} catch (Exception ex) {
			Log.error("initForm", ex);
		}
	}

	private void initPanel() {
		curPanel = (JPanel) getContentPane();
		curPanel.setPreferredSize(new java.awt.Dimension(600, 400));
		curPanel.setLayout(new java.awt.BorderLayout());
		curPanel.add(getToolbar(), java.awt.BorderLayout.NORTH);
		curPanel.add(fieldTable, java.awt.BorderLayout.CENTER);
		addStatusPanel(curPanel);
		setOpenState();
	}
	public void propertyChange(PropertyChangeEvent e) {
		try {
			super.propertyChange(e);
			String prop = e.getPropertyName();
			if (prop.equalsIgnoreCase("SAVEACTION")) {
				fieldTable.stopEditor(true);
				m_ToolbarGroupModel.saveItem();
				// A save sets #DATACHANGED# to -1, while add and delete set it to 1 to mark
				// pending edits.
				Env.setContext(ctx, "#DATACHANGED#", -1);
				changeToolbarEnable2("#DATACHANGED#");
			} else if (prop.equalsIgnoreCase("NEWEDIT")) {
				m_ToolbarGroupModel.add();
				Env.setContext(ctx, "#DATACHANGED#", 1);
				changeToolbarEnable2("#DATACHANGED#");
			} else if (prop.equalsIgnoreCase("DELETEEDIT")) {
				// Deletes at the table's current row, not at selectRow.
				m_ToolbarGroupModel.delete(fieldTable.getCurRow());
				Env.setContext(ctx, "#DATACHANGED#", 1);
				changeToolbarEnable2("#DATACHANGED#");
			} else if (prop.equalsIgnoreCase("#TABLESELECT#")
							|| prop.equalsIgnoreCase("#TABLEMOVE#")){
				selectRow = ((Integer) e.getNewValue()).intValue();
				// The row goes to the model and to the #CURROW# context before the toolbar state
				// is recomputed.
				m_ToolbarGroupModel.setCurRow(selectRow);
				Env.setContext(ctx, "#CURROW#", selectRow);
				changeToolbarEnable2("#CURROW#");
			} 
		} catch (Exception ex) {
			// Errors are logged and shown; a failed save leaves #DATACHANGED# set.
			Log.error("propertyChange", ex);
			JOptionPane.showMessageDialog(this, Misc.message(ex), BundleData.getString("提示信息"),
					JOptionPane.ERROR_MESSAGE);// 提示错误消息
		}
	}
	private void setTable() {
		fieldTable = new TableEdit();
		fieldTable.setIWindow(this);
		// With sorting off, table row indexes sent to the model stay equal to model row indexes.
		fieldTable.setEnableSortData(false);
		fieldTable.addTablePropertyListener(this);// 加入表格事件侦听器
		fieldTable.setIsData(false);
		fieldTable.setModel(m_ToolbarGroupModel);
		fieldTable.setBorder(ABorder.getABorder());
	}
}
