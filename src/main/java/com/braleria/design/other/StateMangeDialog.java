/*
 * Dialog for editing state records held by an AstateMangeModel, shown as an editable table under a
 * toolbar. Toolbar and table events reach propertyChange, which saves, adds, deletes, tracks the
 * current row or opens a DataCheckDialog for the selected row's button id. It then updates the
 * "#DATACHANGED#" or "#CURROW#" context value before refreshing which toolbar buttons are enabled.
 * Column 3 is edited with a combo list filled from the named table.
 */
package com.braleria.design.other;

import com.braleria.gui.element.editElement.ComBoxList;
import com.braleria.gui.element.table.TableEdit;
import com.braleria.gui.panel.ArchesDialog;
import com.braleria.model.Util.BundleData;
import com.braleria.model.Util.Env;
import com.braleria.model.Util.Log;
import com.braleria.model.baseGui.ABorder;
import com.braleria.model.dataModel.AhTable;
import com.braleria.model.extOther.AstateMangeModel;
import com.braleria.model.panel.ITableDisplay;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.beans.PropertyChangeEvent;
import java.util.Vector;

import javax.swing.JFrame;
import javax.swing.JPanel;

/**
 * 状态设计管理
 * 
 */
public class StateMangeDialog extends ArchesDialog {

	private JPanel curPanel;
	private TableEdit fieldTable;

	private String m_TableName = "";
	private String m_connName = "";

	private AstateMangeModel m_stateMangeModel = null; // 数据模型

	/**
	 * Holds the last row reported by a select or move event. It stays -1 until such an event
	 * arrives, and CONFIRM uses it.
	 */
	private int selectRow = -1;

	
	public StateMangeDialog(JFrame parent, boolean modal, int idForm,
			int idBill, String tableName, int idToolbar,
			boolean isBill, int idSystem ,String connName) {
		super(parent, modal);
		this.typeToolbarID = -16;
		// The model, table name and connection name must be set before initForm, because setTable
		// binds the model to the table and reads both names.
		m_stateMangeModel = new AstateMangeModel(idForm, idBill, idToolbar,
				isBill, idSystem);
		m_stateMangeModel.addUpdateDataListener(this);
		m_TableName = tableName;
		m_connName = connName;
		initForm();
	}
	
	public void disposePanel(){
		curPanel = null;
		fieldTable = null;
		m_stateMangeModel = null;
	}
	

	public ITableDisplay getTablePanel() {
		return fieldTable;
	}

	private void initForm() {
		try {
			this.setTitle(BundleData.getString("状态设置"));

			this.typeToolbarID = -16;
			setTable();
			initPanel();
		} catch (Exception ex) {
			Log.error("initForm", ex);
		}
	}

	private void initPanel() {
		curPanel = (JPanel) this.getContentPane();
		curPanel.setPreferredSize(new java.awt.Dimension(800, 600));
		curPanel.setLayout(new BorderLayout());
		curPanel.add(this.getToolbar(), BorderLayout.NORTH);
		curPanel.add(fieldTable, BorderLayout.CENTER);

		addStatusPanel(curPanel);

		// 检查工具栏的状态
		this.setOpenState();

	}

	/**
	 * 接收通知,处理对原始数据的修改
	 */
	public void propertyChange(java.beans.PropertyChangeEvent e) {

		try {
			// Every event reaches the superclass first; the names below are then matched ignoring
			// case.
			super.propertyChange(e);
			String prop = e.getPropertyName();
			if (prop.equalsIgnoreCase("SAVEACTION")) {
				// 先退出编辑状态，可把编辑的值更新到数据模型中去
				this.fieldTable.stopEditor(true);
				m_stateMangeModel.saveItem();

				// After a save the flag is set to -1, while add and delete below set it to 1.
				Env.setContext(ctx, "#DATACHANGED#", -1);
				this.changeToolbarEnable2("#DATACHANGED#");
			} else if (prop.equalsIgnoreCase("NEWEDIT")) {
				m_stateMangeModel.addNew();
				Env.setContext(ctx, "#DATACHANGED#", 1);
				this.changeToolbarEnable2("#DATACHANGED#");
			} else if (prop.equalsIgnoreCase("DELETEEDIT")) {
				m_stateMangeModel.delete(fieldTable.getCurRow());
				Env.setContext(ctx, "#DATACHANGED#", 1);
				this.changeToolbarEnable2("#DATACHANGED#");
			} else if (prop.equalsIgnoreCase("#TABLESELECT#")
					|| prop.equalsIgnoreCase("#TABLEMOVE#")) {
				// The new value must be an Integer row index; it is passed to the model and kept
				// for CONFIRM.
				selectRow = ((Integer) e.getNewValue()).intValue();
				m_stateMangeModel.setCurRow(selectRow);
				Env.setContext(ctx, "#CURROW#", selectRow);
				this.changeToolbarEnable2("#CURROW#");
			}else if (prop.equalsIgnoreCase("CONFIRM")) {
				int idBut = m_stateMangeModel.getButID(selectRow);
				int idSystem = m_stateMangeModel.getSystemID();
				// The dialog is created modal with this dialog as its parent, and its reference is
				// not used afterwards.
				DataCheckDialog dataCheckDialog = new DataCheckDialog(this, true, idBut, idSystem);
			}
			
		} catch (Exception ex) {
			Log.error("propertyChange", ex);
		}
	}

	private void setTable() {

		// 创建表
		fieldTable = new TableEdit();
		fieldTable.setIWindow(this);
		fieldTable.setEnableSortData(false);
		fieldTable.addTablePropertyListener(this);
		fieldTable.setIsData(false);
		fieldTable.setModel(m_stateMangeModel);
		// 创建列
		AhTable table = new AhTable(m_TableName, m_connName);
		ComBoxList comboxEditField = new ComBoxList();
		// 获取引用表的数据
		comboxEditField.addItem(null);
		Vector refType = table.getDataVector2();

		int size = refType.size();
		for (int i = 0; i < size; i++) {
			comboxEditField.addItem(refType.get(i));
		}
		fieldTable.setColumnType(3, TableEdit.COMPONENT_COLUMN, comboxEditField);
		fieldTable.setBorder(ABorder.getABorder());
		refType = null;
	}
}
